/*
 * Each test starts a MockWebServer, points NetConfig.HOST at it, stores the fallback coordinates
 * 30.5 and 114.3, and builds a new AnchorRoomActivity; close destroys the activity and stops the
 * server. The helpers tap views, pick the first tag, read the first child of the content as the
 * current screen, and take recorded requests. goLive queues one startshow reply, begins live and
 * waits for the live text. The tests check request parameters, the share path, retries, input
 * checks, endshow and the finish screen.
 */
package com.bratetix.commonapp.module.room.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.Wait;
import com.bratetix.commonapp.application.base.App;
import com.bratetix.commonapp.config.NetConfig;
import com.bratetix.commonapp.module.room.StartShowView;
import com.bratetix.commonapp.module.room.anchor.finish.FinishActivity;
import com.bratetix.commonapp.module.room.extra.TagListDialog;
import com.bratetix.commonapp.widget.activity.ShareActivity;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Going live and ending the show against a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorRoomActivityTest {

    /**
     * A new server for each test, since JUnit creates one instance per test.
     */
    private final MockWebServer server = new MockWebServer();
    private ActivityController<AnchorRoomActivity> controller;
    private AnchorRoomActivity activity;

    @Before
    public void open() throws Exception {
        server.start();
        // HOST is a static field, so this redirects every request; the url keeps the trailing
        // slash, like the default HOST.
        NetConfig.HOST = server.url("/").toString();
        // Stored before the activity is built. These values are sent when location is on but no
        // fix has come, as one test checks.
        App.getApp().saveLatitude("30.5");
        App.getApp().saveLongitude("114.3");
        controller = Robolectric.buildActivity(AnchorRoomActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void close() throws Exception {
        // Destroying the activity unregisters it from EventBus, so later tests do not see it.
        controller.destroy();
        server.shutdown();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
    }

    private void chooseTag() {
        // Opens the tag dialog; row 0 is then picked, because begin-live refuses to start without
        // a tag.
        tap(R.id.tv_addtag);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list)).performItemClick(null, 0, 0);
    }

    private View screen() {
        // The first child of android.R.id.content is whatever setContentView set: StartShowView
        // before the show, a TextView after it.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private HttpUrl takeRequest() throws Exception {
        // Waits up to 10 seconds. If no request arrives, takeRequest returns null and
        // getRequestUrl fails the test with a NullPointerException.
        return server.takeRequest(10, TimeUnit.SECONDS).getRequestUrl();
    }

    private HttpUrl goLive() throws Exception {
        // Queued before the tap, so the reply is ready when startshow arrives; MockWebServer
        // answers queued responses in order.
        server.enqueue(new MockResponse().setBody("{\"showid\":42,\"pwd\":\"123456\",\"msg\":\"开播成功\"}"));
        chooseTag();
        tap(R.id.tv_beginlive);
        HttpUrl url = takeRequest();
        // Shows the API path the app appends to HOST.
        assertEquals("/iumobile/apis/index.php", url.encodedPath());
        assertEquals("startshow", url.queryParameter("action"));
        // The live TextView appears only after the reply has been handled on the main thread.
        assertTrue(Wait.until(() -> screen() instanceof TextView));
        return url;
    }

    @Test
    public void beginLiveWithoutPlatformSendsStartShowAndShowsLiveState() throws Exception {
        tap(R.id.tv_pwd);
        // Password and pay mode are switched on before going live; they appear below as setpwd and
        // isPayMode.
        tap(R.id.tv_paymode);
        ((EditText) activity.findViewById(R.id.et_title)).setText("新标题");
        HttpUrl url = goLive();
        // This test makes no tap for these two values.
        assertEquals("2", url.queryParameter("video_size"));
        assertEquals("1.0", url.queryParameter("version"));
        assertEquals("1", url.queryParameter("setpwd"));
        assertEquals("新标题", url.queryParameter("title"));
        assertEquals("1", url.queryParameter("cateid"));
        assertEquals("jishishoufei", url.queryParameter("isPayMode"));
        // No level was picked, yet the parameter is still sent, because RequestParam keeps empty
        // strings.
        assertEquals("", url.queryParameter("chat_level"));
        // Location is off: no city, empty coordinates.
        assertNull(url.queryParameter("city"));
        // The city is absent because RequestParam.add drops null values. lat and lng are empty
        // strings, which are kept.
        assertEquals("", url.queryParameter("lat"));
        assertEquals("", url.queryParameter("lng"));
        // onStartShowResult joins the show id, password and message with newlines.
        assertEquals("直播中\n直播ID：42\n房间密码：123456\n开播成功", ((TextView) screen()).getText().toString());
    }

    @Test
    public void locationOnWithoutFixSendsFallbackCityAndStoredCoordinates() throws Exception {
        // Location is on but no fix arrives: the city falls back to a fixed name, and the
        // coordinates to those stored in open.
        tap(R.id.tv_location);
        HttpUrl url = goLive();
        assertEquals("火星", url.queryParameter("city"));
        assertEquals("30.5", url.queryParameter("lat"));
        assertEquals("114.3", url.queryParameter("lng"));
    }

    @Test
    public void sharePlatformSharesTitleThenStartsShow() throws Exception {
        chooseTag();
        // Choosing a platform makes begin-live open ShareActivity for a result instead of starting
        // the show.
        tap(R.id.iv_sina);
        tap(R.id.tv_beginlive);
        // Started for a result, so the intent is read from that queue.
        Intent shareIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ShareActivity.class.getName(), shareIntent.getComponent().getClassName());

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shareIntent).setup().get();
        // createChooser wraps the send intent in EXTRA_INTENT.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The package is the one ShareActivity's table gives for the platform this icon selects.
        assertEquals("com.sina.weibo", send.getPackage());
        // The shared text is the show title, here the default title string.
        assertEquals(activity.getString(R.string.StartShow_txt_2), send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(share.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        // No request yet: the show waits for the share to return.
        assertEquals(0, server.getRequestCount());

        server.enqueue(new MockResponse().setBody("{\"showid\":7}"));
        // Delivering the result calls onActivityResult, which starts the show.
        shadowOf(activity).receiveResult(shareIntent, Activity.RESULT_OK, null);
        assertEquals("startshow", takeRequest().queryParameter("action"));
    }

    @Test
    public void failedStartShowIsRetriedAtMostThreeTimes() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every connection is dropped after its request is read, so each startshow call
                // fails with an IOException.
                return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
            }
        });
        chooseTag();
        tap(R.id.tv_beginlive);
        // At least four requests arrive: the first attempt plus three retries.
        assertTrue(Wait.until(() -> server.getRequestCount() >= 4));
        // Waiting another ten seconds sees no fifth request, so Wait.until returns false.
        assertFalse(Wait.until(() -> server.getRequestCount() > 4));
        // After the failures, the setup screen stays.
        assertTrue(screen() instanceof StartShowView);
    }

    @Test
    public void noTagOrEmptyTitleStartsNoShow() throws Exception {
        // With no tag chosen, a toast appears and the tag dialog opens.
        tap(R.id.tv_beginlive);
        assertEquals("请选择标签", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof TagListDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        chooseTag();
        ((EditText) activity.findViewById(R.id.et_title)).setText("");
        // An empty title is refused with StartShow_tip_1.
        tap(R.id.tv_beginlive);
        assertEquals(activity.getString(R.string.StartShow_tip_1), ShadowToast.getTextOfLatestToast());
        // No request within a second shows that neither attempt reached the server.
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
    }

    @Test
    public void leavingStartedShowSendsEndShowAndOpensFinish() throws Exception {
        App.UserInfo user = new App.UserInfo();
        user.usernumber = "8888";
        // A signed-in user is needed for endshow to be sent, as the last test shows.
        App.getApp().saveUserInfo(user);
        goLive();
        // The reply for endshow; an empty JSON object is enough.
        server.enqueue(new MockResponse().setBody("{}"));
        activity.onBackPressed();
        assertEquals("endshow", takeRequest().queryParameter("action"));
        assertTrue(activity.isFinishing());

        Intent finish = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), finish.getComponent().getClassName());
        FinishActivity finishActivity = Robolectric.buildActivity(FinishActivity.class, finish).setup().get();
        // An empty endshow reply leaves all three figures at their default of 0.
        assertEquals("积分：0\n粉丝：0\n观众：0",
                ((TextView) finishActivity.findViewById(R.id.tv_figures)).getText().toString());
    }

    @Test
    public void withoutSignedInUserNoEndShowIsSentButFinishOpens() throws Exception {
        goLive();
        activity.onBackPressed();
        // Without a user, no endshow request is made, yet FinishActivity still opens.
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
        assertEquals(FinishActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
