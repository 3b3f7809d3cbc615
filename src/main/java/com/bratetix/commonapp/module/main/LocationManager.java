/*
 * Wraps an AMap location client set up for a single high-accuracy fix with address lookup, kept in
 * a lazily created static instance. Callers start and stop the request through it. Each result
 * reaches the listener, which on success stores the city, latitude and longitude in the App. It
 * then posts the AMapLocation, even a null or failed one, on the default EventBus. release tears
 * the client down and clears the static reference, so a later get builds a fresh client.
 */
package com.bratetix.commonapp.module.main;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bratetix.commonapp.application.base.App;

import org.greenrobot.eventbus.EventBus;

public class LocationManager {


    private static LocationManager instance;

    private AMapLocationClient mClient;
    private AMapLocationClientOption locationClientOption;

    public LocationManager(Context context) {
        mClient = new AMapLocationClient(context);
        locationClientOption = new AMapLocationClientOption();
        locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClientOption.setNeedAddress(true);
        // One-shot mode means each startLocation call yields one result to the listener rather
        // than a stream of updates.
        locationClientOption.setOnceLocation(true);
        locationClientOption.setWifiActiveScan(true);
        locationClientOption.setMockEnable(false);
        locationClientOption.setInterval(5000);
        mClient.setLocationOption(locationClientOption);
        mClient.setLocationListener(listener);
    }

    /**
     * Only the first call creates the instance; a later call with a different context keeps the
     * existing one.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new LocationManager(context);
        }
    }

    public static LocationManager get() {
        // Falls back to the application context when init was never called, or after release.
        if (instance == null) {
            instance = new LocationManager(App.getApp().getApplicationContext());
        }
        return instance;
    }

    public void startLocation() {
        if (mClient != null) {
            mClient.startLocation();
        }
    }

    public void stopLocation() {
        if (mClient != null) {
            mClient.stopLocation();
        }
    }

    private AMapLocationListener listener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                // Error code 0 marks a successful fix; on any other code the stored values are
                // left as they were.
                if (aMapLocation.getErrorCode() == 0) {
                    App.getApp().saveLocation(aMapLocation.getCity());
                    // Coordinates are stored as decimal strings, e.g. latitude 39.9 is saved as
                    // "39.9".
                    App.getApp().saveLatitude(String.valueOf(aMapLocation.getLatitude()));
                    App.getApp().saveLongitude(String.valueOf(aMapLocation.getLongitude()));
                    App.getApp().saveLocation(aMapLocation.getCity());
                }
            }
            EventBus.getDefault().post(aMapLocation);//即使出错也发送通知
        }
    };

    /**
     * Destroys the client and clears the instance, so the next get builds a new one.
     */
    public void release() {
        // mClient is always set by the constructor, so no null check is done here, unlike in start
        // and stop.
        mClient.unRegisterLocationListener(listener);
        mClient.onDestroy();
        instance = null;
    }
}
