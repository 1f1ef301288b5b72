/*
 * Plays a looping sprite-sheet animation. update adds the elapsed time and advances the frame
 * index, and render copies the current frame's cell from the cached sheet into the box. Position
 * and size can change between frames without touching the timing.
 */
package com.briretec.sunka.Graphics;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.briretec.sunka.GlobalVariables;

/**
 * Loops through frames cut from one sheet: each frame is the pixel offset of a frameWidth by
 * frameHeight cell, shown for frameDuration seconds and stretched over the box.
 */
public class Animation {
    private float x, y, width, height;
    private int frameWidth, frameHeight;
    private Frame[] frames;
    private float frameDuration;
    private int resId;
    private float frameTime = 0;
    private int currentFrame = 0;

    public Animation(float x, float y, float width, float height, int frameWidth, int frameHeight, Frame[] frames, float frameDuration, int resId) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.frames = frames;
        this.frameDuration = frameDuration;
        this.resId = resId;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void update(float deltaTime) {
        frameTime += deltaTime;
        // The loop can advance several frames in one call and keeps the leftover time. With
        // frameDuration 0.1 and deltaTime 0.25 it advances two frames and leaves 0.05, wrapping to
        // frame 0 after the last one.
        while (frameTime >= frameDuration) {
            frameTime -= frameDuration;
            currentFrame = (currentFrame + 1) % frames.length;
        }
    }

    public void render(Canvas canvas) {
        Frame frame = frames[currentFrame];
        // The sheet is looked up through ImageManager on every draw, so it always comes from that
        // cache rather than being held here.
        canvas.drawBitmap(ImageManager.getBitmap(resId), new Rect(frame.x, frame.y, frame.x + frameWidth, frame.y + frameHeight),
                new RectF(x, y, x + width, y + height), GlobalVariables.paint);
    }
}
