/*
 * Summary screen. startFrom points the caller's intent, with its extras, at this class. onCreate
 * then formats the point, fanscount and viewercount extras into one text.
 */
package com.bratetix.commonapp.module.room.anchor.finish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.base.BaseActivity;

/**
 * Shown after a show ends: the anchor's points, fans and viewers.
 */
public class FinishActivity extends BaseActivity {

    /**
     * Reuses the caller's intent so its extras travel along; any component it already named is
     * replaced.
     */
    public static void startFrom(Activity activity, Intent intent) {
        intent.setClass(activity, FinishActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish);
        Bundle extras = getIntent().getExtras();
        TextView tv_figures = findViewById(R.id.tv_figures);
        // Each missing figure shows as "0". getExtras returns null for an intent with no extras,
        // so the intent needs at least one extra.
        tv_figures.setText(getString(R.string.finish_figures, extras.getString("point", "0"),
                extras.getString("fanscount", "0"), extras.getString("viewercount", "0")));
    }
}
