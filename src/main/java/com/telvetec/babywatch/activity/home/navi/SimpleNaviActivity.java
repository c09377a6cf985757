/*
 * Starts guidance on the shared AMapNavi instance as soon as the screen is created, picking
 * emulated or GPS mode from an intent extra. If startNavi reports failure, it shows a toast and
 * closes at once. The embedded AMapNaviView is driven by passing each activity lifecycle call on
 * to it. On destroy, guidance is stopped and TTSController speech is cut off, but the AMapNavi
 * instance itself is left alive.
 */
package com.telvetec.babywatch.activity.home.navi;

import android.os.Bundle;
import android.view.View;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.enums.NaviType;
import com.blankj.utilcode.util.LogUtils;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.base.ScrollerBaseUIActivity;
import com.telvetec.babywatch.utils.BamToast;
import com.telvetec.babywatch.utils.TTSController;

/**
 * 实时导航：沿SimpleNaviRouteActivity算好的路线开始导航（isemulator为true时模拟导航）。
 * 导航语音由仍在AMapNavi上注册的SimpleNaviRouteActivity播报，这里不再注册监听，避免重复播报。
 * 返回即结束导航，回到路线页面。
 */
public class SimpleNaviActivity extends ScrollerBaseUIActivity {

    /**
     * The fully qualified class name, used as the log tag for the startNavi result.
     */
    private final String TAG = SimpleNaviActivity.class.getName();

    private AMapNaviView mAMapNaviView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(getString(R.string.route_navigation));
        backListener();
        View view = mInflater.inflate(R.layout.activity_simple_navi, null);
        addMainView(view);
        mAMapNaviView = (AMapNaviView) view.findViewById(R.id.simple_navi_view);
        // The map view must get onCreate with the saved state first; the onResume, onPause and
        // onDestroy overrides below assume this call already ran.
        mAMapNaviView.onCreate(savedInstanceState);

        // 导航模式 true模拟导航，false实时导航
        boolean isEmulator = getIntent().getBooleanExtra(SimpleNaviRouteActivity.ISEMULATOR, false);
        // 没有算好的路线时startNavi返回false
        boolean isStarted = AMapNavi.getInstance(this).startNavi(isEmulator ? NaviType.EMULATOR : NaviType.GPS);
        LogUtils.i(TAG, "startNavi isEmulator = " + isEmulator + ", isStarted = " + isStarted);
        if (!isStarted) {
            BamToast.show("请先进行相对应的路径规划，再进行导航");
            // mAMapNaviView is already assigned at this point, so the onDestroy that follows
            // finish can still stop guidance and pass the call on to the view.
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mAMapNaviView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 只停止导航，共享的AMapNavi由SimpleNaviRouteActivity销毁
        AMapNavi.getInstance(this).stopNavi();
        // Stopping speech here keeps a prompt that is still playing from going on after guidance
        // has ended.
        TTSController.getInstance(this).stopSpeaking();
        mAMapNaviView.onDestroy();
    }
}
