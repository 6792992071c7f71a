/*
 * Runs each form POST on its own new thread and posts the result back through a Handler on the
 * main looper, so ResponseCallback.onResponse always runs on the main thread. The fields come from
 * parallel key and value lists plus a params map. Any I/O failure becomes a null response instead
 * of an exception.
 */
package unique.diamond.clock.wallpaper.api;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * POSTs form fields to the app's server off the main thread and hands the response body back on
 * the main thread.
 */
public class ApiClient {
    private final Handler mainHandler;

    public ApiClient(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * Sends keys[i]=values[i] and every entry of params, with the token in the Authorization
     * header. The callback gets null when the request fails or the server answers with an error.
     */
    public void request(final String url, final List<String> keys, final List<String> values, final Map<String, String> params, final String token, final ResponseCallback callback) {
        // Each call gets a fresh thread, so calls run independently and their callbacks can arrive
        // in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String response = post(url, keys, values, params, token);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(response);
                    }
                });
            }
        }).start();
    }

    private static String post(String url, List<String> keys, List<String> values, Map<String, String> params, String token) {
        Map<String, String> fields = new LinkedHashMap<>();
        // Keys and values are paired by index, so values needs at least as many entries as keys. A
        // repeated key keeps its first position but takes its last value.
        for (int i = 0; i < keys.size(); i++) {
            fields.put(keys.get(i), values.get(i));
        }
        // params is added after the lists, so an entry with the same key replaces the list's
        // value.
        fields.putAll(params);
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> field : fields.entrySet()) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Authorization", token);
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // For an error status HttpURLConnection throws here, and the catch turns that into
            // null, so the caller cannot tell a server error from a network failure.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
