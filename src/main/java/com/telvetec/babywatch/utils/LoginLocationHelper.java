/*
 * Wraps an AMap location client set up for one high-accuracy fix with address. The client's single
 * internal listener passes each result to two optional callbacks: the raw AMapLocation listener
 * for every result, and the coordinate listener only on success. Callers set listeners, call
 * location() for each fix and finally destroyLocation(), after which the helper no longer locates.
 */
package com.telvetec.babywatch.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.LogUtils;

/**
 * 手机定位：单次定位，结果交给 AMapLocationListener（原样）和 LoginLocationListener（先经度后纬度）。
 */
public class LoginLocationHelper {

    private AMapLocationClient mLocationClient;
    private AMapLocationListener mLocationListener;
    private LoginLocationListener mLoginLocationListener;

    public interface LoginLocationListener {
        void onLocationFinished(double longitude, double latitude);
    }

    public LoginLocationHelper(Context context) {
        // The application context keeps this long-lived client from holding on to an activity.
        mLocationClient = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Once mode stops after one result, so each location() call leads to one callback.
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                LogUtils.i("LoginLocationHelper.onLocationChanged = " + aMapLocation);
                // The raw listener runs first and receives every result, including failures and
                // null.
                if (mLocationListener != null) {
                    mLocationListener.onLocationChanged(aMapLocation);
                }
                // 只有定位成功（错误码 0）才回调经纬度
                if (mLoginLocationListener != null && aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    // Longitude comes first in this callback, so callers must not read the
                    // arguments as latitude, longitude.
                    mLoginLocationListener.onLocationFinished(aMapLocation.getLongitude(), aMapLocation.getLatitude());
                }
            }
        });
    }

    /**
     * 传 null 取消原样回调
     */
    public void setLocationListener(AMapLocationListener listener) {
        mLocationListener = listener;
    }

    public void setLoginLocationListener(LoginLocationListener listener) {
        mLoginLocationListener = listener;
    }

    /**
     * 开始一次定位
     */
    public void location() {
        // After destroyLocation the client is null and this call does nothing.
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
    }

    /**
     * 停止定位并释放；之后 location() 不再起作用
     */
    public void destroyLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            // onDestroy releases the client; clearing the field keeps later calls away from the
            // destroyed client.
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }
}
