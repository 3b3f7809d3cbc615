/*
 * Robolectric tests that drive the anchor room's setup screen by clicking its views and checking
 * the text, colours and icons that follow. They also check the activity fields (mTag, mLevel,
 * mPwd, mIsPayMode), which are read only after a tap on tv_beginlive, and the Intent that
 * skipToPlay stores. open() must run first in each test, because every helper reads the activity
 * it sets. close() destroys whichever activity was opened last.
 */
package com.bratetix.commonapp.module.room.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.Wait;
import com.bratetix.commonapp.application.base.App;
import com.bratetix.commonapp.module.room.StartShowView;
import com.bratetix.commonapp.module.room.extra.FaYanDialog;
import com.bratetix.commonapp.module.room.extra.GameListDialog;
import com.bratetix.commonapp.module.room.extra.TagListDialog;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The setup screen as the anchor room hosts it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartShowViewTest {

    private ActivityController<AnchorRoomActivity> controller;
    private AnchorRoomActivity activity;

    private void open() {
        // setup() takes the activity through create, start and resume, so the screen is laid out
        // and clickable before any tap.
        controller = Robolectric.buildActivity(AnchorRoomActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        controller.destroy();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void pick(int position) {
        // Clicks a row of the list in the most recently shown dialog, passing a null row view and
        // an id equal to the position, so the item listener is tested without a real row view.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        list.performItemClick(null, position, position);
    }

    @Test
    public void setupScreenTakesTitleAndQualityFromConfigAndLoadsBackground() throws Exception {
        open();
        assertEquals(activity.getString(R.string.StartShow_txt_2), text(R.id.et_title));
        // Quality "2" is the value straight after opening, before any tap.
        assertEquals("2", App.getApp().getAppConfig().qingxidu);
        // The background appears later than open(), so this passes once Wait.until sees the
        // drawable set rather than asserting at once.
        assertTrue(Wait.until(() -> ((ImageView) activity.findViewById(R.id.iv_bg)).getDrawable() != null));
        tap(R.id.tv_chaoqing);
        assertEquals("3", App.getApp().getAppConfig().qingxidu);
        assertEquals(Color.parseColor("#00D2E5"), ((TextView) activity.findViewById(R.id.tv_chaoqing)).getCurrentTextColor());
        // Destroyed here so the config edits below are read by a fresh activity; the second
        // activity is destroyed by close().
        controller.destroy();

        App.getApp().getAppConfig().default_kaibo_title = "今晚唱歌";
        App.getApp().getAppConfig().qingxidu = "1";
        open();
        assertEquals("今晚唱歌", text(R.id.et_title));
        // Quality "1" highlights tv_liuchang in the same colour that "3" gave tv_chaoqing, and
        // leaves tv_gaiqing white.
        assertEquals(Color.parseColor("#00D2E5"), ((TextView) activity.findViewById(R.id.tv_liuchang)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.tv_gaiqing)).getCurrentTextColor());
    }

    @Test
    public void tagIsChosenInDialogAndCleared() {
        open();
        tap(R.id.tv_addtag);
        assertTrue(ShadowDialog.getLatestDialog() instanceof TagListDialog);
        pick(1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("唱歌", text(R.id.tv_addtag));
        // The label shows the tag name, but the activity gets its id: row 1 gives "2", just as row
        // 0 gives "1" in skipToPlayFillsNextIntent.
        tap(R.id.tv_beginlive);
        assertEquals("2", activity.mTag);

        tap(R.id.iv_disabletag);
        assertEquals(activity.getString(R.string.StartShow_txt_3), text(R.id.tv_addtag));
        tap(R.id.tv_beginlive);
        assertNull(activity.mTag);
    }

    @Test
    public void gameIsChosenInDialogShowingRoomNumberAndCleared() {
        // Saved before open() so the game dialog can read the room number when it is built.
        App.UserInfo user = new App.UserInfo();
        user.usernumber = "8888";
        App.getApp().saveUserInfo(user);
        open();
        tap(R.id.tv_addgame);
        assertTrue(ShadowDialog.getLatestDialog() instanceof GameListDialog);
        assertEquals("房间号：8888", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_roomnumber)).getText().toString());
        pick(1);
        assertEquals("荒野求生", text(R.id.tv_addgame));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_disablegame).getVisibility());

        tap(R.id.iv_disablegame);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_disablegame).getVisibility());
        assertEquals(activity.getString(R.string.StartShow_txt_5), text(R.id.tv_addgame));
    }

    @Test
    public void speakingLevelIsToggledAndConfirmed() {
        open();
        tap(R.id.fayan_ll);
        FaYanDialog dialog = (FaYanDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.level_3).performClick();
        dialog.findViewById(R.id.level_4).performClick();
        // Tapping level 4 after level 3 turns level 3 back to its plain colour, so only one level
        // is selected at a time.
        assertEquals(Color.parseColor("#2E2F33"), ((TextView) dialog.findViewById(R.id.level_3)).getCurrentTextColor());
        dialog.findViewById(R.id.level_btn).performClick();
        assertEquals("≧4级", text(R.id.fayan_tv2));

        // The earlier dialog reference is reused, so this relies on the activity showing the same
        // FaYanDialog again.
        tap(R.id.fayan_ll);
        // A second tap on the selected level clears it, and confirming with nothing selected
        // restores the default hint and an empty level.
        dialog.findViewById(R.id.level_4).performClick();
        dialog.findViewById(R.id.level_btn).performClick();
        assertEquals("设置直播间用户可发言等级（当前默认1级)", text(R.id.fayan_tv1));
        assertEquals("", text(R.id.fayan_tv2));
        tap(R.id.tv_beginlive);
        assertEquals("", activity.mLevel);
    }

    @Test
    public void passwordAndPayModeToggle() {
        open();
        tap(R.id.tv_pwd);
        // One tap selects each option; a second tap in the block below clears them, taking mPwd
        // from "1" to "0" and mIsPayMode from true to false.
        tap(R.id.tv_paymode);
        assertTrue(activity.findViewById(R.id.tv_pwd).isSelected());
        tap(R.id.tv_beginlive);
        assertEquals("1", activity.mPwd);
        assertTrue(activity.mIsPayMode);

        tap(R.id.tv_pwd);
        tap(R.id.tv_paymode);
        assertFalse(activity.findViewById(R.id.tv_paymode).isSelected());
        tap(R.id.tv_beginlive);
        assertEquals("0", activity.mPwd);
        assertFalse(activity.mIsPayMode);
    }

    private int icon(int id) {
        // Compares the resource id the drawable was inflated from, read through Robolectric's
        // shadow, rather than comparing bitmaps.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void atMostOneSharePlatformIsOn() {
        open();
        tap(R.id.iv_qq);
        assertEquals(R.drawable.qq_on, icon(R.id.iv_qq));
        tap(R.id.iv_weixin);
        // The second tap on iv_weixin leaves it on and does not toggle it off, while iv_qq has
        // already switched off.
        tap(R.id.iv_weixin);
        assertEquals(R.drawable.qq_no, icon(R.id.iv_qq));
        assertEquals(R.drawable.wx_on, icon(R.id.iv_weixin));
        assertEquals(R.drawable.sina_no, icon(R.id.iv_sina));
    }

    @Test
    public void closeFinishesAndCameraAndBeautyReachTheEngine() {
        open();
        tap(R.id.iv_change);
        tap(R.id.tv_meiyan);
        // The engine here keeps its camera and beauty switches as plain fields, so the taps can be
        // checked without a camera.
        assertFalse(activity.mZegoLiveRoom.frontCam);
        assertTrue(activity.mZegoLiveRoom.beauty);
        tap(R.id.iv_close);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skipToPlayFillsNextIntent() throws Exception {
        open();
        tap(R.id.tv_addtag);
        pick(0);
        tap(R.id.tv_pwd);
        ((EditText) activity.findViewById(R.id.et_title)).setText("新标题");
        tap(R.id.tv_beginlive);
        // The setup screen is the first child of the content view; nextIntent is private, so it is
        // read by reflection.
        StartShowView view = (StartShowView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        view.skipToPlay();
        Field field = StartShowView.class.getDeclaredField("nextIntent");
        field.setAccessible(true);
        Intent next = (Intent) field.get(view);
        assertEquals("1", next.getStringExtra("tagid"));
        assertEquals("新标题", next.getStringExtra("title"));
        assertEquals("1", next.getStringExtra("roompwd"));
        assertEquals("火星", next.getStringExtra("cityname"));
        // The default is true, so a false result shows that the extra was really written as false.
        assertFalse(next.getBooleanExtra("enablelocation", true));
    }
}
