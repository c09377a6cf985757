/*
 * Changes the logged-in user's password. modifyPsd checks the three fields locally and sends the
 * request with a wait dialog, and onMessageEvent hides the dialog, shows the server's message, and
 * closes the screen only on success.
 */
package com.telvetec.babywatch.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.base.ScrollerBaseUIActivity;
import com.telvetec.babywatch.eventbus.ModifyPsdEvent;
import com.telvetec.babywatch.utils.BamToast;

public class ModifyPsdActivity extends ScrollerBaseUIActivity {

	@BindView(R.id.et_old_psd)
	EditText oldPsd;
	@BindView(R.id.et_new_psd)
	EditText newPsd;
	@BindView(R.id.et_confirm_new_psd)
	EditText confirmNewPsd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mTitleBar.setTitle(getString(R.string.modify_psd));
		backListener();

		View view = mInflater.inflate(R.layout.activity_modify_psd, null);
		addMainView(view);
		ButterKnife.bind(this,view);
	}

	@OnClick(R.id.btn_modify_psd)
	void modifyPsd() {
		// Values are trimmed, so a field holding only spaces counts as empty and outer spaces
		// never reach the server.
		String oldPsd = this.oldPsd.getText().toString().trim();
		String newPsd = this.newPsd.getText().toString().trim();
		String confirmNewPsd = this.confirmNewPsd.getText().toString().trim();

		if (TextUtils.isEmpty(oldPsd) || TextUtils.isEmpty(newPsd)) {
			BamToast.show(R.string.oldpas_and_newpsd_cannot_null);
			return;
		}
		// The new password is non-empty here, so an empty confirmation always fails this check.
		if (!newPsd.equals(confirmNewPsd)) {
			BamToast.show(R.string.two_psd_is_inconsistent);
			return;
		}
		// Note the argument order: the new password comes first, then the old one.
		ApiHelper.modifyPsd(newPsd, oldPsd, creatWaitDialog(getString(R.string.submiting)));
	}

	@Override
	public void onMessageEvent(Object event) {
		// Only ModifyPsdEvent is handled; other events are ignored.
		if (event instanceof ModifyPsdEvent) {
			hideWaitDialog();
			ModifyPsdEvent modifyPsdObj = (ModifyPsdEvent) event;
			if (modifyPsdObj.isSuccess()) {
				BamToast.show((String) modifyPsdObj.getObj());
				finish();
			} else {
				BamToast.show((String) modifyPsdObj.getObj());
			}
		}
	}

}
