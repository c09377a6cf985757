/*
 * Main screen after login. onCreate first shows every fragment's title bar. It then loads the
 * watch user or the pending approvals, sends social-login users who have no phone to the profile
 * screen, and, if a user is stored, starts the MQTT services and fetches the care-watch and chat
 * lists. Bind-approval requests and notices arrive as events: an approval opens a dialog that
 * cannot be dismissed and whose answer goes back to the server, and a notice shows as an alert.
 * Back moves the task to the background instead of finishing.
 */
package com.telvetec.babywatch.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.LogUtils;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.activity.me.UserInfoActivity;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.api.module.mqtt.Approve;
import com.telvetec.babywatch.api.module.mqtt.MqttServerResponse;
import com.telvetec.babywatch.api.module.user.User;
import com.telvetec.babywatch.api.module.watch.BindRelationship;
import com.telvetec.babywatch.base.FragmentOper;
import com.telvetec.babywatch.base.HomeBaseUiActivity;
import com.telvetec.babywatch.eventbus.MqttApproveEvent;
import com.telvetec.babywatch.eventbus.MqttNoticeEvent;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.mqtt.MqttService;
import com.telvetec.babywatch.mqtt.RemoteService;
import com.telvetec.babywatch.utils.AlertDialogHelper;

public class HomeActivity extends HomeBaseUiActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each entry in mSpareArray is cast to FragmentOper, so every entry must implement it.
		for (int i = 0; i < mSpareArray.size(); i++) {
			((FragmentOper) mSpareArray.get(i)).showTitleBar(true);
		}
		startNetListenerService();
		getWatchUser();

		setUserPhone();

		startMqttService();
	}

	private void setUserPhone() {
		User user = LitepalHelper.getUser();
		// Only users with social source 1 and an empty phone are sent to UserInfoActivity; any
		// other source skips the check.
		if (user != null && user.getSocial_source() == 1) {
			if (TextUtils.isEmpty(user.getPhone())) {
				enterActivity(UserInfoActivity.class);
			}
		}
	}

	private void startMqttService() {
		User user = LitepalHelper.getUser();
		// Without a stored user, no service starts and no list is fetched.
		if (user != null) {
			startService(new Intent(this, MqttService.class));
			startService(new Intent(this, RemoteService.class));
			ApiHelper.getCareWatchList();
			ApiHelper.getChatList(null);
		}
	}

	private void startNetListenerService() {
	}

	private void getWatchUser() {
		BindRelationship bindRelationshipAvailable = LitepalHelper.hasBindRelationshipAvailable();
		LogUtils.i("bindRelationshipAvailable = " + bindRelationshipAvailable);
		// Nothing happens without an available bind relationship. With one, a missing cached watch
		// user is fetched by its id; otherwise the approval list is fetched.
		if (bindRelationshipAvailable != null) {
			if (LitepalHelper.getWatchUser() == null) {
				ApiHelper.getWatchUserById(bindRelationshipAvailable.getWatche_user_id(), null);
			} else {
				ApiHelper.getApproveList(null);
			}
		}
	}

	private void showApproveDialog(MqttServerResponse<Approve> mqttResponse) {
		Approve data = mqttResponse.getData();
		User user = data.getUser();
		final BindRelationship care = data.getCare();

		String nickname = user.getNickname();
		String mobile = user.getMobile();
		String phone = user.getPhone();
		String careNickname = care.getCare_nickname();
		String careMobile = care.getCare_mobile();

		// The requester's display name falls back from nickname to mobile to phone and stays empty
		// if all three are empty. The care name falls back only to the care mobile.
		if (TextUtils.isEmpty(nickname)) {
			if (!TextUtils.isEmpty(mobile)) {
				nickname = mobile;
			} else if (!TextUtils.isEmpty(phone)) {
				nickname = phone;
			}
		}
		if (TextUtils.isEmpty(careNickname) && !TextUtils.isEmpty(careMobile)) {
			careNickname = careMobile;
		}

		// The message is filled with the requester's name and id, then the care name and the watch
		// user id.
		String approveMsg = getString(R.string.watch_bind_approve_hint, nickname, user.getId(), careNickname, care.getWatche_user_id());

		AlertDialog.Builder builder = new AlertDialog.Builder(mBaseActivity);
		builder.setTitle(R.string.watch_bind_approve);
		builder.setMessage(approveMsg);
		builder.setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The bind relation id is answered with 1 for agree and -1 for refuse.
				ApiHelper.bindApprove(care.getId(), 1);
			}
		});
		builder.setNegativeButton(R.string.refuse, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ApiHelper.bindApprove(care.getId(), -1);
			}
		});
		// The dialog cannot be cancelled, so the user must agree or refuse.
		builder.setCancelable(false);
		builder.show();
	}

	@Override
	public void onBackPressed() {
		// The activity stays alive in the background rather than closing.
		moveTaskToBack(true);
	}

	@Override
	public void onMessageEvent(Object event) {
		// The base class handles the event first. Approval events that report failure are then
		// ignored here.
		super.onMessageEvent(event);
		if (event instanceof MqttApproveEvent) {
			MqttApproveEvent approve = (MqttApproveEvent) event;
			if (approve.isSuccess()) {
				showApproveDialog((MqttServerResponse<Approve>) approve.getObj());
			}
		} else if (event instanceof MqttNoticeEvent) {
			MqttNoticeEvent noticeEvent = (MqttNoticeEvent) event;
			AlertDialogHelper.getInstance().showAlertInfo(mBaseActivity, (String) noticeEvent.getObj(),false);
		}
	}

}
