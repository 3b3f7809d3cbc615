/*
 * Setup screen for starting a broadcast: it inflates its own layout, sends every tap through one
 * onClick switch, and keeps each choice in fields. The start button passes those fields to
 * Listener.onKaiBo. It then either reopens the tag chooser or calls checkShare, which opens
 * ShareActivity for the selected platform or posts a NoShareEvent. The background image is decoded
 * on a worker thread and returned to the main thread as a BitmapData event, which this view
 * receives only while attached. The quality choice is written straight into the shared app config
 * field qingxidu rather than kept here.
 */
package com.bratetix.commonapp.module.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.base.App;
import com.bratetix.commonapp.module.room.extra.FaYanDialog;
import com.bratetix.commonapp.module.room.extra.GameListDialog;
import com.bratetix.commonapp.module.room.extra.GameListListener;
import com.bratetix.commonapp.module.room.extra.TagListDialog;
import com.bratetix.commonapp.module.room.extra.TagListListener;
import com.bratetix.commonapp.module.room.extra.VerifyStartShowTip;
import com.bratetix.commonapp.pojo.game.GameItem;
import com.bratetix.commonapp.widget.activity.ShareActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.BitmapUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Setup screen shown before going live. It collects the title, tag, password flag, city, speaking
 * level, pay mode and at most one share platform, and reports them through Listener. setListener
 * must be called before any click, because only toggleLocation checks listener for null.
 */
public class StartShowView extends RelativeLayout implements View.OnClickListener {

    protected Listener listener;
    private View parentLL;
    private TextView tv_meiyan;
    private ImageView iv_bg;
    private ImageView iv_close;
    private ImageView iv_change;
    private TextView tv_beginlive;
    private ImageView iv_disablelocation;
    private ImageView iv_disabletag;
    private TextView tv_location;
    private TextView tv_addtag;
    private TextView fayan_tv1;
    private TextView fayan_tv2;
    private LinearLayout fayan_ll;
    private EditText et_title;
    private TextView tv_gaiqing;
    private TextView tv_liuchang;
    private TextView tv_chaoqing;
    /**
     * Flipped by payModeSelected; sent to onKaiBo and to the intent built by skipToPlay.
     */
    private boolean mIsPayMode = false;
    private TextView tv_pwd;
    private ImageView iv_disablegame;
    private TextView tv_addgame;
    private GameListDialog mGameDialog;

    private TagListDialog mTagDialog;
    private String mGameId;
    private String mTag;
    private ImageView iv_weixincircle;
    private ImageView iv_weixin;
    private ImageView iv_qqzone;
    private ImageView iv_qq;
    private ImageView iv_sina;
    private String mTitle;
    /**
     * Share flags; each xxxShareSelected method sets its own flag and clears the other four, and
     * checkShare maps the one that is set to a platform index from 0 to 4.
     */
    private boolean isQQShare = false;
    private boolean isQQZone = false;
    private boolean isWeiXinShare = false;
    private boolean isWeiXinCircleShare = false;
    private boolean isSinaShare = false;

    private FaYanDialog faYanDialog;
    /**
     * Empty while the default level holds: until the level dialog returns a name other than "0",
     * and again after it returns "0".
     */
    private String mLevel = "";
    /**
     * Created lazily on the worker thread in loadBitmap and posted as the event itself, so the
     * decoded bitmap is kept and reused on later attaches unless it has been recycled.
     */
    private BitmapData bitmapData;
    /**
     * Holds "0" or "1" and is flipped by togglePwd.
     */
    private String mPwd = "0";
    private TextView tv_paymode;

    /**
     * True only between toggleLocation turning it on and either toggleLocation or disableLocation
     * turning it off.
     */
    private boolean mEnableLocation = false;
    /**
     * Last city given to onLocationChanged; null until the first report, and replaced by the
     * fallback name when the broadcast starts or skipToPlay runs.
     */
    private String mCity;
    private VerifyStartShowTip mVerifyStartShowTip;
    /**
     * Created on the first skipToPlay call and reused, so later calls overwrite the same extras.
     */
    private Intent nextIntent;
    /**
     * Created on the first loadBitmap call and reused on each later attach.
     */
    private ExecutorService mExecutorService;

    /**
     * All four constructors end in init, so the child views exist no matter which constructor the
     * layout inflater uses.
     */
    public StartShowView(Context context) {
        super(context);
        init();
    }

    public StartShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StartShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public StartShowView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }


    protected void init() {
        // Inflating with attachToRoot false returns the layout root itself, which is stored and
        // added by hand so the findViewById calls below search inside it.
        parentLL = LayoutInflater.from(getContext()).inflate(R.layout.startshow_view, this, false);
        addView(parentLL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tv_liuchang = parentLL.findViewById(R.id.tv_liuchang);
        tv_gaiqing = parentLL.findViewById(R.id.tv_gaiqing);
        tv_chaoqing = parentLL.findViewById(R.id.tv_chaoqing);
        tv_meiyan = parentLL.findViewById(R.id.tv_meiyan);
        iv_bg = parentLL.findViewById(R.id.iv_bg);
        iv_close = parentLL.findViewById(R.id.iv_close);
        iv_change = parentLL.findViewById(R.id.iv_change);
        tv_beginlive = parentLL.findViewById(R.id.tv_beginlive);
        iv_disablelocation = parentLL.findViewById(R.id.iv_disablelocation);
        iv_disabletag = parentLL.findViewById(R.id.iv_disabletag);
        tv_location = parentLL.findViewById(R.id.tv_location);
        tv_addtag = parentLL.findViewById(R.id.tv_addtag);
        fayan_ll = parentLL.findViewById(R.id.fayan_ll);
        fayan_tv2 = parentLL.findViewById(R.id.fayan_tv2);
        fayan_tv1 = parentLL.findViewById(R.id.fayan_tv1);
        et_title = parentLL.findViewById(R.id.et_title);
        tv_pwd = parentLL.findViewById(R.id.tv_pwd);
        iv_disablegame = parentLL.findViewById(R.id.iv_disablegame);
        tv_addgame = parentLL.findViewById(R.id.tv_addgame);
        iv_weixincircle = parentLL.findViewById(R.id.iv_weixincircle);
        iv_weixin = parentLL.findViewById(R.id.iv_weixin);
        iv_qqzone = parentLL.findViewById(R.id.iv_qqzone);
        iv_qq = parentLL.findViewById(R.id.iv_qq);
        iv_sina = parentLL.findViewById(R.id.iv_sina);
        tv_paymode = parentLL.findViewById(R.id.tv_paymode);

        // The lookups above must finish first, because both of these calls use the view fields.
        onInitViews();
        onSetListener();
    }


    public void onInitViews() {
        // mTitle is empty on first init, so the config default is tried, then the string resource.
        if (TextUtils.isEmpty(mTitle)) {
            mTitle = App.getApp().getAppConfig().default_kaibo_title;
            if (TextUtils.isEmpty(mTitle)) {
                mTitle = getResources().getString(R.string.StartShow_txt_2);
            }
        }
        et_title.setText(mTitle);
        // An empty config value becomes "2", but no highlight is applied in that pass; the
        // highlight branches run only when a value was already present.
        if (TextUtils.isEmpty(App.getApp().getAppConfig().qingxidu)) {
            App.getApp().getAppConfig().qingxidu = "2";
        } else if (App.getApp().getAppConfig().qingxidu.equals("1")) {
            tv_liuchang.setBackgroundResource(R.drawable.shape_white_16dp);
            tv_liuchang.setTextColor(Color.parseColor("#00D2E5"));
            tv_gaiqing.setBackground(null);
            tv_gaiqing.setTextColor(Color.parseColor("#ffffff"));
            tv_chaoqing.setBackground(null);
            tv_chaoqing.setTextColor(Color.parseColor("#ffffff"));
        } else if (App.getApp().getAppConfig().qingxidu.equals("2")) {
            tv_gaiqing.setBackgroundResource(R.drawable.shape_white_16dp);
            tv_gaiqing.setTextColor(Color.parseColor("#00D2E5"));
            tv_liuchang.setBackground(null);
            tv_liuchang.setTextColor(Color.parseColor("#ffffff"));
            tv_chaoqing.setBackground(null);
            tv_chaoqing.setTextColor(Color.parseColor("#ffffff"));
        } else {
            tv_gaiqing.setBackground(null);
            tv_gaiqing.setTextColor(Color.parseColor("#ffffff"));
            tv_liuchang.setBackground(null);
            tv_liuchang.setTextColor(Color.parseColor("#ffffff"));
            tv_chaoqing.setBackgroundResource(R.drawable.shape_white_16dp);
            tv_chaoqing.setTextColor(Color.parseColor("#00D2E5"));
        }
    }

    /**
     * Every tappable child sends its clicks to this view's single onClick.
     */
    public void onSetListener() {
        tv_meiyan.setOnClickListener(this);
        tv_beginlive.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        iv_change.setOnClickListener(this);
        tv_addtag.setOnClickListener(this);
        fayan_ll.setOnClickListener(this);
        tv_location.setOnClickListener(this);
        iv_disabletag.setOnClickListener(this);
        iv_disablelocation.setOnClickListener(this);
        tv_pwd.setOnClickListener(this);
        iv_disablegame.setOnClickListener(this);
        tv_addgame.setOnClickListener(this);
        iv_weixincircle.setOnClickListener(this);
        iv_weixin.setOnClickListener(this);
        iv_qqzone.setOnClickListener(this);
        iv_qq.setOnClickListener(this);
        iv_sina.setOnClickListener(this);
        tv_paymode.setOnClickListener(this);
        tv_liuchang.setOnClickListener(this);
        tv_gaiqing.setOnClickListener(this);
        tv_chaoqing.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id; an id with no case does nothing.
        switch (view.getId()) {
            case R.id.tv_meiyan:
                // listener is called here without a null check, so setListener must come first.
                listener.onMeiYan();
                break;

            // The three quality cases write "2", "1" or "3" into the shared config and repaint the
            // same three-way highlight that onInitViews applies.
            case R.id.tv_gaiqing:
                App.getApp().getAppConfig().qingxidu = "2";
                tv_gaiqing.setBackgroundResource(R.drawable.shape_white_16dp);
                tv_gaiqing.setTextColor(Color.parseColor("#00D2E5"));
                tv_liuchang.setBackground(null);
                tv_liuchang.setTextColor(Color.parseColor("#ffffff"));
                tv_chaoqing.setBackground(null);
                tv_chaoqing.setTextColor(Color.parseColor("#ffffff"));
                break;

            case R.id.tv_liuchang:
                App.getApp().getAppConfig().qingxidu = "1";
                tv_liuchang.setBackgroundResource(R.drawable.shape_white_16dp);
                tv_liuchang.setTextColor(Color.parseColor("#00D2E5"));
                tv_gaiqing.setBackground(null);
                tv_gaiqing.setTextColor(Color.parseColor("#ffffff"));
                tv_chaoqing.setBackground(null);
                tv_chaoqing.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.tv_chaoqing:
                App.getApp().getAppConfig().qingxidu = "3";
                tv_gaiqing.setBackground(null);
                tv_gaiqing.setTextColor(Color.parseColor("#ffffff"));
                tv_liuchang.setBackground(null);
                tv_liuchang.setTextColor(Color.parseColor("#ffffff"));
                tv_chaoqing.setBackgroundResource(R.drawable.shape_white_16dp);
                tv_chaoqing.setTextColor(Color.parseColor("#00D2E5"));
                break;
            // With location off, or on but with no city reported yet, the fixed fallback city name
            // is used. The title is read from the edit box before it is handed on.
            case R.id.tv_beginlive:
                mTitle = et_title.getText().toString();
                if (mEnableLocation) {
                    if (TextUtils.isEmpty(mCity)) {
                        mCity = "火星";
                    }
                } else {
                    mCity = "火星";
                }
                // The listener is told on every tap, before the tag check below, so it is called
                // even when that check then stops the flow.
                listener.onKaiBo(mTitle, mTag, mPwd, mCity, mLevel, mEnableLocation, mIsPayMode);

                // With no tag chosen, the user is shown a toast and the tag chooser opens, and
                // sharing waits for a later tap.
                if (mTag == null) {
                    Toast.makeText(getContext(), "请选择标签", Toast.LENGTH_SHORT).show();
                    chooseTag();
                    return;
                }
                // checkShare reads the title again and stops with a tip if it is empty.
                checkShare();
                break;

            case R.id.iv_change:
                listener.onChange();
                break;

            case R.id.iv_close:
                listener.onclose();
                break;

            case R.id.tv_location://开启关闭定位
                toggleLocation();
                break;

            case R.id.iv_disablelocation://关闭定位显示
                disableLocation();
                break;

            case R.id.tv_addgame://添加游戏
                chooseGame();
                break;

            case R.id.iv_disablegame://取消游戏
                disableGame();
                break;

            case R.id.tv_addtag://添加标签
                chooseTag();
                break;
            case R.id.fayan_ll://发言等级
                chooseFayan();
                break;
            case R.id.iv_disabletag://取消标签
                disableTag();
                break;

            case R.id.tv_pwd://开启、关闭密码
                togglePwd();
                break;

            case R.id.tv_paymode:
                payModeSelected();
                break;

            case R.id.iv_qq:
                qqShareSelected();

                break;

            case R.id.iv_qqzone:
                qqzoneShareSelected();

                break;

            case R.id.iv_weixin:
                weixinShareSelected();

                break;

            case R.id.iv_weixincircle:
                weixincircleShareSelected();

                break;

            case R.id.iv_sina:
                sinaShareSelected();

                break;


        }

    }

    /**
     * Decodes the background off the main thread and posts it on EventBus; onLoadBitmap then sets
     * it on the main thread. A bitmap decoded earlier is posted again rather than decoded a second
     * time.
     */
    private void loadBitmap() {
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                if (bitmapData == null) {
                    bitmapData = new BitmapData();
                }
                Bitmap bitmap = bitmapData.bitmap;
                if (bitmap == null || bitmap.isRecycled()) {
                    bitmapData.bitmap = BitmapUtil.resToBitmap(getResources(), R.mipmap.bg_zhuce);
                }
                // Goes to every BitmapData subscriber, this view included, because
                // onAttachedToWindow registers before it calls loadBitmap.
                EventBus.getDefault().post(bitmapData);
            }
        });

    }

    /**
     * Builds the dialog on demand. After a selection the field is cleared, so the next call builds
     * a fresh dialog; if the dialog is closed without a selection, the same instance is shown
     * again.
     */
    private void chooseTag() {
        if (mTagDialog == null) {
            mTagDialog = new TagListDialog(getContext());
            mTagDialog.setListener(new TagListListener() {
                @Override
                public void onSelected(String name, String tagid) {
                    tv_addtag.setText(name);
                    // The label shows the name while mTag keeps the id; a non-null mTag is what
                    // lets the start button go on to sharing.
                    mTag = tagid;
                    mTagDialog = null;
                }
            });
        }
        mTagDialog.show();
    }

    /**
     * The dialog is built once and reused. A name other than "0" becomes mLevel; "0" resets the
     * labels and mLevel to the default. For example, picking "3" sets mLevel to "3" and shows
     * "≧3级".
     */
    private void chooseFayan() {
        if (faYanDialog == null) {
            faYanDialog = new FaYanDialog(getContext());
            faYanDialog.setListener(new TagListListener() {
                @Override
                public void onSelected(String name, String tagid) {
                    if (name.equals("0")) {
                        fayan_tv1.setText("设置直播间用户可发言等级（当前默认1级)");
                        fayan_tv2.setText("");
                        mLevel = "";
                    } else {
                        fayan_tv1.setText("设置直播间用户可发言等级");
                        fayan_tv2.setText("≧" + name + "级");
                        mLevel = name;
                    }


                }
            });
        }
        faYanDialog.show();
    }

    /**
     * Clearing mTag makes the next start tap reopen the tag chooser.
     */
    private void disableTag() {
        tv_addtag.setText(getResources().getString(R.string.StartShow_txt_3));
        mTag = null;
    }

    /**
     * Turning location on asks the listener to start locating and at once shows whatever mCity
     * holds; onLocationChanged updates the label once a city arrives.
     */
    private void toggleLocation() {
        if (mEnableLocation) {//如果开启定位，则关闭
            tv_location.setText(getResources().getString(R.string.StartShow_txt_4));
            mEnableLocation = false;
        } else {
            if (listener != null) {
                listener.onStartLocation();
            }
            tv_location.setText(mCity);
            mEnableLocation = true;
        }
    }

    /**
     * The one-way form of toggleLocation: it only switches location off.
     */
    private void disableLocation() {
        tv_location.setText(getResources().getString(R.string.StartShow_txt_4));
        mEnableLocation = false;
    }

    /**
     * The dialog is built once, but the room number is set again from the current user info before
     * each show.
     */
    private void chooseGame() {
        if (mGameDialog == null) {
            mGameDialog = new GameListDialog(getContext());
            mGameDialog.setListener(new GameListListener() {
                @Override
                public void onSelected(GameItem gameItem) {
                    iv_disablegame.setVisibility(VISIBLE);
                    tv_addgame.setText(gameItem.name);
                    // mGameId is read only by skipToPlay.
                    mGameId = gameItem.gameid;
                }
            });
        }
        mGameDialog.setRoomNumber(App.getApp().getUserInfo().usernumber);
        mGameDialog.show();
    }

    /**
     * Hides the cancel icon again and clears the game id, so skipToPlay sends a null game id.
     */
    private void disableGame() {
        iv_disablegame.setVisibility(INVISIBLE);
        tv_addgame.setText(getResources().getString(R.string.StartShow_txt_5));
        mGameId = null;
    }


    /**
     * "1" becomes "0"; any other value, including the starting "0", becomes "1". The selected
     * state follows so the view can draw the state.
     */
    private void togglePwd() {
        if ("1".equals(mPwd)) {
            mPwd = "0";
            tv_pwd.setSelected(false);
        } else {
            mPwd = "1";
            tv_pwd.setSelected(true);
        }
    }

    private void payModeSelected() {
        mIsPayMode = !mIsPayMode;
        tv_paymode.setSelected(mIsPayMode);
    }


    /**
     * The inner check always leaves isQQShare true, so tapping a selected platform keeps it
     * selected and only another platform replaces it; the four sibling methods work the same way.
     */
    private void qqShareSelected() {
        if (!isQQShare) {
            isQQShare = !isQQShare;
        }
        isQQZone = false;
        isWeiXinShare = false;
        isWeiXinCircleShare = false;
        isSinaShare = false;

        checkShareSelected();
    }

    private void qqzoneShareSelected() {
        isQQShare = false;
        if (!isQQZone) {
            isQQZone = !isQQZone;
        }
        isWeiXinShare = false;
        isWeiXinCircleShare = false;
        isSinaShare = false;

        checkShareSelected();
    }

    private void sinaShareSelected() {
        isQQShare = false;
        isQQZone = false;
        isWeiXinShare = false;
        isWeiXinCircleShare = false;
        if (!isSinaShare) {
            isSinaShare = !isSinaShare;
        }

        checkShareSelected();
    }

    private void weixinShareSelected() {
        isQQShare = false;
        isQQZone = false;
        if (!isWeiXinShare) {
            isWeiXinShare = !isWeiXinShare;
        }
        isWeiXinCircleShare = false;
        isSinaShare = false;

        checkShareSelected();
    }

    private void weixincircleShareSelected() {
        isQQShare = false;
        isQQZone = false;
        isWeiXinShare = false;
        if (!isWeiXinCircleShare) {
            isWeiXinCircleShare = !isWeiXinCircleShare;
        }
        isSinaShare = false;

        checkShareSelected();
    }

    /**
     * Redraws all five icons from the flags after every change, so the on icon always matches the
     * single flag that is set.
     */
    private void checkShareSelected() {
        if (isQQShare) {
            iv_qq.setImageResource(R.drawable.qq_on);
        } else {
            iv_qq.setImageResource(R.drawable.qq_no);
        }
        if (isQQZone) {
            iv_qqzone.setImageResource(R.drawable.qqkj_on);
        } else {
            iv_qqzone.setImageResource(R.drawable.qqkj_no);
        }
        if (isWeiXinCircleShare) {
            iv_weixincircle.setImageResource(R.drawable.pyq_on);
        } else {
            iv_weixincircle.setImageResource(R.drawable.pyq_no);
        }
        if (isWeiXinShare) {
            iv_weixin.setImageResource(R.drawable.wx_on);
        } else {
            iv_weixin.setImageResource(R.drawable.wx_no);
        }
        if (isSinaShare) {
            iv_sina.setImageResource(R.drawable.sina_on);
        } else {
            iv_sina.setImageResource(R.drawable.sina_no);
        }
    }

    /**
     * The first flag that is set picks the platform index: isQQShare 0, isQQZone 1, isWeiXinShare
     * 2, isWeiXinCircleShare 3, isSinaShare 4.
     */
    private void checkShare() {//检查有没有选择的
        mTitle = et_title.getText().toString();
        if (TextUtils.isEmpty(mTitle)) {
            Toast.makeText(getContext(), getResources().getString(R.string.StartShow_tip_1), Toast.LENGTH_SHORT).show();
            return;
        }
        if (isQQShare) {
            shareKaibo(0);
        } else if (isQQZone) {
            shareKaibo(1);
        } else if (isWeiXinShare) {
            shareKaibo(2);
        } else if (isWeiXinCircleShare) {
            shareKaibo(3);
        } else if (isSinaShare) {
            shareKaibo(4);
        } else {
            // With no platform selected, subscribers elsewhere receive NoShareEvent and continue
            // without the share screen.
            EventBus.getDefault().post(new NoShareEvent()); // 没有选中分享
        }
    }

    /**
     * Sends mode 0, the platform index and the current title to ShareActivity. The cast requires
     * the view's context to be an Activity, or a ClassCastException is thrown.
     */
    private void shareKaibo(int platform) {
        Intent intent = new Intent();
        intent.putExtra("mode", 0);//分享开播
        intent.putExtra("platform", platform);
        intent.putExtra("showtitle", mTitle);

        ShareActivity.startFromResult((Activity) getContext(), intent);

    }


    private void nextActivity() {
    }

    /**
     * Copies the current choices into nextIntent and applies the same city fallback as the start
     * button: the fallback name replaces the city when location is off, or when it is on but no
     * city has been reported.
     */
    public void skipToPlay() {
        if (nextIntent == null) {
            nextIntent = new Intent();
        }
        nextIntent.putExtra("gameid", mGameId);
        nextIntent.putExtra("title", mTitle);
        nextIntent.putExtra("ispaymode", mIsPayMode);
        nextIntent.putExtra("tagid", mTag);
        nextIntent.putExtra("roompwd", mPwd);
        if (mEnableLocation) {
            if (TextUtils.isEmpty(mCity)) {
                mCity = "火星";
            }
        } else {
            mCity = "火星";
        }
        nextIntent.putExtra("cityname", mCity);
        nextIntent.putExtra("cityname", mCity);
        nextIntent.putExtra("enablelocation", mEnableLocation);
    }

    /**
     * The city is always stored, but the label changes only while location is on; turning it on
     * later shows the latest city.
     */
    public void onLocationChanged(String city) {
        mCity = city;
        if (mEnableLocation) {//如果开启了定位按钮，则设置新城市
            tv_location.setText(city);
        }
    }

    /**
     * Subscribed to the default EventBus while attached to a window; the background loads then.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
        loadBitmap();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before the superclass detach, matching the register in onAttachedToWindow,
        // so posts made after detach do not reach this view.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so setImageBitmap is called there; a
     * null or recycled bitmap is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadBitmap(BitmapData data) {
        if (data == null) {
            return;
        }
        Bitmap bitmap = data.bitmap;
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        iv_bg.setImageBitmap(bitmap);
    }

    /**
     * Reads the "showtitle" key from the private preferences file of the same name, or "" when it
     * has never been written.
     */
    private String getCacheTitle() {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("showtitle", Context.MODE_PRIVATE);
        return sharedPreferences.getString("showtitle", "");
    }

    /**
     * commit writes to disk before returning; its boolean result is not checked.
     */
    private void setCacheTitle(String showtitle) {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("showtitle", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("showtitle", showtitle);
        edit.commit();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }


    /**
     * onKaiBo receives, in order: the title, the tag id, the password flag "0" or "1", the city,
     * the level (empty for the default), and the location and pay flags.
     */
    public interface Listener {
        void onChange();

        void onclose();

        void onKaiBo(String title, String tag, String mPwdSelect, String mCity, String mLevel, boolean isOpenLocation, boolean isOpenPay);

        void onMeiYan();

        void onshare();

        void onStartLocation();
    }
}
