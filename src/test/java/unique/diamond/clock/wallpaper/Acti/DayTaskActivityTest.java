/*
 * Drives Day_Task_Activity under Robolectric against a stub server process started once for the
 * class. Each test points baseUrl either at that server or at a closed port, which forces a failed
 * fetch. Settings are committed straight into the settings file before the activity starts. The
 * main looper is idled by hand so ApiClient's posted callbacks run. Results are read back through
 * SettingsStore, the grid adapter, toasts and the next started activity.
 */
package unique.diamond.clock.wallpaper.Acti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unique.diamond.clock.wallpaper.R;
import unique.diamond.clock.wallpaper.adapter.TaskGridAdapter;
import unique.diamond.clock.wallpaper.utils.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class DayTaskActivityTest {
    private static Process server;
    private static String serverUrl;
    private final Application app = RuntimeEnvironment.getApplication();
    private final SettingsStore settings = new SettingsStore(app);
    private ActivityController<Day_Task_Activity> controller;
    private GridView grid;

    /** The stub server, run as the README runs it, on a free port. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Uses the running JVM's own java binary, so no other Java needs to be on the path.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/TaskServer.java", "0", "stubs/server/users.csv").start();
        // Blocks until the server prints its first line. The URL runs from the first "http" to the
        // end of that line, so any prefix before it is dropped.
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        serverUrl = line.substring(line.indexOf("http"));
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    /** A device has an id; Robolectric's has none until one is set. */
    @Before
    public void pointAtServer() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        set("baseUrl", serverUrl);
        // The pending flags are static and would otherwise carry one test's result into the next.
        Day_Task_Activity.pendingTimeOperation = Day_Task_Activity.pendingDayOperation = Day_Task_Activity.pendingTaskOperation = false;
    }

    private void set(String key, String value) {
        // Uses commit, not apply, so the value is on disk and in memory before the activity reads
        // it.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /** Starts the screen and waits for the grid that the fetch's callback builds. */
    private void start() throws InterruptedException {
        controller = Robolectric.buildActivity(Day_Task_Activity.class).setup();
        grid = controller.get().findViewById(R.id.task_grid);
        // Polls for up to 1000 rounds of 10 ms, idling the main looper each time so the callback
        // posted from the request thread can run and set the adapter.
        for (int i = 0; i < 1000 && grid.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void tap(int position) {
        grid.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void trueAnswerIsStoredAndShown() throws Exception {
        start();
        // With the default taskParam these values come from the stub server's answer. Ten cells
        // means max(doneTotal, totalLimit) is 9, which is why later tests tap 9 as the active
        // cell. The dismissed dialog shows the progress was closed.
        assertEquals("2", settings.getDoneCountOne());
        assertEquals("4", settings.getDoneCountThree());
        assertEquals("5", settings.getDayTargetTwo());
        assertEquals("1", settings.getLimitFour());
        assertEquals(10, grid.getAdapter().getCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void falseAnswerAndFailedRequestKeepStoredValues() throws Exception {
        set("limitOne", "7");
        set("taskParam", "nobody");
        // The stub answers "nobody" without a True status, so the stored limitOne of 7 survives
        // and the grid, built from stored values, has 8 cells.
        start();
        assertEquals("7", settings.getLimitOne());
        assertEquals(8, grid.getAdapter().getCount());

        set("baseUrl", "http://localhost:1");
        set("taskParam", "user1");
        // Port 1 refuses the connection, so ApiClient reports null. The stored values must still
        // be used and the progress dialog still dismissed.
        start();
        assertEquals("7", settings.getLimitOne());
        assertEquals(8, grid.getAdapter().getCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void offlineNothingIsFetchedAndTapsAskForNetwork() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network NetworkChecker reports offline, so the activity shows no dialog
        // and never sets an adapter.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        controller = Robolectric.buildActivity(Day_Task_Activity.class).setup();
        grid = controller.get().findViewById(R.id.task_grid);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(grid.getAdapter());

        // The grid has no adapter, yet a tap still reaches the activity's click handling, which
        // asks for the network.
        tap(0);
        assertEquals("Network is not available..!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapOnTotalLimitCellWithinLimitsCompletesAndOtherCellsDoNothing() throws Exception {
        start();
        // Cell 3 is below totalLimit, so its tap is ignored. Cell 9 is the active cell and, with
        // no count over its limit, completes without starting an activity.
        tap(3);
        assertNull(ShadowToast.getTextOfLatestToast());
        tap(9);
        assertEquals("Your Today Task is Complete", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Limits are all 1, so totalLimit is 4; the task ids decide between flags only when they hold "4". */
    @Test
    public void countOverItsLimitOpensOperationWithItsFlag() throws Exception {
        // Each row is doneCountOne, doneCountTwo, doneCountThree, taskIdsB and the expected flag.
        // A count above its limit of 1 sets that count's flag. When two are over, time wins,
        // unless taskIdsB marks the tapped cell 4, which makes it day.
        String[][] cases = {
                {"2", "0", "0", "", "time"},
                {"0", "2", "0", "", "day"},
                {"0", "0", "3", "", "task"},
                {"2", "2", "0", "", "time"},
                {"2", "2", "0", "4", "day"},
        };
        set("baseUrl", "http://localhost:1");
        for (String limit : new String[] {"limitOne", "limitTwo", "limitThree", "limitFour"}) set(limit, "1");
        for (String[] c : cases) {
            set("doneCountOne", c[0]);
            set("doneCountTwo", c[1]);
            set("doneCountThree", c[2]);
            set("taskIdsB", c[3]);
            start();
            // Cell 4 is the active cell, the one whose tap runs the check.
            tap(4);
            assertEquals(c[4].equals("time"), Day_Task_Activity.pendingTimeOperation);
            assertEquals(c[4].equals("day"), Day_Task_Activity.pendingDayOperation);
            assertEquals(c[4].equals("task"), Day_Task_Activity.pendingTaskOperation);
            Intent opened = shadowOf(app).getNextStartedActivity();
            // Starting Operation_Activity with the captured intent clears the flags, which the
            // next assertion confirms.
            Operation_Activity operation = Robolectric.buildActivity(Operation_Activity.class, opened).setup().get();
            assertEquals("Pending operation: " + c[4], ((TextView) ((ViewGroup) operation.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
            assertFalse(Day_Task_Activity.pendingTimeOperation || Day_Task_Activity.pendingDayOperation || Day_Task_Activity.pendingTaskOperation);
        }
    }

    @Test
    public void adPathRunsTheCheckOnResumeAfterTheAdCloses() throws Exception {
        set("interstitialAdId", "unit");
        start();
        // With an interstitial unit id set, the tap defers the check: no toast appears until the
        // activity pauses and resumes, as it would after the ad closes.
        tap(9);
        assertNull(ShadowToast.getTextOfLatestToast());
        controller.pause().resume();
        assertEquals("Your Today Task is Complete", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gridMarksCellsByTotalLimitAndTaskIds() {
        TaskGridAdapter adapter = new TaskGridAdapter(app, 3, new String[] {"1"}, new String[] {"3"}, 2);
        assertEquals(4, adapter.getCount());
        // Position 1 matches idsA's "1" and position 3 matches idsB's "3", so labels 2 and 4 carry
        // the mark.
        String[] texts = {"1", "2 *", "3", "4 *"};
        // Positions 0 and 1 are below totalLimit 2, position 2 equals it and position 3 is past
        // it.
        int[] colours = {R.color.cell_done, R.color.cell_done, R.color.cell_active, R.color.cell_waiting};
        for (int i = 0; i < 4; i++) {
            TextView cell = (TextView) adapter.getView(i, null, new GridView(app));
            assertEquals(texts[i], cell.getText().toString());
            assertEquals(app.getColor(colours[i]), ((ColorDrawable) cell.getBackground()).getColor());
        }
    }
}
