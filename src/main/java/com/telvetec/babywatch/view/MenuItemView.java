/*
 * Builds a menu row by inflating a layout into itself and filling its icon, name and extra-text
 * views from XML attributes. The three public setters can change those views later, and they rely
 * on the init step having found the child views first.
 */
package com.telvetec.babywatch.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetec.babywatch.R;

public class MenuItemView extends RelativeLayout {
    private Context context;
    private ImageView menuIcon;
    private TextView menuName;
    private TextView menuExt;

    private Drawable mMenuIcon;
    private String mMenuName;
    private String mMenuExt;

    public MenuItemView(Context context) {
        this(context, null);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr){
        // Passing true attaches the inflated children to this RelativeLayout, which the
        // findViewById calls below need in order to find them.
        LayoutInflater.from(context).inflate(R.layout.menu_item, this, true);
        menuIcon = findViewById(R.id.menu_icon);
        menuName = findViewById(R.id.menu_name);
        menuExt = findViewById(R.id.menu_ext);
        TypedArray array = getContext().obtainStyledAttributes(attrs,
                R.styleable.MenuItemView, defStyleAttr, 0);
        mMenuName = array.getString(R.styleable.MenuItemView_menu_name);
        mMenuExt = array.getString(R.styleable.MenuItemView_menu_ext);
        // The icon is read only when the attribute is set. Otherwise mMenuIcon stays null and
        // setMenuIcon(null) leaves the image view empty.
        if (array.hasValue(R.styleable.MenuItemView_menu_icon)) {
            mMenuIcon = array.getDrawable(R.styleable.MenuItemView_menu_icon);
            //noinspection ConstantConditions
            mMenuIcon.setCallback(this);
        }
        // The TypedArray is recycled after its last read and must not be used afterwards.
        array.recycle();

        setMenuIcon(mMenuIcon);
        setMenuName(mMenuName);
        // Extra text is applied only when non-null and non-empty, so whatever the layout gives
        // menu_ext stays in place when the attribute is missing or empty.
        if(mMenuExt != null && !mMenuExt.equals("")) {
            setMenuExt(mMenuExt);
        }
    }

    public void setMenuIcon(Drawable drawable){
        menuIcon.setImageDrawable(drawable);
    }

    public void setMenuName(String name){
        menuName.setText(name);
    }

    public void setMenuExt(String ext){
        menuExt.setText(ext);
    }
}
