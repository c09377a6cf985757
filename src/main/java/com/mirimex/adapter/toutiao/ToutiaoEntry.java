/*
 * Initializes the TTAdSdk when the host application is created, using the init parameters, context
 * and listener held by the base entry class. onApplicationCreate runs three checks in order:
 * parameters present, the class named by TT_CLASS_NAME loadable, and an app id present. The first
 * check that fails reports an error to mInitListener and stops. Only when all three pass is
 * TTAdSdk.init called and onSuccess reported.
 */
package com.mirimex.adapter.toutiao;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.mirimex.Ut;
import com.mirimex.ad.BaseDxAdEntry;
import com.mirimex.ad.DxAdError;

public class ToutiaoEntry extends BaseDxAdEntry {
    /**
     * Fills the base-class metadata fields: SDK name, version string and required permissions.
     */
    public ToutiaoEntry() {
        sdkNm = ToutiaoConstants.SDK_NAME;
        sdkVer = "3.3.0.0";
        sdkPermission = ToutiaoConstants.SDK_PERMISSION;
    }

    @Override
    public boolean isNeedPermissionInit() {
        // Returns false, and onPermissionDoInit below is empty. All setup happens in
        // onApplicationCreate.
        return false;
    }

    @Override
    public void onPermissionDoInit() {

    }

    @Override
    public void onActivityCreate(Activity activity) {

    }

    @Override
    public void onApplicationCreate() {
        if (null == mInitParams) {
            if (null != mInitListener) {
                mInitListener.onFail(new DxAdError(111, ToutiaoConstants.MSG_PARAMS_NULL));
            }
            return;
        }
        // The class named by TT_CLASS_NAME must be found through the context's class loader before
        // any TTAdSdk call. Otherwise error 112 is reported.
        if (null == Ut.getCls(mContext.getClassLoader(), ToutiaoConstants.TT_CLASS_NAME)) {
            if (null != mInitListener) {
                mInitListener.onFail(new DxAdError(112, ToutiaoConstants.MSG_CLASS_NOT_FOUND));
            }
            return;
        }
        //获取appid
        String appId = mInitParams.optString(ToutiaoConstants.KEY_APP_ID);
        // Error 111 is used both for missing parameters and for a missing or empty app id.
        if (Ut.isStringEmpty(appId)) {
            if (null != mInitListener) {
                mInitListener.onFail(new DxAdError(111, "appid is null!!"));
            }
            return;
        }

        // Debug mode is on only when the value equals DEBUG_VALUE exactly. optString returns an
        // empty string for a missing key, so a missing key means debug is off.
        String debug = mInitParams.optString(ToutiaoConstants.KEY_DEBUG);
        boolean isDebug = false;
        if (debug != null && ToutiaoConstants.DEBUG_VALUE.equals(debug)) {
            isDebug = true;
        }

        // Initializes with the application context rather than mContext itself.
        TTAdSdk.init(mContext.getApplicationContext(),
                new TTAdConfig.Builder()
                        //APP在平台的id
                        .appId(appId)
                        //APP名称
                        .appName(Ut.getAppName(mContext))
                        //落地页主题
                        .titleBarTheme(1)
                        .allowShowPageWhenScreenLock(true)
                        //debug开关
                        .debug(isDebug)
                        //允许直接下载的网络状态集合
                        .directDownloadNetworkType(4, 3, 5)
                        .build());

        // Success is reported as soon as init returns. Nothing here waits for a callback from the
        // SDK.
        if (null != mInitListener) {
            mInitListener.onSuccess();
        }
    }

    @Override
    public void exit(Activity activity) {

    }
}
