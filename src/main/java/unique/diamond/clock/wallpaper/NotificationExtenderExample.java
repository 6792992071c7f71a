/*
 * Intercepts each incoming push notification and displays it through an override whose extender
 * sets the accent color to red. It then logs the Android notification id that displayNotification
 * returns.
 */
package unique.diamond.clock.wallpaper;

import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

public class NotificationExtenderExample extends NotificationExtenderService {
    // Called for an incoming notification; displays it with a custom builder setting.
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult notification) {
        NotificationExtenderService.OverrideSettings override = new NotificationExtenderService.OverrideSettings();
        override.extender = new NotificationCompat.Extender() {

            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                return builder.setColor(Color.RED);
            }
        };

        Log.d("OneSignalExample", "Notification displayed with id: " + displayNotification(override).androidNotificationId);

        // Returning true tells the SDK this service handled the notification, so the SDK skips its
        // own default display and only the overridden one appears.
        return true;
    }
}
