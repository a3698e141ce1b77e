package com.galnovia.worklog.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.core.content.ContextCompat;

import com.galnovia.worklog.R;

public class BitmapUtils {

    private static final float MARKER_SIZE_DP = 18f;
    private static final float MARKER_RING_DP = 3f;

    /**
     * The map marker for the user's position: a dot in the accuracy circle's stroke colour inside
     * a white ring, MARKER_SIZE_DP across.
     */
    public static Bitmap getBitmapForUserCurrentLocation(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int size = Math.max(1, Math.round(MARKER_SIZE_DP * density));
        float radius = size / 2f;

        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(Color.WHITE);
        canvas.drawCircle(radius, radius, radius, paint);

        paint.setColor(ContextCompat.getColor(context, R.color.color_stroke_current_location_accuracy));
        canvas.drawCircle(radius, radius, radius - MARKER_RING_DP * density, paint);
        return bitmap;
    }
}
