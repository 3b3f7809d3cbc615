/*
 * Base activity for an anchor's live broadcast: it reads the room settings from the launching
 * Intent, keeps the screen on, and sends start and end requests to the server. startShow builds a
 * "startshow" request from the fields, retries when the network fails, parses the reply into a
 * StartShowResult for the subclass's onStartShowResult, and then marks the show as started.
 * hasStartShow blocks a second start, and it decides whether finish opens FinishActivity with the
 * anchor's point, fan and viewer counts. endShow sends "endshow" only while a user is logged in,
 * and it sets isEndShow first.
 */
package com.bratetix.commonapp.module.room.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.bratetix.commonapp.application.base.App;
import com.bratetix.commonapp.config.NetConfig;
import com.bratetix.commonapp.module.room.anchor.StartShowResult;
import com.bratetix.commonapp.module.room.anchor.finish.FinishActivity;
import com.bratetix.commonapp.util.HttpUtils;
import com.bratetix.commonapp.util.HttpUtilsImp;
import com.bratetix.live.BaseConnectActivity;

import lib.okhttp.simple.HttpListener;
import lib.util.PackageUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AnchorActivity extends BaseConnectActivity {

    /**
     * Becomes true only after a successful reply has been parsed and handed to the subclass.
     * finish reads it to decide whether to show the summary screen.
     */
    protected boolean hasStartShow = false;
    /**
     * Counts failed startShow attempts over the whole life of the activity. The shown code never
     * resets it.
     */
    private int startShowRetries = 0;

    /**
     * Selects which request keys carry the tag and the game id in startShow.
     */
    protected boolean isScreenMode = false;
    protected boolean isEndShow = false;

    public String mMode2;// 直播间类型
    public String mTag;// 标签
    protected String mGameId;// 游戏分类
    public String mTitle;// 房间标题
    public String mPwd;// 房间密码
    public boolean mIsPayMode;// 房间是否收费
    public String mCity;// 房间城市
    /**
     * Defaults to true when the Intent lacks the extra. When it is false, the city is left out of
     * the request and lat and lng are sent as empty strings.
     */
    public boolean mEnableLocation;
    public String mLevel;
    /**
     * When either coordinate equals "0.0", startShow replaces both with the application's current
     * location before it sends them.
     */
    public String mLat;
    public String mLng;

    protected String anchor_point;// 主播积分
    protected String anchaor_fans_count;// 主播粉丝数
    protected String anchaor_viewer_count;// 观众数量

    /**
     * 获取intent中的值
     */
    @Override
    protected void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        // This method does not read mLevel, mLat or mLng.
        mMode2 = intent.getStringExtra("mode2");
        mGameId = intent.getStringExtra("gameid");
        mTitle = intent.getStringExtra("title");
        mTag = intent.getStringExtra("tagid");
        mPwd = intent.getStringExtra("roompwd");
        mCity = intent.getStringExtra("cityname");
        mEnableLocation = intent.getBooleanExtra("enablelocation", true);
        mIsPayMode = intent.getBooleanExtra("ispaymode", false);
    }

    /*
        初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate, so the window already keeps the screen on while
        // the base class runs its setup.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    /**
     * 开始直播
     */
    protected final void startShow() {
        // Stops a repeat start once a show has been confirmed. Retries after a failure still get
        // through, because the flag is still false then.
        if (hasStartShow) {
            return;
        }

        HttpUtilsImp.RequestParam param = new HttpUtilsImp.RequestParam();
        param.action("startshow");
        param.add("video_size", App.getApp().getAppConfig().qingxidu);//清晰度控制
        param.add("room_type", mMode2);//房间类型
        param.add("version", PackageUtil.getVersionName(this));

        // The city is sent only when it is non-empty and location is enabled.
        if (!TextUtils.isEmpty(mCity) && mEnableLocation) {//直播城市
            param.add("city", mCity);
        }
        if (!TextUtils.isEmpty(mPwd)) {//直播间密码
            param.add("setpwd", mPwd);
        }
        if (!TextUtils.isEmpty(mTitle)) {//直播标题
            param.add("title", mTitle);
        }

        // The same two values are sent under different keys. In screen mode, tag "t" and game "g"
        // go out as cateid2=t and cateid=g. Otherwise they go out as cateid=t and gameid=g.
        if (isScreenMode) {
            if (!TextUtils.isEmpty(mTag)) {// 标签参数
                param.add("cateid2", mTag);
            }
            if (!TextUtils.isEmpty(mGameId)) {// 游戏参数
                param.add("cateid", mGameId);
            }
        } else {
            if (!TextUtils.isEmpty(mTag)) {
                param.add("cateid", mTag);
            }
            if (!TextUtils.isEmpty(mGameId)) {
                param.add("gameid", mGameId);
            }
        }
        if (mIsPayMode) {//收费方式
            param.add("isPayMode", "jishishoufei");
        }

        // Both coordinates are replaced together, even when only one of them is "0.0".
        if (mLat.equals("0.0") || mLng.equals("0.0")) {
            mLat = App.getApp().getLatitude();
            mLng = App.getApp().getLongitude();
        }
        if (mEnableLocation) {
            param.add("lat", mLat);
            param.add("lng", mLng);
            Log.d("开播", "=lat=" + mLat + "=lng=" + mLng);
        } else {
            param.add("lat", "");
            param.add("lng", "");
        }

        // Sent on every call, whatever its value.
        param.add("chat_level", mLevel);

        HttpUtils.getInstance().get(NetConfig.HOST + "iumobile/apis/index.php?", param, new HttpListener() {
            @Override
            public void onException(Throwable ex) {
                super.onException(ex);
                // On failure, startShow runs again, at most three times in all, and rebuilds the
                // parameters from the current fields. hasStartShow is still false, so the guard
                // does not stop it.
                if (startShowRetries++ < 3) {
                    startShow();
                }
            }

            @Override
            public void onHttpSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    StartShowResult showResult = new StartShowResult();
                    // optInt returns 0 when "showid" is missing or not a number, so the subclass
                    // can receive the string "0".
                    showResult.showid = String.valueOf(jsonObject.optInt("showid"));
                    // optString returns an empty string when the key is absent.
                    showResult.roompwd = jsonObject.optString("pwd");
                    showResult.msg = jsonObject.optString("msg");
                    onStartShowResult(showResult);
                    // This is set only after onStartShowResult returns. A parse error leaves it
                    // false and tells the user.
                    hasStartShow = true;
                } catch (JSONException e) {
                    Toast.makeText(AnchorActivity.this, "开播失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    protected abstract void onStartShowResult(StartShowResult showResult);

    /**
     * 停止直播
     */
    protected final void endShow() {
        if (App.getApp().getUserInfo() == null) {
            return;
        }
        // Set before the request is sent, so it stays true even if the request fails.
        isEndShow = true;
        HttpUtilsImp.RequestParam param = new HttpUtilsImp.RequestParam();
        param.action("endshow");
        // Both callbacks only defer to the listener's defaults, so the outcome of the end request
        // has no effect here.
        HttpUtils.getInstance().get(NetConfig.HOST + "iumobile/apis/index.php?", param, new HttpListener() {
            @Override
            public void onException(Throwable ex) {
                super.onException(ex);
            }

            @Override
            public void onHttpSuccess(String result) {
                super.onHttpSuccess(result);
            }
        });
    }

    /*
        主播结束
     */
    @Override
    public void finish() {
        // The summary screen opens only after a confirmed start, and not in a room where isOtoRoom
        // is set. The activity closes in either case.
        if (hasStartShow && !isOtoRoom) {
            Intent intent = new Intent();
            intent.putExtra("point", anchor_point);
            intent.putExtra("fanscount", anchaor_fans_count);
            intent.putExtra("viewercount", anchaor_viewer_count);

            FinishActivity.startFrom(this, intent);
        }
        super.finish();
    }

}
