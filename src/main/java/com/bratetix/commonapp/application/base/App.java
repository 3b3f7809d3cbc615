package com.bratetix.commonapp.application.base;

import android.content.SharedPreferences;

/**
 * The application: keeps the last location fix in shared preferences, the app config and the
 * signed-in user.
 */
public class App extends BuglyApplication {

    private final AppConfig appConfig = new AppConfig();
    private UserInfo userInfo;

    public static App getApp() {
        return (App) buglyApplication;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    /**
     * Null until the sign-in, which lies outside this code, calls saveUserInfo.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void saveUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void saveLocation(String city) {
        save("location", city);
    }

    public void saveLatitude(String latitude) {
        save("latitude", latitude);
    }

    public void saveLongitude(String longitude) {
        save("longitude", longitude);
    }

    public String getLatitude() {
        return getLocationPreferences().getString("latitude", "");
    }

    public String getLongitude() {
        return getLocationPreferences().getString("longitude", "");
    }

    private void save(String key, String value) {
        getLocationPreferences().edit().putString(key, value).apply();
    }

    private SharedPreferences getLocationPreferences() {
        return getSharedPreferences("location", MODE_PRIVATE);
    }

    public static class AppConfig {
        public String qingxidu;// 清晰度
        public String default_kaibo_title;// 默认开播标题
    }

    public static class UserInfo {
        public String usernumber;// 房间号
    }
}
