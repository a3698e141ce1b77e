/*
 * Draws the user's position marker into a new bitmap, scaling the dp sizes below by the screen
 * density.
 */
package com.galnovia.worklog.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class BitmapUtils {

    private static final float MARKER_SIZE_DP = 18f;
    private static final float MARKER_RING_DP = 3f;
    private static final int MARKER_COLOR = 0xFF1E88E5;

    /**
     * The map marker for the user's position: a blue dot inside a white ring, MARKER_SIZE_DP
     * across.
     */
    public static Bitmap getBitmapForUserCurrentLocation(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounded to whole pixels: at density 2.0 an 18 dp marker is 36 px with radius 18.
        // Math.max keeps the size at least 1, since createBitmap refuses a zero width.
        int size = Math.max(1, Math.round(MARKER_SIZE_DP * density));
        float radius = size / 2f;

        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(Color.WHITE);
        // White fills the whole circle first; the smaller blue circle then covers the middle and
        // leaves a white ring MARKER_RING_DP wide, 6 px at density 2.0, so the inner radius is 12.
        canvas.drawCircle(radius, radius, radius, paint);

        paint.setColor(MARKER_COLOR);
        canvas.drawCircle(radius, radius, radius - MARKER_RING_DP * density, paint);
        return bitmap;
    }
}
