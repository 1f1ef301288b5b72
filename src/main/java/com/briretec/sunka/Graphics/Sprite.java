/*
 * Draws one bitmap scaled to a box that can be moved and resized. The bitmap is taken from
 * ImageManager's cache once, when the sprite is built.
 */
package com.briretec.sunka.Graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.briretec.sunka.GlobalVariables;

/**
 * A drawable stretched over its box.
 */
public class Sprite {
    private float x, y, width, height;
    private Bitmap bitmap;

    public Sprite(float x, float y, float width, float height, int resId) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        // Because the reference is held here, a later ImageManager.initialize does not change what
        // this sprite draws.
        bitmap = ImageManager.getBitmap(resId);
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void render(Canvas canvas) {
        // A null source rectangle draws the whole bitmap, stretched over the box.
        canvas.drawBitmap(bitmap, null, new RectF(x, y, x + width, y + height), GlobalVariables.paint);
    }
}
