/*
 * OkHttp implementation of HttpUtils.get. The query built by RequestParam is appended to the url,
 * the call runs on OkHttp's background threads, and both outcomes are posted to the main looper,
 * so each listener callback runs on the main thread.
 */
package com.bratetix.commonapp.util;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import lib.okhttp.simple.HttpListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtilsImp extends HttpUtils {

    /**
     * One client serves every call, so connections and threads are shared.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void get(String url, RequestParam param, final HttpListener listener) {
        // No "?" is added here, so the caller's url must end where the query starts. For example,
        // params action=startshow and title=a b give the suffix action=startshow&title=a+b.
        Request request = new Request.Builder().url(url + param.toQuery()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onException(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the background thread because string() does blocking
                // I/O. Every HTTP status, including error codes, reaches onHttpSuccess.
                final String result = response.body().string();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onHttpSuccess(result);
                    }
                });
            }
        });
    }

    public static class RequestParam {

        /**
         * LinkedHashMap keeps insertion order, so parameters appear in the order they were added.
         * Adding a key again replaces its value but keeps its first position.
         */
        private final Map<String, String> params = new LinkedHashMap<>();

        public void action(String action) {
            add("action", action);
        }

        /**
         * A null value is left out.
         */
        public void add(String key, String value) {
            // Null values are dropped, so toQuery never encodes a null. An empty string is kept
            // and sent as key=, which is how the tests see empty lat and lng.
            if (value != null) {
                params.put(key, value);
            }
        }

        String toQuery() {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // An ampersand goes only between pairs, so an empty map gives an empty string and
                // a single pair has no separator.
                if (query.length() > 0) {
                    query.append('&');
                }
                // Both key and value are form-encoded in UTF-8: a space becomes + and non-ASCII
                // text becomes %XX bytes.
                query.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
            }
            return query.toString();
        }
    }
}
