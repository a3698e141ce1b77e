/*
 * Shows a play or pause icon and, on Lollipop or later, animates between them with two animated
 * vector drawables, using static icons on older versions. Callers set the wanted state with
 * setShouldShowPlayIcon and then call morph. morph compares that state with mIsPlayIconDisplayed,
 * runs the matching transition only when they differ and then records the new state. On Lollipop
 * or later the view starts on the play icon with play requested, so morph does nothing until the
 * wanted state changes.
 */
package com.galnovia.worklog.customViews;

import android.content.Context;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.galnovia.worklog.R;

public class PlayToPauseMorphingImageView extends AppCompatImageView {

    private Drawable mPlayToPauseAnimatedVector;
    private Drawable mPauseToPlayAnimatedVector;
    private Context mContext;
    /**
     * Tracks which icon is currently on screen, while mShouldShowPlayIcon holds the icon the next
     * morph should end on.
     */
    private boolean mIsPlayIconDisplayed;
    private boolean mShouldShowPlayIcon;

    public PlayToPauseMorphingImageView(Context context) {
        this(context, null);
    }

    public PlayToPauseMorphingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public PlayToPauseMorphingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            initializeObjects();
        }
    }

    public void setShouldShowPlayIcon(boolean shouldShowPlayIcon) {
        mShouldShowPlayIcon = shouldShowPlayIcon;
    }

    private void initializeObjects() {

        mShouldShowPlayIcon = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mPlayToPauseAnimatedVector = ContextCompat.getDrawable(mContext, R.drawable.animated_play_to_pause);
            mPauseToPlayAnimatedVector = ContextCompat.getDrawable(mContext, R.drawable.animated_pause_to_play);
            // Shown unstarted, the play-to-pause drawable stands for the play icon, as the flag
            // below records.
            setImageDrawable(mPlayToPauseAnimatedVector);
            mIsPlayIconDisplayed = true;
        } else {
            setImageResource(R.drawable.ic_play);
            mIsPlayIconDisplayed = true;
        }
    }

    public void morph() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Pause is shown and play is wanted, so the reverse animation runs.
            if (mShouldShowPlayIcon && !mIsPlayIconDisplayed) {
                setImageDrawable(mPauseToPlayAnimatedVector);
                ((AnimatedVectorDrawable) mPauseToPlayAnimatedVector).start();
            } else if (mIsPlayIconDisplayed && !mShouldShowPlayIcon) {
                // In this branch mShouldShowPlayIcon is false, so both ternaries pick the
                // play-to-pause drawable.
                setImageDrawable(mShouldShowPlayIcon ? mPauseToPlayAnimatedVector : mPlayToPauseAnimatedVector);
                ((AnimatedVectorDrawable) (mShouldShowPlayIcon ? mPauseToPlayAnimatedVector : mPlayToPauseAnimatedVector)).start();
            }
        } else {
            if (mShouldShowPlayIcon && !mIsPlayIconDisplayed) {
                setImageResource(R.drawable.ic_play);
            } else {
                // Without animations the icon is simply set to match the requested state, even
                // when it is already shown.
                setImageResource(mShouldShowPlayIcon ? R.drawable.ic_play : R.drawable.ic_pause);
            }
        }

        // Runs on every path, so after any morph the recorded state equals the requested one. For
        // example, requesting pause while play is shown animates to pause and then stores false.
        if (mShouldShowPlayIcon) {
            mIsPlayIconDisplayed = true;
        } else {
            mIsPlayIconDisplayed = false;
        }
    }
}
