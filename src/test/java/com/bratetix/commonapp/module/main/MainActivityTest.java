/*
 * Checks MainActivity in Robolectric: the log lines written at start-up, the font Calligraphy
 * applies to the button, navigation to the anchor room, and back handling. The test instance
 * itself subscribes to EventBus and counts BackPressed events while it is registered.
 */
package com.bratetix.commonapp.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.anchor.AnchorRoomActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Starts at zero in each test, because JUnit creates a new instance for every test method.
     */
    private int backPressedCount;

    /**
     * Uses the default thread mode, so a post from the main thread is delivered before post
     * returns.
     */
    @Subscribe
    public void onBackPressedEvent(BackPressed event) {
        backPressedCount++;
    }

    @Test
    public void launchInitsSdksUsesRegularFontAndGoLiveOpensAnchorRoom() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // The first log line under the tag shanyan records the initialisation result code and
        // message.
        assertEquals("初始化： code==-1   result==one-key login is not available here",
                ShadowLog.getLogsForTag("shanyan").get(0).msg);
        assertEquals("SDK version : stand-in", ShadowLog.getLogsForTag("BuglyApplication").get(0).msg);
        Button goLive = activity.findViewById(R.id.btn_golive);
        // assertSame holds because TypefaceUtils caches each loaded typeface, so the button's
        // typeface is the same object.
        assertSame(TypefaceUtils.load(activity.getAssets(), "fonts/Regular.otf"), goLive.getTypeface());

        goLive.performClick();
        assertEquals(AnchorRoomActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backPostsBackPressedAndStaysOpenWhileFinishFades() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Registered only around onBackPressed, so only that call's event is counted.
        EventBus.getDefault().register(this);
        activity.onBackPressed();
        EventBus.getDefault().unregister(this);
        assertEquals(1, backPressedCount);
        // Exactly one BackPressed event is posted, and the main screen stays open.
        assertFalse(activity.isFinishing());

        activity.finish();
        ShadowActivity shadow = shadowOf(activity);
        // finish sets the fade-in and fade-out pending transitions.
        assertEquals(R.anim.activity_in_alpha, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.activity_out_alpha, shadow.getPendingTransitionExitAnimationResourceId());
    }
}
