/*
 * Shows the FAQ page in a WebView and takes its address from the locally stored app config. If no
 * config is stored yet, it asks the server for one and waits for an AppConfigEvent. On success
 * that event calls loadUrl again, and on failure it shows the event's message. loadCount limits
 * the server request to one per screen open or per tap on the reload text, and reLoad resets the
 * count.
 */
package com.telvetec.babywatch.activity.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.api.module.config.AppConfig;
import com.telvetec.babywatch.base.ScrollerBaseUIActivity;
import com.telvetec.babywatch.eventbus.AppConfigEvent;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.utils.BamToast;

public class FAQActivity extends ScrollerBaseUIActivity {


    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.webnews)
    WebView webNews;
    @BindView(R.id.tv_re_load)
    TextView tvReLoad;


    /**
     * Counts the loadUrl calls that found no config. A request is sent only while the count is
     * still 0.
     */
    private int loadCount = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(getString(R.string.common_problem));
        backListener();
        View mView = mInflater.inflate(R.layout.activity_faq, null);
        addMainView(mView);
        ButterKnife.bind(this, mView);
        loadUrl();
    }

    @OnClick(R.id.tv_re_load)
    void reLoad() {
        loadCount=0;
        loadUrl();
    }


    private void loadUrl() {
        AppConfig appConfig = LitepalHelper.getAppConfig();
        LogUtils.i("loadUrl appConfig = " + appConfig);
        if (null == appConfig) {
            tvReLoad.setVisibility(View.VISIBLE);
            // Example: on the first call loadCount is 0, so a request is sent and the count
            // becomes 1. If a success event arrives but the config is still null, no new request
            // is sent and the reload text stays visible.
            if(loadCount<1){
                ApiHelper.getConfig(creatWaitDialog(getString(R.string.loading)));
            }
            loadCount++;
            return;
        }
        String url = appConfig.getFaq_url();
        if (TextUtils.isEmpty(url)) {
            // This fallback page is used when the stored config has an empty FAQ address.
            url = "https://faq.example/hc/kb/article/1097665";
        }
        pb.setVisibility(View.VISIBLE);
        tvReLoad.setVisibility(View.GONE);
        WebSettings settings = webNews.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        // Followed links open in this same WebView instead of being handed to another app.
        webNews.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // The back key first walks back through the WebView's history. It returns false when there
        // is no history left, so the activity then handles back itself.
        webNews.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && webNews.canGoBack()) {
                        webNews.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
        webNews.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Activity.setProgress uses a 0 to 10000 scale, so page progress 50 becomes 5000.
                setProgress(progress * 100);
                LogUtils.i("progress = " + progress);
                // At 100 the bar is hidden rather than shown as full.
                if (progress < 100) {
                    pb.setProgress(progress);
                } else {
                    pb.setVisibility(View.GONE);
                }
            }
        });
        webNews.loadUrl(url);
    }

    @Override
    public void onMessageEvent(Object event) {
        super.onMessageEvent(event);
        if (event instanceof AppConfigEvent) {
            // The wait dialog created for the config request is dismissed whether the request
            // succeeds or fails.
            hideWaitDialog();
            AppConfigEvent appConfigEvent = (AppConfigEvent) event;
            if (appConfigEvent.isSuccess()) {
                loadUrl();
            } else {
                // The cast assumes the failure payload is a String.
                BamToast.show((String) appConfigEvent.getObj());
            }
        }
    }
}
