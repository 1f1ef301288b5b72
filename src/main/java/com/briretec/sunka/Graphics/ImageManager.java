/*
 * Caches decoded bitmaps by resource id. The first getBitmap for an id decodes it, later calls
 * return the same bitmap, and the width and height helpers go through it. Access to the map is
 * synchronized.
 */
package com.briretec.sunka.Graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.briretec.sunka.GlobalVariables;

import java.util.HashMap;

/**
 * Decodes each drawable once from the current activity's resources and keeps it.
 */
public class ImageManager {
    private static HashMap<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();

    public static synchronized void initialize() {
        // Clearing makes the next request decode again, from whichever activity is current at that
        // point.
        bitmaps.clear();
    }

    public static synchronized Bitmap getBitmap(int resId) {
        Bitmap bitmap = bitmaps.get(resId);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(GlobalVariables.currentActivity.getResources(), resId);
            bitmaps.put(resId, bitmap);
        }
        return bitmap;
    }

    public static int getBitmapWidth(int resId) {
        return getBitmap(resId).getWidth();
    }

    public static int getBitmapHeight(int resId) {
        return getBitmap(resId).getHeight();
    }
}
