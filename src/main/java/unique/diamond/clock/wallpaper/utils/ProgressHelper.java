/*
 * Holds one ProgressDialog per instance, created with a fixed message. show and dismiss forward to
 * it, so callers must pair them on the same instance.
 */
package unique.diamond.clock.wallpaper.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog shown while a request is in flight.
 */
public class ProgressHelper {
    private final ProgressDialog dialog;

    public ProgressHelper(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait...");
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
