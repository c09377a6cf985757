/*
 * Compound vertical button that shows an icon above a label and configures both from XML
 * attributes. Both constructors go through initView, which inflates the layout, binds the two
 * child views and then applies any styled attributes. Setters can change the icon, text and colour
 * afterwards. Selection state is pushed to both children so their selectors switch together.
 */
package com.telvetec.babywatch.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvetec.babywatch.R;

public class ToolbarButton extends LinearLayout {

    private TextView mText;
    private ImageView mImage;

    public ToolbarButton(Context context) {
        super(context);
        initView(context, null);
    }

    public ToolbarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        // Inflation must come before the findViewById calls, because those look up children inside
        // this inflated layout.
        inflate(context, R.layout.layout_toolbar_button, this);
        mImage = (ImageView) findViewById(R.id.item_ic);
        mText = (TextView) findViewById(R.id.item_text);

        if (attrs != null) {
            // Attributes are read only when an XML attribute set is given; the code-only
            // constructor keeps the inflated defaults.
            TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.mToolbarStylealbe);
            if (tArray != null) {
                int indexCount = tArray.getIndexCount();

                // getIndex yields positions within R.styleable.mToolbarStylealbe, matched here by
                // their generated index names.
                for (int i = 0; i < indexCount; i++) {
                    int attr = tArray.getIndex(i);
                    switch (attr) {
                        case R.styleable.mToolbarStylealbe_item_icon:
                            mImage.setImageDrawable(tArray.getDrawable(attr));
                            break;

                        case R.styleable.mToolbarStylealbe_item_text:
                            mText.setText(tArray.getString(attr));
                            break;

                        case R.styleable.mToolbarStylealbe_item_text_color:
                            ColorStateList clrStateList = tArray.getColorStateList(attr);
                            if (clrStateList != null) {
                                mText.setTextColor(clrStateList);
                            }
                            break;

                        case R.styleable.mToolbarStylealbe_item_text_size:
                            // A missing or zero size resolves to 0 and is skipped, which leaves
                            // the layout's own text size in place.
                            int textSize = tArray.getDimensionPixelSize(attr, 0);
                            if (textSize > 0) {
                                paintTxt(mText, textSize);
                            }
                            break;

                        case R.styleable.mToolbarStylealbe_item_text_top_margin:
                            // The margin is applied as top padding on the text, which also resets
                            // the other three padding sides to 0.
                            int marginTop = tArray.getDimensionPixelSize(attr, 6);
                            mText.setPadding(0, marginTop, 0, 0);
                            break;
                    }
                }
                tArray.recycle();
            }
        }
    }

    /**
     * Sets the size directly on the text paint, in pixels, unlike TextView.setTextSize's default
     * sp unit. Nothing happens when the size is unchanged. A re-layout is requested only when the
     * view already has a layout.
     */
    private void paintTxt(TextView txt, float newSize) {
        TextPaint textPaint = txt.getPaint();
        if (newSize != textPaint.getTextSize()) {
            textPaint.setTextSize(newSize);

            if (txt.getLayout() != null) {
                txt.requestLayout();
                txt.invalidate();
            }
        }
    }

    public void setItemIcon(int srcId) {
        mImage.setImageResource(srcId);
    }

    public void setItemText(int textId) {
        mText.setText(textId);
    }

    public void setItemText(String text) {
        mText.setText(text);
    }

    public void setItemTextColor(int colorId) {
        setItemTextColor(getResources().getColorStateList(colorId));
    }

    public void setItemTextColor(ColorStateList colorStatList) {
        mText.setTextColor(colorStatList);
    }

    /**
     * Passes selection on to the icon and the label, so state-list resources on each follow this
     * button's selected state.
     */
    @Override
    public void setSelected(boolean selected) {
        mImage.setSelected(selected);
        mText.setSelected(selected);
        super.setSelected(selected);
    }
}
