/*
 * Phone-number login screen inside a scrolling, titled base layout. It requires mobile and
 * password, sends ApiHelper.login with the chosen area code and a wait dialog, and reacts to
 * LoginEvent. Area codes come from AreaCodeActivity with request code 0. The static loginSuccess
 * is shared by login paths and opens HomeActivity once the MQTT config is stored or a time cap is
 * reached.
 */
package com.telvetec.babywatch.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvetec.babywatch.AppManager;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.areacode.AreaCode;
import com.telvetec.babywatch.areacode.AreaCodeActivity;
import com.telvetec.babywatch.base.ScrollerBaseUIActivity;
import com.telvetec.babywatch.eventbus.LoginEvent;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.utils.BamToast;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

/**
 * 手机号登录
 */
public class LoginActivity extends ScrollerBaseUIActivity {

	@BindView(R.id.country_code)
	TextView countryCode;
	@BindView(R.id.et_mobile)
	EditText etMobile;
	@BindView(R.id.et_psd)
	EditText etPsd;

	/**
	 * 当前选择的区号
	 */
	private String mCountryCode = "+86";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mTitleBar.setTitle(getString(R.string.login));
		backListener();

		View view = mInflater.inflate(R.layout.activity_login, null);
		addMainView(view);
		// Bound against the inflated view, because the fields live in the layout added to the main
		// area, not in the activity's own content.
		ButterKnife.bind(this, view);
	}

	@OnClick(R.id.btn_login)
	void login() {
		// Only the mobile is trimmed; the password is sent as typed, so spaces count as password
		// characters.
		String mobile = etMobile.getText().toString().trim();
		String psd = etPsd.getText().toString();

		if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(psd)) {
			BamToast.show(R.string.incomplete_data);
			return;
		}

		// 按UserApi.login的参数顺序传：区号、手机号、密码
		ApiHelper.login(mCountryCode, mobile, psd, creatWaitDialog(getString(R.string.logining)));
	}

	@OnClick(R.id.rl_select_area_code)
	void countryCode() {
		Intent intent = new Intent(this, AreaCodeActivity.class);
		startActivityForResult(intent, 0);
	}

	@OnClick(R.id.tv_register)
	void register() {
		enterActivity(RegisterActivity.class);
	}

	@OnClick(R.id.tv_forget_psd)
	void forgetPsd() {
		enterActivity(ForgetPsdActivity.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 0 with non-null data is handled, so a picker that returns no data keeps the
		// previous area code.
		if (requestCode == 0 && data != null) {
			AreaCode area = (AreaCode) data.getSerializableExtra("area_code");
			mCountryCode = area.getCode();
			countryCode.setText(area.getArea() + "(" + area.getCode() + ")");
		}
	}

	@Override
	public void onMessageEvent(Object event) {
		if (event instanceof LoginEvent) {
			LoginEvent loginEvent = (LoginEvent) event;
			if (loginEvent.isSuccess()) {
				// 等待框留到进入首页时随界面关闭
				loginSuccess(this);
			} else {
				hideWaitDialog();
				// On failure the event object is taken as the error message string.
				BamToast.show((String) loginEvent.getObj());
			}
		}
	}

	/**
	 * 登录成功后（手机号登录和微信登录共用）：用户和会话已由ApiHelper存好，
	 * 再获取MQTT配置、上传设备信息，然后关闭登录相关界面进入首页。
	 * 首页启动的MqttService只在创建时读一次存好的MQTT配置，而getMqttConfig不发事件，
	 * 所以先等配置存好（最多5秒）再进首页。
	 */
	public static void loginSuccess(final Activity activity) {
		ApiHelper.getMqttConfig(null);
		ApiHelper.saveUserDeviceInfo(null);

		// tick starts at 0 and rises every 200 ms, so tick >= 25 is reached at about 5000 ms, the
		// 5-second cap; take(1) stops polling after the first tick that passes.
		Observable.interval(0, 200, TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.filter(new Predicate<Long>() {
					@Override
					public boolean test(Long tick) {
						return LitepalHelper.getMqttConfig() != null || tick >= 25;
					}
				})
				.take(1)
				.subscribe(new Consumer<Long>() {
					@Override
					public void accept(Long tick) {
						activity.startActivity(new Intent(activity, HomeActivity.class));
						// startActivity only queues HomeActivity, so its onCreate has not yet run
						// and it cannot be among the activities finished here.
						AppManager.getAppManager().finishAllActivity();
					}
				});
	}
}
