package com.galnovia.worklog.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.galnovia.worklog.R;

/**
 * This layout detects and informs interested listeners about the soft keyboard state.
 */
public class KeyboardResponsiveRelativeLayout extends RelativeLayout {

    private OnSoftKeyboardListener onSoftKeyboardListener;

    public KeyboardResponsiveRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardResponsiveRelativeLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getMeasuredHeight still holds the previous pass's height here, because super.onMeasure
        // has not yet run; the comparison depends on this order.
        if (onSoftKeyboardListener != null) {
            final int proposedHeight = MeasureSpec.getSize(heightMeasureSpec);
            final int actualHeight = getMeasuredHeight();
            // Differences at or below the threshold are ignored. A shrinking height means the
            // keyboard is shown, a growing one that it is hidden. On the first pass the previous
            // height is 0, so a large enough proposed height reports onHidden.
            if (Math.abs(actualHeight - proposedHeight)
                    > getResources().getDimension(R.dimen.dimen_to_detect_keyboard)) {
                // From here on, we are sure that the soft keyboard state has changed
                if (actualHeight > proposedHeight) {
                    onSoftKeyboardListener.onShown();
                } else {
                    onSoftKeyboardListener.onHidden();
                }
            }
        }
        // After this call the measured height equals the proposed height, so a repeated measure
        // with the same spec does not report again.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public final void setOnSoftKeyboardListener(final OnSoftKeyboardListener listener) {
        this.onSoftKeyboardListener = listener;
    }

    /**
     * The listener interface for receiving soft keyboard events.
     * It is registered with setOnSoftKeyboardListener; when the
     * keyboard is shown or hidden, the matching method is invoked.
     **/
    public interface OnSoftKeyboardListener {

        /**
         * On soft keyboard shown.
         */
        void onShown();

        /**
         * On soft keyboard hidden.
         */
        void onHidden();
    }
}
