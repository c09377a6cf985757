/*
 * A loading dialog with a tip text and a rotating image, shown centered in its window. A touch
 * outside the dialog does not close it, and neither does the back key, so the code must dismiss
 * it.
 */
package com.telvetec.babywatch.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetec.babywatch.R;

public class MJDialog extends Dialog {
    private Context mContext = null;

    public MJDialog(Context context) {
        super(context, R.style.loading_dialog);
        mContext = context;
        setContentView(R.layout.layout_common_progress);

        LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Does nothing if the layout has no tip_text_view.
     */
    public void setTipTxt(String text) {
        TextView oTextView = (TextView) findViewById(R.id.tip_text_view);
        if (oTextView != null) {
            oTextView.setText(text);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ImageView loadingImageView = (ImageView) findViewById(R.id.loading_image_view);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.rotate_anim);
        loadingImageView.setAnimation(hyperspaceJumpAnimation);
    }
}
