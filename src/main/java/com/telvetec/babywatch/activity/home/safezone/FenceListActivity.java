/*
 * Lists the watch's electronic fences, lets the user switch the fence feature on or off, and opens
 * the editor to add or change a fence. onCreate inflates and binds the layout, fills the list from
 * the local database and sets the switch from a per-watch preference. It then asks the server for
 * the flag and the fence list. Server replies arrive as events in onMessageEvent, which reloads
 * the local fences or resets the switch. Home and school appear as placeholder rows with distance
 * -1 until stored fences with those names exist.
 */
package com.telvetec.babywatch.activity.home.safezone;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvetec.babywatch.MyApp;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.adapter.FenceAdapter;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.api.module.watch.Fence;
import com.telvetec.babywatch.base.ScrollerBaseUIActivity;
import com.telvetec.babywatch.eventbus.FenceEnableEvent;
import com.telvetec.babywatch.eventbus.FenceEvent;
import com.telvetec.babywatch.eventbus.FenceFlagEvent;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.utils.BamToast;
import com.telvetec.babywatch.view.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class FenceListActivity extends ScrollerBaseUIActivity {
    private FenceAdapter fenceAdapter;
    /**
     * Backing list shared with fenceAdapter; initData clears and refills it, then hands the same
     * list back to the adapter.
     */
    private List<Fence> fences = new ArrayList<>();
    @BindView(R.id.tooggle)
    SwitchButton tooggle;
    @BindView(R.id.lv_fences)
    ListView lvFences;
    /**
     * The current watch's fence flag key; onCreate sets it again, so it follows a change of watch.
     */
    public static String FENCE_ENABLE_KEY = "FENCE_ENABLE" + LitepalHelper.getWatchUserId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(getString(R.string.electronic_fence));
        backListener();
        View mView = mInflater.inflate(R.layout.activity_fence_list, null);
        addMainView(mView);
        // Recomputed before initToggle reads the preference, so the key matches the current watch
        // user and not the one present when the class was loaded.
        FENCE_ENABLE_KEY = "FENCE_ENABLE" + LitepalHelper.getWatchUserId();
        ButterKnife.bind(this, mView);
        // initView must run before initData, because initView creates the fenceAdapter that
        // initData fills.
        initView();
        initData();
        initToggle();
        // The flag request gets no wait dialog, so the FenceFlagEvent branch hides none. The list
        // request shows one, which the FenceEvent branch closes.
        ApiHelper.getFenceFlag(null);
        ApiHelper.getFenceList(creatWaitDialog(getString(R.string.synchronous_data_ing)));
    }

    /**
     * Copies the stored flag onto the switch. The same call puts the switch back when the server
     * rejects a change.
     */
    private void initToggle(){
        if(fenceFunIsOpen()){
            tooggle.setCheckedNoEvent(true);
        }else{
            tooggle.setCheckedNoEvent(false);
        }
    }

    private boolean fenceFunIsOpen(){
        // Defaults to off when nothing has been stored yet under this watch's key.
        return MyApp.getPreferences().getBoolean(FENCE_ENABLE_KEY, false);
    }

    private void initData() {
        fences.clear();
        List<Fence> list = LitepalHelper.getAllFences();
        // Placeholders go first. Example: with stored fences named home and park, the list reads
        // school placeholder, home, park.
        fences.addAll(handlerHomeAndSchool(list));
        fences.addAll(list);
        fenceAdapter.setFences(fences);
        fenceAdapter.notifyDataSetChanged();
    }

    private List<Fence> handlerHomeAndSchool(List<Fence> fences) {
        List<Fence> fs = new ArrayList<>();
        boolean hasHome = false;
        boolean hasSchool = false;
        String home = getString(R.string.home);
        String school = getString(R.string.school);
        for (int i = 0, size = fences.size(); i < size; i++) {
            // Names are compared with the localized strings, so only a fence whose name equals the
            // current locale's home or school text counts.
            if (home.equals(fences.get(i).getName())) {
                hasHome = true;
            }
            if (school.equals(fences.get(i).getName())) {
                hasSchool = true;
            }
        }
        if (!hasHome) {
            // Distance -1 marks a placeholder, which the long-click handler checks. The address
            // slot holds the click-to-set hint for that name.
            fs.add(new Fence(home, -1, -1, -1, getString(R.string.click_set_fence, home)));
        }
        if (!hasSchool){
            fs.add(new Fence(school, -1, -1, -1, getString(R.string.click_set_fence, school)));
        }
        return fs;
    }

    private void initView() {
        tooggle.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                int status = isChecked?1:0;
                // The switch's selected state records the requested value. Once the server
                // confirms, onMessageEvent saves that value as the preference.
                ApiHelper.fenceEnable(status, creatWaitDialog(getString(R.string.submiting)));
                tooggle.setSelected(isChecked);
            }
        });
        fenceAdapter = new FenceAdapter(fences, this);
        lvFences.setAdapter(fenceAdapter);
        lvFences.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                Fence fence = (Fence) adapterView.getAdapter().getItem(i);
                // Placeholders can't be deleted; a long press just shows their hint text.
                if(fence.getDistance()==-1){
                    BamToast.show(fence.getAddress());
                }else {
                    deleteFence(fence);
                }
                return true;
            }
        });
        lvFences.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Editing is blocked while the stored flag is off, and placeholders are blocked
                // too.
                if(!fenceFunIsOpen()){
                    BamToast.show(R.string.fence_function_is_close);
                    return;
                }
                Fence fence = (Fence) adapterView.getAdapter().getItem(i);
                EditFenceActivity.enterEditFenceActivity(FenceListActivity.this, fence, true);
            }
        });
    }

    private void deleteFence(final Fence fence) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.alert);
        builder.setMessage(getString(R.string.delete_fence_hint, fence.getName()));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only sends the request. The list is reloaded through initData when a FenceEvent
                // reports success.
                ApiHelper.deleteFence(fence.getFid(), creatWaitDialog(getString(R.string.deleting)));
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    @OnClick(R.id.iv_addmore)
    void addMore() {
        if(!fenceFunIsOpen()){
            BamToast.show(R.string.fence_function_is_close);
            return;
        }
        // Only stored fences are counted, so placeholders never take one of the five slots.
        if (LitepalHelper.getAllFences().size() < 5) {
            EditFenceActivity.enterEditFenceActivity(this, null, false);
        } else {
            BamToast.show(R.string.electronic_fence_up_to_5);
        }
    }

    @Override
    public void onMessageEvent(Object any) {
        if(any instanceof FenceEnableEvent){
            hideWaitDialog();
            FenceEnableEvent fenceEnableEvent = (FenceEnableEvent) any;
            if(!fenceEnableEvent.isSuccess()){
                BamToast.show((String) fenceEnableEvent.getObj());
                // On failure the preference is unchanged, so rereading it returns the switch to
                // its previous position.
                initToggle();
            }else {
                // Stores the selected state set in the change listener, which is the value that
                // was just requested.
                MyApp.getPreferences().edit().putBoolean(FENCE_ENABLE_KEY, tooggle.isSelected()).apply();
            }
        }else if(any instanceof FenceEvent){
            hideWaitDialog();
            FenceEvent fenceEvent = (FenceEvent) any;
            if (fenceEvent.isSuccess()) {
                initData();
            } else {
                BamToast.show((String) fenceEvent.getObj());
            }
        }else if(any instanceof FenceFlagEvent){
            if(((FenceFlagEvent) any).isSuccess()){
                // Only a successful flag reply refreshes the switch; a failed one leaves it as it
                // is.
                initToggle();
            }
        }
    }

}
