/*
 * Application that stores itself in a static field during onCreate, so App.getApp can reach the
 * instance from anywhere.
 */
package com.bratetix.commonapp.application.base;

import android.app.Application;

public class BuglyApplication extends Application {

    public static BuglyApplication buglyApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        buglyApplication = this;
    }
}
