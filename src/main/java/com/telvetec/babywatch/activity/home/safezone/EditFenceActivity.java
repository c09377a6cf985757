/*
 * Lets the user place a circular geofence on an AMap map, set its radius, name and address, and
 * submit it as a new or updated fence. onCreate binds views and reads the fence and mode from the
 * launching intent. setCurFence then builds the map, draws the marker and circle, and starts
 * locating the phone. paintMarker places the marker from coordinates or from an AMapLocation,
 * redrawing the circle with the shared radius field and refreshing the address. Saving sends the
 * stored LatLng and radius through ApiHelper, and the FenceEvent it produces either closes the
 * screen or shows an error.
 */
package com.telvetec.babywatch.activity.home.safezone;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiSearch;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.api.module.watch.Fence;
import com.telvetec.babywatch.eventbus.FenceEvent;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.utils.BamToast;
import com.telvetec.babywatch.utils.LoginLocationHelper;
import com.telvetec.babywatch.utils.NetUtils;
import com.telvetec.babywatch.utils.PathUtils;
import com.telvetec.babywatch.view.EditTextView;
import com.telvetec.babywatch.view.dialog.WaitDialog;

import java.util.ArrayList;
import java.util.List;

public class EditFenceActivity extends SafeZoneActivity implements 
		AMap.OnCameraChangeListener, AMap.OnMapLoadedListener {
	
	private boolean isUpdate;
	private int fenceId;
	private static String EXTRA_FENCEID = "fenceId";
	private static String EXTRA_EDITFENCE = "editFence";
	private static String EXTRA_IS_UPDATE = "isAdd";
	
	/**
	 * 进入修改或添加电子围栏页面
	 * @param context
	 * @param fence 
	 * @param isUpdate true为更新，false为添加
	 */
	public static void enterEditFenceActivity(Context context,
											  Fence fence, 
											  boolean isUpdate) {
		// Callers pass null to add a fence; the fence id extra is then -1, the same default
		// getDataFromIntent reads back. The update flag travels under the "isAdd" key string.
		Intent intent = new Intent(context, EditFenceActivity.class);
		intent.putExtra(EXTRA_EDITFENCE, fence);
		intent.putExtra(EXTRA_IS_UPDATE, isUpdate);
		intent.putExtra(EXTRA_FENCEID, fence == null ? -1 : fence.getFid());
		context.startActivity(intent);
	}

    @BindView(R.id.et_fence_name)
    EditText etFenceName;

    @BindView(R.id.et_fence_location)
    EditText etFenceLocation;

    @BindView(R.id.bt_save_safe_zone)
    Button btSaveSafeZone;

	@BindView(R.id.seekbar)
    SeekBar mSeekBar;
    
    @BindView(R.id.fl_search_view)
    FrameLayout searchView;

    @BindView(R.id.search_list)
    ListView searchList;

    /**
     * Not bound by ButterKnife because it lives in the search layout that initView inflates into
     * the title bar, not in the main layout.
     */
    public EditTextView searchTxt;

    @BindView(R.id.search_loading)
    TextView searchLoad;

    @BindView(R.id.zoom_area)
    LinearLayout zoomArea;
    
    /**
     * Fence being edited; it stays null if the intent carries none, until setCurFence substitutes
     * a default fence.
     */
    public Fence curFence;
    public Marker curMarker;
    /**
     * Watchdog thread started alongside each location request; locationPhonePosition replaces it
     * and interruptThread stops it.
     */
    private Thread positionThread;
    public boolean isSearchState = false;
    public boolean isHideSearchView;
    /**
     * Fence radius in metres, shared by the circle, the info-window label and the save request;
     * paintRadius never sets it below 500, and a stored -1 is read as 500.
     */
    public int radius=500;
    public List<SearchAddress> searchAddresses = new ArrayList<>();
    public SearchAddressAdapter mSearchAddressAdapter;
    public String mAddress;
    /**
     * Chosen fence centre; setMap sets it only while it is still null, every paintMarker call that
     * passes the zero check replaces it, and saveSafeZone sends it.
     */
    public LatLng mLatLng=null;
    public double lat;
    public double lng;
    public String city;
    
    private BitmapDescriptor bitMapDescriptor=null;
    public Circle mCircle = null;
    private SafeZoneUtil mSZUtil;
    
    private AMap.InfoWindowAdapter mInfoWindowAdapter = new AMapInfoWindowAdapter(this);
    public SeekBar.OnSeekBarChangeListener seekBarLisnter = 
    		new SeekBarListener(this);
    private TextWatcher mTextWater = new SearchTextWatcher(this);
    private LoginLocationHelper mLocationManagerProxy;
    private MyLocationListener mMyLocationListener;
    private AMap.OnMapClickListener mapClickListener = 
    		new MapClickListener(this);
    public AMap mAMap;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// Set before inflating the layout that holds the map fragment, so the map uses this cache
		// directory.
		MapsInitializer.sdcardDir = PathUtils.getInstance(mBaseActivity).getMapPath(mBaseActivity).getPath();
        View view = mInflater.inflate(R.layout.layout_edit_fence, null);
        addMainView(view);
		// Views must be bound before initView and setCurFence touch them.
		ButterKnife.bind(this, view);
		getDataFromIntent();
		initView();
		
		
		// Created before setCurFence, which registers a listener on it and starts a location
		// request.
		mLocationManagerProxy = new LoginLocationHelper(this);
		setCurFence();
	}

	private void getDataFromIntent(){
		Intent intent = getIntent();
		/// 获取fence数据
		Fence fence = (Fence) intent.getSerializableExtra(EXTRA_EDITFENCE);
		isUpdate = intent.getBooleanExtra(EXTRA_IS_UPDATE, false);
		fenceId = intent.getIntExtra(EXTRA_FENCEID, -1);
		// Without a fence extra, curFence stays null and setCurFence builds a default fence.
		if (fence != null) {
			curFence = fence;
		}

	}
	
	private void initView(){
		/// 没有取消按钮的等待对话框
		showNoCancelWaitDialog(R.string.mj_loading);
		
		mSZUtil = new SafeZoneUtil(this);
		
		
		 /// 半径拖动条
		mSeekBar.setMax(45);
        mSeekBar.setOnSeekBarChangeListener(seekBarLisnter);
        
        /// 搜索框
		View searchView = mInflater.inflate(R.layout.layout_search, null);
		mTitleBar.setTitleCenterView(searchView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		searchTxt = (EditTextView) searchView.findViewById(R.id.search_text);
		searchTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				// Only the Done action runs searchPoi; other actions are left to default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					searchPoi();
					return true;
				}
				return false;
			}
		});
		
		// The marker icon is decoded once here and reused by every paintMarker call.
		bitMapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory
				.decodeResource(getResources(),
								R.mipmap.safe_zone_my_pos));
		
		mSearchAddressAdapter = new SearchAddressAdapter(this);
        searchList.setAdapter(mSearchAddressAdapter);
        ///条目点击
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The result's title is passed as the address, so paintMarker writes it to the
                // location field instead of starting a reverse lookup.
                showOrHideSearch(false);
                setSearchButton();
                KeyboardUtils.hideSoftInput(searchTxt);
                SearchAddress address = searchAddresses.get(position);
                paintMarker(address.getLat(),
                            address.getLng(),
                            address.getTitle(),
                            null);
            }
        });
        ////设置滑动监听
        searchList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll-state change hides the keyboard so it does not cover the results.
                KeyboardUtils.hideSoftInput(searchTxt);
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
	}
	
	private void showNoCancelWaitDialog(int msg) {
		// Touches outside cannot dismiss it; only hideWaitDialog closes it.
		WaitDialog waitDialog = creatWaitDialog(getString(msg));
		waitDialog.setCanceledOnTouchOutside(false);
		waitDialog.show();
	}
	
	@OnClick(R.id.bt_save_safe_zone)
    void saveSafeZone(){
		String name = etFenceName.getText().toString().trim();
		String address = etFenceLocation.getText().toString().trim();
		
		if(TextUtils.isEmpty(name) || TextUtils.isEmpty(address)){
			BamToast.show(R.string.fence_name_or_address_cannot_null);
			return;
		}
	  	
		// Adding is refused once 5 or more fences are stored locally.
		if(!isUpdate && LitepalHelper.getAllFences().size() >= 5 ){
			BamToast.show(R.string.electronic_fence_up_to_5);
			return;
		}
		
		// A radius of -1 is sent as 500; otherwise the current radius is sent as text, so 1200
		// gives "1200".
		String dis = (radius == -1 ? 500 : radius)+"";
		// Relies on mLatLng having been set by setMap or paintMarker; both API calls take
		// longitude before latitude.
		String mLon = mLatLng.longitude+"";
		String mLat = mLatLng.latitude+"";
		
		// The outcome arrives later as a FenceEvent in onMessageEvent.
		if(isUpdate == true) {
			ApiHelper.updateFence(fenceId, name, mLon, mLat, dis, address,
					creatWaitDialog(getString(R.string.submiting)));
		} else {
			ApiHelper.addFence(name, mLon, mLat, dis, address,
					creatWaitDialog(getString(R.string.submiting)));
		}

	}
	
	/**
	 * Only the first call, while mAMap is still null, performs setup; later calls just clear every
	 * overlay from the map.
	 */
	public synchronized void setCurFence(){
		if(mAMap != null){
			mAMap.clear();
		} else { //展示电子围栏
		
			if(curFence == null){
				// Adding without a fence starts from a default fence built from fixed values with
				// empty name and address.
				curFence = new Fence("", 116.39749646, 39.90869929, 500,"");
			}
			etFenceLocation.setText(curFence.getAddress());
			etFenceName.setText(curFence.getName());
	    	// setMap creates mAMap, which paintMarker needs. The phone is then located with the
	    	// first-location flag set when adding, or when the fence's coordinates are both -1.0.
	    	setMap(curFence.getLat(), curFence.getLng());
	    	radius = curFence.getDistance() == -1?500:curFence.getDistance();
	    	// Example: a stored radius of 1200 gives progress (1200 - 500) / 100 = 7. A radius
	    	// outside 500..5000 leaves the bar where it is, while radius keeps the stored value.
	    	if(radius <= 5000 && radius >= 500){
	    		mSeekBar.setProgress((radius-500)/100);
	    	}
	    	///将该圆圈添加至地图上
	    	paintMarker(curFence.getLat(), curFence.getLng(), null, null);
	    	/// 定位本地坐标位置
	    	locationPhonePosition(!isUpdate ||
	    				(curFence.getLat() == -1.0 && curFence.getLng() == -1.0));
	       
	    	// Runs after setMap because it sets the map click listener on mAMap.
	    	setTitleBar();
		}
    }		
	
	private void locationPhonePosition(boolean isFirstLocation){
    	mMyLocationListener = new MyLocationListener(this,isFirstLocation);
        mLocationManagerProxy.setLocationListener(mMyLocationListener);
        // With no network only a toast is shown; the listener is registered, but no request
        // starts.
        if(!NetUtils.isNetConnected(this)){
        	BamToast.show(R.string.error_code_10_);
        } else if(PackageManager.PERMISSION_DENIED != checkCallingOrSelfPermission(
				"android.permission.ACCESS_COARSE_LOCATION")){
        	// Reached only when coarse location permission is not denied. Starts a request, then
        	// interrupts any watchdog still alive before starting a fresh one, so one watchdog
        	// runs at a time.
        	mLocationManagerProxy.location();
            if(positionThread!=null&&positionThread.isAlive()){ 
            	positionThread.interrupt();
            	positionThread=null;
            }
            //定位无响应时停止线程
            positionThread = new Thread(new StopThreadRunnable(this)); 
            positionThread.start();
        }
    }
	
	/**
	 * Builds a new label on every adapter call and formats the current radius into it, so
	 * showInfoWindow after a radius change shows the new value.
	 */
	public View getInfoWindowView(Marker marker){
		TextView tv = new TextView(this);
		tv.setBackgroundResource(R.drawable.safe_zone_rad_bg);
		tv.setTextSize(14);
		tv.setTextColor(Color.rgb(255, 255, 255));
        tv.setShadowLayer(6.0f, 0.0f, 0.0f, Color.rgb(1042, 185, 201));
        tv.setPadding(20, 15, 20, 15);
		String info = getString(R.string.zone_rad2, radius);
		tv.setText(info);
		return tv;
	}
	
	public void paintMarker(double lat, double lng, String address,
                            String tag){
		// Coordinates where either value is exactly 0 are ignored, leaving the map unchanged.
		if (Double.compare(lat, 0) != 0 && Double.compare(lng, 0) != 0) {
			mLatLng = new LatLng(lat, lng, false);
			// Clearing removes the previous marker and circle, so this method leaves at most one
			// of each on the map.
			mAMap.clear();
			// 放大地图到至少第 15 级
			CameraPosition.Builder builder = new CameraPosition.Builder()
					.target(mLatLng);
			// Zoom is raised to 15 when below it and kept otherwise: 12 becomes 15, while 17 stays
			// 17.
			float scaleLevel = mAMap.getCameraPosition().zoom;
			builder.zoom(scaleLevel < 15f ? 15f : scaleLevel);
			mAMap.animateCamera(CameraUpdateFactory.newCameraPosition(builder.build()));

			MarkerOptions markerOption = new MarkerOptions();
			markerOption.position(mLatLng);
			markerOption.icon(bitMapDescriptor)
					.anchor(0.5f, 0.7f);
			markerOption.title("marker");
			Marker marker = mAMap.addMarker(markerOption);
			this.curMarker = marker;
			marker.setObject(tag );
			marker.showInfoWindow();
			// The circle is recreated at the current radius; paintRadius later resizes this
			// instance.
			mCircle = mAMap.addCircle(new CircleOptions().center(mLatLng)
					.radius(radius).strokeColor(getResources().getColor(R.color.safe_zone_circle_stroke_color))
					.fillColor(getResources().getColor(R.color.safe_zone_circle_fill_color)).strokeWidth(2)
					.visible(true));


			// A given address is shown directly; without one, a reverse geocode lookup is started
			// for the point.
			if(address!=null){
				mAddress=address;
				etFenceLocation.setText(mAddress);
			}else {
				getAddressByMap(new LatLonPoint(lat, lng));
			}
		}
	}
	
	public void paintMarker(AMapLocation aMapLocation){
    	LogUtils.i("aMapLocation = "+aMapLocation);
        // Error code 0 means a fix was obtained; any other code leaves the map, the watchdog and
        // the location client untouched.
        if (aMapLocation.getErrorCode() == 0) {
        	paintMarker(aMapLocation.getLatitude(),
                    aMapLocation.getLongitude(),null,null);
        	getAddressByMap(new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
            // After a fix the watchdog is stopped and the location client destroyed, so no further
            // fixes arrive.
            interruptThread();
        }
    }
	
	public void getAddressByMap(LatLonPoint point){
		// Attaches a GeoSearch listener for this point before querying within 200 with the
		// "autonavi" coordinate type.
		mSZUtil.replaceSearch(point, new GeoSearch(this));
    	mSZUtil.geoSearch(point, 200, "autonavi");
	}
	
	public void search(String key, final boolean isClickSearch) {
		// An empty key clears the results and hides the list without querying.
		if (TextUtils.isEmpty(key)) {
			if (searchAddresses != null) {
				searchAddresses.clear();
				mSearchAddressAdapter.notifyDataSetChanged();
				searchList.setVisibility(View.GONE);
			}
			return;
		}

		// The list stays hidden until results reach PoiSearchListener, which also receives
		// isClickSearch.
		searchLoad.setText(getString(R.string.safezone_no_loading));
		searchList.setVisibility(View.GONE);
		PoiSearch.Query query = new PoiSearch.Query(key, null, city);
		// Requests the first page of up to 30 results, limited to city.
		query.setPageSize(30);
		query.setPageNum(0);// 设置查询页码
		PoiSearch poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(new PoiSearchListener(this, isClickSearch));
		poiSearch.searchPOIAsyn();
	}
	
	public void setTitleBar() {
		setTitle(R.string.mark_safe_zone);

		setSearchButton();
		addBackListener(true);
		// In search state, map clicks and the radius bar are detached so the fence cannot change
		// behind the search; otherwise both are reattached along with the search text watcher.
		if(isSearchState) {
			if(!mTitleBar.getTitleView().isShown()){
				mTitleBar.showTitle();
			}
			mAMap.setOnMapClickListener(null);
			mTitleBar.setRightViewVisibility(View.INVISIBLE);
			zoomArea.setVisibility(View.GONE);
			KeyboardUtils.hideSoftInput(searchTxt);
			mSeekBar.setOnSeekBarChangeListener(null);
		} else {
			mTitleBar.setRightViewVisibility(View.VISIBLE);
			zoomArea.setVisibility(View.VISIBLE);
			mAMap.setOnMapClickListener(mapClickListener);
            KeyboardUtils.showSoftInput(searchTxt);
			searchTxt.setTextWatcher(mTextWater);
			mSeekBar.setOnSeekBarChangeListener(seekBarLisnter);
		}
	}
	
	private void addBackListener(boolean isAdd) {
		// true installs the back listener; false hides the title bar's left view.
		if(isAdd) {
			backListener();
		} else {
			mTitleBar.setLeftViewVisibility(View.GONE);
		}
	}
	
	public void paintRadius(int dis){
    	// Values under 500 are ignored. mCircle must already exist, which paintMarker ensures.
    	if(dis < 500){
    		return;
    	}
    	radius = dis;
    	mCircle.setRadius(radius);
    	if(curMarker != null) {
    		// Reopening the info window makes the adapter build a fresh label with the new radius.
    		curMarker.showInfoWindow();
    	}
    }
	
	
	
	public void showOrHideSearch(boolean show) {
		// The back control is hidden while the search panel is open and restored when it closes.
		addBackListener(!show);
		if (show) {
			mTitleBar.titleHide();
			zoomArea.setVisibility(View.GONE);
			searchView.setVisibility(View.VISIBLE);
			KeyboardUtils.showSoftInput(searchTxt);
			// Results, text and loading message are reset every time the panel opens.
			searchAddresses.clear();
			searchTxt.setText("");
			isHideSearchView=false;
			mSearchAddressAdapter.notifyDataSetChanged();
			searchTxt.requestFocus();
			searchLoad.setText("");
		} else {
			mTitleBar.showTitle();
			zoomArea.setVisibility(View.VISIBLE);
			searchView.setVisibility(View.GONE);
			KeyboardUtils.hideSoftInput(searchTxt);
		}
	}
	
	public void hideSearchView(){
		isSearchState = false;
        showOrHideSearch(false);
        setSearchButton();
	}
	
	public void goBack() {
		// Back first closes an open search panel; only a second press leaves the activity.
		if (searchView.getVisibility() == View.VISIBLE) {
			hideSearchView();
		} else {
			// Calls the superclass directly because this class's onBackPressed routes back into
			// goBack.
			super.onBackPressed();
		}
	}
	
	
	private void setMap(double lat, double lng) {
		// getMap may yield null, which AMapIsNull reports with a toast, leaving the map
		// unconfigured.
		mAMap = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map))
				.getMap();
		if(!AMapIsNull(mAMap)) {
			mAMap.setOnMapLoadedListener(this);
			mAMap.setOnCameraChangeListener(this);
			UiSettings uiSettings = mAMap.getUiSettings();
			uiSettings.setZoomControlsEnabled(false);
			uiSettings.setScaleControlsEnabled(true);
			uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);
			uiSettings.setTiltGesturesEnabled(false);
			uiSettings.setRotateGesturesEnabled(false);
			mAMap.setInfoWindowAdapter(mInfoWindowAdapter);
			
			// An existing mLatLng is kept, so a point chosen earlier is not overwritten by the
			// fence's stored position.
			if(mLatLng == null) {
				mLatLng = new LatLng(lat, lng, false);
			}
			LogUtils.i("mLatLng = " + mLatLng);
			mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
																	.target(mLatLng).zoom(15f).build()));
		}
	}
	
	public boolean AMapIsNull(AMap map) {
		if(map == null) {
			BamToast.show(R.string.map_not_ready);
			return true;
		} else {
			return false;
		}
	}
	
	private void searchPoi(){
		//隐藏输入面板
		KeyboardUtils.hideSoftInput(searchTxt);
		//判空
	    if (searchTxt.getText().toString().length()<=0) {
			BamToast.show(R.string.safezone_search_error_keyword_is_null);
			return;
		}
    	//判断是否有网络
	    if (!NetworkUtils.isConnected()) {
	    	BamToast.show(R.string.error_code_10_);
	    	return;
		}
	    //判断是否有结果
        if (searchAddresses==null||searchAddresses.size()==0){
	        return;
        }
	    // Uses the first entry already held in searchAddresses; with no entries, nothing happens
	    // beyond hiding the keyboard.
	    SearchAddress address = searchAddresses.get(0);
	    //显示结果
	    isHideSearchView = true;
	    searchTxt.setText(address.getTitle());
	    searchTxt.setSelection(searchTxt.getText().length());
	    isHideSearchView = false;
	    showOrHideSearch(false);
	    KeyboardUtils.hideSoftInput(searchTxt);
	    
	    paintMarker(address.getLat(), address.getLng(), address.getTitle(), null);
	}
	
	/**
	 * Afterwards the location helper is null and no more location fixes are delivered.
	 */
	public void interruptThread(){
        if(positionThread!=null&&positionThread.isAlive()){
        	positionThread.interrupt();
        	positionThread=null;
        }
        if(mLocationManagerProxy!=null){
        	mLocationManagerProxy.setLocationListener(null);
        	mLocationManagerProxy.destroyLocation();
        	mLocationManagerProxy=null;
        }
    }
	
	public void moveCamera(double lat, double lng){
		mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
																.target(new LatLng(lat, lng, false)).zoom(15f).build()));
	}

	/**
	 * Camera callbacks are required by the listener interface and do nothing here.
	 */
	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
	}

	/**
	 * Puts a search icon in the title bar's right slot; tapping it switches to the cancel view and
	 * opens the search panel.
	 */
	public void setSearchButton() {
		ImageView searchView = new ImageView(this);
		searchView.setScaleType(ImageView.ScaleType.CENTER);
		searchView.setImageResource(R.mipmap.ic_search01);
		mTitleBar.setRightLayoutListener(searchView, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSearchCancelView();
			}
		});
	}
	
	private void setSearchCancelView() {
		// Entering search state here makes setTitleBar detach the map and seek bar listeners on
		// its next call.
		isSearchState = true;

		TextView tv = new TextView(this);
		tv.setTextSize(15);
		tv.setTextColor(getResources().getColor(R.color.white));
		tv.setGravity(Gravity.CENTER);
		tv.setText(getResources().getString(R.string.cancel));
		mTitleBar.setRightLayoutListener(tv ,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSearchView();
			}
		});
		showOrHideSearch(true);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request code 123, success broadcasts a safe-zone list refresh, and the activity
		// finishes unless the result carries isBack set to true.
		if (requestCode == 123) {
			if (RESULT_OK == resultCode) {
				Intent intent = new Intent("com.ruanan.osc.ACTION_UPDATE_SAFE_ZONE_LIST");
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			}
			if (data == null || !data.getBooleanExtra("isBack", false)) {
				finish();
			}
		}

	}

	@Override
	public void onBackPressed() {
		goBack();
	}
	
	@Override
	protected void onDestroy() {
		// Clears map overlays before the superclass tears down the activity.
		if(mAMap != null){
			mAMap.clear();
		}
		super.onDestroy();
	}

	@Override
	public void onMessageEvent(Object event) {
		// Reply to saveSafeZone: the wait dialog closes first, then success leaves the screen and
		// failure shows the event's message.
		if(event instanceof FenceEvent) {
			hideWaitDialog();
			FenceEvent fenceEvent = (FenceEvent) event;
			if(fenceEvent.isSuccess()) {
				finish();
			} else {
				BamToast.show((String)fenceEvent.getObj());
			}
		}
	}

	@Override
	public void onMapLoaded() {
		// Dismisses the loading dialog opened by initView once the map has loaded.
		hideWaitDialog();
	}

}
