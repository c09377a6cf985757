/*
 * Drives the home tab: it inflates a map page into the base fragment's view stub, then switches
 * between a bound-watch view and a not-bound or pending-approval view, based on the locally stored
 * bind relationship. When a watch is bound and its phone number is filled in, a menu icon in the
 * title bar opens a popup. ButterKnife binds the popup's items to the click methods below, which
 * open fence, track, navigation or listen screens. On resume it asks the server for an immediate
 * watch location, unless the resume follows a screen this fragment opened, which is tracked
 * through the app-wide jump-to-my-page flag. Event bus messages redraw the bind view, report
 * command and location results, and handle version check replies.
 */
package com.telvetec.babywatch.tab;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.telvetec.babywatch.MyApp;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.activity.home.historytrace.HistoryTrackActivity;
import com.telvetec.babywatch.activity.home.navi.SimpleNaviRouteActivity;
import com.telvetec.babywatch.activity.home.safezone.FenceListActivity;
import com.telvetec.babywatch.activity.me.UserInfoActivity;
import com.telvetec.babywatch.activity.menu.BabyInfoActivity;
import com.telvetec.babywatch.activity.menu.QrCodeActivity;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.api.module.config.AppConfig;
import com.telvetec.babywatch.api.module.user.User;
import com.telvetec.babywatch.api.module.watch.BindRelationship;
import com.telvetec.babywatch.api.module.watch.WatchUser;
import com.telvetec.babywatch.base.TabBaseFragment;
import com.telvetec.babywatch.eventbus.BaseEvent;
import com.telvetec.babywatch.eventbus.BindEvent;
import com.telvetec.babywatch.eventbus.GetCareListEvent;
import com.telvetec.babywatch.eventbus.GetWatchUserEvent;
import com.telvetec.babywatch.eventbus.MqttLocationEvent;
import com.telvetec.babywatch.eventbus.MyLocationEvent;
import com.telvetec.babywatch.eventbus.UnBindEvent;
import com.telvetec.babywatch.eventbus.UpdateWatchUserEvent;
import com.telvetec.babywatch.eventbus.VersionUpgradeEvent;
import com.telvetec.babywatch.eventbus.WatchCommandEvent;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.utils.AlertDialogHelper;
import com.telvetec.babywatch.utils.BamToast;
import com.telvetec.babywatch.utils.DensityUtils;
import com.telvetec.babywatch.utils.LoginLocationHelper;
import com.telvetec.babywatch.utils.UpdateUtils;
import com.wooplr.spotlight.SpotlightView;
import com.wooplr.spotlight.utils.SpotlightListener;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;

public class TabHomeFragment extends TabBaseFragment {

  /**
   * Holds the popup from the latest showPop call so the menu actions can dismiss it; each showPop
   * call replaces it.
   */
  private PopupWindow popupWindow;
  /**
   * Set once the spotlight guide has started, so setBindView, which reruns on every successful
   * bind-related event, does not start the guide again during this fragment's life.
   */
  private boolean hasSetGuideView = false;
  /**
   * Mirrors the last value passed to setUserVisibleHint. It starts false, so onResume skips the
   * location request until the tab has been reported visible.
   */
  private boolean isVisibleToUser = false;

  /**
   * Left empty: this fragment builds its content in onViewCreated through initView.
   */
  @Override public void fragmentView() {

  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initView();
  }

  /**
   * The stub must be inflated before setBindView, because setBindView looks up the bind views
   * inside getView() and returns early when there is no view.
   */
  private void initView() {
    mViewStub.setLayoutResource(R.layout.layout_home_page_view_amap);
    mViewStub.inflate();
    titlebar.setTitle(getString(R.string.tab_care_love));
    setBindView();
    hideProgress();
    UpdateUtils.checkUpdate(null, true);
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    this.isVisibleToUser = isVisibleToUser;
    LogUtils.i("uuuuu setUserVisibleHint isVisibleToUser = " + isVisibleToUser);
  }

  /**
   * Only a visible tab sends a location request. If this resume follows a screen opened through
   * enterActivity or routeNavigation, the flag is consumed and cleared instead. Returning from
   * FenceListActivity therefore sends nothing, and the next resume sends the request again.
   */
  @Override public void onResume() {
    super.onResume();

    LogUtils.i("uuuuu onResume isVisibleToUser = " + isVisibleToUser);
    if (!isVisibleToUser) {
      return;
    }

    boolean jumpToMyPage = MyApp.isJumpToMyPage();

    LogUtils.i("uuuuu onResume jumpToMyPage = " + jumpToMyPage);

    if (!jumpToMyPage) {

      watchImmediateLocation();
    } else {
      MyApp.setJumpToMyPage(false);
    }
  }

  /**
   * Every screen opened through this override sets the jump flag, so the next onResume skips one
   * location request.
   */
  @Override protected void enterActivity(Class clazz) {
    super.enterActivity(clazz);
    MyApp.setJumpToMyPage(true);
  }

  /**
   * A request is sent only when a locally stored watch user exists and its online value is 1. Any
   * other value, or no stored user, sends nothing.
   */
  private void watchImmediateLocation() {
    WatchUser watchUser = LitepalHelper.getWatchUser();
    LogUtils.i("已经存在手表用户watchUser = " + watchUser);
    //在线状态
    if (watchUser == null) {
      return;
    }

    if (watchUser.getOnline() == 1) {
      ApiHelper.watchImmediateLocation(null);
    }
  }

  /**
   * There are three states. An available bind relationship shows the watch view. Stored
   * relationships with none available show the pending-approval text. No relationships at all show
   * the bind prompt, whose button opens the QR screen. In the bound case the title-bar menu and
   * the spotlight guide appear only when checkHasWatchMobileNum passes; otherwise the fill-in
   * button leads to the baby info screen.
   */
  private void setBindView() {
    BindRelationship bindRelationship = LitepalHelper.hasBindRelationshipAvailable();
    LogUtils.i("setBindView bindRelationship = " + bindRelationship);
    View view = getView();
    if (view == null) {
      return;
    }
    if (bindRelationship != null) {
      view.findViewById(R.id.has_bind_watch).setVisibility(View.VISIBLE);
      view.findViewById(R.id.no_bind_view).setVisibility(View.GONE);
      if (checkHasWatchMobileNum()) {
        setRightView();
        if (!hasSetGuideView) setGuideView(getView());
      } else {
        view.findViewById(R.id.btn_no_fill_watch_phone_num)
            .setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                enterActivity(BabyInfoActivity.class);
              }
            });
      }
    } else {
      // Reaching this branch means no relationship is available; a non-empty stored list is then
      // read as bound but not yet approved.
      boolean bindRelationships = LitepalHelper.getBindRelationships().size() != 0;
      if (bindRelationships) {
        view.findViewById(R.id.ll_nobind).setVisibility(View.GONE);
        view.findViewById(R.id.tv_bind_but_no_approve).setVisibility(View.VISIBLE);
      } else {

        view.findViewById(R.id.ll_nobind).setVisibility(View.VISIBLE);
        view.findViewById(R.id.tv_bind_but_no_approve).setVisibility(View.GONE);
      }

      // Replaces the menu icon with an empty view and a listener that does nothing, so an unbound
      // user cannot open the menu popup.
      removeRightView();
      view.findViewById(R.id.has_bind_watch).setVisibility(View.GONE);
      view.findViewById(R.id.no_bind_view).setVisibility(View.VISIBLE);
      View no_bind_watch_view = view.findViewById(R.id.btn_bind_watch);
      no_bind_watch_view.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          enterActivity(QrCodeActivity.class);
        }
      });
    }
  }

  /**
   * Only a watch admin is checked. For an admin whose watch user has a null or empty mobile, the
   * fill-in prompt is shown and false is returned. A non-admin always passes, and the prompt is
   * hidden.
   */
  private boolean checkHasWatchMobileNum() {
    if (LitepalHelper.isCurWatchAdmin()) {
      String mobile = LitepalHelper.getWatchUser().getMobile();
      if (mobile == null || mobile.equals("")) {
        getView().findViewById(R.id.no_fill_mobile_num).setVisibility(View.VISIBLE);
        return false;
      }
    }
    getView().findViewById(R.id.no_fill_mobile_num).setVisibility(View.GONE);
    return true;
  }

  /**
   * Chains two spotlights. The first highlights the title bar's right layout; tapping it starts
   * the second, which highlights the drawer bar. Each spotlight gets its own usage id.
   */
  private void setGuideView(final View view) {
    hasSetGuideView = true;
    showSpotlightView(titlebar.getRightLayout(), "更多", "点击进入更多功能",
        new SpotlightListener() {
          @Override public void onUserClicked(String s) {
            showSpotlightView(view.findViewById(R.id.drawer_bar), "手表功能", "点击进入手表功能",
                new SpotlightListener() {
                  @Override public void onUserClicked(String s) {
                  }
                }, "11");
          }
        }, "00");
  }

  private void showSpotlightView(View targetView, String heading, String subHeading,
      SpotlightListener spotlightListener, String useId) {
    // Shows one spotlight over targetView, using animation timings, colors and text sizes shared
    // by both guide steps. The listener runs when the user taps the spotlight.
    new SpotlightView.Builder(getActivity()).introAnimationDuration(400)
        .enableRevealAnimation(true)
        .performClick(true)
        .fadeinTextDuration(400)
        .headingTvColor(Color.parseColor("#ffffff"))
        .headingTvSize(32)
        .headingTvText(heading)
        .subHeadingTvColor(Color.parseColor("#ffffff"))
        .subHeadingTvSize(16)
        .subHeadingTvText(subHeading)
        .maskColor(Color.parseColor("#dc000000"))
        .target(targetView)
        .lineAnimDuration(400)
        .lineAndArcColor(Color.parseColor("#ffffff"))
        .dismissOnTouch(true)
        .dismissOnBackPress(true)
        .enableDismissAfterShown(true)
        .setListener(spotlightListener)
        .usageId(useId)
        .show();
  }

  /**
   * Puts the menu icon in the title bar's right layout; tapping it calls showPop.
   */
  private void setRightView() {
    ImageView imageView = new ImageView(mContext);
    imageView.setImageResource(R.mipmap.ic_menu);
    imageView.setScaleType(ImageView.ScaleType.CENTER);
    titlebar.setRightLayoutListener(imageView, new View.OnClickListener() {
      @Override public void onClick(View v) {
        showPop();
      }
    });
  }

  private void removeRightView() {
    titlebar.setRightLayoutListener(new View(mContext), new View.OnClickListener() {
      @Override public void onClick(View v) {

      }
    });
  }

  private void showPop() {
    View view = LayoutInflater.from(mContext).inflate(R.layout.home_pop, null, false);
    ButterKnife.bind(this, view);
    popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    // Setting a background, even an empty bitmap, lets the outside-touch setting dismiss the popup
    // on older Android versions.
    popupWindow.setBackgroundDrawable(new BitmapDrawable());

    popupWindow.setAnimationStyle(R.style.popupAnimation);

    // measure(0, 0) passes UNSPECIFIED for both dimensions, so getMeasuredWidth reports the
    // content's own width before the popup is shown.
    view.measure(0, 0);

    int screenWidth = ScreenUtils.getScreenWidth();
    int viewWidth =
        view.getMeasuredWidth() + view.getPaddingStart() + view.getPaddingEnd() + DensityUtils.dp2px(
            mContext, 45);
    int xoff = screenWidth - viewWidth;
    int widthAndState = view.getMeasuredWidthAndState();
    LogUtils.i("screenWidth = "
        + screenWidth
        + ",width = "
        + view.getMeasuredWidth()
        + ",paddingLeft = "
        + view.getPaddingStart()
        + ",paddingRight = "
        + view.getPaddingEnd()
        + ",xoff = "
        + xoff
        + ",widthAndState = "
        + widthAndState);
    // Anchors the popup below the title bar, shifted right by xoff and down by 10px.
    popupWindow.showAsDropDown(titlebar, xoff, 10);
  }

  /**
   * Does nothing when no popup has been created or it is already closed.
   */
  private void dismissPop() {
    if (popupWindow != null && popupWindow.isShowing()) {
      popupWindow.dismiss();
    }
  }

  @OnClick(R.id.tv_action_report) void actionReport() {
    BamToast.show("actionReport");
    dismissPop();
  }

  @OnClick(R.id.tv_monitor) void monitor() {
    dismissPop();
    checkVisitor();
  }


  /**
   * A user with social source 1 and no phone number is sent to the profile screen instead. Any
   * other user gets a confirm dialog. Its positive action sends a listen command with a wait
   * dialog, and onMessageEvent hides that dialog when a WatchCommandEvent arrives.
   */
  private void checkVisitor() {
    User user = LitepalHelper.getUser();
    int source = user.getSocial_source();
    String phone = user.getPhone();
    if ((source == 1) && TextUtils.isEmpty(phone)) {
      enterActivity(UserInfoActivity.class);
    } else {
      AlertDialogHelper.getInstance()
          .processWatch(mContext, R.string.watch_listen, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              ApiHelper.watchListen(createWaitDialog(getString(R.string.listening)));
            }
          });
    }
  }

  @OnClick(R.id.tv_fence) void fence() {
    dismissPop();
    enterActivity(FenceListActivity.class);
  }

  @OnClick(R.id.tv_history_track) void historyTrack() {
    dismissPop();
    enterActivity(HistoryTrackActivity.class);
  }

  /**
   * Opens navigation without a target and sets the jump flag directly, because this path does not
   * go through enterActivity.
   */
  @OnClick(R.id.tv_route_navigation) void routeNavigation() {
    dismissPop();
    SimpleNaviRouteActivity.enterSimpleNaviRouteActivity(getActivity(), null);
    MyApp.setJumpToMyPage(true);
  }

  @OnClick(R.id.tv_bubble_water) void bubbleWater() {
    dismissPop();
    BamToast.show("bubbleWater");
  }

  @Override public void errorViewListener() {

  }

  @OnClick(R.id.tv_mylocation) void mylocation() {
    dismissPop();
    BamToast.show("mylocation");
    tryMyLocation();
  }

  /**
   * On Android 6.0 and later, fine location is requested at runtime, and myLocation runs only if
   * it is granted; a denial does nothing. Older versions grant permissions at install time, so
   * myLocation runs directly.
   */
  private void tryMyLocation() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      String[] permissions = new String[] { Manifest.permission.ACCESS_FINE_LOCATION };
      PermissionUtils.permission(permissions).callback(
          new PermissionUtils.SimpleCallback() {
            @Override public void onGranted() {

              myLocation();
            }

            @Override public void onDenied() {

            }
          }).request();
    } else {
      myLocation();
    }
  }

  //请求权限系列回调==========================================================================================================================
  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    // Passes results to PermissionGen, which calls the annotated methods below for request code
    // 100.
    PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
  }

  @PermissionSuccess(requestCode = 100) public void doSomething() {
    myLocation();
  }

  @PermissionFail(requestCode = 100) public void doFailSomething() {
    BamToast.show(getString(R.string.permission_deny));
  }
  //请求权限系列回调==========================================================================================================================

  private void myLocation() {
    // Starts a one-off location lookup. The listener delivers longitude first, while LatLng takes
    // latitude first, so the arguments are swapped when the MyLocationEvent is posted.
    LoginLocationHelper loginLocationHelper = new LoginLocationHelper(mContext);
    loginLocationHelper.setLoginLocationListener(new LoginLocationHelper.LoginLocationListener() {
      @Override public void onLocationFinished(double longitude, double latitude) {
        LogUtils.i("tv_mylocation lon = " + longitude + ",lat = " + latitude);
        EventBus.getDefault()
            .post(new MyLocationEvent(true, new LatLng(latitude, longitude)));
      }
    });
    loginLocationHelper.location();
    BamToast.show(R.string.start_location);
  }

  /**
   * Bind and watch-user events redraw the view only on success, so a failed refresh keeps the
   * current screen. Location updates show a toast only while the tab is visible. A command reply
   * closes the wait dialog and shows either success or the error string carried in the event.
   */
  @Override public void onMessageEvent(Object eventType) {
    if (eventType instanceof GetWatchUserEvent
        || eventType instanceof UnBindEvent
        || eventType instanceof BindEvent
        || eventType instanceof UpdateWatchUserEvent
        || eventType instanceof GetCareListEvent) {
      BaseEvent baseEvent = (BaseEvent) eventType;
      if (baseEvent.isSuccess()) {
        setBindView();
        setBabyInfo();
      }
    } else if (eventType instanceof MqttLocationEvent) {
      if (isVisibleToUser) {
        BamToast.show(R.string.location_update_success);
      }
    } else if (eventType instanceof WatchCommandEvent) {
      hideWaitDialog();
      WatchCommandEvent event = (WatchCommandEvent) eventType;
      if (event.isSuccess()) {
        BamToast.show(R.string.text_success);
      } else {
        BamToast.show((String) event.getObj());
      }
    } else if (eventType instanceof VersionUpgradeEvent) {
      // The server version is compared with the installed version name by exact string equality:
      // equal means up to date, and anything else shows the update dialog. The up-to-date and
      // failure toasts are suppressed while UpdateUtils.isSlient is set.
      VersionUpgradeEvent event = (VersionUpgradeEvent) eventType;
      if (event.isSuccess()) {
        AppConfig appConfig = (AppConfig) event.getObj();
        if (appConfig.getVersion().equals(AppUtils.getAppVersionName())) {
          if (!UpdateUtils.isSlient) {
            BamToast.show(R.string.cur_is_least_version);
          }
        } else {
          UpdateUtils.showUpdateDialog(appConfig, mContext);
        }
      } else {
        if (!UpdateUtils.isSlient) BamToast.show((String) event.getObj());
      }
    }
  }
}
