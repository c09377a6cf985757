/*
 * Shows one day's location track on an AMap map and can animate a marker along it. The user picks
 * a day with the next and previous buttons or the calendar popup, and handlerHisTrack then reads
 * that day's tracks from LitePal. For today, or for a day with nothing stored, it asks the server
 * instead, and the reply arrives in onMessageEvent, which reads the store again. setHisTrack
 * rebuilds the markers and one polyline. playHistoryTrack starts MoveTask on a background thread,
 * which walks the polyline in small latitude steps. The volatile isMoving flag is shared between
 * that thread and the UI thread: clearing it stops the walk, and day changes are refused while it
 * is set.
 */
package com.telvetec.babywatch.activity.home.historytrace;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.amap.MapScaleView;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.api.module.watch.LocationTrack;
import com.telvetec.babywatch.api.module.watch.Point;
import com.telvetec.babywatch.base.ScrollerBaseUIActivity;
import com.telvetec.babywatch.eventbus.LocationTrackEvent;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.utils.BamToast;
import com.telvetec.babywatch.utils.DateUtils;
import com.telvetec.babywatch.utils.MapUtils;
import com.telvetec.babywatch.utils.PathUtils;
import com.telvetec.babywatch.utils.TimeUtils;
import com.telvetec.babywatch.view.calendar.CalendarTitleView;
import com.telvetec.babywatch.view.calendar.ICalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryTrackActivity extends ScrollerBaseUIActivity
        implements AMap.InfoWindowAdapter, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, AMap.OnMapTouchListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener {

    @BindView(R.id.rl_calendar)
    RelativeLayout rlCalendar;

    /**
     * Marker options for the current day, in track order. Entry 0 is also reused as the starting
     * options of the moving marker.
     */
    private ArrayList<MarkerOptions> markers = new ArrayList<>();
    /**
     * Receives one entry per track point while setHisTrack runs, and is emptied by resetAmap.
     */
    private ArrayList<PolylineOptions> polylines = new ArrayList<>();
    /**
     * The marker that MoveTask moves. It is destroyed and added again on each playback.
     */
    private Marker mMoveMarker;
    public AMap mAap;
    private MapScaleView scaleView;
    private float lineWidth;

    public CalendarTitleView mCalendarTitle;
    private View centerlayout;
    public boolean isPlayingTrack;
    /**
     * Written on the UI thread and read by MoveTask's loops on its own thread, so it is volatile.
     * Setting it false ends both loops at their next check.
     */
    public volatile boolean isMoving;
    private int mScreenWidth;
    private int mScreenHight;
    /**
     * The polyline last drawn by setHisTrack. MoveTask reads its vertices as the path to walk.
     */
    private Polyline mVirtureRoad;
    /**
     * 移动步长系数
     */
    private static final double DISTANCE = 0.0001;
    /**
     * 时间间隔
     */
    private static final int TIME_INTERVAL = 60;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map SDK's storage directory is set before the layout that holds the map fragment is
        // inflated and used.
        MapsInitializer.sdcardDir= PathUtils.getInstance(mBaseActivity).getMapPath(mBaseActivity).getPath();
        mTitleBar.setTitle(getString(R.string.history_track));
        backListener();
        View contentView = mInflater.inflate(R.layout.layout_history_track, null);
        addMainView(contentView);

        // Must run before initView, which adds the calendar title into rlCalendar.
        ButterKnife.bind(this, contentView);

        lineWidth = 8.0f;
        // The screen size serves as the visible bounds when a projected point is tested for being
        // on screen, here and in MoveTask.
        mScreenWidth = ScreenUtils.getScreenWidth();
        mScreenHight = ScreenUtils.getScreenHeight();
        initView(contentView);
        setRightView();
    }
    
    @OnClick(R.id.tv_next_day)
    void nextDay() {
        // A day change during an animation is refused, because it would clear the map that
        // MoveTask is still moving over.
        if (isMoving) {
            BamToast.show(getString(R.string.toast_track_running));
            return;
        }

        String todayStr = DateUtils.dateToStr(new Date());
        // The dates are compared as formatted strings, so the next-day button stops at today.
        boolean isToday = todayStr.equals(curDate);
        if (isToday) {
            BamToast.show(R.string.It_is_the_last_day);
            return;
        }
        curDate = DateUtils.getNextDay(curDate);
        handlerHisTrack(curDate);

        Calendar calendar = TimeUtils.formatTime(curDate);
        LogUtils.i("calendar = " + calendar);
        mCalendarTitle.setCurrDay(calendar);
    }
    @OnClick(R.id.tv_pre_day)
    void preDay() {
        if (isMoving) {
            BamToast.show(getString(R.string.toast_track_running));
            return;
        }

        // Unlike nextDay, there is no lower bound on how far back the user can go.
        curDate = DateUtils.getPreDay(curDate);
        handlerHisTrack(curDate);

        Calendar calendar = TimeUtils.formatTime(curDate);
        LogUtils.i("calendar = " + calendar);
        mCalendarTitle.setCurrDay(calendar);
    }

    /**
     * Adds a play icon to the title bar that starts playHistoryTrack.
     */
    private void setRightView() {
        ImageView titlebarView = new ImageView(this);
        titlebarView.setImageResource(R.mipmap.ic_play);
        titlebarView.setScaleType(ImageView.ScaleType.CENTER);
        mTitleBar.setRightLayoutListener(titlebarView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playHistoryTrack();
            }
        });
    }

    private void initView(View contentView) {
        // The calendar title view is created only once, and mCalendarTitle is set only here.
        if (centerlayout == null) {
            centerlayout = mInflater.inflate(R.layout.track_titlebar_center_layout, null);
            mCalendarTitle = centerlayout.findViewById(R.id.title_bar_calender);
            mCalendarTitle.initPopup(getString(R.string.navi_bar_text_route), new MyCalendarClickListener());
        }

        // The same intent key chooses the first day loaded in onMapLoaded.
        String todayStr = getIntent().getStringExtra("intent_today_str_key");
        if (TextUtils.isEmpty(todayStr)) {
            mCalendarTitle.setCalendarTitleText(getString(R.string.today));
        } else {
            Calendar calendar = TimeUtils.formatTime(todayStr);
            mCalendarTitle.setCurrDay(calendar);
        }
        if (mCalendarTitle != null) {
            mCalendarTitle.createCalendarView();
        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        rlCalendar.addView(centerlayout, lp);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.his_map);
        mAap = mapFragment.getMap();
        scaleView = contentView.findViewById(R.id.his_item_scale);

        // If the fragment returned no map, a toast is shown and the UI settings and listeners are
        // skipped.
        if (AMapIsNull(mAap))
            return;
        UiSettings mUiSettings = mAap.getUiSettings();
        // The built-in zoom and scale controls are off, because scaleView shows the scale through
        // the camera callbacks.
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setScaleControlsEnabled(false);
        mUiSettings.setTiltGesturesEnabled(false);
        mUiSettings.setRotateGesturesEnabled(false);

        mAap.setOnCameraChangeListener(this);
        mAap.setOnMapTouchListener(this);
        mAap.setInfoWindowAdapter(this);
        mAap.setOnMapLoadedListener(this);
        mAap.setOnInfoWindowClickListener(null);
        mAap.setOnMapClickListener(this);
        mAap.setOnMarkerClickListener(this);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only markers with a non-empty title react. The camera centres on the marker at zoom 15,
        // and returning false leaves the map's default click handling in place.
        if (!TextUtils.isEmpty(marker.getTitle())) {
            BamToast.show(marker.getTitle());
            mAap.moveCamera(
                    CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                            .target(new LatLng(marker.getPosition().latitude,
                                    marker.getPosition().longitude, false)).zoom(15).build()));
        }
        return false;
    }

    @Override
    public void onMapLoaded() {
        // The first load waits for the map, because drawing uses its projection to check which
        // points are on screen. It loads the day the intent asked for, else today.
        String todayStr = getIntent().getStringExtra("intent_today_str_key");
        handlerHisTrack(TextUtils.isEmpty(todayStr) ? DateUtils.dateToStr(Calendar.getInstance().getTime()) : todayStr);
    }

    public void playHistoryTrack() {
        // Ignored when there is no map or a playback is already running.
        if (null == mAap)
            return;
        if (isPlayingTrack) {
            return;
        }
        if (mMoveMarker != null)
            mMoveMarker.destroy();

        // Needs at least two points. With a single stored point the no-track toast is shown.
        if (markers.size() > 1) {
            MarkerOptions options = markers.get(0);
            // The first point's options are changed to a centred moving-marker icon, and the added
            // marker starts at the track's start.
            options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker));
            options.anchor(0.5f, 0.5f);

            mMoveMarker = mAap.addMarker(options);
            // Set before the thread starts, so a second tap on play returns early.
            isPlayingTrack = true;
            moveLooper();
        } else
            BamToast.show(getString(R.string.timehelper_track_tip_no_track));
    }

    public boolean AMapIsNull(AMap mAap) {
        if (mAap == null) {
            BamToast.show(getString(R.string.map_not_ready));
            return true;
        }
        return false;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (mAap == null)
            return;
        // Passes the zoom and a quarter of the screen width, for example 270 px on a 1080 px wide
        // screen.
        scaleView.updateScaleLimited(this.mAap, cameraPosition.zoom, mScreenWidth / 4);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        scaleView.updateScaleLimited(this.mAap, cameraPosition.zoom, mScreenWidth / 4);
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A GONE view is returned so that no info window appears when a marker is tapped.
        View view = new View(getApplicationContext());
        view.setVisibility(View.GONE);
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    private String curDate;

    private void handlerHisTrack(String today) {
        // Cleared so that a new day can be played after a load.
        isPlayingTrack = false;
        String todayStr = DateUtils.dateToStr(new Date());
        boolean isToday = todayStr.equals(today);
        LogUtils.i("这个日期 : " + today + "是今天吗? " + isToday);
        List<LocationTrack> locationTracks = LitepalHelper.getLocationTracksByDate(today);
        // curDate is recorded before the load, because setHisTrack() and the date buttons rely on
        // it.
        curDate = today;
        // Today is always requested from the server. A past day is requested only when the store
        // has nothing for it. The wait dialog shown here is hidden in onMessageEvent.
        if (isToday || locationTracks.size() == 0) {
            ApiHelper.getTrackList(today, creatWaitDialog(getString(R.string.loading)));
        } else {
            setHisTrack(locationTracks);
        }
    }

    private void resetAmap(){
        if (null != mAap) {
            // clear removes everything drawn, including the moving marker and mVirtureRoad.
            mAap.clear();
        }
        markers.clear();
        polylines.clear();
    }
    private void setHisTrack(){
        // Reads the store again for curDate after a server reply. An empty result leaves a blank
        // map.
        List<LocationTrack> locationTracks = LitepalHelper.getLocationTracksByDate(curDate);
        LogUtils.i("locationTracks.size = " + locationTracks.size());
        if (locationTracks.size() > 0)
            setHisTrack(locationTracks);
        else
            resetAmap();
    }

    public void setHisTrack(List<LocationTrack> locationTracks) {
        if (mAap == null || locationTracks == null)
            return;
        LogUtils.i("locationTracks.size = " + locationTracks.size());
        // Earlier markers and lines are cleared first, so each call draws exactly one day.
        resetAmap();
        PolylineOptions optionspolyline = new PolylineOptions();
        optionspolyline.visible(true);
        optionspolyline.width(lineWidth);
        optionspolyline.setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.amap_polyline_img));
        // A 1-based counter. With 3 points, point 1 gets the start icon, point 3 the end icon and
        // point 2 a centred dot. With a single point only the start icon is used.
        int i = 0;
        for (LocationTrack locationTrack : locationTracks) {
            i++;
            LogUtils.i("locationTrack = " + locationTrack);

            // Stored coordinates go through MapUtils.bd09_To_Gcj02 first, and every marker and
            // polyline vertex uses the converted values.
            LatLng latLng = MapUtils.bd09_To_Gcj02(new LatLng(locationTrack.getLat(), locationTrack.getLng(), false));
            Point point = new Point();
            point.setLat(latLng.latitude);
            point.setLon(latLng.longitude);
            // If a point projects outside the screen, the camera jumps to it at zoom 15. Because
            // points are handled in order, the camera ends up on the last point that was off
            // screen.
            android.graphics.Point startPoint = mAap.getProjection().toScreenLocation(new LatLng(point.getLat(), point.getLon(), false));
            if (startPoint.x < 0 || startPoint.y < 0 || startPoint.x > mScreenWidth || startPoint.y > mScreenHight)
                mAap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                        .target(new LatLng(point.getLat(), point.getLon(), false)).zoom(15).build()));
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(new LatLng(point.getLat(), point.getLon(), false));
            if (i == 1) {
                markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_start));
            } else if (i == locationTracks.size()) {
                markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_end));
            } else {
                markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.dot));
                markerOption.anchor(0.5f, 0.5f);
            }
            markers.add(markerOption);
            // Every point also becomes a vertex of the single optionspolyline that is drawn below.
            polylines.add(optionspolyline.add(new LatLng(point.getLat(), point.getLon(), false)));
        }
        if (markers.size() > 0)
            mAap.addMarkers(markers, true);
        if (optionspolyline.getPoints().size() > 0) {
            // mVirtureRoad is replaced only when there are vertices, so MoveTask always walks a
            // non-empty line.
            mVirtureRoad = mAap.addPolyline(optionspolyline);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The map fragment is resumed together with the activity, and onPause pauses it the same
        // way.
        FragmentManager fm = getSupportFragmentManager();
        Fragment mapFragment = fm.findFragmentById(R.id.his_map);
        if (null != mapFragment && mapFragment instanceof SupportMapFragment) {
            mapFragment.onResume();
        }
    }

    public void moveLooper() {
        // The zoom is truncated to an int. MoveTask restores the camera to this zoom when it ends.
        int zoom = (int) mAap.getCameraPosition().zoom;
        // Set before the thread starts, so a day change or onPause right after play sees it.
        isMoving = true;
        Thread thread = new Thread(new MoveTask(zoom));
        thread.start();
    }

    /**
     * Walks the vertices of mVirtureRoad one after another. Each segment is run in latitude steps
     * of getXMoveDistance, with the longitude taken from the segment's line equation, and each
     * step sleeps TIME_INTERVAL ms.
     */
    private class MoveTask implements Runnable {
        LatLng latLng = null;
        private int zoom;

        MoveTask(int zoom) {
            this.zoom = zoom;
        }

        @Override
        public void run() {
            // The vertex count, the map units per pixel and the camera target are captured once at
            // the start. The saved target is restored when the walk ends.
            int mVSize = mVirtureRoad.getPoints().size();
            float scalePerPixle = mAap.getScalePerPixel();
            final LatLng last = mAap.getCameraPosition().target;
            for (int j = 0; j < mVSize && isMoving; j++) {
                LatLng start = mVirtureRoad.getPoints().get(j);
                LatLng end = start;
                if (j < mVSize - 1) {
                    end = mVirtureRoad.getPoints().get(j + 1);
                }
                // The marker snaps to each vertex. It is rotated toward the next vertex on every
                // segment except the last.
                mMoveMarker.setPosition(start);
                //计算方向
                if (j != mVSize - 1) {
                    float rotate = (float) getAngle(start, end);
                    mMoveMarker.setRotateAngle(rotate);
                }

                double slope = getSlope(start, end);
                // isReverse is true when the segment heads south.
                boolean isReverse = (start.latitude > end.latitude);

                double intercept = getInterception(slope, start);
                // Southward the step is positive and lat = lat - step falls. Northward it is
                // negated, so lat rises. Example: start at 30.000 heading north with a step of
                // 0.0005 gives 30.0005, then 30.0010, and so on.
                double xMoveDistance =
                        isReverse ? getXMoveDistance(slope, scalePerPixle) : -1 * getXMoveDistance(slope, scalePerPixle);

                // Heading north, the loop runs while lat <= end.latitude. Heading south, it runs
                // while lat > end.latitude. For equal latitudes, including the last vertex where end
                // == start, it runs once at start.
                for (double lat = start.latitude; !(lat > end.latitude ^ isReverse) && isMoving; lat = lat - xMoveDistance) {
                    if (slope != Double.MAX_VALUE) {
                        // Longitude comes from the line lat = slope * lng + intercept. For the
                        // sentinel slope it stays at start.longitude.
                        latLng = new LatLng(lat, (lat - intercept) / slope, false);
                    } else {
                        latLng = new LatLng(lat, start.longitude, false);
                    }

                    mMoveMarker.setPosition(latLng);

                    // When the marker leaves the screen, the camera is recentred on it at the
                    // current zoom. moveCamera is posted to the UI thread for this.
                    android.graphics.Point pMaker = mAap.getProjection().toScreenLocation(latLng);
                    if (pMaker.x < 0 ||pMaker.y < 0 || pMaker.x > mScreenWidth || pMaker.y > mScreenHight) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                                        .target(latLng).zoom(mAap.getCameraPosition().zoom).build()));
                            }
                        });
                    }
                    try {
                        // 60 ms per step. An interrupt is only logged, and the walk goes on.
                        Thread.sleep(TIME_INTERVAL);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        LogUtils.i("MoveTask 出错了 e = " + e);
                    }
                }
            }
            // This runs whether the walk finished or was stopped by isMoving. The camera returns
            // to where it was when the walk began.
            mAap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                    .target(last).zoom(zoom).build()));
            // Clearing both flags lets play and day changes work again.
            isPlayingTrack = false;
            isMoving = false;
        }
    }

    /**
     * 计算角度
     */
    private double getAngle(LatLng start, LatLng end) {
        // Due east is -90 and due west 90, in line with the sloped cases below.
        if (end.latitude == start.latitude && end.longitude != start.longitude) {
            return end.longitude > start.longitude ? -90 : 90;
        }
        // Angles come out counter-clockwise from north: north gives 0, south 180, east -90 and
        // west 90.
        double slope = getSlope(start, end);
        if (slope == Double.MAX_VALUE) {
            if (end.latitude > start.latitude) {
                return 0;
            } else {
                return 180;
            }
        }
        float deltAngle = 0;
        // A segment heading south with a positive slope, or north with a negative one, points the
        // opposite way from atan(slope), so 180 is added. Example: slope 1 heading north-east
        // gives 45 - 90 = -45. Heading south-west it gives 45 + 180 - 90 = 135.
        if ((end.latitude - start.latitude) * slope < 0) {
            deltAngle = 180;
        }
        double radio = Math.atan(slope);
        return 180 * (radio / Math.PI) + deltAngle - 90;
    }

    /**
     * Double.MAX_VALUE is a sentinel for both equal longitudes and equal latitudes, and callers
     * test for it with ==. getAngle handles east-west segments before it asks for the slope.
     */
    private double getSlope(LatLng start, LatLng end) {
        if (end.longitude == start.longitude) {
            return Double.MAX_VALUE;
        }
        if (end.latitude == start.latitude) {
            return Double.MAX_VALUE;
        }
        // Example: from (30, 120) to (31, 122) the slope is 1 / 2 = 0.5 degrees of latitude per
        // degree of longitude.
        return (end.latitude - start.latitude) / (end.longitude - start.longitude);
    }

    /**
     * 获取坐标移动间距
     */
    private double getXMoveDistance(double slope, float scalePerPixle) {
        // For the sentinel slope the whole step goes to latitude. For example, 10 units per pixel
        // times 0.0001 gives 0.001.
        if (slope == Double.MAX_VALUE) {
            return scalePerPixle * DISTANCE;
        }
        // This is the latitude part of a step of length scalePerPixel * DISTANCE along the
        // segment, that is |sin| of its angle. With slope 1 and 10 units per pixel it is 0.001 /
        // sqrt(2), about 0.000707.
        return Math.abs((scalePerPixle * DISTANCE * slope) / Math.sqrt(1 + slope * slope));
    }

    /**
     * 获取截距
     */
    private double getInterception(double slope, LatLng mLatLng) {
        // b in lat = slope * lng + b. For example, (30, 120) with slope 0.5 gives 30 - 60 = -30.
        return mLatLng.latitude - slope * mLatLng.longitude;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing these flags stops a running MoveTask at its next check. That thread still does
        // its final camera restore.
        isPlayingTrack = false;
        isMoving = false;
        FragmentManager fm = getSupportFragmentManager();
        Fragment mapFragment = fm.findFragmentById(R.id.his_map);
        if (null != mapFragment && mapFragment instanceof SupportMapFragment)
            mapFragment.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAap == null)
            return;
        // The listeners are detached and the map is cleared, so no callbacks reach the destroyed
        // activity.
        mAap.setOnMapLoadedListener(null);
        mAap.setOnCameraChangeListener(null);
        mAap.setOnMarkerClickListener(null);
        mAap.setInfoWindowAdapter(null);
        mAap.setOnInfoWindowClickListener(null);
        mAap.setOnMapClickListener(null);
        mAap.clear();
    }

    /**
     * Handles a day picked in the calendar popup. A null calendar is ignored, and a pick is
     * refused while the marker is moving.
     */
    private class MyCalendarClickListener implements ICalendar {
        @Override
        public void onCalendarclick(Calendar calendar) {
            if (calendar != null) {
                if (isMoving) {
                    BamToast.show(getString(R.string.toast_track_running));
                    return;
                }

                isPlayingTrack = false;
                String todayStr = DateUtils.dateToStr(calendar.getTime());
                handlerHisTrack(todayStr);
            }
        }
    }

    @Override
    public void onMessageEvent(Object obj) {
        if (obj instanceof LocationTrackEvent) {
            hideWaitDialog();
            LocationTrackEvent event = (LocationTrackEvent) obj;
            if (event.isSuccess()) {
                // On success, curDate's tracks are read from the store again rather than from the
                // event.
                setHisTrack();
                BamToast.show(R.string.data_load_complete);
            } else {
                // On failure the map is cleared, and the event's object is shown as a message,
                // cast to String.
                resetAmap();
                BamToast.show((String) event.getObj());
            }

        }
    }

}
