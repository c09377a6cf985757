/*
 * Shows the app name and version inside the scrolling base screen, opens a share panel when the
 * share button is tapped, and opens the API debug screen when that same button is long-pressed.
 * The views are bound only after the layout is inflated and attached with addMainView, so the text
 * setters in onCreate must stay after ButterKnife.bind.
 */
package com.telvetec.babywatch.activity.me;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.blankj.utilcode.util.AppUtils;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.activity.ApiDebugActivity;
import com.telvetec.babywatch.base.ScrollerBaseUIActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class AboutusActivity extends ScrollerBaseUIActivity {


    @BindView(R.id.tv_app_name)
    TextView appName;
    @BindView(R.id.tv_version)
    TextView version;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(getString(R.string.aboutus));
        backListener();
        // The layout is inflated without a parent and then handed to addMainView, which places it
        // inside the base screen's scrolling area.
        View mView = mInflater.inflate(R.layout.activity_aboutus, null);
        addMainView(mView);
        ButterKnife.bind(this, mView);

        appName.setText(AppUtils.getAppName());
        // The version_info string takes the version name first and then the version code, for
        // example "1.2.0" and 12.
        version.setText(getString(R.string.version_info, AppUtils.getAppVersionName(), AppUtils.getAppVersionCode()));
    }


    @OnClick(R.id.btn_share_friend)
    void shareFriend() {
        UMImage thumb = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.mipmap.share));
        // The panel offers four share targets, and each one shares the bundled share image as its
        // thumbnail.
        new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .withMedia(thumb).open();
    }

    @OnClick(R.id.tv_version)
    void version() {
    }

    @OnLongClick(R.id.btn_share_friend)
    boolean enterTestActivity() {
        enterActivity(ApiDebugActivity.class);
        // Returning true consumes the long press, so the share panel does not also open for the
        // same touch.
        return true;
    }
}
