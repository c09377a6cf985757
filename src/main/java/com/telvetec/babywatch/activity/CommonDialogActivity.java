/*
 * Shows a closable panel whose title and body come from resource ids carried in the launching
 * Intent. openCommonDialogActivity packs a string id and a layout id as extras. onCreate sets the
 * fixed frame layout, looks up its views, applies the title and inflates the body layout into the
 * content container. If an extra is absent, it falls back to the QR-code title and layout. Either
 * close control finishes the activity.
 */
package com.telvetec.babywatch.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvetec.babywatch.R;
import com.umeng.analytics.MobclickAgent;

public class CommonDialogActivity extends Activity implements View.OnClickListener {

    private TextView tvShuomingTitle;
    private LinearLayout llShuomingContent;
    public static final String EXTRA_SHUOMINGTITLE = "shuoming_title";
    public static final String EXTRA_CONTENTLAYOUTID = "contentLayoutId";

    /**
     * Both arguments are resource ids, not text or views: shuoming_title must be a string id and
     * contentLayoutId a layout id, or onCreate fails when it uses them.
     */
    public static Intent openCommonDialogActivity(Context context, int shuoming_title, int contentLayoutId) {
        Intent intent = new Intent(context, CommonDialogActivity.class);
        intent.putExtra(EXTRA_SHUOMINGTITLE, shuoming_title);
        intent.putExtra(EXTRA_CONTENTLAYOUTID, contentLayoutId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bind_shuoming);
        initView();
        // initView has to run before this line, because setShuomingTitle and addContentView use
        // the fields it fills.
        setShuomingTitle(getIntent().getIntExtra(EXTRA_SHUOMINGTITLE, R.string.shuoming_erweima));
        addContentView(this, getIntent().getIntExtra(EXTRA_CONTENTLAYOUTID, R.layout.layout_qrcode_shuoming));
    }


    protected void initView() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.ll_close).setOnClickListener(this);
        llShuomingContent = (LinearLayout) findViewById(R.id.ll_shuoming_content);
        tvShuomingTitle = (TextView) findViewById(R.id.tv_shuoming_title);
    }

    private void setShuomingTitle(int title) {
        if (tvShuomingTitle != null) {
            tvShuomingTitle.setText(title);
        }
    }

    private void addContentView(Context context, int layoutId) {
        View contentView = LayoutInflater.from(context).inflate(layoutId, null);
        if (llShuomingContent != null) {
            // Clears the container first so that it holds only the inflated body.
            llShuomingContent.removeAllViews();
            llShuomingContent.addView(contentView);
        }
    }

    @Override
    public void onClick(View view) {
        // The only clicks routed here come from the two close controls registered in initView, so
        // any click closes the panel.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent analytics is told about each resume and pause of this activity.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
