/*
 * Lets the user choose one of three location modes for the watch user, shown as three mutually
 * exclusive selected images. onCreate builds the screen and binds the views. It then asks the
 * server for the current mode behind a wait dialog and at once paints the mode stored locally.
 * Tapping a row selects its image and sends the new mode. Every LocationModeEvent closes the
 * dialog and repaints from the local store, and shows a toast only for set requests.
 */
package com.telvetec.babywatch.activity.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.base.ScrollerBaseUIActivity;
import com.telvetec.babywatch.eventbus.LocationModeEvent;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.utils.BamToast;

/**
 * 功能 ：轨迹模式
 */
public class LocationModeActivity extends ScrollerBaseUIActivity {
  @BindView(R.id.ib_mode_smart) ImageView modeSmart;
  @BindView(R.id.ib_mode_manual) ImageView modeManual;
  @BindView(R.id.ib_mode_urgent) ImageView modeUrgent;


  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mTitleBar.setTitle(getString(R.string.location_mode));
    backListener();
    View mainView = mInflater.inflate(R.layout.activity_location_mode, null);
    addMainView(mainView);
    ButterKnife.bind(this, mainView);
    // The request runs asynchronously; setData below paints the stored mode right away, and the
    // reply is handled later in onMessageEvent.
    ApiHelper.getLocationMode(creatWaitDialog(getString(R.string.synchronous_data_ing)));
    setData();
  }



  private void setData() {
    // Mode codes: 0 is smart, 1 is manual, 2 is urgent. Any other stored value leaves all three
    // images unselected.
    int location_mode = LitepalHelper.getWatchUser().getLocation_mode();

    modeSmart.setSelected(location_mode == 0);
    modeManual.setSelected(location_mode == 1);
    modeUrgent.setSelected(location_mode == 2);
  }

  @OnClick(R.id.ll_mode_smart) void modeSmart() {
    setLocationMode(modeSmart);
  }

  @OnClick(R.id.ll_mode_manual) void modeManual() {
    setLocationMode(modeManual);
  }

  @OnClick(R.id.ll_mode_urgent) void modeUrgent() {
    setLocationMode(modeUrgent);
  }

  private void setLocationMode(ImageView modeImageView) {
    // Tapping the row that is already selected sends nothing and opens no dialog.
    if (modeImageView.isSelected()) {
      return;
    }
    // The images change before the server replies. onMessageEvent later repaints them from the
    // stored value, so the screen ends up matching the store.
    modeSmart.setSelected(modeImageView == modeSmart);
    modeManual.setSelected(modeImageView == modeManual);
    modeUrgent.setSelected(modeImageView == modeUrgent);

    int mode;
    // The chosen view maps back to its code. For example, tapping the manual row gives mode 1. Any
    // view other than smart or manual becomes 2.
    if (modeImageView == modeSmart) {
      mode = 0;
    } else if (modeImageView == modeManual) {
      mode = 1;
    } else {
      mode = 2;
    }
    ApiHelper.setLocationMode(mode, creatWaitDialog(getString(R.string.submiting)));
  }

  @Override public void onMessageEvent(Object messageEvent) {
    if (messageEvent instanceof LocationModeEvent) {
      hideWaitDialog();
      // Repainting happens on success and on failure, so the images always reflect the local store
      // once the request finishes.
      setData();
      LocationModeEvent event = (LocationModeEvent) messageEvent;
      if (event.isGetLocationMode()) {// 查询轨迹模式时不提示
        return;
      }
      if (event.isSuccess()) {
        BamToast.show(R.string.text_success);
      } else {
        // On failure the event payload is cast to String and shown as the message.
        BamToast.show((String) event.getObj());
      }
    }
  }
}
