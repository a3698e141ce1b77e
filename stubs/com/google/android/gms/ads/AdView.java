/*
 * Stand-in for the Google Mobile Ads SDK's banner AdView, which these machines lack: no ad network
 * is reached, so the banner is a plain grey box with the text "Ad". It reads no XML attributes and
 * keeps the last request it was asked to load.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdListener mAdListener;
    private AdRequest mAdRequest;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView placeholder = new TextView(context);
        placeholder.setText("Ad");
        placeholder.setTextColor(Color.rgb(0x21, 0x21, 0x21));
        placeholder.setBackgroundColor(Color.rgb(0xBD, 0xBD, 0xBD));
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The placeholder is the ad, so loading only tells the listener, later on the main thread.
     */
    public void loadAd(AdRequest adRequest) {
        mAdRequest = adRequest;
        post(() -> {
            if (mAdListener != null) {
                mAdListener.onAdLoaded();
            }
        });
    }

    public AdRequest getAdRequest() {
        return mAdRequest;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }
}
