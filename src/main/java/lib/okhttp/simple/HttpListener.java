package lib.okhttp.simple;

import android.util.Log;

/**
 * Callbacks of one request, on the main thread.
 */
public class HttpListener {

    public void onException(Throwable ex) {
        Log.w("HttpListener", "request failed", ex);
    }

    public void onHttpSuccess(String result) {
    }
}
