/*
 * Drives the anchor room's location switch against Robolectric's simulated GPS. Permissions are
 * granted and the GPS provider is enabled before LocationManager.init. A fix is then fed
 * repeatedly until AnchorRoomActivity replaces its "0.0" marker. The test checks the saved
 * coordinates and city, the text shown when location is turned off, and that a client works again
 * after stop and release.
 */
package com.bratetix.commonapp.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.base.App;
import com.bratetix.commonapp.module.room.anchor.AnchorRoomActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The real AMap client on a simulated GPS fix; kept alone in its class, as the SDK keeps static
 * state.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {

    @Test
    public void locationOnTakesOneFixSavesPostsAndShowsItThenOff() throws Exception {
        App app = App.getApp();
        // Both location permissions are granted before any location request is made.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager gps = shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // Enabled so that fixes from simulateLocation are delivered on the GPS provider.
        gps.setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        LocationManager.init(app);
        // get returns one shared instance.
        assertSame(LocationManager.get(), LocationManager.get());
        ActivityController<AnchorRoomActivity> controller = Robolectric.buildActivity(AnchorRoomActivity.class).setup();
        AnchorRoomActivity activity = controller.get();

        // Tapping the location label switches location on; the fix loop then waits for a fix to
        // reach the activity.
        activity.findViewById(R.id.tv_location).performClick();
        fix(gps, activity);
        // A fix that arrives replaces the "0.0" marker.
        assertNotEquals("0.0", activity.mLat);
        // The same strings are stored in the App's location preferences, so the stored values and
        // the activity's values match.
        assertEquals(activity.mLat, app.getLatitude());
        assertEquals(activity.mLng, app.getLongitude());
        // Must be within 0.1 of the latitude 30.5 that was fed in, so a small difference in the
        // reported value still passes.
        assertEquals(30.5, Double.parseDouble(activity.mLat), 0.1);
        // The city saved under the key location is the one the label now shows.
        String city = app.getSharedPreferences("location", Context.MODE_PRIVATE).getString("location", null);
        assertEquals(city, ((TextView) activity.findViewById(R.id.tv_location)).getText().toString());

        // Switching location off shows StartShow_txt_4 in place of the city.
        activity.findViewById(R.id.iv_disablelocation).performClick();
        assertEquals(activity.getString(R.string.StartShow_txt_4), ((TextView) activity.findViewById(R.id.tv_location)).getText().toString());
        LocationManager.get().stopLocation();
        // After stop and release, the next get has to build a new client, which the second half of
        // the test checks.
        LocationManager.get().release();

        // After release, get builds a working client again.
        activity.mLat = "0.0";
        // Started directly rather than through the label, so only the rebuilt client is exercised.
        LocationManager.get().startLocation();
        fix(gps, activity);
        assertNotEquals("0.0", activity.mLat);
        // Destroying the activity unregisters it from EventBus.
        controller.destroy();
    }

    /**
     * Feeds the GPS one position until the activity takes a fix, for up to 20 seconds.
     */
    private static void fix(ShadowLocationManager gps, AnchorRoomActivity activity) throws Exception {
        // A GPS location with altitude, accuracy and a satellite count in its extras, so it looks
        // like a complete fix.
        Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.3);
        fix.setAltitude(20);
        fix.setAccuracy(5);
        Bundle extras = new Bundle();
        extras.putInt("satellites", 8);
        fix.setExtras(extras);
        // Allows 20 seconds, twice Wait's limit, to give the location client time to start.
        long end = System.currentTimeMillis() + 20000;
        while ("0.0".equals(activity.mLat) && System.currentTimeMillis() < end) {
            // Time and elapsed realtime are refreshed on each round, so every fix is current.
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            gps.simulateLocation(fix);
            // Advances the main looper by 500 ms, so scheduled client work and EventBus delivery
            // can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
    }
}
