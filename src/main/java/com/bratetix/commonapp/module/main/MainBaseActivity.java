/*
 * Abstract base for main-module activities. It runs SDK and font setup before the superclass
 * onCreate and uses fade animations when closing. Back presses go to a BackPressed event instead
 * of finishing the activity. initSdk is static and runs again each time any subclass is created.
 */
package com.bratetix.commonapp.module.main;

import android.os.Bundle;
import android.util.Log;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.base.AppLogger;
import com.bratetix.commonapp.application.base.BaseActivity;
import com.bratetix.commonapp.application.base.BuglyApplication;
import com.zego.zegoliveroom.ZegoLiveRoom;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public abstract class MainBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the SDKs and font defaults are set before the superclass's
        // creation steps.
        initSdk();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the fade pair replaces the default exit transition.
        overridePendingTransition(R.anim.activity_in_alpha, R.anim.activity_out_alpha);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity stays open unless whatever receives this post
        // finishes it.
        BackPressed.getInstance().post();
    }

    public static void initSdk() {
        OneKeyLoginManager.getInstance().setDebug(true);
        OneKeyLoginManager.getInstance().init(BuglyApplication.buglyApplication,
                "YOUR_SHANYAN_APP_ID",
                new InitListener() {
                    @Override
                    public void getInitStatus(int code, String result) {
                        // Logs the code and result at error level whatever the outcome.
                        Log.e("shanyan", "初始化： code==" + code + "   result==" + result);
                    }
                });
        // Logs the Zego SDK and VE versions, tagged with the BuglyApplication class.
        AppLogger.getInstance().i(BuglyApplication.class, "SDK version : %s", ZegoLiveRoom.version());
        AppLogger.getInstance().i(BuglyApplication.class, "VE version : %s", ZegoLiveRoom.version2());

        // Sets the default typeface for Calligraphy; views can override it through the fontPath
        // attribute.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Regular.otf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
    }
}
