/*
 * Shows a text message, a picture from a URL, or both, full-screen, with the content passed as
 * intent extras by openBigMsgShowActivity. onCreate hides whichever part is empty. It fetches the
 * picture on a background thread with Picasso's blocking get and posts the bitmap back to the
 * view's thread. A single tap on the image, or any touch that reaches the activity, closes the
 * screen.
 */
package com.telvetec.babywatch.activity.interaction;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.activity.BaseActivity;
import com.telvetec.babywatch.utils.StatusBarUtils;
import com.telvetec.babywatch.view.ximageview.XImageView;
import com.squareup.picasso.Picasso;

import java.io.IOException;

public class BigMsgShowActivity extends BaseActivity {

    private static final String EXTRA_MSG = "msg";
    private static final String EXTRA_PIC_URL = "picurl";
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.iv_pic)
    XImageView ivPic;

    public static void openBigMsgShowActivity(Context context, String msg, String picUrl) {
        Intent intent = new Intent(context, BigMsgShowActivity.class);
        intent.putExtra(EXTRA_MSG, msg);
        intent.putExtra(EXTRA_PIC_URL, picUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_show_msg);
        StatusBarUtils.setTranslucentStatus(true, this, R.color.white);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        String msg = intent.getStringExtra(EXTRA_MSG);
        String picUrl = intent.getStringExtra(EXTRA_PIC_URL);

        // finish() does not return early, so onCreate keeps running; with both extras empty,
        // neither block below does anything.
        if (TextUtils.isEmpty(msg) && TextUtils.isEmpty(picUrl)) {
            finish();
        }

        if (!TextUtils.isEmpty(msg)) {
            tvMsg.setText(msg);
            // When both a message and a picture are given, both views stay visible.
            if (TextUtils.isEmpty(picUrl))
                ivPic.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(picUrl)) {
            if (TextUtils.isEmpty(msg))
                tvMsg.setVisibility(View.GONE);
            ivPic.setActionListener(new XImageView.OnActionListener() {
                @Override
                public void onSetImageFinished(XImageView view, boolean success, Rect bound) {

                }

                @Override
                public void onLongPressed(XImageView view, MotionEvent event) {

                }

                @Override
                public boolean onDoubleTapped(XImageView view, MotionEvent event) {
                    return false;
                }

                @Override
                public void onSingleTapped(XImageView view, MotionEvent event, boolean onImage) {
                    finish();
                }
            });

            // Picasso's get() blocks until the image is loaded, so it runs off the main thread.
            new Thread(){
                @Override
                public void run() {
                    try {
                        final Bitmap bitmap = Picasso.with(BigMsgShowActivity.this).load(picUrl).get();
                        // The bitmap is applied through post because views must be changed on
                        // their UI thread.
                        ivPic.post(new Runnable() {
                            @Override
                            public void run() {
                                ivPic.setImage(bitmap);
                            }
                        });
                    } catch (IOException e) {
                        // On a load failure the image view stays empty and the screen stays open.
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch not consumed by a child view closes the screen.
        finish();
        return super.onTouchEvent(event);
    }
}
