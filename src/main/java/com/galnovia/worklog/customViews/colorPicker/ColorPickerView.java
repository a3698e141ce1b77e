/*
 * Builds a horizontal row of round color swatches from the picker_colors array resource and
 * reports taps through a listener. Each swatch is a ColorView that holds its own color. A tap
 * passes that color to the registered listener, and setSelectedColor checks every swatch whose
 * color matches. A tap does not check a swatch by itself, so the owner has to call
 * setSelectedColor with the picked color.
 */
package com.galnovia.worklog.customViews.colorPicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galnovia.worklog.R;

public class ColorPickerView extends LinearLayout{

    /**
     * May stay null, in which case taps are ignored.
     */
    private OnColorPickedListener mOnColorPickedListener;
    private LinearLayout mContainer;
    private int mSelectedColor;

    public ColorPickerView(Context context) {
        super(context);
        init();
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void setOnColorPickedListener(OnColorPickedListener listener){
        mOnColorPickedListener = listener;
    }

    private void init(){
        int margins = (int) getContext().getResources().getDimension( R.dimen.dimen_margins_color_picker);

        LinearLayout.LayoutParams colorViewLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        colorViewLayoutParams.setMargins(margins, 0 , margins, 0);

        // The view has no parent while its constructor runs, so getRootView returns this view and
        // the swatches are added to the picker itself.
        mContainer = (LinearLayout) getRootView();
        mContainer.setOrientation(HORIZONTAL);
        mContainer.setClipChildren(false);

        TypedArray array =
                getContext().getResources().obtainTypedArray(R.array.picker_colors);

        int[] colors = new int[array.length()];
        // Each entry becomes one swatch, added left to right in array order.
        for (int j = 0; j < array.length(); j++) {

            ColorView colorView = new ColorView(getContext());
            // An entry that is not a color reads as the default 0.
            colorView.setColor(array.getColor(j, 0));
            // One LayoutParams instance is shared by every swatch, giving each the same left and
            // right margins and no vertical margin.
            colorView.setLayoutParams(colorViewLayoutParams);
            colorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnColorPickedListener!= null) {
                        mOnColorPickedListener.onColorPicked(((ColorView) v).getColor());
                    }
                }
            });

            mContainer.addView(colorView);
        }

        // The TypedArray must be recycled after the last read from it.
        array.recycle();
    }

    /**
     * Compares full ARGB ints, so a color that differs only in alpha matches nothing. If the array
     * holds the same color twice, both swatches are checked. The cast holds because init adds only
     * ColorView children.
     */
    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;

        for (int i = 0; i < mContainer.getChildCount(); i++) {
            ColorView view = (ColorView) mContainer.getChildAt(i);
            if (view.getColor() == selectedColor) {
                view.setChecked(true);
            } else {
                view.setChecked(false);
            }

        }
    }

    public interface OnColorPickedListener{
        public void onColorPicked(int color);
    }
}
