/*
 * Singleton that writes Android info logs, using the caller class's simple name as the tag and
 * formatting the message with String.format.
 */
package com.bratetix.commonapp.application.base;

import android.util.Log;

public class AppLogger {

    private static final AppLogger instance = new AppLogger();

    public static AppLogger getInstance() {
        return instance;
    }

    public void i(Class<?> tag, String format, Object... args) {
        Log.i(tag.getSimpleName(), String.format(format, args));
    }
}
