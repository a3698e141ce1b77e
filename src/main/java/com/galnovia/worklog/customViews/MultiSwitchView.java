/*
 * Builds a three-option segmented switch from an inflated layout, in which one of three text
 * buttons can show the selected background. A click on a button and a call to setSelectedOption
 * both clear every background first and then highlight at most one button. Clicks also report that
 * button's zero-based index (0, 1 or 2) to the registered listener. setSelectedOption changes only
 * the look and notifies no one.
 */
package com.galnovia.worklog.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galnovia.worklog.R;

public class MultiSwitchView extends RelativeLayout {

    private TextView mBtn1;
    private TextView mBtn2;
    private TextView mBtn3;
    /**
     * Optional; each click handler checks it for null, so the highlight still moves when no
     * listener is set.
     */
    private OnOptionSelectedListener mOnOptionSelectedListener;

    public MultiSwitchView(Context context) {
        super(context);
        init();
    }

    public MultiSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MultiSwitchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener onOptionSelectedListener) {
        mOnOptionSelectedListener = onOptionSelectedListener;
    }

    private void init() {
        // Passing this as the root attaches the layout's children to this view, which is what lets
        // the findViewById calls below find the three buttons.
        inflate(getContext(), R.layout.layout_multi_switch, this);

        mBtn1 = findViewById(R.id.btn_1);
        mBtn2 = findViewById(R.id.btn_2);
        mBtn3 = findViewById(R.id.btn_3);

        mBtn1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing all three first keeps a single highlight, whichever button was selected
                // before.
                deselectAll();
                mBtn1.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_selected_option_multi_switch));
                if (mOnOptionSelectedListener != null) {
                    // The first button reports position 0; the second and third report 1 and 2.
                    mOnOptionSelectedListener.onOptionSelected(0);
                }
            }
        });

        mBtn2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                deselectAll();
                mBtn2.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_selected_option_multi_switch));
                if (mOnOptionSelectedListener != null) {
                    mOnOptionSelectedListener.onOptionSelected(1);

                }
            }
        });

        mBtn3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                deselectAll();
                mBtn3.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_selected_option_multi_switch));
                if (mOnOptionSelectedListener != null) {
                    mOnOptionSelectedListener.onOptionSelected(2);
                }
            }
        });
        // Lets the buttons draw outside their own bounds without being clipped by this view.
        setClipChildren(false);
    }

    private void deselectAll() {
        mBtn1.setBackground(null);
        mBtn2.setBackground(null);
        mBtn3.setBackground(null);
    }

    /**
     * Works like a click but does not call the listener; a value outside 0 to 2 matches no case,
     * so all three buttons end up unhighlighted.
     */
    public void setSelectedOption(int selectedOption) {
        deselectAll();
        switch (selectedOption) {
            case 0:
                mBtn1.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_selected_option_multi_switch));
                break;
            case 1:
                mBtn2.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_selected_option_multi_switch));
                break;
            case 2:
                mBtn3.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_selected_option_multi_switch));
                break;
        }
    }

    /**
     * Receives the zero-based index of the clicked button.
     */
    public interface OnOptionSelectedListener {
        void onOptionSelected(int position);
    }
}
