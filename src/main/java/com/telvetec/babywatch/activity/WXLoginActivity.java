/*
 * Offers two login entry points: one click starts login through WXEntryActivity.wxLogin, the other
 * opens LoginActivity. ButterKnife binds both clicks in onCreate.
 */
package com.telvetec.babywatch.activity;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.wxapi.WXEntryActivity;

/**
 * 微信登录
 */
public class WXLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_login);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.ll_wx_login)
    void wxLogin(){
        WXEntryActivity.wxLogin(this);
    }

    @OnClick(R.id.iv_phone_login)
    void phoneLogin(){
        enterActivity(LoginActivity.class);
    }
}
