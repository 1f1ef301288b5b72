/*
 * Screen view whose drawing is handed to ScreenManager. render may be called from any thread:
 * postInvalidate queues a redraw, and the UI thread then runs onDraw.
 */
package com.briretec.sunka;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.briretec.sunka.Screen.ScreenManager;

public class GameDisplay extends View {
    public GameDisplay(Context context) {
        super(context);

    }

    public GameDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public GameDisplay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public void render() {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //send the canvas to screen manager, which handles the rest of the drawing
        ScreenManager.render(canvas);
    }

}
