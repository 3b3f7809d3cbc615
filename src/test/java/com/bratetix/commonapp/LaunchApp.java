/*
 * Walks the anchor flow in Robolectric with native graphics: main screen, room setup, tag dialog,
 * live state and finish screen, saving a PNG of each. Each activity after the first is built from
 * the intent its predecessor started, so the run follows the real navigation. The live step needs
 * an app server answering at NetConfig.HOST and waits up to ten seconds for its reply.
 */
package com.bratetix.commonapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bratetix.commonapp.application.base.App;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.module.room.anchor.AnchorRoomActivity;
import com.bratetix.commonapp.module.room.anchor.finish.FinishActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Launches the app in its host, as the README says: `mvn -B test -Dtest=LaunchApp`, with the app
 * server stand-in running. Not part of the test suite; writes each screen to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    private static void snap(View root, String name) throws Exception {
        // Waits for layout to finish, so getWidth and getHeight are set before the bitmap is
        // sized.
        Wait.until(() -> !root.isLayoutRequested());
        // ARGB_8888 keeps full colour and alpha, and draw renders the whole view tree into the
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // mkdirs does nothing if the directory already exists.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static View screen(Activity activity) {
        // The decor view includes the window background and the content, so the snapshot covers
        // the whole window.
        return activity.getWindow().getDecorView();
    }

    @Test
    public void launch() throws Exception {
        // The sign-in lies outside this part of the app.
        App.UserInfo user = new App.UserInfo();
        // Saved before any activity starts. Without a user, back on the live screen sends no
        // endshow, as AnchorRoomActivityTest checks.
        user.usernumber = "10086";
        App.getApp().saveUserInfo(user);

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        snap(screen(main), "1-main");
        main.findViewById(R.id.btn_golive).performClick();
        // The click only records the intent it starts; the anchor room is then built from that
        // intent explicitly.
        AnchorRoomActivity anchor = Robolectric.buildActivity(AnchorRoomActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        snap(screen(anchor), "2-setup");

        anchor.findViewById(R.id.tv_addtag).performClick();
        Dialog tags = ShadowDialog.getLatestDialog();
        snap(tags.getWindow().getDecorView(), "3-tags");
        ((ListView) tags.findViewById(R.id.lv_list)).performItemClick(null, 0, 0);
        // Row 0 picked above supplies the tag, without which begin-live would refuse to start.
        // This tap switches the room password on.
        anchor.findViewById(R.id.tv_pwd).performClick();
        // With no share platform chosen, begin-live starts the show directly.
        anchor.findViewById(R.id.tv_beginlive).performClick();
        // Polls for up to ten seconds until the first child of the content becomes the live
        // TextView; false means no reply arrived.
        assertTrue("no answer: start the server stand-in, java stubs/server/AppServer.java", Wait.until(
                () -> ((ViewGroup) anchor.findViewById(android.R.id.content)).getChildAt(0) instanceof TextView));
        snap(screen(anchor), "4-live");

        // Back on a started show ends it, finishes the room and starts FinishActivity.
        anchor.onBackPressed();
        FinishActivity finish = Robolectric.buildActivity(FinishActivity.class,
                shadowOf(anchor).getNextStartedActivity()).setup().get();
        snap(screen(finish), "5-finish");
        Thread.sleep(1000);// lets endshow reach the server
    }
}
