/*
 * Shows a strip with a time text and a BatteryView gauge, plus a tip popup that slides in and out
 * horizontally. The host calls showOnLineBattery, showOffLineLineBattery or showBattery once the
 * view exists, to set the text, gauge and colours. showPop slides popView in and posts message 1
 * to the Handler, which closes it 30 seconds later. closePop slides it out, and the shared
 * listener hides it when the slide ends. The animator field and the pending messages are shared
 * state, and onHiddenChanged and onDestroy clear both.
 */
package com.telvetec.babywatch.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.api.module.watch.Watch;

public class ChargeTipFragment extends Fragment implements View.OnClickListener {
    private View chargeTipView;
    private BatteryView mBattery;
    private TextView mChargeNum;
    private View animationView;
    private View popView;
    private View batteryNumContains;
    private int mscreenWidth;
    private DisplayMetrics metrics;
    /**
     * Built in onCreate and attached only to the closing slide, so popView becomes GONE after it
     * has moved off screen.
     */
    private Animator.AnimatorListener mListener;
    /**
     * The slide currently in use. isAnimator reads it so that a show or close is ignored while a
     * slide is running.
     */
    private AnimatorSet animator;
    private TextView battery_t1, battery_t2;
    private ImageView mChargeLogo;
    /**
     * Pixel width of the strip background bitmap, read in onCreate. Minus half of it is where the
     * popup comes to rest.
     */
    private int mBatteryBgWidth;

    //监听
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showBattery(null);
                    break;
                case 1:
                    closePop(true);
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages so none reaches the views after destruction.
        mHandler.removeMessages(0);
        mHandler.removeMessages(1);
        destoryAnimator();

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When hidden, pending refresh and close messages are cancelled and the popup slides away.
        if (hidden) {
            mHandler.removeMessages(0);
            mHandler.removeMessages(1);
            closePop(true);
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. At density 2.0, 10.3dp gives
        // 20.6 + 0.5 = 21.1, so 21.
        return (int) (dpValue * scale + 0.5f);
    }

    //启动动画
    private AnimatorSet startAnimator(float from, float to) {
        AnimatorSet animatorSet = new AnimatorSet();
        // translationX is in pixels relative to popView's laid-out position, so the from and to
        // values are offsets, not screen coordinates.
        animatorSet.play(ObjectAnimator.ofFloat(popView, "translationX", from, to));
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        return animatorSet;
    }

    private String monitorBattery(Watch watch) {

        // Chooses the charging wording when isCharge holds and isHalfBattery does not. Both
        // strings are formatted with "80%".
        boolean isShow = isCharge(watch) && !isHalfBattery(watch);
        if (isShow) {
            return getActivity().getString(R.string.charge_battery_tip_charging, 80 + "%");
        }
        return getActivity().getString(R.string.charge_battery_tip_above_30, 80 + "%");
    }


    private boolean isCharge(Watch watch) {
        return true;
    }

    private boolean isHalfBattery(Watch watch) {
        return false;
    }

    //电量
    private String getBattery(Watch watch) {
        // Formats the watch's battery value with a percent sign into the second tip line.
        return getActivity().getString(R.string.charge_battery_tip_2, watch.getBattery() + "%");
    }

    //弹出提示框
    private void showPop() {
        // isShown also requires every ancestor to be visible, so the popup only opens while the
        // strip is really on screen.
        if (isAnimator()) return;
        if (!batteryNumContains.isShown()) return;
        // Clears the old slide's listeners, so a leftover close listener cannot hide the popup
        // that is about to show.
        destoryAnimator();
        animationView.clearAnimation();
        popView.setVisibility(View.VISIBLE);
        // Starts at the fragment view's measured width, just off the right edge. With a 1080 px
        // view and a 200 px background, it slides from 1080 to -100.
        animator = startAnimator(ChargeTipFragment.this.getView().getMeasuredWidth(), -mBatteryBgWidth / 2);
        animator.start();
        // Automatically closes the popup after 30 seconds.
        mHandler.sendEmptyMessageDelayed(1, 30000);
    }

    //关闭提示框
    public void closePop(boolean startAnimation) {
        if (getActivity() == null) return;
        if (getActivity().isFinishing()) return;
        // A running slide makes close a no-op. Otherwise destoryAnimator detaches the finished
        // slide's listeners first.
        if (isAnimator()) return;
        destoryAnimator();
        if (!popView.isShown()) return;
        mHandler.removeMessages(1);
        animationView.clearAnimation();
        // With false, the popup is hidden at once with no slide.
        if (!startAnimation) {
            popView.setVisibility(View.GONE);
            return;
        }
        // Reverse path of showPop. mListener sets GONE when the slide ends.
        animator = startAnimator(-mBatteryBgWidth / 2, ChargeTipFragment.this.getView().getMeasuredWidth());
        animator.addListener(mListener);
        animator.start();
    }


    private void destoryAnimator() {
        if (animator == null) {
            return;
        }
        try {
            // Listeners are removed before cancel, because cancelling an AnimatorSet also calls
            // onAnimationEnd, which would hide popView. Exceptions are swallowed.
            animator.removeAllListeners();
            if (animator.isRunning()) {
                animator.cancel();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
    }


    private void showBattery(Watch watch) {
        // Texts update only while the popup is visible, and the second line only when its own view
        // is visible.
        if (popView.getVisibility() == View.VISIBLE) {
            battery_t1.setText(monitorBattery(watch));
            if (battery_t2.getVisibility() == View.VISIBLE) {
                battery_t2.setText(getBattery(watch));
            }
        }
    }

    private boolean isAnimator() {
        return (animator != null && animator.isRunning());
    }


    private int screenWidth() {
        // Fills the DisplayMetrics created in onCreate, so this needs onCreate to have run and an
        // attached activity.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        metrics = new DisplayMetrics();
        mListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                popView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        };
        // Decoded only for its width, then recycled.
        Bitmap mSrcBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_ellectricquantity );
        mBatteryBgWidth = mSrcBmp.getWidth();
        mSrcBmp.recycle();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The container supplies layout params, and the fragment manager attaches the view.
        return inflater.inflate(R.layout.layout_track_view_charge_tip, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chargeTipView = view.findViewById(R.id.charge_tip_view);
        batteryNumContains = view.findViewById(R.id.battery_num_contains);
        mBattery = (BatteryView) view.findViewById(R.id.charge_icon);
        mChargeNum = (TextView) view.findViewById(R.id.charge_num);
        animationView = view.findViewById(R.id.animation_view);
        popView = view.findViewById(R.id.pop_view);
        battery_t1 = (TextView) view.findViewById(R.id.charge_battery_text_1);
        battery_t2 = (TextView) view.findViewById(R.id.charge_battery_text_2);
        mChargeLogo = (ImageView) view.findViewById(R.id.charging_logo);
        // Taps on the popup and the strip both go to onClick.
        popView.setOnClickListener(this);
        batteryNumContains.setOnClickListener(this);
    }

    /**
     * Updates the time and gauge split without changing any colours or backgrounds.
     */
    public void showBattery(String time, int percent) {

        chargeTipView.setVisibility(View.VISIBLE);
        mChargeNum.setText(time);
        mBattery.changeBattery(percent);

    }

    /**
     * Online styling: normal text colour, battery fill colour and the normal background.
     */
    public void showOnLineBattery(String time, int percent) {
        chargeTipView.setVisibility(View.VISIBLE);
        mChargeNum.setText(time);
        mBattery.setOnLineStateOfBattery(percent);
        mChargeNum.setTextColor(getContext().getResources().getColor(R.color.main_btn_normal));
        batteryNumContains.setBackgroundResource(R.mipmap.bg_ellectricquantity);
    }

    /**
     * Offline styling: gray text, gray fill and the alternate background.
     */
    public void showOffLineLineBattery(String time, int percent) {
        chargeTipView.setVisibility(View.VISIBLE);
        mChargeNum.setText(time);
        mBattery.setOffLineStateOfBattery(percent);
        mChargeNum.setTextColor(getContext().getResources().getColor(R.color.main_gray));
        batteryNumContains.setBackgroundResource(R.mipmap.bg_ellectricquantity01);
    }

    public void hideBattery() {
        // INVISIBLE keeps the strip's space in the layout, unlike GONE.
        chargeTipView.setVisibility(View.INVISIBLE);
    }


}
