/*
 * Shows a watch's last known position on an AMap map, with a status panel, a call button and a
 * button that asks the watch to report its location now. The constructor registers with EventBus,
 * finds the map fragment, styles the map, adds the markers and circle, and then loads the stored
 * watch into the panel and onto the map. Later changes come in through onMessageEvent on the main
 * thread, which reloads the watch or moves the markers. The isLocation flag links a started
 * on-demand location request to its end animation. EventBus registration made in init is released
 * in onDetachedFromWindow.
 */
package com.telvetec.babywatch.amap;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.telvetec.babywatch.AppManager;
import com.telvetec.babywatch.MyApp;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.activity.WXLoginActivity;
import com.telvetec.babywatch.activity.menu.BabyInfoActivity;
import com.telvetec.babywatch.amap.listener.ITrackViewToolsBarListener;
import com.telvetec.babywatch.amap.listener.TrackViewBarListenerimp;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.api.module.watch.WatchUser;
import com.telvetec.babywatch.eventbus.GetWatchUserEvent;
import com.telvetec.babywatch.eventbus.ImmediateLocationEvent;
import com.telvetec.babywatch.eventbus.LoginEvent;
import com.telvetec.babywatch.eventbus.MqttLocationEvent;
import com.telvetec.babywatch.eventbus.MqttOfflineOnlineEvent;
import com.telvetec.babywatch.eventbus.MyLocationEvent;
import com.telvetec.babywatch.eventbus.UpdateWatchUserEvent;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.utils.BamToast;
import com.telvetec.babywatch.utils.BitmapUtils;
import com.telvetec.babywatch.utils.DateUtils;
import com.telvetec.babywatch.utils.MapUtils;
import com.telvetec.babywatch.utils.MyTextUtils;
import com.telvetec.babywatch.utils.NetUtils;
import com.telvetec.babywatch.utils.PathUtils;
import com.telvetec.babywatch.view.BaseView;
import com.telvetec.babywatch.view.ChargeTipFragment;
import com.telvetec.babywatch.view.dialog.CommonDialog;

import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrackView extends BaseView implements
        Handler.Callback,
        AMap.CancelableCallback,
        AMap.InfoWindowAdapter,
        AMap.OnCameraChangeListener,// 相机状态更改侦听器
        AMap.OnMapLoadedListener,// 在设置好 MapView 对象并且成功绘制地图后，会回调此接口
        AMap.OnMapTouchListener, Observer,
        View.OnClickListener, AMap.OnMapClickListener {
    private static final String TAG = "TrackView";
    /**
     * Map taken from the layout's SupportMapFragment in initView; the map callbacks below return
     * early when it is null.
     */
    public AMap mAap;
    /**
     * ui控件初始化
     */
    private ImageView ivLocation;
    /**
     * Panel texts: location source, update time and the reverse-geocoded address.
     */
    private TextView mLocatetype, mLocatetime, mAddress;
    /**
     * Scale bar, kept in step with the camera zoom and made visible once the map has loaded.
     */
    private MapScaleView mScaleMap;
    private TextView mStatus;
    /**
     * Watch info panel that onMapClick slides in and out.
     */
    private LinearLayout llWatchInfo;
    private LinearLayout forceLocation;
    /**
     * 地图相关控件
     */
    private Circle mCircle;
    /**
     * childMarker shows the watch with its avatar; parentMarker shows the phone's own position and
     * stays hidden until a MyLocationEvent arrives.
     */
    private Marker childMarker;
    private Marker parentMarker;

    /**
     * Both helpers are built in init with this view passed to them.
     */
    private IMapCamera imapCamera;
    private ITrackViewToolsBarListener iTrackViewListener;

    /**
     * 屏幕宽度
     */
    private int mScreenWidth;
    /**
     * 状态
     */
    private static final int ONLINE_STATE_ONLINE = 1;
    /**
     * True from a successful immediate-location reply until the next location or status event, or
     * another call to hideForceLocationAnim; while true, locationWatch refuses to send a new
     * request.
     */
    private Boolean isLocation = false;

    /**
     * Values of WatchUser.getLocation_type() that setHomeSatusBarInfo maps to labels; any other
     * value shows location_type_none.
     */
    private static final int LOCATION_TYPE_NULL = 0;
    private static final int LOCATION_TYPE_GPS = 1;
    private static final int LOCATION_TYPE_WIFI = 2;
    private static final int LOCATION_TYPE_BASE_STATION = 3;

    private FragmentManager fragmentManager;
    // 充电提示
    private ChargeTipFragment chargeFragment;
    // 当前手表的信息
    private WatchUser currentWatch;

    /**
     * Obtained on the first touch event and recycled on ACTION_UP or ACTION_CANCEL, so each
     * gesture gets a new tracker.
     */
    private VelocityTracker mVelocityTracker;

    /**
     * init runs before initView, so the view is registered with EventBus before the layout and map
     * exist.
     */
    public TrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        initView(context);
    }

    public void init() {
        imapCamera = new MapCameraimp(this);
        iTrackViewListener = new TrackViewBarListenerimp(this);
        EventBus.getDefault().register(this);

    }

    /**
     * The order matters: the map cache directory is set before the map is read, the markers are
     * added by setAmapUi, and only then does setWatchData place the watch on them.
     */
    public void initView(Context context) {
        mScreenWidth = ScreenUtils.getScreenWidth();
        // Sets the AMap SDK's offline cache directory through a static field, which affects every
        // map in the process.
        MapsInitializer.sdcardDir = PathUtils.getInstance(context).getMapPath(context).getPath();
        View view = mLayoutInflater.inflate(R.layout.layout_track, this);


        mScaleMap = (MapScaleView) view.findViewById(R.id.item_scale);
        mStatus = (TextView) view.findViewById(R.id.tv_watch_status);
        llWatchInfo = (LinearLayout) view.findViewById(R.id.ll_watch_info);
        mLocatetype = (TextView) view.findViewById(R.id.tv_locatetype);
        mLocatetime = (TextView) view.findViewById(R.id.tv_locatetime);
        mAddress = (TextView) view.findViewById(R.id.tv_address);

        view.findViewById(R.id.call_baby).setOnClickListener(this);
        forceLocation = (LinearLayout) view.findViewById(R.id.force_location);
        ivLocation = (ImageView) view.findViewById(R.id.iv_location);
        forceLocation.setOnClickListener(this);

        // Casts the context to FragmentActivity, so this view only works inside one; the
        // layout_track fragments are looked up through that activity's manager.
        fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
        chargeFragment = (ChargeTipFragment) fragmentManager.findFragmentById(R.id.charge_tip_fragment);
        SupportMapFragment mMapView = (SupportMapFragment) fragmentManager.findFragmentById(R.id.map);

        mAap = mMapView.getMap();
        mAap.setOnMapLoadedListener(this);

        setAmapUi();
        setWatchData();

    }


    /**
     * When the map is missing this only shows a toast, and the markers and circle stay null.
     */
    private void setAmapUi() {

        if (AMapIsNotNull(mContext, mAap)) {
            UiSettings uiSettings = mAap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);//隐藏放大缩小按钮
            uiSettings.setScaleControlsEnabled(false);//隐藏比例尺
            uiSettings.setTiltGesturesEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);

            mAap.setOnCameraChangeListener(this);// 相机状态更改侦听器
            mAap.setInfoWindowAdapter(this);// 消息窗口的各种样式
            mAap.setOnInfoWindowClickListener(null);// 消息窗口被点击时会触发此回调
            mAap.setOnMapClickListener(this);

            // Anchor (0.5, 1) puts the bottom centre of the icon on the coordinate, so a pin's tip
            // marks the spot. The parent marker below uses (0.5, 0.5) and is centred instead.
            childMarker = mAap.addMarker(
                    new MarkerOptions()
                            .anchor(0.5f, 1f)
                            .icon(BitmapDescriptorFactory
                                    .fromResource(R.mipmap.my_location)));
            childMarker.setClickable(false);
            // Circle of radius 180 (metres in AMap) around the watch. It starts at the marker's
            // current position and is moved with it in setHead.
            mCircle = mAap.addCircle(
                    new CircleOptions()
                            .center(childMarker.getPosition())
                            .radius(180)
                            .strokeColor(getResources().getColor(R.color.safe_zone_circle_stroke_color))
                            .fillColor(getResources().getColor(R.color.safe_zone_circle_fill_color))
                            .strokeWidth(2)
                            .visible(true));
            parentMarker = mAap.addMarker(
                    new MarkerOptions()
                            .anchor(0.5f, 0.5f)//定位图标中心点
                            .icon(BitmapDescriptorFactory
                                    .fromResource(R.mipmap.ic_mylocation)));
            parentMarker.setClickable(false);
            mAap.setMyLocationEnabled(false);// 是否启动定位
            mAap.setMyLocationType(1);
        }

    }

    /**
     * Reloads the stored watch and refreshes the panel, the address and the marker. With no
     * logged-in user it clears the stored data, closes every activity, opens the login screen and
     * returns before touching the UI.
     */
    public void setWatchData() {
        LogUtils.i(getClass().getSimpleName() + "->" + "setWatchData");
        currentWatch = LitepalHelper.getWatchUser();
        if (LitepalHelper.getUser() == null) {
            LitepalHelper.clearData();
            AppManager.getAppManager().finishAllActivity();
            Intent intent = new Intent(mContext, WXLoginActivity.class);
            mContext.startActivity(intent);
            return;
        }
        setHomeSatusBarInfo();
        // getLegalLatLng also writes the converted coordinates back into currentWatch, and
        // locationWatch later reads them from there.
        LatLng point = getLegalLatLng();
        LogUtils.i("定位数据测试", "转换之后的经纬度= " + point.latitude + "," + point.longitude);
        setAddressByLatLng(point, mAddress);
        updateWatchAvatar();
    }

    /**
     * Reads the watch again before placing the avatar marker, and hides the phone's own marker so
     * that only the watch is shown.
     */
    private void updateWatchAvatar() {
        currentWatch = LitepalHelper.getWatchUser();
        if (currentWatch == null) {
            return;
        }
        LatLng point = getLegalLatLng();
        showMarker(point, currentWatch.getAvatar());
        if (parentMarker != null && parentMarker.isVisible()) {
            parentMarker.setVisible(false);
        }
    }

    /**
     * 显示电量
     */
    private void displayPower() {
        // The online or offline battery style depends on MyApp.isOnlineWatch(), not on
        // currentWatch.getOnline() used elsewhere in the panel.
        if (MyApp.isOnlineWatch()) {
            chargeFragment.showOnLineBattery(String.valueOf(currentWatch.getBattery()) + "%", currentWatch.getBattery());
        } else {
            chargeFragment.showOffLineLineBattery(String.valueOf(currentWatch.getBattery()) + "%", currentWatch.getBattery());
        }
    }

    /**
     * Fills the status line (online state and nickname, or a placeholder), the location-source
     * label, the update time and the battery, in that order.
     */
    private void setHomeSatusBarInfo() {
        if (currentWatch == null) {
            return;
        }
        /*设置手表状态*/
        String online_state;
        online_state = currentWatch.getOnline() == ONLINE_STATE_ONLINE ? mContext.getString(R.string.online_state_online) :
                mContext.getString(R.string.online_state_offline);
        mStatus.setText(mContext.getString(
                R.string.online_state,
                online_state,
                !MyTextUtils.isEmpty(currentWatch.getNickname()) ? currentWatch.getNickname() :
                        mContext.getString(R.string.not_value)
        ));

        String location_type = mContext.getString(R.string.location_type_none);
        switch (currentWatch.getLocation_type()) {
            case LOCATION_TYPE_NULL:
                location_type = mContext.getString(R.string.location_type_null);
                break;
            case LOCATION_TYPE_GPS:
                location_type = mContext.getString(R.string.location_type_gps);
                break;
            case LOCATION_TYPE_WIFI:
                location_type = mContext.getString(R.string.location_type_wifi);
                break;
            case LOCATION_TYPE_BASE_STATION:
                location_type = mContext.getString(R.string.location_type_base_station);
                break;

        }
        mLocatetype.setText(mContext.getString(R.string.location_type, location_type));

        // The time is set to now only when the watch is online and its location type is one of the
        // four known values. Otherwise the time already on screen is kept.
        if (currentWatch.getOnline() == ONLINE_STATE_ONLINE &&
                !location_type.equals(mContext.getString(R.string.location_type_none))) {
            mLocatetime.setText(mContext.getString(R.string.update_time, DateUtils.dateString()));
        } else {
            String date = mLocatetime.getText().toString();
            // Reuses the time already shown by cutting the first seven characters of the text,
            // which the code takes to be the update_time label. When the view is still empty, the
            // current time is used instead.
            mLocatetime.setText(mContext.getString(R.string.update_time, date.length() < 1 ? DateUtils.dateString() : date.substring(7)));
        }

        displayPower();

    }

    /**
     * Moves the camera to the point at once at zoom 17. The avatar is loaded asynchronously, and
     * the marker icon and position are only updated in the load callbacks.
     */
    private void showMarker(final LatLng latLng, String url) {
        float zoom = 17f;
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng).zoom(zoom).build();
        mAap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

                // On failure setHead gets null and falls back to the default avatar, so the marker
                // still moves to the point.
                if (mAap != null) {
                    setHead(null, latLng);
                }

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (mAap != null) {
                    setHead(bitmap, latLng);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * Builds the marker icon: the avatar, or the baby01 resource when there is none, cut to a
     * centred 120×120 thumbnail, made round and placed in the layout_baby_head view. Then the
     * marker and the circle move to the point together.
     */
    private void setHead(Bitmap bitmap, LatLng latLng) {

        if (bitmap == null) {
            WatchUser watchUser = LitepalHelper.getWatchUser();
            if (watchUser != null) {
                watchUser.getSex();
            }
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.baby01);
        }
        /*转化为圆形*/
        Bitmap roundBitmap = BitmapUtils.toRoundBitmap(ThumbnailUtils.extractThumbnail(bitmap, 120, 120));
        View viewToImage = View.inflate(mContext, R.layout.layout_baby_head, null);
        ImageView head = (ImageView) viewToImage.findViewById(R.id.iv_head);
        head.setImageBitmap(roundBitmap);
        childMarker.setIcon(BitmapDescriptorFactory.fromBitmap(convertViewToBitmap(viewToImage)));
        childMarker.setPosition(latLng);
        mCircle.setCenter(latLng);
    }

    /**
     * Measures the view with UNSPECIFIED specs so it takes its natural size, lays it out at the
     * origin, and then reads its drawing cache. The cache is destroyed first so a stale bitmap is
     * not returned.
     */
    public static Bitmap convertViewToBitmap(View view) {
        view.destroyDrawingCache();
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        return view.getDrawingCache(true);
    }

    /**
     * 得到优化之后的经纬度
     */
    private LatLng getLegalLatLng() {
        // With no watch, returns (0, 0) without any conversion or caching.
        if (currentWatch == null) {
            return new LatLng(0d, 0d);
        }
        double newLat = currentWatch.getLat();
        double newLon = currentWatch.getLng();
        LogUtils.i("定位数据测试", "当前手表里面的经纬度= " + newLat + "," + newLon);

        LogUtils.i("定位数据测试", "lat != 0" + (newLat != 0) + ",lon != 0" + (newLon != 0));
        // A position is cached only when both values are non-zero. When both are zero, the cached
        // one is used instead. A mixed pair such as (0, 116.4) is neither cached nor replaced and
        // goes through as it is.
        if (newLat != 0 && newLon != 0) {
            MyApp.saveWatchPosition(currentWatch.getWatchId(), new LatLng(newLat, newLon));
        }
        // 如果两个数据都是0，从缓存里面取一下
        if (newLat == 0 && newLon == 0) {

            LatLng point = MyApp.getWatchPosition(currentWatch.getWatchId());
            newLat = point.latitude;
            newLon = point.longitude;
        }
        LogUtils.i("定位数据测试", "从缓存里面取的经纬度= " + newLat + "," + newLon);
        // The raw or cached coordinate goes through MapUtils.bd09_To_Gcj02, and the result is both
        // returned and stored back into currentWatch as floats.
        LatLng transform2LatLng = MapUtils.bd09_To_Gcj02(new LatLng(newLat, newLon, false));
        /*保存修改之后的数据*/
        currentWatch.setLat((float) transform2LatLng.latitude);
        currentWatch.setLng((float) transform2LatLng.longitude);
        return transform2LatLng;
    }

    /**
     * Takes longitude first and latitude second, the reverse of LatLng. Callers pass getLng()
     * before getLat().
     */
    public void mapMoveByLatLng(double lon, double lat) {
        mAap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                .target(new LatLng(lat, lon, false))
                .zoom(17f)
                .build()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_baby:
                call();
                break;
            case R.id.force_location:
                locationWatch();
                break;

        }
    }

    /**
     * Reads the number from the stored watch. With no number set it shows a toast and opens
     * BabyInfoActivity so one can be entered. Otherwise it shows a confirm dialog with the number.
     */
    private void call() {
        // Without a watch user there is no number to call, so the tap is ignored.
        if (LitepalHelper.getWatchUser() == null) {
            return;
        }
        final String mobile = LitepalHelper.getWatchUser().getMobile();
        if (TextUtils.isEmpty(mobile)) {
            BamToast.show(R.string.watch_number_is_null);
            Intent intent = new Intent(mContext, BabyInfoActivity.class);
            mContext.startActivity(intent);
            return;
        }
        LogUtils.i("打电话啦,号码是:" + mobile);
        View view = mLayoutInflater.inflate(R.layout.layout_call, null);
        final CommonDialog commonDialog = new CommonDialog(mContext);

        ((TextView) view.findViewById(R.id.number)).setText(mobile);
        view.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        view.findViewById(R.id.call).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without CALL_PHONE it asks for the permission with request code 10 and returns,
                // leaving the dialog open so the user can tap again once it is granted.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CALL_PHONE}, 10);
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_CALL);
                // For one device model named in Build.MODEL, ACTION_DIAL only opens the dialer
                // with the number instead of placing the call.
                if ("vivo X5Pro D".equals(Build.MODEL)) {
                    intent = new Intent(Intent.ACTION_DIAL);
                }

                Uri data = Uri.parse("tel:" + mobile);
                intent.setData(data);
                mContext.startActivity(intent);
                commonDialog.dismiss();

            }
        });
        commonDialog.setContent(view, 0);
        commonDialog.show();
    }

    /**
     * Shows a map_not_ready toast when the map is null. The context argument is not read.
     */
    public boolean AMapIsNotNull(Context context, AMap mAmap) {
        if (mAmap == null) {

            BamToast.show(R.string.map_not_ready);
            return false;
        }
        return true;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onCancel() {
    }

    /**
     * Returns an empty GONE view so that no info window is visible when a marker's window would
     * open.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        View view = new View(mContext);
        view.setVisibility(GONE);
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * The scale bar is given a quarter of the screen width as its limit, for example 270 px on a
     * screen 1080 px wide. The same update runs while the camera moves and when it stops.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (mAap == null) {
            return;
        }
        mScaleMap.updateScaleLimited(mAap, cameraPosition.zoom, mScreenWidth / 4);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (mAap == null) {
            return;
        }
        mScaleMap.updateScaleLimited(mAap, cameraPosition.zoom, mScreenWidth / 4);
    }

    /**
     * Tracks touch speed in pixels per second during moves. The tracker is dropped at the end of
     * each gesture.
     */
    @Override
    public void onTouch(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // 1000毫秒内的像素速率
                mVelocityTracker.computeCurrentVelocity(1000);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {

    }


    /**
     * Checks run in order: no network, then a watch status other than 1, then a request already
     * running, then whether the watch is online. Only when all pass is an immediate location
     * request sent. In every case the map is centred on the watch's stored, already converted
     * position.
     */
    public void locationWatch() {
        if (currentWatch == null) {
            return;
        }

        if (!NetUtils.isNetConnected(mContext)) {
            BamToast.show(mContext.getString(R.string.getnet_and_try));
        } else if (currentWatch.getStatus() != 1) {
            BamToast.show(mContext.getString(R.string.location_fail));
        } else if (isLocation) {
            BamToast.show(mContext.getString(R.string.remotecontrol_location_new_start));
        } else {
            if (LitepalHelper.getWatchUser() != null) {
                if (MyApp.isOnlineWatch()) {
                    // Only sends the request; isLocation is set later when the
                    // ImmediateLocationEvent reports success.
                    ApiHelper.watchImmediateLocation(null);
                } else {
                    BamToast.show(R.string.watch_is_offline);
                }
            }
        }
        mapMoveByLatLng(currentWatch.getLng(), currentWatch.getLat());
    }

    /**
     * Reverse-geocodes the point asynchronously within 100 m using AMap coordinates. The address
     * view changes only when a formatted address comes back; otherwise it keeps its old text.
     */
    protected void setAddressByLatLng(final LatLng mergePoint, final TextView addressView) {
        GeocodeSearch geocodeSearch = new GeocodeSearch(mContext);

        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                if (regeocodeResult != null &&
                        regeocodeResult.getRegeocodeAddress() != null &&
                        regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                    String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                    addressView.setText(mContext.getString(R.string.baby_location, address));
                }

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                LogUtils.i("--------onGeocodeSearched---------------");
            }
        });
        LatLonPoint latLonPoint = new LatLonPoint(mergePoint.latitude, mergePoint.longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 100, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Plays the pulsing location animation, repeated up to 1000 times, and sets isLocation so that
     * a second tap is refused while it runs.
     */
    private void showForceLocationAnim() {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.alpha_location_start);
        animation.setRepeatMode(Animation.INFINITE);
        animation.setRepeatCount(1000);
        ivLocation.startAnimation(animation);
        BamToast.show(mContext.getString(R.string.start_location));
        isLocation = true;
    }

    /**
     * Plays the end animation and shows msg only if a request was running. The flag is cleared in
     * every case. An empty msg ends the animation without a toast.
     */
    private void hideForceLocationAnim(String msg) {
        if (isLocation) {
            Animation rotateEndAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate_location_end);
            ivLocation.startAnimation(rotateEndAnim);

            if (!TextUtils.isEmpty(msg)) {
                BamToast.show(msg);
            }
        }
        isLocation = false;
    }

    /**
     * Subscribes to Object, so every event posted on the default bus is delivered here on the main
     * thread and sorted by type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {

        if (event instanceof LoginEvent || event instanceof GetWatchUserEvent
                || event instanceof MqttLocationEvent || event instanceof MqttOfflineOnlineEvent) {
            // A login, watch load, location push or online/offline push reloads everything and
            // ends any running location animation.
            setWatchData();
            hideForceLocationAnim("");
        } else if (event instanceof ImmediateLocationEvent) {
            ImmediateLocationEvent immediateLocationEvent = (ImmediateLocationEvent) event;
            if (immediateLocationEvent.isSuccess()) {
                showForceLocationAnim();
            } else {
                // On failure the event's payload is shown as the toast text, so it is expected to
                // be a String.
                BamToast.show((String) immediateLocationEvent.getObj());
            }
            /*更新手表头像*/
        } else if (event instanceof UpdateWatchUserEvent) {
            updateWatchAvatar();
        } else if (event instanceof MyLocationEvent) {
            // The phone's own position arrives as a LatLng payload. It is shown on parentMarker
            // and the map is centred on it.
            LatLng point = (LatLng) ((MyLocationEvent) event).getObj();
            BamToast.show(R.string.location_success);
            showMyLocation(point);
        }
    }

    /**
     * Makes the phone marker visible at the point and centres the map on it at zoom 17. Nothing
     * happens if the markers were never created.
     */
    private void showMyLocation(LatLng point) {
        if (parentMarker == null) {
            return;
        }
        parentMarker.setVisible(true);
        LatLng mySite = new LatLng(point.latitude, point.longitude);
        parentMarker.setPosition(mySite);
        mapMoveByLatLng(mySite.longitude, mySite.latitude);
    }

    /**
     * Each map tap toggles the watch info panel, with the in or out animation matching the new
     * state.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        if (llWatchInfo.getVisibility() == GONE) {
            llWatchInfo.setVisibility(VISIBLE);
            llWatchInfo.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.in));

        } else {
            llWatchInfo.setVisibility(GONE);
            llWatchInfo.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.out));
        }

    }

    @Override
    public void onMapLoaded() {
        if (mAap != null) {
            mScaleMap.setVisibility(VISIBLE);
        }
    }
}
