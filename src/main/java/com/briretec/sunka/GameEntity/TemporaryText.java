/*
 * Shows a line of text for a set number of seconds. Update counts the remaining duration down by
 * each frame's time and flags the entity for removal at zero or below, and render draws the text
 * in its own size and colour. All measuring and drawing go through the shared
 * GlobalVariables.paint, so each step first sets the text size on it.
 */
package com.briretec.sunka.GameEntity;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.briretec.sunka.GlobalVariables;

public class TemporaryText extends GameEntity
{
    private String text;
    private int color = Color.BLACK;
    private int textSize = 32;
    private float duration = 0.0f;
    /**
     * Height of the text's bounds at textSize; render adds it to y so that y marks the top of the
     * text rather than its baseline.
     */
    private float textHeight = 0.0f;

    public TemporaryText(int x, int y, String text, float duration)
    {
        this.x = x;
        this.y = y;
        this.text = text;
        this.duration = duration;

        Rect bounds = new Rect();
        GlobalVariables.paint.setTextSize(this.textSize);
        GlobalVariables.paint.getTextBounds(this.text, 0, this.text.length(), bounds);
        textHeight = bounds.height();
    }

    public TemporaryText(int x, int y, String text, float duration, int textSize, int color)
    {
        this.x = x;
        this.y = y;
        this.text = text;
        this.duration = duration;
        this.textSize = textSize;
        this.color = color;

        Rect bounds = new Rect();
        GlobalVariables.paint.setTextSize(this.textSize);
        GlobalVariables.paint.getTextBounds(this.text, 0, this.text.length(), bounds);
        textHeight = bounds.height();
    }

    public void setColor(int color) { this.color = color; }

    public void setTextSize(int textSize)
    {
        this.textSize = textSize;

        Rect bounds = new Rect();
        GlobalVariables.paint.setTextSize(this.textSize);
        GlobalVariables.paint.getTextBounds(this.text, 0, this.text.length(), bounds);
        textHeight = bounds.height();
    }

    /**
     * textHeight is re-measured only by the constructors and setTextSize.
     */
    public void setText(String text) { this.text = text; }

    @Override
    public void update(float deltaTime)
    {
        duration -= deltaTime;
        if(duration <= 0) { needsRemoval = true; }
    }

    @Override
    public void render(Canvas canvas)
    {
        // Size and colour are set on every draw because the same paint is shared by every
        // instance.
        GlobalVariables.paint.setTextSize(textSize);
        GlobalVariables.paint.setColor(color);
        canvas.drawText(text, x, y + textHeight, GlobalVariables.paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return false;
    }
}
