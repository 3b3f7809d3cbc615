package com.bratetix.commonapp.util;

import lib.okhttp.simple.HttpListener;

public abstract class HttpUtils {

    private static HttpUtils instance;

    public static HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtilsImp();
        }
        return instance;
    }

    /**
     * Requests url followed by the url-encoded parameters; the listener is called on the main
     * thread.
     */
    public abstract void get(String url, HttpUtilsImp.RequestParam param, HttpListener listener);
}
