/*
 * Starts the push notification SDK when the app process starts, registering one handler for
 * received notifications and one for opened ones. Both handlers log custom data, and the opened
 * handler also brings MainActivity forward. Notifications that arrive while the app is in the
 * foreground still appear in the notification shade. The device is unsubscribed when the user
 * turns notifications off.
 */
package unique.diamond.clock.wallpaper;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

import unique.diamond.clock.wallpaper.Acti.MainActivity;

public class YourAppClass extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs once per process before any activity, so the handlers are in place for
        // notifications that open the app.
        OneSignal.startInit(this)
                .setNotificationReceivedHandler(new NotificationReceivedHandler())
                .setNotificationOpenedHandler(new NotificationOpenedHandler())
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
    }

    private class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        /**
         * Logs the data and button action of an opened notification, then starts MainActivity.
         *
         * @param result The opened notification and the action taken on it.
         */
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            OSNotificationAction.ActionType buttonAction = result.action.type;
            JSONObject data = result.notification.payload.additionalData;

            if (data != null) {
                // optString returns the given null fallback when the key is missing, so an absent
                // key is not logged.
                String customKey = data.optString("customkey", null);
                String openUrl = data.optString("openURL", null);
                if (customKey != null)
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);

                if (openUrl != null)
                    Log.i("OneSignalExample", "openURL to webview with URL value: " + openUrl);
            }

            // ActionTaken is set when one of the notification's buttons was pressed; a tap on the
            // body skips this block.
            if (buttonAction == OSNotificationAction.ActionType.ActionTaken) {
                Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);


                if (result.action.actionID.equals("id1")) {
                    Log.i("OneSignalExample", "button id called: " + result.action.actionID);
                } else Log.i("OneSignalExample", "button id called: " + result.action.actionID);
            }

            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // NEW_TASK is needed to start an activity from the application context, and
            // REORDER_TO_FRONT brings an existing MainActivity to the top of its task instead of
            // stacking another.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        }
    }

    private class NotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {
        /**
         * Logs the id and the custom key of a received notification.
         *
         * @param notification The received notification.
         */
        @Override
        public void notificationReceived(OSNotification notification) {
            JSONObject data = notification.payload.additionalData;
            // The id is logged before the data check, so it appears even for notifications without
            // additional data.
            Log.i("OneSignalExample", "NotificationID received: " + notification.payload.notificationID);

            if (data != null) {
                String customKey = data.optString("customkey", null);

                if (customKey != null)
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);
            }

        }
    }
}
