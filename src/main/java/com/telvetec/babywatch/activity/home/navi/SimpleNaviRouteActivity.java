/*
 * Shows a map screen that plans a driving or walking route from the phone's current position to a
 * destination, then hands off to the live navigation screen. onCreate fixes the destination from
 * the watch user's stored coordinates, or from an intent extra when one is given, converted with
 * MapUtils.bd09_To_Gcj02. It then asks for location permission and starts the location client. The
 * first good fix sets the start point, builds the map and navigation listener in init, starts a
 * driving route calculation and stops the client. Route results arrive through the
 * AMapNaviListener callbacks, which draw the path and set the flag that startGPSNavi checks before
 * it launches SimpleNaviActivity.
 */
package com.telvetec.babywatch.activity.home.navi;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.core.LatLonPoint;
import com.blankj.utilcode.util.LogUtils;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.api.module.watch.WatchUser;
import com.telvetec.babywatch.base.ScrollerBaseUIActivity;
import com.telvetec.babywatch.eventbus.PauseEvent;
import com.telvetec.babywatch.eventbus.PlayEvent;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.utils.BamToast;
import com.telvetec.babywatch.utils.MapUtils;
import com.telvetec.babywatch.utils.PermissionHelper;
import com.telvetec.babywatch.utils.TTSController;

import java.util.ArrayList;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;

public class SimpleNaviRouteActivity extends ScrollerBaseUIActivity implements View.OnClickListener, AMapNaviListener {

    /**
     * Bundle key passed to the screen launched in startGPSNavi; this class puts SIMPLEROUTENAVI
     * under it.
     */
    public static final String ACTIVITYINDEX = "activityindex";
    /**
     * Intent extra key under which enterSimpleNaviRouteActivity stores a parcelable NaviLatLng;
     * when present it replaces the watch user's stored position as the destination.
     */
    private static final String EXTRA_END_POINT = "EXTRA_END_POINT";
    /**
     * Bundle key for the emulator flag; startGPSNavi always puts false here, which asks for
     * real-time navigation.
     */
    public static final String ISEMULATOR = "isemulator";
    public static final int SIMPLEROUTENAVI = 3;
    private final String TAG = SimpleNaviRouteActivity.class.getName();
    @BindView(R.id.car_navi_route)
    Button mDriveRouteButton;
    @BindView(R.id.navi_navi)
    Button mDriveNaviButton;
    @BindView(R.id.foot_navi_route)
    Button mFootRouteButton;
    @BindView(R.id.simple_route_map)
    MapView mMapView;
    private AMap mAMap;
    private AMapNavi mAMapNavi;
    private Bundle mSavedInstanceState;
    private NaviLatLng mNaviStart;
    private NaviLatLng mNaviEnd;
    /**
     * Single-element lists holding mNaviStart and mNaviEnd, filled in initView, because
     * calculateDriveRoute takes lists while the walking calculation takes the points directly.
     */
    private ArrayList<NaviLatLng> mStartPoints = new ArrayList<>();
    private ArrayList<NaviLatLng> mEndPoints = new ArrayList<>();
    /**
     * Mode of the route last requested; startGPSNavi only launches when it matches the kind asked
     * for.
     */
    private boolean mIsDriveMode = true;
    /**
     * Cleared before each new calculation and set only in onCalculateRouteSuccess once a non-null
     * path has been drawn, so navigation never starts on a stale or failed result.
     */
    private boolean mIsCalculateRouteSuccess = false;
    private RouteOverLay mRouteOverLay;
    // 2 为驾车，3 为步行
    private int routeType = 2;
    /**
     * Cleared in onStop after the navigation GPS is stopped; onResume restarts that GPS only while
     * this is false, then sets it back to true.
     */
    private Boolean isGps = true;
    /**
     * Position from the last good fix; it stays null until the first fix arrives, and onResume
     * uses that to decide whether to ask for a location again.
     */
    private LatLonPoint startPoint;
    private AMapLocationClient mLocationClient = null;
    /**
     * Set once startLocation has run, so onResume does not start the client before permission has
     * been granted.
     */
    private boolean isLocationStarted;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Every callback closes the wait dialog, and a null location does nothing else. A zero error
     * code stores the position as startPoint and mNaviStart, builds the map and drive route
     * through init with the saved state, and stops the client so no later fix repeats init. A
     * non-zero code shows the location's text in a toast and leaves the client running.
     */
    AMapLocationListener locationListener = location -> {
        hideWaitDialog();
        if (null != location) {
            if (location.getErrorCode() == 0) {
                if (null != location) {
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude(), false);
                    if (null == startPoint) {
                        startPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
                    } else {
                        startPoint.setLatitude(latLng.latitude);
                        startPoint.setLongitude(latLng.longitude);
                    }
                    mNaviStart = new NaviLatLng(startPoint.getLatitude(), startPoint.getLongitude());
                    init(mSavedInstanceState);
                    endLocatoin();
                }
            } else {
                BamToast.show(location.toString());
            }
        }
    };

    /**
     * Starts this screen with the given point as destination instead of the watch user's stored
     * coordinates.
     */
    public static void enterSimpleNaviRouteActivity(Context context, NaviLatLng naviLatLng) {
        Intent intent = new Intent(context, SimpleNaviRouteActivity.class);
        intent.putExtra(EXTRA_END_POINT, naviLatLng);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(getString(R.string.route_navigation));
        backListener();
        View view = mInflater.inflate(R.layout.activity_simple_route, null);
        addMainView(view);
        ButterKnife.bind(this, view);
        // Without a stored watch user there is no default destination, so the screen closes before
        // any location work starts.
        WatchUser watchUser = LitepalHelper.getWatchUser();
        if (null == watchUser) {
            finish();
            return;
        }

        float lat = watchUser.getLat();
        float lng = watchUser.getLng();

        // The extra wins over the stored position; its double values are narrowed to float so both
        // sources go through the same conversion below.
        NaviLatLng endPoint = getIntent().getParcelableExtra(EXTRA_END_POINT);
        if (null != endPoint) {
            lat = (float) endPoint.getLatitude();
            lng = (float) endPoint.getLongitude();
        }

        // 将百度坐标转成国测坐标
        LatLng latLng = MapUtils.bd09_To_Gcj02(new LatLng(lat, lng, false));
        LogUtils.i("latLng.latitude=" + latLng.latitude + ",latLng.longitude=" + latLng.longitude);
        mNaviEnd = new NaviLatLng(latLng.latitude, latLng.longitude);
        LogUtils.i("mNaviEnd.latitude=" + mNaviEnd.getLatitude() + ",mNaviEnd.longitude=" + mNaviEnd.getLongitude());
        // Kept because the map view gets its onCreate later, in the first location callback, not
        // here.
        mSavedInstanceState = savedInstanceState;
        // The client must exist before tryStartLocation, since startLocation uses it without a
        // null check.
        initLocation();
        tryStartLocation();
    }

    /**
     * On Android 6.0 and later the fine and coarse location permissions are requested with code
     * 100, and the annotated methods below continue the flow; older versions start locating at
     * once.
     */
    public void tryStartLocation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionHelper.requestPermission(this, 100, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        } else {
            startLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Called through PermissionGen for request code 100 once the permissions are granted.
     */
    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        startLocation();
    }

    /**
     * Without location there is no start point, so the user is told and the screen is left.
     */
    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        BamToast.show(getString(R.string.permission_deny));
        onBackPressed();
    }


    /**
     * Runs from the location callback after startPoint and mNaviStart are set; initView must come
     * first because the route calculation and camera move use mAMapNavi and mAMap, which are
     * created there.
     */
    public void init(Bundle savedInstanceState) {
        initView(savedInstanceState);
        //计算驾车路线并将地图移到起点
        initLocation(startPoint);
    }

    /**
     * 初始化View和导航监听
     *
     */
    private void initView(Bundle savedInstanceState) {
        // Registers this activity for route and guidance callbacks on the shared AMapNavi
        // instance; onDestroy removes it again.
        mAMapNavi = AMapNavi.getInstance(this);
        mAMapNavi.addAMapNaviListener(this);

        mStartPoints.add(mNaviStart);
        mEndPoints.add(mNaviEnd);
        mDriveNaviButton.setOnClickListener(this);
        mDriveRouteButton.setOnClickListener(this);
        mFootRouteButton.setOnClickListener(this);

        // The map's own onCreate runs here with the bundle kept from onCreate, so mAMap and the
        // route overlay exist only after the first fix.
        mMapView = findViewById(R.id.simple_route_map);
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();

        // A single overlay is kept for the screen; onCalculateRouteSuccess hands it each new path.
        mRouteOverLay = new RouteOverLay(mAMap, null, SimpleNaviRouteActivity.this);
    }

    /**
     * Selects the drive button, clears the success flag and starts a driving calculation (the same
     * steps as the drive button in onClick), then centres the map on the start point at zoom 16.5.
     */
    private void initLocation(LatLonPoint startPoint) {
        drivingRoute();
        mIsCalculateRouteSuccess = false;
        mIsDriveMode = true;
        calculateDriveRoute();

        LatLng latLng = new LatLng(startPoint.getLatitude(), startPoint.getLongitude(), false);
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(16.5f));
        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));

    }

    /**
     * 计算驾车路线的方法
     */
    private void calculateDriveRoute() {
        // The request is asynchronous: true only means it was accepted, and the result comes back
        // through onCalculateRouteSuccess or onCalculateRouteFailure. The strategy is built from
        // five flags with only the first one set.
        boolean isSuccess = mAMapNavi.calculateDriveRoute(mStartPoints, mEndPoints, null,
                mAMapNavi.strategyConvert(true, false, false, false, false));
        if (!isSuccess) {
            //路线计算失败
            BamToast.show("路线计算失败,检查参数情况");
        }
    }

    /**
     * 计算步行路线的方法
     */
    private void calculateFootRoute() {

        // Walking takes the single start and end points rather than the lists; its result comes
        // back through the same callbacks as driving.
        boolean isSuccess = mAMapNavi.calculateWalkRoute(mNaviStart, mNaviEnd);
        if (!isSuccess) {
            //路线计算失败
            BamToast.show("路线计算失败,检查参数情况");
        }
    }

    private void startGPSNavi(boolean isDrive) {
        // Example: after the walk button the mode is walk, so startGPSNavi(true) is refused even
        // if an earlier driving route succeeded, and startGPSNavi(false) is refused too until the
        // walk result's success callback sets the flag.
        if ((isDrive && mIsDriveMode && mIsCalculateRouteSuccess)
                || (!isDrive && !mIsDriveMode && mIsCalculateRouteSuccess)) {
            Intent gpsintent = new Intent(SimpleNaviRouteActivity.this, SimpleNaviActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean(ISEMULATOR, false);//导航模式 true模拟导航，false实时导航
            bundle.putInt(ACTIVITYINDEX, SIMPLEROUTENAVI);
            gpsintent.putExtras(bundle);
            // Reorder-to-front brings an existing SimpleNaviActivity forward instead of stacking a
            // second one.
            gpsintent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(gpsintent);
        } else {
            BamToast.show("请先进行相对应的路径规划，再进行导航");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_navi_route:
                drivingRoute();
                // The flag is cleared before calculating, so the navigate button refuses until
                // this request's success callback arrives.
                mIsCalculateRouteSuccess = false;
                mIsDriveMode = true;
                calculateDriveRoute();
                break;
            case R.id.foot_navi_route:
                walkRoute();
                mIsCalculateRouteSuccess = false;
                mIsDriveMode = false;
                calculateFootRoute();
                break;
            case R.id.navi_navi:
                // routeType follows the last route button pressed and picks which mode
                // startGPSNavi demands.
                if (routeType == 2) {
                    startGPSNavi(true);
                } else if (routeType == 3) {
                    startGPSNavi(false);
                }
                break;
        }

    }

    @Override
    public void onArriveDestination() {
        TTSController.getInstance(this).playText("到达目的地");
        LogUtils.i("navigation", "onArriveDestination1");

    }

    @Override
    public void onArrivedWayPoint(int i) {
        LogUtils.i("navigation", "onArrivedWayPoint1" + i);

    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {
        TTSController.getInstance(this).playText("路径计算失败，请检查网络或输入参数");
        LogUtils.i("navigation", "onCalculateRouteFailure1" + errorInfo);
        BamToast.show("路径规划出错" + errorInfo);
        // Clears the flag so a failed calculation cannot be navigated.
        mIsCalculateRouteSuccess = false;
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    /**
     * This is the only place that enables navigation; a null path returns early and leaves the
     * flag false.
     */
    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
        TTSController.getInstance(this).playText("路径计算就绪");
        LogUtils.i("navigation", "onCalculateRouteSuccess1");
        AMapNaviPath naviPath = mAMapNavi.getNaviPath();
        if (naviPath == null) {
            return;
        }
        // 显示路径
        mRouteOverLay.setAMapNaviPath(naviPath);
        mRouteOverLay.addToMap();
        mIsCalculateRouteSuccess = true;
    }

    @Override
    public void onEndEmulatorNavi() {
        TTSController.getInstance(this).playText("导航结束");
        LogUtils.i("navigation", "onEndEmulatorNavi1");
    }

    @Override
    public void onGetNavigationText(String s) {

    }

    /**
     * Speaks each guidance text through TTSController; the single-argument overload above does
     * nothing.
     */
    @Override
    public void onGetNavigationText(int type, String text) {
        TTSController.getInstance(this).playText(text);
        LogUtils.i("navigation", "onGetNavigationText1" + type + ":" + text);

    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
        LogUtils.i("navigation", "onGpsOpenStatus1" + enabled);

    }

    @Override
    public void onGpsSignalWeak(boolean b) {

    }

    @Override
    public void onInitNaviFailure() {
        LogUtils.i("navigation", "onInitNaviFailure1");

    }

    @Override
    public void onInitNaviSuccess() {
        LogUtils.i("navigation", "onInitNaviSuccess1");

    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
        LogUtils.i("navigation", "onLocationChange1" + location);

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
        TTSController.getInstance(this).playText("前方路线拥堵，路线重新规划");
        LogUtils.i("navigation", "onReCalculateRouteForTrafficJam1");

    }

    @Override
    public void onReCalculateRouteForYaw() {
        TTSController.getInstance(this).playText("您已偏航");
        LogUtils.i("navigation", "onReCalculateRouteForYaw1");

    }

    @Override
    public void onStartNavi(int type) {
        LogUtils.i("navigation", "onStartNavi1" + type);

    }

    @Override
    public void onTrafficStatusUpdate() {
        LogUtils.i("navigation", "onTrafficStatusUpdate1");

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
        LogUtils.i("navigation", "onNaviInfoUpdate1");

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i(TAG, "onResume");
        // The navigation GPS is stopped on every resume and started again below only after onStop
        // has cleared isGps.
        AMapNavi.getInstance(this).stopGPS();
        LogUtils.i("aaaaaaaaaa mMapView = " + mMapView);
        mMapView.onResume();
        // onPause stopped the location; a first fix still awaited is asked for again.
        if (isLocationStarted && null == startPoint) {
            mLocationClient.startLocation();
        }

        if (!isGps) {
            LogUtils.i(TAG, "app running in foreground");
            AMapNavi.getInstance(this).startGPS();
            isGps = true;
        }

        // Posts PauseEvent to EventBus subscribers each time this screen comes to the front;
        // onDestroy posts PlayEvent.
        EventBus.getDefault().post(new PauseEvent());
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.i(TAG, "onPause");
        mMapView.onPause();
        // Stopping the client here is why onResume may have to start it again while no fix has
        // arrived yet.
        endLocatoin();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.i(TAG, "onStop");

        AMapNavi.getInstance(this).stopGPS();
        isGps = false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i(TAG, "onDestroy");

        // Unregistered before the shared AMapNavi instance is destroyed below.
        AMapNavi.getInstance(this).removeAMapNaviListener(this);
        // 销毁定位
        destroyLocation();
        mMapView.onDestroy();
        AMapNavi.getInstance(this).destroy();
        TTSController.getInstance(this).stopSpeaking();

        EventBus.getDefault().post(new PlayEvent());
    }


    /**
     * routeType and the two buttons' selection state are set together, so the highlighted button
     * always matches the mode the navigate button will use.
     */
    private void drivingRoute() {
        routeType = 2;
        mDriveRouteButton.setSelected(true);
        mFootRouteButton.setSelected(false);
    }


    private void walkRoute() {
        routeType = 3;
        mDriveRouteButton.setSelected(false);
        mFootRouteButton.setSelected(true);
    }

    /**
     * 初始化高德定位
     */
    private void initLocation() {
        mLocationClient = new AMapLocationClient(this);
        mLocationOption = getDefaultOption();
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.setLocationListener(locationListener);
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        // The wait dialog stays up until the location listener's next callback hides it.
        creatWaitDialog(getString(R.string.planning_path_navigation_path)).show();
        AMapNavi.getInstance(this).startGPS();
        mLocationClient.startLocation();
        isLocationStarted = true;
    }

    /**
     * 结束定位
     */
    public void endLocatoin() {
        mLocationClient.stopLocation();
    }

    /**
     * Null-checked and clears the client, so a second call does nothing.
     */
    public void destroyLocation() {
        if (null != mLocationClient) {
            endLocatoin();
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationOption = null;
        }
    }

    /**
     * 高德配置参数
     */
    private AMapLocationClientOption getDefaultOption() {
        // Asks for continuous fixes every 10 s with GPS first, a 30 s network timeout and address
        // lookup; the listener stops the client after the first good fix. setLocationProtocol is
        // static, so HTTP applies to every location client in the process.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        mOption.setGpsFirst(true);//设置gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间
        mOption.setInterval(10000);//设置定位间隔
        mOption.setNeedAddress(true);//设置返回逆地理地址信息
        mOption.setOnceLocation(false);//设置是否单次定位
        mOption.setOnceLocationLatest(false);//设置是否等待wifi刷新
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议
        mOption.setSensorEnable(false);//设置是否使用传感器
        mOption.setWifiScan(true); //设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置是否使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//设置逆地理信息的语言
        return mOption;
    }

}
