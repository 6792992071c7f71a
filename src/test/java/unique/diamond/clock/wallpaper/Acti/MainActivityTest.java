/*
 * Checks MainActivity's buttons, menu, toolbar flags and banner slots under Robolectric. Each test
 * commits settings before starting the activity, then reads back the next started intent or the
 * latest toast. getNextStartedActivity returns null when nothing was started, and the offline and
 * uninstalled-app cases rely on that. Connectivity is cut by clearing the shadow's active network.
 * checkActivities(true) makes starting an unresolvable intent throw, so the fallback and toast
 * paths run.
 */
package unique.diamond.clock.wallpaper.Acti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unique.diamond.clock.wallpaper.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void set(String key, String value) {
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    private void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles the main looper so work posted during setup has run before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Intent click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Returns null when nothing was started, and each call consumes one started intent.
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent select(MainActivity activity, int id) {
        // Triggers the item through the activity's option-item handling, as a menu tap would.
        shadowOf(activity).clickMenuItem(id);
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private static void assertViews(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void buttonsOpenTheirScreens() {
        MainActivity activity = start();
        assertOpens(Noti_Activity.class, click(activity, R.id.noti));
        assertOpens(Day_Task_Activity.class, click(activity, R.id.task));
        assertOpens(Record_Activity.class, click(activity, R.id.his));
        assertOpens(Pay_Activity.class, click(activity, R.id.pay));
    }

    @Test
    public void notificationsButtonShowsTheInterstitialThenOpensEachTime() {
        set("interstitialAdId", "unit");
        MainActivity activity = start();
        // Both clicks must open the screen, so the interstitial swallows neither the first click
        // nor a later one.
        assertOpens(Noti_Activity.class, click(activity, R.id.noti));
        assertOpens(Noti_Activity.class, click(activity, R.id.noti));
    }

    @Test
    public void offlineOnlyTheNotificationsButtonAsksForNetwork() {
        offline();
        MainActivity activity = start();
        // Offline, the notifications button starts nothing and shows a toast, while the task
        // button opens regardless.
        assertNull(click(activity, R.id.noti));
        assertEquals("Network is not available..!", ShadowToast.getTextOfLatestToast());
        assertOpens(Day_Task_Activity.class, click(activity, R.id.task));
    }

    @Test
    public void menuItemsOpenTheirTargets() {
        set("referCode", "R42");
        MainActivity activity = start();
        // With no stored URLs the getters fall back to the resource defaults, which these expected
        // strings match.
        assertViews("https://example.com/subscribe", select(activity, R.id.action_subscribe));
        assertViews("https://example.com/privacy-policy", select(activity, R.id.action_policy));
        // Rate tries the store's market scheme first, and it is accepted here because activity
        // checks are off in this test.
        assertViews("market://details?id=unique.diamond.clock.wallpaper", select(activity, R.id.action_rate));
        assertOpens(MoreappActivity.class, select(activity, R.id.action_more));
        assertOpens(Team_ListActivity.class, select(activity, R.id.action_team));
        // Share starts a chooser, so the real send intent is the chooser's EXTRA_INTENT. Its text
        // must carry the stored refer code and end with the package's id query.
        Intent share = select(activity, R.id.action_share).getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("refer code R42") && text.endsWith("?id=unique.diamond.clock.wallpaper"));
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStore() {
        String web = "http://play.google.com/store/apps/details?id=unique.diamond.clock.wallpaper";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With checks on only the browser resolves, so the market intent fails and the web page is
        // opened instead.
        shadowOf(app).checkActivities(true);
        assertViews(web, select(start(), R.id.action_rate));
    }

    @Test
    public void telegramOpensOnlyWhenInstalled() {
        MainActivity activity = start();
        // Without the telegram package installed, no intent is started and a toast asks for the
        // install.
        assertNull(select(activity, R.id.action_tele));
        assertEquals("Please install Telegram", ShadowToast.getTextOfLatestToast());

        PackageInfo telegram = new PackageInfo();
        telegram.packageName = "org.telegram.messenger";
        shadowOf(app.getPackageManager()).installPackage(telegram);
        assertViews("https://t.me/your_channel", select(activity, R.id.action_tele));
    }

    @Test
    public void linksThatNoAppOpensShowAToast() {
        PackageInfo telegram = new PackageInfo();
        telegram.packageName = "org.telegram.messenger";
        shadowOf(app.getPackageManager()).installPackage(telegram);
        // Telegram is installed, so its install check passes, but with checks on no activity
        // resolves any of the three links.
        shadowOf(app).checkActivities(true);
        MainActivity activity = start();
        for (int id : new int[] {R.id.action_tele, R.id.action_policy, R.id.action_subscribe}) {
            // Resetting first makes each link's toast count on its own.
            ShadowToast.reset();
            assertNull(select(activity, id));
            assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void flagsShowTelegramAndSubscribeOnlyWhenZero() {
        Menu menu = ((Toolbar) start().findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        assertTrue(menu.findItem(R.id.action_tele).isVisible() && menu.findItem(R.id.action_subscribe).isVisible());

        set("telegramFlag", "1");
        set("subscribeFlag", "");
        // Both "1" and an empty string hide the items, so any value other than zero hides them.
        // The menu is read from the AppCompat action bar Toolbar.
        menu = ((Toolbar) start().findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        assertTrue(!menu.findItem(R.id.action_tele).isVisible() && !menu.findItem(R.id.action_subscribe).isVisible());
    }

    private static String banners(MainActivity activity) {
        return ((LinearLayout) activity.findViewById(R.id.maintop)).getChildCount() + " top, "
                + ((LinearLayout) activity.findViewById(R.id.mainbottom)).getChildCount() + " bottom";
    }

    @Test
    public void bannersOnlyOnlineWithAnIdAndAZeroFlag() {
        // With no banner id no banner is added. With one, each zero flag adds one view to its
        // slot. A top flag of 1 removes only the top banner, and going offline removes both even
        // with zero flags.
        assertEquals("0 top, 0 bottom", banners(start()));
        set("bannerAdId", "unit");
        assertEquals("1 top, 1 bottom", banners(start()));
        set("topBannerFlag", "1");
        assertEquals("0 top, 1 bottom", banners(start()));
        offline();
        set("topBannerFlag", "0");
        assertEquals("0 top, 0 bottom", banners(start()));
    }
}
