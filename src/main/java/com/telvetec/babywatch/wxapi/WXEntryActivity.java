/*
 * Starts WeChat authorization from wxLogin and also acts as the activity the SDK sends responses
 * to. A successful SendAuth response carries an authorization code that is passed to
 * ApiHelper.socialLogin behind a wait dialog; the result then arrives as a LoginEvent in
 * onMessageEvent, which either completes login or shows the error and closes. Other responses, and
 * intents the SDK does not handle, finish the activity.
 */
package com.telvetec.babywatch.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.activity.BaseActivity;
import com.telvetec.babywatch.activity.LoginActivity;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.eventbus.LoginEvent;
import com.telvetec.babywatch.utils.BamToast;

/**
 * 微信登录：发起微信授权，并接收微信返回的授权结果（微信SDK把结果交给 <包名>.wxapi.WXEntryActivity）
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * 微信开放平台分配给本应用的AppID（占位值）
     */
    private static final String APP_ID = "wx_babywatch_appid";

    private IWXAPI mWxApi;

    /**
     * 拉起微信授权登录
     */
    public static void wxLogin(Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID, true);
        // Without the WeChat app a toast is shown and no request is sent.
        if (!api.isWXAppInstalled()) {
            BamToast.show(R.string.wx_not_installed);
            return;
        }
        api.registerApp(APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "babywatch_login";
        // The response comes back later to this activity, through onCreate or onNewIntent.
        api.sendReq(req);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWxApi = WXAPIFactory.createWXAPI(this, APP_ID, true);
        // An intent the SDK does not recognize closes the activity at once.
        if (!mWxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery.
        setIntent(intent);
        mWxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful (errCode 0) authorization response goes on to login.
        if (resp.errCode == 0 && resp instanceof SendAuth.Resp) {
            String code = ((SendAuth.Resp) resp).code;
            // socialLogin自己不显示等待框
            creatWaitDialog(getString(R.string.logining)).show();
            // 按UserApi.socialLogin的参数顺序传：appid、openid、unionid、socialSource、source、sex、nickname、avatar。
            // 授权码放在openid的位置，由服务器换成微信身份；socialSource 1 为微信，source 2 为Android，sex 0 为未知
            ApiHelper.socialLogin(APP_ID, code, null, "1", "2", "0", null, null);
        } else {
            // 用户取消或拒绝了授权
            finish();
        }
    }

    @Override
    public void onMessageEvent(Object event) {
        // Event types other than LoginEvent are ignored.
        if (event instanceof LoginEvent) {
            LoginEvent loginEvent = (LoginEvent) event;
            if (loginEvent.isSuccess()) {
                // 没有手机号的微信用户由HomeActivity转到UserInfoActivity设置号码
                LoginActivity.loginSuccess(this);
            } else {
                hideWaitDialog();
                // On failure the event's object is cast to String and shown as the message.
                BamToast.show((String) loginEvent.getObj());
                finish();
            }
        }
    }
}
