/*
 * Simulates a push arriving. push() broadcasts a receive intent with the payload extras, runs the
 * NotificationExtenderExample service that the receiver queued, and returns the last notification
 * posted. The tests then check that notification's colour, the lines logged under the
 * OneSignalExample tag, and what its content and button intents do when sent.
 */
package unique.diamond.clock.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unique.diamond.clock.wallpaper.Acti.MainActivity;

/** Delivers pushes the way the push service does, to the SDK's receiver that the manifest declares. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Notification push(String id, boolean withButton) {
        // Runs AsyncTasks inline on the calling thread so background work finishes before the next
        // step.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("from", "123456789").putExtra("alert", "Body").putExtra("title", "Title").putExtra("pri", "10")
                .putExtra("custom", "{\"i\":\"" + id + "\",\"a\":{\"customkey\":\"value1\"}}");
        if (withButton) intent.putExtra("o", "[{\"i\":\"id1\",\"n\":\"Yes\"}]");
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver only queues a service start; building and starting the service from that
        // intent is what posts the notification.
        Robolectric.buildService(NotificationExtenderExample.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return posted.get(posted.size() - 1);
    }

    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag("OneSignalExample").stream().anyMatch(item -> item.msg.equals(message));
    }

    @Test
    public void pushIsShownRedLoggedAndOpensMainActivity() throws Exception {
        // A random id ties the logged id line to this push alone.
        String id = UUID.randomUUID().toString();
        Notification notification = push(id, false);
        // Opaque red in ARGB.
        assertEquals(0xFFFF0000, notification.color);
        assertTrue(logged("NotificationID received: " + id));
        assertTrue(logged("customkey set with value: value1"));

        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The flags must match exactly, so any extra flag on the intent that opens MainActivity
        // fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
    }

    @Test
    public void pressedButtonIsLogged() throws Exception {
        // The o extra adds one action button with id id1, and sending its intent must log that id.
        push(UUID.randomUUID().toString(), true).actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("Button pressed with id: id1"));
    }
}
