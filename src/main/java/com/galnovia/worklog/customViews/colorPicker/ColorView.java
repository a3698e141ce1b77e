/*
 * Shows one swatch: an inflated layout whose colored image carries the swatch color with a gray
 * outline, plus a check mark image that setChecked shows or hides.
 */
package com.galnovia.worklog.customViews.colorPicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnovia.worklog.R;

public class ColorView extends LinearLayout {

    private ImageView mImgChecked;
    private ImageView mImgColor;
    private int mColor;
    private boolean mChecked;

    public ColorView(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.item_layout_color_view, this);
        mImgChecked = findViewById(R.id.img_checked);
        mImgColor = findViewById(R.id.img_color);
    }

    public void setColor(int color) {
        mColor = color;

        int strokeWidth = (int) getContext().getResources().getDimension(R.dimen.dimen_stroke_color_picker);

        // mutate gives this swatch its own drawable state, so recoloring it leaves other views
        // that use the same background resource unchanged. The background must be a
        // GradientDrawable for the cast to succeed.
        GradientDrawable drawable = (GradientDrawable) mImgColor.getBackground().mutate();
        drawable.setColor(color);
        drawable.setStroke(strokeWidth, Color.GRAY);
    }

    public int getColor() {
        return mColor;
    }

    public void setChecked(boolean checked){
        mChecked = checked;
        // GONE rather than INVISIBLE, so the hidden check mark takes no layout space.
        mImgChecked.setVisibility(mChecked? VISIBLE: GONE);
    }
}
