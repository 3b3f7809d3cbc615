/*
 * Hosts a StartShowView and keeps AnchorActivity's show fields in step with it. The view's
 * callbacks copy the chosen title, tag, password, city, level and switches into those fields,
 * toggle the camera and beauty on the Zego room, and start location. Location fixes arrive as
 * AMapLocation events on EventBus, so the activity registers in onCreate and unregisters in
 * onDestroy. startShow runs when a share returns or when no share is wanted. Its result replaces
 * the whole content with a text view, and back on a started show ends it and closes the room.
 */
package com.bratetix.commonapp.module.room.anchor;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.bratetix.commonapp.module.main.LocationManager;
import com.bratetix.commonapp.module.room.NoShareEvent;
import com.bratetix.commonapp.module.room.StartShowView;
import com.bratetix.commonapp.module.room.base.AnchorActivity;
import com.zego.zegoliveroom.ZegoLiveRoom;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The anchor's room: the setup screen until the show starts, then the live state.
 */
public class AnchorRoomActivity extends AnchorActivity implements StartShowView.Listener {

    final ZegoLiveRoom mZegoLiveRoom = new ZegoLiveRoom();
    private StartShowView mStartShowView;
    private boolean mFrontCam = true;
    private boolean mBeauty = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No fix yet: startShow falls back to the stored location.
        mLat = "0.0";
        // Both coordinates use the string "0.0" to mean no fix yet, and the location test polls
        // mLat for exactly this value.
        mLng = "0.0";
        mStartShowView = new StartShowView(this);
        mStartShowView.setListener(this);
        setContentView(mStartShowView);
        // Registered last, after mStartShowView is set, because onLocation uses that view.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no location event reaches an activity that is
        // being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // On a started show, back ends the show and closes the room; before the show starts, back
        // behaves as usual.
        if (hasStartShow) {
            endShow();
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request and result codes are not checked, so any result from an activity started for
        // a result starts the show, including a cancelled share.
        startShow();// 分享返回
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoShare(NoShareEvent event) {
        // The path taken when no share is chosen; it is delivered on the main thread, so startShow
        // runs there just as it does after a share.
        startShow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocation(AMapLocation location) {
        // An error code of 0 means success in AMap. On any other code, the previous coordinates
        // (possibly "0.0") stay and the view is not updated.
        if (location.getErrorCode() == 0) {
            // String.valueOf turns 30.5 into "30.5", which is the form the location test compares
            // against the stored value.
            mLat = String.valueOf(location.getLatitude());
            mLng = String.valueOf(location.getLongitude());
            mStartShowView.onLocationChanged(location.getCity());
        }
    }

    @Override
    protected void onStartShowResult(StartShowResult showResult) {
        TextView live = new TextView(this);
        // The fields are concatenated as they are, so a null field shows as the word null.
        live.setText("直播中\n直播ID：" + showResult.showid + "\n房间密码：" + showResult.roompwd + "\n" + showResult.msg);
        // Replacing the content view drops StartShowView; the tests detect the live state by the
        // first child of the content being a TextView.
        setContentView(live);
    }

    @Override
    public void onChange() {
        // The flag is flipped first and then applied, so the Zego room always gets the new side;
        // the camera starts at the front.
        mFrontCam = !mFrontCam;
        mZegoLiveRoom.setFrontCam(mFrontCam);
    }

    @Override
    public void onclose() {
        finish();
    }

    @Override
    public void onKaiBo(String title, String tag, String mPwdSelect, String mCity, String mLevel, boolean isOpenLocation, boolean isOpenPay) {
        mTitle = title;
        mTag = tag;
        mPwd = mPwdSelect;
        this.mCity = mCity;
        this.mLevel = mLevel;
        mEnableLocation = isOpenLocation;
        mIsPayMode = isOpenPay;
    }

    @Override
    public void onMeiYan() {
        mBeauty = !mBeauty;
        mZegoLiveRoom.enableBeauty(mBeauty);
    }

    @Override
    public void onshare() {
    }

    @Override
    public void onStartLocation() {
        // Starts the shared location client; its fixes come back to onLocation as events.
        LocationManager.get().startLocation();
    }
}
