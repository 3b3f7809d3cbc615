/*
 * Base activity that wraps its context with Calligraphy for fonts, then hands the launching intent
 * to onGetIntent right after super.onCreate. A subclass that calls super.onCreate first therefore
 * reads its extras before its own setup.
 */
package com.bratetix.commonapp.application.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends Activity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Gives inflated text views the default font set up in CalligraphyConfig.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onGetIntent(getIntent());
    }

    /**
     * Does nothing by default; override it to read extras.
     */
    protected void onGetIntent(Intent intent) {
    }
}
