// Stand-in for the WeChat open SDK: a sign-in request is approved at once. WeChat's answer goes,
// as with the real app, to <package>.wxapi.WXEntryActivity; its code is "wx_" followed by the
// WeChat identity, read from the system property "wechat.user" (default "parent").
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

class WXApiStandIn implements IWXAPI {
    private static final String EXTRA_COMMAND = "_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_CODE = "_wxapi_sendauth_resp_token";
    private static final String EXTRA_STATE = "_wxapi_sendauth_resp_state";

    private final Context mContext;
    private String mAppId;

    WXApiStandIn(Context context, String appId) {
        mContext = context;
        mAppId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        mAppId = appId;
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        // Answers true even without WeChat on the device, unlike the SDK, which checks that the
        // WeChat app is installed.
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        // Any other request, such as sharing a message, fails here; the SDK would pass it on to
        // WeChat.
        if (!(req instanceof SendAuth.Req)) {
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(mContext.getPackageName(), mContext.getPackageName() + ".wxapi.WXEntryActivity");
        intent.putExtra(EXTRA_COMMAND, ConstantsAPI.COMMAND_SENDAUTH);
        intent.putExtra(EXTRA_ERR_CODE, 0);
        intent.putExtra(EXTRA_CODE, "wx_" + System.getProperty("wechat.user", "parent"));
        intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || intent.getIntExtra(EXTRA_COMMAND, 0) != ConstantsAPI.COMMAND_SENDAUTH) {
            return false;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
        resp.code = intent.getStringExtra(EXTRA_CODE);
        resp.state = intent.getStringExtra(EXTRA_STATE);
        handler.onResp(resp);
        return true;
    }
}
