/*
 * Registers a user by mobile number. Once the number field holds six characters the request button
 * enables. getVerifyCode confirms the number, asks the server for a code and locks the form behind
 * a 60-second countdown, and register checks the input before calling the API. The country code is
 * kept in the mobile field's hint, which onActivityResult sets from the area picker. Server
 * replies come back as RegisterEvent and VerifyCodeEvent in onMessageEvent, which hides the wait
 * dialog and, on failure, zeroes the countdown.
 */
package com.telvetec.babywatch.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.areacode.AreaCode;
import com.telvetec.babywatch.areacode.AreaCodeActivity;
import com.telvetec.babywatch.base.ScrollerBaseUIActivity;
import com.telvetec.babywatch.eventbus.RegisterEvent;
import com.telvetec.babywatch.eventbus.VerifyCodeEvent;
import com.telvetec.babywatch.utils.BamToast;
import com.telvetec.babywatch.view.VerificationCodeView;

/**
 * 用户注册
 */
public class RegisterActivity extends ScrollerBaseUIActivity {

    @BindView(R.id.net_net_verifycodeview)
    VerificationCodeView mVerifycodeview;//验证码印章式图片

    /**
     * register overwrites this with the image code view's current code just before comparing; a
     * successful VerifyCodeEvent also writes the server's returned object here.
     */
    private String tempVerifyCode = null;
    @BindView(R.id.country_code)
    TextView countryCode;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.btn_get_verifycode)
    Button btnGetVerifyCode;
    @BindView(R.id.et_verifycode)
    EditText etVerifyCode;
    @BindView(R.id.et_psd)
    EditText etPsd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(getString(R.string.user_register));
        backListener();
        View rootView = mInflater.inflate(R.layout.activity_register, null);
        addMainView(rootView);

        ButterKnife.bind(this, rootView);

        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enabled and selected change together, the same pairing the countdown handler
                // uses.
                btnGetVerifyCode.setEnabled(s.length() >= 6);
                btnGetVerifyCode.setSelected(s.length() >= 6);
            }
        });

        // Draws an image code at start so register has one to compare against.
        mVerifycodeview.refreshCode();
    }

    @OnClick(R.id.btn_register)
    void register() {
        String phone = etMobile.getText().toString();
        // The country code comes from the field's hint, not its text; onActivityResult puts the
        // chosen area code there.
        String mCounryCode = etMobile.getHint().toString();
        final String verifyCode = etVerifyCode.getText().toString();
        tempVerifyCode = mVerifycodeview.getvCode();
        final String password = etPsd.getText().toString();

        // Checks run in order: any empty field, then the number format, then the typed code
        // against the image code ignoring case, so "aB3x" matches "AB3X". The request is sent only
        // when all of them pass.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(verifyCode) || TextUtils.isEmpty(password)) {
            BamToast.show(R.string.incomplete_data);
        } else if (!RegexUtils.isMobileSimple(phone)) {
            BamToast.show(getString(R.string.mobile_phone_num_not_correct));
        } else if (tempVerifyCode != null && tempVerifyCode.equalsIgnoreCase(verifyCode)) {
            LogUtils.i("register " + phone + ":" + mCounryCode + ":" + verifyCode);
            ApiHelper.register2(phone, mCounryCode, password, creatWaitDialog(getString(R.string.registerring)));
        } else {
            BamToast.show(R.string.verification_code_is_incorrect);
            // A wrong code also redraws the image, so the user must type a new one.
            mVerifycodeview.refreshCode();
        }
    }

    @OnClick(R.id.rl_countrycode)
    void countryCode() {
        Intent intent = new Intent(this, AreaCodeActivity.class);
        startActivityForResult(intent, 0);
    }

    @OnClick(R.id.btn_get_verifycode)
    void getVerifyCode() {
        final String phone = etMobile.getText().toString();
        final String mCounryCode = etMobile.getHint().toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.send_authentication_code);
        // Shows the country code and number for confirmation; cancel sends nothing.
        builder.setMessage(getString(R.string.verify_hint, mCounryCode, phone));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getVerifyCode(mCounryCode, phone);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    private int time = 0;

    /**
     * Sets the counter to 60 and sends the first tick at once, then locks the button and the
     * number field while the code is pending.
     */
    private void getVerifyCode(String mCounryCode, String phone) {
        time = 60;
        mHandler.sendEmptyMessage(1);
        btnGetVerifyCode.setEnabled(false);
        btnGetVerifyCode.setSelected(false);
        etMobile.setEnabled(false);
        ApiHelper.getVerifyCode(mCounryCode, phone, creatWaitDialog(getString(R.string.sending)));
    }

    @Override
    protected void onDestroy() {
        // Drops any pending tick so the handler does not touch views after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches countryCode. The result code is not checked, so any reply with
        // data is read as an AreaCode under "area_code".
        if (requestCode == 0 && data != null) {
            AreaCode areaCode = (AreaCode) data.getSerializableExtra("area_code");
            etMobile.setHint(areaCode.getCode());
            countryCode.setText(areaCode.getArea() + "(" + areaCode.getCode() + ")");
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick shows the counter, decrements it and reschedules itself a second later.
            // From 60 the label reads 60, 59 … 1, and the next tick finds 0 and restores the
            // button, the number field and the default label.
            if (time == 0) {
                btnGetVerifyCode.setEnabled(true);
                btnGetVerifyCode.setSelected(true);
                etMobile.setEnabled(true);
                btnGetVerifyCode.setText(R.string.get_yzm);
            } else {
                btnGetVerifyCode.setText(getString(R.string.wait_verificationcode, time--));
                mHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    @Override
    public void onMessageEvent(Object data) {
        if (data instanceof RegisterEvent) {
            hideWaitDialog();
            RegisterEvent event = (RegisterEvent) data;
            if (event.isSuccess()) {
                BamToast.show(R.string.register_success);
                enterActivity(HomeActivity.class);
            } else {
                mVerifycodeview.refreshCode();
                BamToast.show(((String) event.getObj()));
                // If a countdown is running, zeroing the counter makes its next tick unlock the
                // form at once.
                time = 0;
            }
        } else if (data instanceof VerifyCodeEvent) {
            hideWaitDialog();
            VerifyCodeEvent codeEvent = (VerifyCodeEvent) data;
            if (codeEvent.isSuccess()) {
                tempVerifyCode = (String) codeEvent.getObj();
                BamToast.show(R.string.chat_already_sent);
            } else {
                BamToast.show((String) codeEvent.getObj());
                time = 0;
            }
        }
    }

    /**
     * 刷新图片验证码
     **/
    @OnClick(R.id.iv_refresh_verifycode)
    public void onRefreshVerifyCodeClick() {
        mVerifycodeview.refreshCode();
    }

}
