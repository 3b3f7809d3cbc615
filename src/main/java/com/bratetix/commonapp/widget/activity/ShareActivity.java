package com.bratetix.commonapp.widget.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bratetix.commonapp.application.base.BaseActivity;

/**
 * Shares the show title with the chosen platform's app and returns RESULT_OK to the caller.
 */
public class ShareActivity extends BaseActivity {

    /**
     * By platform code: 0 QQ, 1 QQ zone, 2 weixin, 3 weixin circle, 4 sina.
     */
    private static final String[] PACKAGES = {"com.tencent.mobileqq", "com.tencent.mobileqq",
            "com.tencent.mm", "com.tencent.mm", "com.sina.weibo"};

    public static void startFromResult(Activity activity, Intent intent) {
        intent.setClass(activity, ShareActivity.class);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("showtitle"));
        send.setPackage(PACKAGES[getIntent().getIntExtra("platform", 0)]);
        startActivity(Intent.createChooser(send, null));
        setResult(RESULT_OK);
        finish();
    }
}
