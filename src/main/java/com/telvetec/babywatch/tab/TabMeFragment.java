/*
 * Drives the "Me" tab. The tab's layout is inflated into the base class's view stub, its views are
 * bound with ButterKnife, and they are filled from the locally stored user and the
 * pending-approval count. fragmentView leads to initView, which fills the views once; later,
 * events arriving in onMessageEvent refresh the same views. Each row click opens a screen, shows a
 * dialog or starts an update check. Logout takes two steps: the dialog calls ApiHelper.logout(),
 * and navigation, MQTT unsubscription and the service stop run only when a successful LogoutEvent
 * reaches onMessageEvent.
 */
package com.telvetec.babywatch.tab;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.activity.WXLoginActivity;
import com.telvetec.babywatch.activity.me.AboutusActivity;
import com.telvetec.babywatch.activity.me.FAQActivity;
import com.telvetec.babywatch.activity.me.SoundVibrationActivity;
import com.telvetec.babywatch.activity.me.SystemMsgActivity;
import com.telvetec.babywatch.activity.me.UserInfoActivity;
import com.telvetec.babywatch.activity.me.feedback.FeedbackActivity;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.api.module.user.User;
import com.telvetec.babywatch.base.TabBaseFragment;
import com.telvetec.babywatch.eventbus.ApproveListGetEvent;
import com.telvetec.babywatch.eventbus.BaseEvent;
import com.telvetec.babywatch.eventbus.BindEvent;
import com.telvetec.babywatch.eventbus.GetCareListEvent;
import com.telvetec.babywatch.eventbus.GetWatchUserEvent;
import com.telvetec.babywatch.eventbus.LogoutEvent;
import com.telvetec.babywatch.eventbus.UnBindEvent;
import com.telvetec.babywatch.eventbus.UnSubscribeEvent;
import com.telvetec.babywatch.eventbus.UpdateUserInfoEvent;
import com.telvetec.babywatch.eventbus.UpdateWatchUserEvent;
import com.telvetec.babywatch.eventbus.VersionUpgradeEvent;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.mqtt.MQTTTopics;
import com.telvetec.babywatch.mqtt.MqttService;
import com.telvetec.babywatch.utils.BamToast;
import com.telvetec.babywatch.utils.DefaultAvatarHelper;
import com.telvetec.babywatch.utils.NullNameUtils;
import com.telvetec.babywatch.utils.UpdateUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;

public class TabMeFragment extends TabBaseFragment {
    @BindView(R.id.tv_appnumber)
    TextView appNumber;
    @BindView(R.id.tv_thisappnickname)
    TextView mNickname;
    @BindView(R.id.iv_parenthead)
    CircleImageView mParenthead;
    @BindView(R.id.iv_isadmin)
    ImageView mIsAdmin;
    @BindView(R.id.tv_sysmsg_count)
    TextView tvSysmsgCount;

    public TabMeFragment() {

    }

    @Override
    public void errorViewListener() {

    }

    @Override
    public void fragmentView() {
        // getView() is the fragment's root, so the binding searches the whole fragment, including
        // the layout inflated into the stub.
        initView(getView());
    }

    protected void initView(View view) {
        mViewStub.setLayoutResource(R.layout.layout_me_tabs);
        // The stub must be inflated before binding, because ButterKnife's required lookups throw
        // if layout_me_tabs' ids are not yet in the view tree.
        mViewStub.inflate();
        titlebar.setTitle(getString(R.string.tab_me));

        // Binding must come before setUserInfo and setSystemMsgCount, since both dereference the
        // bound fields.
        ButterKnife.bind(this,view);

        setUserInfo();
        setSystemMsgCount();
    }

    private void setUserInfo() {
        // The admin badge is updated before the null-user return, so it reflects the current watch
        // even when no user is stored.
        mIsAdmin.setVisibility(LitepalHelper.isCurWatchAdmin() ? View.VISIBLE : View.GONE);
        mIsAdmin.setSelected(LitepalHelper.isCurWatchAdmin());
        User user = LitepalHelper.getUser();
        if (user == null) return;
        // NullNameUtils supplies the text for a missing nickname, and the avatar helper is given
        // the displayed text, which may be that fallback.
        mNickname.setText(NullNameUtils.getPhoneNickName(mContext,user.getNickname()));
        DefaultAvatarHelper.showDefaultAvatar(mContext,mNickname.getText().toString(), mParenthead,user.getAvatar(),false);
        // A social_source of 1 shows the phone field and any other value shows mobile, formatted
        // through the defalut_number string resource.
        String number = String.valueOf(user.getSocial_source() == 1 ? user.getPhone() : user.getMobile());
        appNumber.setText(getString(R.string.defalut_number, number));
    }

    @OnClick(R.id.ll_userinfo)
    void userInfo() {
        enterActivity(UserInfoActivity.class);
    }

    @OnClick(R.id.tv_alert_voice)
    void voiceAlert() {
        enterActivity(SoundVibrationActivity.class);
    }

    @OnClick(R.id.tv_feedback)
    void feedback() {
        enterActivity(FeedbackActivity.class);
    }

    @OnClick(R.id.tv_clear_cache)
    void clearCache() {
        // The cache is cleared only after the user confirms with OK; Cancel has no listener and
        // simply closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.clear_cache);
        builder.setMessage(R.string.clear_cache_hint);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the CacheDiskUtils cache under the app's cache directory is cleared. The toast
                // reports whether clear() succeeded.
                if (CacheDiskUtils.getInstance(getActivity().getCacheDir()).clear()) {
                    BamToast.show(R.string.clear_success);
                } else {
                    BamToast.show(R.string.clear_fail);
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    @OnClick(R.id.tv_common_problem)
    void commonProblem() {
        enterActivity(FAQActivity.class);
    }

    @OnClick(R.id.tv_system_msg)
    void systemMsg(){
        enterActivity(SystemMsgActivity.class);
    }

    @OnClick(R.id.tv_version_upgrade)
    void versionUpgrade() {
        // The wait dialog created here stays up until a VersionUpgradeEvent reaches
        // onMessageEvent, which hides it.
        UpdateUtils.checkUpdate(createWaitDialog(getString(R.string.geting_last_versoin_info)), false);
    }

    @OnClick(R.id.tv_about)
    void about() {
        enterActivity(AboutusActivity.class);
    }

    @OnClick(R.id.btn_logout)
    void logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.prompt);
        builder.setMessage(R.string.logout_prompt);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The confirmation dialog is closed before the logout request starts; the screen
                // changes later, in onMessageEvent.
                dialog.dismiss();
                ApiHelper.logout();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    private void setSystemMsgCount(){
        int needApprovesCount = LitepalHelper.getNeedApprovesCount();
        tvSysmsgCount.setText(""+needApprovesCount);
        // A count of 0 hides the badge, and 3 shows "3". INVISIBLE keeps the badge's space in the
        // layout, so the row does not shift.
        tvSysmsgCount.setVisibility(needApprovesCount > 0 ?View.VISIBLE:View.INVISIBLE);
    }


    @Override
    public void onMessageEvent(Object object) {
        // The branches test event types in order and only the first match runs.
        if (object instanceof LogoutEvent) {
            LogoutEvent logoutEvent = (LogoutEvent) object;
            if (logoutEvent.isSuccess()) {
                enterActivity(WXLoginActivity.class);
                getActivity().finish();
                // The logout topic is built by formatting the stored integer user id into
                // TOPIC_LOGOUT. It is read after the login screen is started.
                String topic = MessageFormat.format(MQTTTopics.TOPIC_LOGOUT, LitepalHelper.getUserIdInt());
                EventBus.getDefault().post(new UnSubscribeEvent(false, topic));
                getActivity().stopService(new Intent(getActivity(), MqttService.class));
            } else {
                // On failure, the event's object is cast to String and shown as the error text.
                BamToast.show((String) logoutEvent.getObj());
            }
        }else if (object instanceof UpdateUserInfoEvent || object instanceof BindEvent || object instanceof GetCareListEvent) {
            // All three types are handled as BaseEvent, and the user info is refreshed only when
            // the event reports success.
            BaseEvent baseEvent = (BaseEvent) object;
            if (baseEvent.isSuccess()) setUserInfo();
        } else if (object instanceof GetWatchUserEvent || object instanceof UnBindEvent || object instanceof UpdateWatchUserEvent) {
            // Watch-user changes refresh the user info too, because the admin badge depends on the
            // current watch.
            setBabyInfo();
            setUserInfo();
        }else if (object instanceof ApproveListGetEvent){
            setSystemMsgCount();
        } else if (object instanceof VersionUpgradeEvent) {
            hideWaitDialog();
        }
    }

}
