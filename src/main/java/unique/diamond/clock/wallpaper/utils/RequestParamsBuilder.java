/*
 * Returns a fresh map holding MainActivity's static app code and the device's secure Android id.
 * When it is passed as ApiClient's params map, these entries override any same-named keys from the
 * key lists.
 */
package unique.diamond.clock.wallpaper.utils;

import android.content.Context;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

import unique.diamond.clock.wallpaper.Acti.MainActivity;

/**
 * The form fields that every request to the app's server carries.
 */
public class RequestParamsBuilder {
    public Map<String, String> build(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("app_code", MainActivity.appCode);
        params.put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        return params;
    }
}
