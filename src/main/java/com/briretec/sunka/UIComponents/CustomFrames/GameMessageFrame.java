/*
 * Shows a single-line text message in a frame that sizes itself to the text plus padding and sits
 * centred at the bottom of the screen. The constructor and setMessage both measure the text,
 * resize the frame and reposition it, in that order. The frame never consumes touches.
 */
package com.briretec.sunka.UIComponents.CustomFrames;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.briretec.sunka.GlobalVariables;
import com.briretec.sunka.R;
import com.briretec.sunka.UIComponents.UIFrame;
import com.briretec.sunka.UIComponents.UIUtilities;

public class GameMessageFrame extends UIFrame {

    /**
     * Shared by all instances and computed once, by the first one, because its value is negative
     * until then.
     */
    private static float textSize = -1;

    private String message;
    private int textColor = Color.argb(255, 246, 176, 57);

    private float textWidth;
    private float textHeight;
    private float sidePadding;

    public GameMessageFrame(String message) {
        // Starts at zero size and at the origin, and initialize fixes both once the text is
        // measured.
        super(0, 0, 0, 0, R.drawable.frame2_unpressed);
        this.message = message;

        initialize();
    }

    private void initialize() {

        if (textSize < 0) {
            // Chosen so a capital letter is one twenty-fifth of the background height tall.
            textSize = UIUtilities.findTextSizeByHeight("A", GlobalVariables.backgroundHeight / 25f);
        }

        sidePadding = GlobalVariables.backgroundHeight / 16f;

        measureMessage();

        setSize(textWidth + sidePadding * 2, textHeight + sidePadding * 2);
        // The bottom edge is set to the screen's bottom, and the frame is centred horizontally.
        setPosition(GlobalVariables.screenSizeX / 2 - width / 2, GlobalVariables.screenSizeY - height);
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void render(Canvas canvas) {
        super.render(canvas);

        GlobalVariables.paint.setColor(textColor);
        GlobalVariables.paint.setTextSize(textSize);
        // The text is centred horizontally from its measured width. For the baseline, half the
        // text height is added below the frame's middle.
        canvas.drawText(message, x + width / 2 - textWidth / 2, y + height / 2 + textHeight / 2, GlobalVariables.paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false so touches pass through to whatever lies beneath.
        return false;
    }

    public void setMessage(String message) {
        this.message = message;

        // Measuring must come before setSize, because the new size is read from textWidth and
        // textHeight.
        measureMessage();

        setSize(textWidth + sidePadding * 2, textHeight + sidePadding * 2);
        setPosition(GlobalVariables.screenSizeX / 2 - width / 2, GlobalVariables.screenSizeY - height);
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    /**
     * Measures the message, leaving the shared paint at textSize as a side effect.
     */
    private void measureMessage() {
        GlobalVariables.paint.setTextSize(textSize);
        Rect bounds = new Rect();
        GlobalVariables.paint.getTextBounds(this.message, 0, this.message.length(), bounds);
        // An empty message measures as zero, which leaves the frame two paddings wide and tall.
        textWidth = bounds.width();
        textHeight = bounds.height();
    }
}
