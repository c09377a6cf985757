/*
 * Shows the account's approved watches in a horizontal list, with a menu of actions for the
 * current watch. Taps either open an activity through enterActivity, which also sets a MyApp flag,
 * or send an ApiHelper request behind a wait dialog, often after a confirmation. Results come back
 * as EventBus events in onMessageEvent, which hides the dialog, shows a toast and rebuilds the
 * list from the LitePal cache through initData. Switching watches sets isWatchSwitching so that
 * the next user or care-list event clears cached data before the reload.
 */
package com.telvetec.babywatch.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.telvetec.babywatch.MyApp;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.activity.QrCodeDialogActivity;
import com.telvetec.babywatch.activity.menu.AlarmSetActivity;
import com.telvetec.babywatch.activity.menu.BabyInfoActivity;
import com.telvetec.babywatch.activity.menu.ContactActivity;
import com.telvetec.babywatch.activity.menu.LocationModeActivity;
import com.telvetec.babywatch.activity.menu.PowerSwitchActivity;
import com.telvetec.babywatch.activity.menu.QrCodeActivity;
import com.telvetec.babywatch.activity.menu.StealthClassActivity;
import com.telvetec.babywatch.adapter.HomePopAdapter;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.api.module.watch.BindRelationship;
import com.telvetec.babywatch.api.module.watch.Device;
import com.telvetec.babywatch.api.module.watch.WatchUser;
import com.telvetec.babywatch.eventbus.BaseEvent;
import com.telvetec.babywatch.eventbus.ClassInvisibleAddEvent;
import com.telvetec.babywatch.eventbus.ClassInvisibleUpdateEvent;
import com.telvetec.babywatch.eventbus.GetCareListEvent;
import com.telvetec.babywatch.eventbus.GetWatchUserEvent;
import com.telvetec.babywatch.eventbus.PowerSwitchGetEvent;
import com.telvetec.babywatch.eventbus.PowerSwitchUpdateEvent;
import com.telvetec.babywatch.eventbus.ReLayoutWatchListEvent;
import com.telvetec.babywatch.eventbus.SyncDataEvent;
import com.telvetec.babywatch.eventbus.UnBindEvent;
import com.telvetec.babywatch.eventbus.UpdateWatchUserEvent;
import com.telvetec.babywatch.eventbus.WatchCommandEvent;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.utils.AlertDialogHelper;
import com.telvetec.babywatch.utils.BamToast;
import com.telvetec.babywatch.utils.MyTextUtils;
import com.telvetec.babywatch.utils.WatchPermissionManage;
import com.telvetec.babywatch.view.MenuItemView;
import com.telvetec.babywatch.view.horizontallistview.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 手表已绑定用户列表
 * 支持: 切换手表, 删除手表
 * 当前手表详情页
 */

public class MenuFragment extends BaseFragment {
    /**
     * Created on the first initData call and afterwards updated in place, so the list view keeps
     * the same adapter.
     */
    private HomePopAdapter mViewAdapter;
    @BindView(R.id.account_list)
    HorizontalListView mListView;
    @BindView(R.id.miv_baby_info)
    MenuItemView mivBabyInfo;
    @BindView(R.id.miv_phone_query)
    MenuItemView mMivPhoneQuery;
    @BindView(R.id.miv_time_manager)
    MenuItemView mMivTimeManager;
    @BindView(R.id.miv_synchronous_data)
    MenuItemView mMivSynchronousData;
    @BindView(R.id.miv_set_watch_volume)
    MenuItemView mMivSetWatchVolume;
    @BindView(R.id.miv_contact)
    MenuItemView mMivContact;
    @BindView(R.id.miv_class)
    MenuItemView mivClass;
    @BindView(R.id.miv_power)
    MenuItemView mivPower;

    /**
     * Set by switchWatch and cleared by the first UpdateWatchUserEvent, GetWatchUserEvent or
     * GetCareListEvent that follows, which then clears the per-watch cache.
     */
    private boolean isWatchSwitching = false;//是否正在切换手表

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.i("MenuFragment onCreateView");
        view = inflater.inflate(R.layout.menu_layout, null);
        // Binding must run before any @BindView field or @OnClick handler is used, which is why
        // list setup waits until onActivityCreated.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.i("MenuFragment onActivityCreated");

        mListView.setOnItemClickListener(new WatchUserItemClickListener());

        // The first load both invalidates the adapter and moves the current watch to the front.
        initData(true, true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The fragment stays registered until onDestroy, so it receives this event itself and
        // re-sorts its list via initData(true, true).
        EventBus.getDefault().post(new ReLayoutWatchListEvent());
    }

    @Override
    protected void enterActivity(Class clazz) {
        super.enterActivity(clazz);
        MyApp.setJumpToMyPage(true);
    }

    //跳转到添加手表页面
    @OnClick(R.id.rl_menu_add_account)
    void addAccount() {
        // The limit counts every stored relationship, including ones that excludeNoApprove would
        // hide from the list.
        if (LitepalHelper.getBindRelationships().size() >= 10) {
            BamToast.show(R.string.can_bind_watches_up_to_10);
            return;
        }
        enterActivity(QrCodeActivity.class);
    }

    @OnClick(R.id.miv_unbind_me_with_watch)
    void unbindMeWithWatch() {
        BindRelationship bindRelationship = LitepalHelper.getBindRelationshipByWatchUserId(LitepalHelper.getWatchUserId());
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(mActivity);
        mAlertDialog.setTitle(R.string.alert);
        String msg = getString(R.string.unbind_with_cur_watch);
        // Role 1 switches to the admin message, naming the watch by nickname, else phone, else
        // only the id. For example, nickname "Tom" with watchId 123 gives "Tom(123)", and no
        // nickname or phone gives "(123)".
        if (bindRelationship.getRole() == 1) {
            WatchUser curWatchUser = LitepalHelper.getWatchUser();
            String nickName = curWatchUser.getNickname();
            String phone = curWatchUser.getMobile();
            int watchId = curWatchUser.getWatchId();
            StringBuilder bindAccount = new StringBuilder();
            if (!TextUtils.isEmpty(nickName)) {
                bindAccount.append(nickName);
                bindAccount.append("(").append(watchId).append(")");
            } else if (!TextUtils.isEmpty(phone)) {
                bindAccount.append(phone);
                bindAccount.append("(").append(watchId).append(")");
            } else {
                bindAccount.append("(").append(watchId).append(")");
            }
            msg = getString(R.string.admin_unbind_with_cur_watch, bindAccount.toString());
        }
        mAlertDialog.setMessage(msg);
        mAlertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The wait dialog is created only on confirmation and is closed when the
                // UnBindEvent arrives in onMessageEvent.
                ApiHelper.unbindWatch(creatWaitDialog(getString(R.string.submiting)));
            }
        });
        mAlertDialog.setNegativeButton(R.string.cancel, null);
        mAlertDialog.show();
    }


    @OnClick(R.id.show_qr_code)
    void showQrCodeDialog() {
        enterActivity(QrCodeDialogActivity.class);
    }

    //基本信息页面
    @OnClick(R.id.miv_baby_info)
    void babyInfo() {
        enterActivity(BabyInfoActivity.class);
    }

    //联系人页面
    @OnClick(R.id.miv_contact)
    void contacts() {
        enterActivity(ContactActivity.class);
    }

    //隐身课
    @OnClick(R.id.miv_class)
    void stealth() {
        enterActivity(StealthClassActivity.class);
    }

    //电源管理
    @OnClick(R.id.miv_power)
    void powerSwitch() {
        enterActivity(PowerSwitchActivity.class);
    }

    //定位模式
    @OnClick(R.id.miv_location_mode)
    void locationMode() {
        enterActivity(LocationModeActivity.class);
    }

    //远程关机
    @OnClick(R.id.miv_remote_close)
    void remoteCloseWatch() {
        // Non-admins return here before any dialog or request.
        if (!WatchPermissionManage.isCurWatchAdmin()) {
            return;
        }
        AlertDialogHelper.getInstance().processWatch(mActivity, R.string.close_watch_hint, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ApiHelper.remoteShutdown(creatWaitDialog(getString(R.string.shutdowning)));
            }
        });
    }

    //定时开关机
    @OnClick(R.id.miv_time_manager)
    void timeManager() {
        enterActivity(AlarmSetActivity.class);
    }

    //手机话费查询
    @OnClick(R.id.miv_phone_query)
    void phoneQuery() {
        if (!WatchPermissionManage.isCurWatchAdmin()) {
            return;
        }
        AlertDialogHelper.getInstance().processWatch(mActivity, R.string.phone_query_hint, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ApiHelper.queryFee(creatWaitDialog(getString(R.string.querying)));
            }
        });
    }

    //寻找手表
    @OnClick(R.id.miv_find_watch)
    void findWatch() {
        AlertDialogHelper.getInstance().processWatch(mActivity, R.string.find_watch_hint, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ApiHelper.findWatch(creatWaitDialog(getString(R.string.finding)));
            }
        });
    }

    //调节手表音量
    @OnClick(R.id.miv_set_watch_volume)
    void setWatchVolume() {
        // Stops before building the dialog when the online check fails.
        if (!AlertDialogHelper.getInstance().checkWatchOnlineState(mActivity)) return;
        WatchUser curWatchUser = LitepalHelper.getWatchUser();

        AlertDialog.Builder volumeDialog = new AlertDialog.Builder(mActivity);
        volumeDialog.setTitle(R.string.watchset_adjustwatchvolume);
        View viewVolumeDialog = LayoutInflater.from(mActivity).inflate(R.layout.layout_adjustvolume_dialog, null);
        volumeDialog.setView(viewVolumeDialog);

        SeekBar sbVolume = viewVolumeDialog.findViewById(R.id.volume);
        TextView tv_volume = viewVolumeDialog.findViewById(R.id.tv_volume);

        // The seek bar starts at the stored volume; the label reads silent at 0, the max string at
        // getMax(), and otherwise the number itself.
        int curVolume = curWatchUser.getVolume();
        sbVolume.setProgress(curVolume);

        String showVolume;
        if (curVolume == 0) {
            showVolume = getString(R.string.watchset_silent);
        } else if (curVolume == sbVolume.getMax()) {
            showVolume = getString(R.string.watchset_maxvolume);
        } else {
            showVolume = curVolume + "";
        }
        tv_volume.setText(showVolume);
        // The tag keeps the numeric level alongside the text label, so the OK handler can read the
        // number even when the label shows silent or max.
        tv_volume.setTag(curVolume);

        sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtils.i("onProgressChanged" + progress);
                String volume;
                if (progress == 0) {
                    volume = getString(R.string.watchset_silent);
                } else if (progress == sbVolume.getMax()) {
                    volume = getString(R.string.watchset_maxvolume);
                } else {
                    volume = progress + "";
                }
                tv_volume.setText(volume);
                // Updated on every progress change, so the OK button always sends the last
                // position the user left the bar at.
                tv_volume.setTag(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtils.i("onStartTrackingTouch");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtils.i("onStopTrackingTouch");
            }
        });

        volumeDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int volume = (int) tv_volume.getTag();
                // An unchanged level shows the success toast without sending a request.
                if (volume == curWatchUser.getVolume()) {
                    BamToast.show(R.string.adjust_success);
                } else {
                    ApiHelper.setWatchVolume(volume, creatWaitDialog(getString(R.string.submiting)));
                }
            }
        });
        volumeDialog.setNegativeButton(R.string.cancel, null);
        volumeDialog.show();
    }

    //数据同步
    @OnClick(R.id.miv_synchronous_data)
    void synchronousData() {
        // Starts at once without a confirmation; the result arrives as a SyncDataEvent.
        ApiHelper.dataSync(creatWaitDialog(getString(R.string.synchronous_data_ing)));
    }

    //恢复默认设置
    @OnClick(R.id.miv_restore)
    void restoreWatch() {
        AlertDialogHelper.getInstance().processWatch(mActivity, R.string.restore_watch_hint, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ApiHelper.restore(creatWaitDialog(getString(R.string.submiting)));
            }
        });
    }


    /**
     * Builds the list from the cache (approved entries only, optionally with the current watch
     * first), then fills the baby-info hint and the version-dependent menu items for the current
     * watch. A null list returns before anything is shown; a null current user stops after the
     * list is set.
     */
    private void initData(boolean invalidate, boolean needSort) {
        List<BindRelationship> bindRelationships = LitepalHelper.getBindRelationships();
        LogUtils.i("initData-invalidate = " + invalidate + ",sort = " + needSort);
        if (bindRelationships == null) return;
        bindRelationships = excludeNoApprove(bindRelationships);//不显示已绑定但未审批的手表
        if (bindRelationships.size() >= 2 && needSort) {
            bindRelationships = sortWatch(bindRelationships);//把当前手表放在第一个
        }
        if (mViewAdapter != null) {
            // invalidate is passed through to the adapter; event-driven reloads pass false, while
            // the first load and ReLayoutWatchListEvent pass true.
            mViewAdapter.updateWatchInfo(bindRelationships, invalidate);
        } else {
            mViewAdapter = new HomePopAdapter(mActivity, bindRelationships);
            mListView.setAdapter(mViewAdapter);
        }

        WatchUser curWatchUser = LitepalHelper.getWatchUser();
        LogUtils.i("curWatchUser = " + curWatchUser);
        if (curWatchUser == null) return;

        String curName = curWatchUser.getName();
        int curAge = curWatchUser.getAge();
        int weight = (int) curWatchUser.getWeight();
        int height = (int) curWatchUser.getHeight();
        String phone = curWatchUser.getMobile();

        // The hint shows only when all five fields are empty. Weight and height are truncated
        // first, so 0.9 counts as 0, and an empty phone string counts as set because only null
        // matches.
        boolean notComplete = MyTextUtils.isEmpty(curName) && curAge == 0 &&
                weight == 0 && height == 0 && phone == null;

        mivBabyInfo.setMenuExt(notComplete ? getString(R.string.not_complete) : "");

        refreshNoSetState();

        // The device is looked up by the current watch id; a null result leaves the menu
        // visibility as it was.
        Device deviceByUserId = LitepalHelper.getDeviceByUserId(curWatchUser.getWatchId());
        changeUIByWatchSoftVersion(deviceByUserId);

    }

    /*
     * 根据当前手表的softVersion
     * 减少menu页面功能模块
     */
    private void changeUIByWatchSoftVersion(Device deviceByUserId) {
        if (deviceByUserId != null) {
            String softVersion = deviceByUserId.getSoft_version();
            // Only an exact "5.0" hides the six items; any other version makes all six visible
            // again, so switching between watches restores them.
            if (softVersion.equals("5.0")) {
                mMivContact.setVisibility(View.GONE);
                mivClass.setVisibility(View.GONE);
                mMivPhoneQuery.setVisibility(View.GONE);
                mMivTimeManager.setVisibility(View.GONE);
                mMivSynchronousData.setVisibility(View.GONE);
                mMivSetWatchVolume.setVisibility(View.GONE);
            } else {
                mMivContact.setVisibility(View.VISIBLE);
                mivClass.setVisibility(View.VISIBLE);
                mMivPhoneQuery.setVisibility(View.VISIBLE);
                mMivTimeManager.setVisibility(View.VISIBLE);
                mMivSynchronousData.setVisibility(View.VISIBLE);
                mMivSetWatchVolume.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 把当前手表放到第一个
     */
    private List<BindRelationship> sortWatch(List<BindRelationship> bindRelationships) {
        // The current watch is inserted at index 0 and the others are appended in their original
        // order. For example, [A, B(current), C] becomes [B, A, C].
        List<BindRelationship> sortedList = new ArrayList<>();
        for (BindRelationship bindRelationship : bindRelationships) {
            if (bindRelationship.getWatche_user_id() == LitepalHelper.getWatchUserId()) {
                sortedList.add(0, bindRelationship);
            } else {
                sortedList.add(bindRelationship);
            }
        }
        return sortedList;
    }


    private class WatchUserItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped row view, not the position, is used to find which watch was chosen.
            switchWatch(view);
        }
    }

    /**
     * 过滤还未审核的已绑定手表列表
     */
    private List<BindRelationship> excludeNoApprove(List<BindRelationship> bindRelationships) {
        List<BindRelationship> result = new ArrayList<>();
        for (BindRelationship bindRelationship : bindRelationships) {
            // Only status 1 entries are kept; this filter runs before sorting, so an unapproved
            // current watch is not shown at all.
            if (bindRelationship.getStatus() == 1) {
                result.add(bindRelationship);
            }
        }
        return result;
    }

    private void switchWatch(View view) {
        View headIcon = view.findViewById(R.id.more_account_headicon);
        // The relationship is read from the tag stored on the row's head-icon view, so the row
        // layout must set that tag.
        BindRelationship bindRelationship = (BindRelationship) headIcon.getTag();
        // Only a tap on another watch sets the flag and sends a request.
        if (bindRelationship.getWatche_user_id() != LitepalHelper.getWatchUserId()) {
            isWatchSwitching = true;//切换手表
            // The wait dialog is closed by whichever watch-user event arrives next in
            // onMessageEvent.
            ApiHelper.getWatchUserById(bindRelationship.getWatche_user_id(), creatWaitDialog(mActivity.getString(R.string.switching)));
        }
    }

    //接收所有接口返回的event
    @Override
    public void onMessageEvent(Object event) {
        if (event instanceof UnBindEvent) {

            hideWaitDialog();
            UnBindEvent unBindEvent = (UnBindEvent) event;
            if (unBindEvent.isSuccess()) {
                BamToast.show(R.string.unbind_success);
                // After an unbind the list is refreshed without re-sorting or invalidating the
                // adapter.
                initData(false, false);
            } else {
                BamToast.show((String) unBindEvent.getObj());
            }

        } else if (event instanceof UpdateWatchUserEvent || event instanceof GetWatchUserEvent || event instanceof GetCareListEvent) {

            if (isWatchSwitching) {//切换手表时删除数据库缓存数据
                isWatchSwitching = false;
                // The cache is cleared before hideWaitDialog and initData, so the reload reads
                // data for the newly selected watch.
                LitepalHelper.clearDataAfterSwitchWatch();
            }

            hideWaitDialog();
            // All three event types are handled through the common BaseEvent success flag and
            // message object.
            BaseEvent baseEvent = (BaseEvent) event;
            if (baseEvent.isSuccess()) {
                initData(false, false);
            } else {
                BamToast.show((String) baseEvent.getObj());
            }

        } else if (event instanceof WatchCommandEvent) {

            hideWaitDialog();
            WatchCommandEvent commandEvent = (WatchCommandEvent) event;
            if (commandEvent.isSuccess()) {
                // Only restore sends a value (-2); then an unbind request is also sent, and the
                // success toast still shows.
                if (Integer.valueOf(-2).equals(commandEvent.getObj())) {
                    ApiHelper.unbindWatch(creatWaitDialog(getString(R.string.submiting)));
                }
                BamToast.show(R.string.text_success);
            } else {
                BamToast.show((String) commandEvent.getObj());
            }

        } else if (event instanceof PowerSwitchGetEvent
                || event instanceof PowerSwitchUpdateEvent) {
            // Power and class events refresh only the unset-state markers, with no dialog or
            // toast, because no wait dialog is opened for them here.
            refreshNoSetState();
        } else if (event instanceof ClassInvisibleAddEvent
                || event instanceof ClassInvisibleUpdateEvent) {
            refreshNoSetState();
        } else if (event instanceof SyncDataEvent) {

            hideWaitDialog();
            SyncDataEvent syncDataEvent = (SyncDataEvent) event;
            if (syncDataEvent.isSuccess()) {
                BamToast.show(R.string.synchronous_success);
            } else {
                BamToast.show((String) syncDataEvent.getObj());
            }

        } else if (event instanceof ReLayoutWatchListEvent) {
            // Reached after onStop posts the event; it fully invalidates the adapter and puts the
            // current watch first again.
            initData(true, true);
        }
    }

    private void refreshNoSetState() {
    }

}
