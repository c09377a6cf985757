/*
 * Lets a user reset a forgotten password by phone: pick an area code, request a verification code,
 * then submit the new password with that code. The chosen area code is kept as the mobile field's
 * hint, and both the code request and the reset read it from there. Both requests go out through
 * ApiHelper with a wait dialog. Their replies come back as VerifyCodeEvent or ResetPsdEvent in
 * onMessageEvent, which hides the dialog. A Handler runs a 60-second countdown on the request
 * button and keeps the mobile field locked until the countdown ends.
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

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.areacode.AreaCode;
import com.telvetec.babywatch.areacode.AreaCodeActivity;
import com.telvetec.babywatch.base.ScrollerBaseUIActivity;
import com.telvetec.babywatch.eventbus.ResetPsdEvent;
import com.telvetec.babywatch.eventbus.VerifyCodeEvent;
import com.telvetec.babywatch.utils.BamToast;

public class ForgetPsdActivity extends ScrollerBaseUIActivity {

	@BindView(R.id.country_code)
	TextView countryCode;
	@BindView(R.id.et_mobile)
	EditText etMobile;
	@BindView(R.id.et_verifycode)
	EditText etVerifyCode;
	@BindView(R.id.et_psd)
	EditText etPsd;
	@BindView(R.id.btn_get_verifycode)
	Button btnGetVerifyCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mTitleBar.setTitle(getString(R.string.forget_password));
		backListener();

		// The views are bound only after the layout is added, so the fields below are null until
		// ButterKnife.bind runs and the text watcher must be attached after it.
		View view = mInflater.inflate(R.layout.activity_forget_psd, null);
		addMainView(view);
		ButterKnife.bind(this,view);

		etMobile.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The request button turns on only once the number has at least six characters:
				// five characters leave it off, six turn it on. setSelected mirrors the enabled
				// state for the button's look.
				btnGetVerifyCode.setEnabled(s.length() >= 6);
				btnGetVerifyCode.setSelected(s.length() >= 6);
			}
		});
	}

	@OnClick(R.id.btn_next_step)
	void resetPsd() {
		String mobile = etMobile.getText().toString();
		// The area code comes from the mobile field's hint, which onActivityResult sets after an
		// area is picked.
		String areaCode = etMobile.getHint().toString();
		String psd = etPsd.getText().toString();
		String verifyCode = etVerifyCode.getText().toString();

		// All three fields only have to be non-empty; nothing else about their format is checked
		// here.
		if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(verifyCode) || TextUtils.isEmpty(psd)) {
			BamToast.show(R.string.incomplete_data);
			return;
		}

		// The server checks the code against the one it sent to this number.
		ApiHelper.resetPsd(mobile, areaCode, psd, verifyCode, creatWaitDialog(getString(R.string.submiting)));
	}

	@OnClick(R.id.rl_select_area_code)
	void countryCode() {
		Intent intent = new Intent(this, AreaCodeActivity.class);
		// Request code 0 is the value onActivityResult checks for.
		startActivityForResult(intent, 0);
	}

	@OnClick(R.id.btn_get_verifycode)
	void getVerifyCode() {
		final String mobile = etMobile.getText().toString();
		final String countryCode = etMobile.getHint().toString();
		// The user must confirm the number, shown as area code plus mobile, before a code is sent;
		// cancel sends nothing.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.send_authentication_code);
		builder.setMessage(getString(R.string.verify_hint, countryCode, mobile));
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				getVerifyCode(countryCode, mobile);
			}
		});
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}

	private void getVerifyCode(String countryCode, String mobile) {
		// Posting at once with time at 60 shows the count right away; each tick then reposts
		// itself 1000 ms later.
		time = 60;
		mHandler.sendEmptyMessage(1);

		// The button and the mobile field stay locked until the handler sees time reach 0, so the
		// number cannot change mid-countdown.
		btnGetVerifyCode.setEnabled(false);
		btnGetVerifyCode.setSelected(false);
		etMobile.setEnabled(false);

		ApiHelper.getVerifyCode(countryCode, mobile, creatWaitDialog(getString(R.string.sending)));
	}

	/**
	 * Seconds left in the resend countdown. getVerifyCode, the handler and onMessageEvent all read
	 * or set it.
	 */
	private int time = 0;
	// Counts the resend button down once a second until time reaches 0
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (time == 0) {
				btnGetVerifyCode.setEnabled(true);
				btnGetVerifyCode.setSelected(true);
				etMobile.setEnabled(true);
				btnGetVerifyCode.setText(R.string.get_yzm);
			} else {
				// time-- shows the current value before it drops, so the text runs 60, 59 … 1, and
				// the tick after 1 finds 0 and restores the button, about 60 seconds in all.
				btnGetVerifyCode.setText(getString(R.string.wait_verificationcode, time--));
				mHandler.sendEmptyMessageDelayed(1, 1000);
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Drops pending ticks so the handler cannot touch views after the activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the picker closes without a choice, and then the previous area code
		// stays.
		if (requestCode == 0 && data != null) {
			AreaCode area = (AreaCode) data.getSerializableExtra("area_code");
			// The hint holds the bare code for later reads, while the label shows the area name
			// with the code in parentheses.
			etMobile.setHint(area.getCode());
			countryCode.setText(area.getArea() + "(" + area.getCode() + ")");
		}
	}

	@Override
	public void onMessageEvent(Object event) {
		if (event instanceof VerifyCodeEvent) {
			hideWaitDialog();
			VerifyCodeEvent codeObj = (VerifyCodeEvent) event;
			if (codeObj.isSuccess()) {
				BamToast.show(R.string.chat_already_sent);
			} else {
				BamToast.show((String) codeObj.getObj());
				// Setting time to 0 makes the next tick unlock the button and field at once, so a
				// failed send can be retried without waiting out the countdown.
				time = 0;
			}
		} else if (event instanceof ResetPsdEvent) {
			hideWaitDialog();
			ResetPsdEvent resetPsd = (ResetPsdEvent) event;
			if (resetPsd.isSuccess()) {
				// The server's message is shown either way, but only success closes the screen.
				BamToast.show((String) resetPsd.getObj());
				finish();
			} else {
				BamToast.show((String) resetPsd.getObj());
			}
		}
	}

}
