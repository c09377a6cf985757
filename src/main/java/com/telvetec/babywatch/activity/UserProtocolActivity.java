/*
 * Shows a fixed web page in a WebView under a title bar whose left button, an image view with a
 * back icon, calls onBackPressed. The page address is set in initData, which onCreate calls after
 * the views are found.
 */
package com.telvetec.babywatch.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.view.TitleBarView;

/**
 * 用户协议
 */
public class UserProtocolActivity extends BaseActivity {

    TitleBarView mTitleBar;

    WebView mWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_protocol);
        mWebview = findViewById(R.id.webview);
        mTitleBar = findViewById(R.id.layout_titlebar);
        ImageView leftView = new ImageView(this);
        leftView.setScaleType(ImageView.ScaleType.CENTER);
        leftView.setImageResource(R.mipmap.back01);
        mTitleBar.getTitleView().setTextColor(getResources().getColor(R.color.main_color));
        mTitleBar.setTitle(R.string.user_protocol);
        mTitleBar.setLeftLayoutListener(leftView,view->onBackPressed());
        initData();
    }

    public void initData(){
        mWebview.loadUrl("https://app.vendor.example/public/privacy_cn.html");
    }

    @Override
    protected void onDestroy() {
        // Stops any load still running before the activity is torn down.
        mWebview.stopLoading();
        super.onDestroy();
    }
}
