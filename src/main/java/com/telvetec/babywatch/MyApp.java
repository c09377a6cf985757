/*
 * Application class that initializes the database, utility, image loading, xUtils and audio
 * libraries at startup, then starts phone-state listening. It also holds app-wide state. The
 * instance, watch online flag, jump flag and current track live in statics, and the MQTT
 * connection flag lives on the instance. Per-watch positions and camera support are persisted in
 * the private babywatch preferences file.
 */
package com.telvetec.babywatch;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.maps.model.LatLng;
import com.blankj.utilcode.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telvetec.babywatch.receiver.MyPhoneStateListener;
import com.telvetec.babywatch.ximalaya.XiMaLaYaProxy;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import org.litepal.LitePal;
import org.xutils.x;

/**
 * Application：初始化各个库，并保存全局状态（MQTT 连接、当前手表在线状态、手表位置缓存、正在播放的音频等）。
 */
public class MyApp extends Application {

    private static final String PREFERENCES_NAME = "babywatch";
    /**
     * The watch id is appended to these keys, e.g. watch 12 uses watch_lat_12 and watch_lng_12.
     */
    private static final String KEY_WATCH_LAT = "watch_lat_";
    private static final String KEY_WATCH_LNG = "watch_lng_";
    /**
     * The watch user id string is appended, giving one entry per watch user.
     */
    private static final String KEY_DEVICE_CAMERA = "device_camera_";

    private static MyApp sInstance;

    /**
     * 当前手表是否在线
     */
    private static boolean sIsOnlineWatch;
    /**
     * 是否跳转到“我的”页面
     */
    private static boolean sIsJumpToMyPage;
    /**
     * 当前播放的音频
     */
    private static Track sCurPlayTrack;

    /**
     * MQTT 是否已连接
     */
    private boolean mIsMqttConnect;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because getInstance returns it and getPreferences dereferences it; before
        // onCreate runs they give null or throw.
        sInstance = this;

        LitePal.initialize(this);
        Utils.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        x.Ext.init(this);
        XiMaLaYaProxy.init(this);
        // 来电时暂停播放，挂断后继续
        MyPhoneStateListener.listen(this);
    }

    public static MyApp getInstance() {
        return sInstance;
    }

    public static SharedPreferences getPreferences() {
        return sInstance.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean isMqttConnect() {
        return mIsMqttConnect;
    }

    public void setIsMqttConnect(boolean isMqttConnect) {
        mIsMqttConnect = isMqttConnect;
    }

    public static void setCurWatchOnlineStatus(boolean isOnline) {
        sIsOnlineWatch = isOnline;
    }

    public static boolean isOnlineWatch() {
        return sIsOnlineWatch;
    }

    /**
     * 缓存手表最后一次有效的位置
     */
    public static void saveWatchPosition(int watchId, LatLng latLng) {
        // Stored as strings, since preferences have no double type and a float would lose
        // precision; apply() writes in the background.
        getPreferences().edit()
                .putString(KEY_WATCH_LAT + watchId, String.valueOf(latLng.latitude))
                .putString(KEY_WATCH_LNG + watchId, String.valueOf(latLng.longitude))
                .apply();
    }

    /**
     * 取缓存的手表位置，没有缓存时为 (0, 0)
     */
    public static LatLng getWatchPosition(int watchId) {
        SharedPreferences preferences = getPreferences();
        // A missing key falls back to "0", so an uncached watch reads as (0, 0); a stored
        // non-numeric string would make parseDouble throw.
        double lat = Double.parseDouble(preferences.getString(KEY_WATCH_LAT + watchId, "0"));
        double lng = Double.parseDouble(preferences.getString(KEY_WATCH_LNG + watchId, "0"));
        return new LatLng(lat, lng);
    }

    /**
     * 保存手表是否支持远程拍照（camera 为 1 表示支持）
     */
    public static void saveDeviceCamera(String watcheUserId, int camera) {
        getPreferences().edit().putInt(KEY_DEVICE_CAMERA + watcheUserId, camera).apply();
    }

    public static boolean isSupportDeviceCamera(String watcheUserId) {
        // Any stored value other than 1, including the default 0 when nothing was saved, counts as
        // unsupported.
        return getPreferences().getInt(KEY_DEVICE_CAMERA + watcheUserId, 0) == 1;
    }

    public static void setJumpToMyPage(boolean isJumpToMyPage) {
        sIsJumpToMyPage = isJumpToMyPage;
    }

    public static boolean isJumpToMyPage() {
        return sIsJumpToMyPage;
    }

    public static void setCurPlayTrack(Track track) {
        sCurPlayTrack = track;
    }

    public static Track getCurPlayTrack() {
        return sCurPlayTrack;
    }
}
