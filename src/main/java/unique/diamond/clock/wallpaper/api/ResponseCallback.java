/*
 * A single-method callback through which ApiClient delivers a response body or null.
 */
package unique.diamond.clock.wallpaper.api;

/**
 * Receives a request's response body on the main thread, or null when the request failed.
 */
public interface ResponseCallback {
    void onResponse(String response);
}
