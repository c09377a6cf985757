/*
 * A self-drawn captcha image. refreshCode picks four random characters, each with a random dark
 * color and skew, plus four random lines, then requests a redraw, and onDraw paints them. The
 * random values are kept in fields, so repeated draws show the same picture until the next
 * refresh. getvCode returns the text currently shown.
 */
package com.telvetec.babywatch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * 功能：图片验证码，随机生成4位字母数字并画出来（带干扰线），refreshCode换一个
 */
public class VerificationCodeView extends View {

    private static final String CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz";
    private static final int CODE_LENGTH = 4;
    private static final int LINE_COUNT = 4;

    private final Random mRandom = new Random();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mCode;
    /**
     * 每个字符的颜色、倾斜和干扰线，刷新时生成，重绘时保持不变
     */
    private int[] mColors = new int[CODE_LENGTH];
    private float[] mSkews = new float[CODE_LENGTH];
    private float[] mLines = new float[LINE_COUNT * 4];

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshCode();
    }

    /**
     * 当前显示的验证码
     */
    public String getvCode() {
        return mCode;
    }

    /**
     * 生成新的验证码并重绘
     */
    public void refreshCode() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            sb.append(CHARS.charAt(mRandom.nextInt(CHARS.length())));
            // Each channel is 0..149, so every character is darker than the light grey background
            // it is drawn on.
            mColors[i] = Color.rgb(mRandom.nextInt(150), mRandom.nextInt(150), mRandom.nextInt(150));
            // nextFloat is in [0,1), so the skew falls in [-0.3, 0.3).
            mSkews[i] = (mRandom.nextFloat() - 0.5f) * 0.6f;
        }
        mCode = sb.toString();
        for (int i = 0; i < mLines.length; i++) {
            // These are stored as fractions in [0,1). onDraw multiplies them by the current size,
            // so the lines stay inside the view at any size.
            mLines[i] = mRandom.nextFloat();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The desired size is 90x36dp, for example 180x72px at density 2, which resolveSize then
        // fits to the parent's constraint.
        setMeasuredDimension(resolveSize((int) (90 * density), widthMeasureSpec),
                resolveSize((int) (36 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        canvas.drawColor(0xFFEFEFEF);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(height * 0.6f);
        mPaint.setFakeBoldText(true);
        float cellWidth = width / (float) CODE_LENGTH;
        // Ascent is negative, so subtracting half of (descent + ascent) places the glyphs'
        // vertical middle on the view's midline.
        float baseline = height / 2f - (mPaint.descent() + mPaint.ascent()) / 2f;
        for (int i = 0; i < CODE_LENGTH; i++) {
            String c = String.valueOf(mCode.charAt(i));
            mPaint.setColor(mColors[i]);
            mPaint.setTextSkewX(mSkews[i]);
            // Each character is centered in its own quarter of the width. With width 180 the cell
            // is 45, so a 20px glyph starts at 45*i + 12.5.
            float x = cellWidth * i + (cellWidth - mPaint.measureText(c)) / 2f;
            canvas.drawText(c, x, baseline, mPaint);
        }
        mPaint.setTextSkewX(0);
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mPaint.setColor(0xFF999999);
        for (int i = 0; i < LINE_COUNT; i++) {
            canvas.drawLine(mLines[i * 4] * width, mLines[i * 4 + 1] * height,
                    mLines[i * 4 + 2] * width, mLines[i * 4 + 3] * height, mPaint);
        }
    }
}
