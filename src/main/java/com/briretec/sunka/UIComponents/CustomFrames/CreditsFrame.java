/*
 * Displays a credits panel that drops in from one screen height above its given position and shows
 * a centred title, a list of text lines and an OK button. Text sizes and spacing are static and
 * are measured once, by the first instance, through the shared paint. Every render call then draws
 * with those values. Pressing OK fades the overlay and adds acceleration events that move the
 * frame and the button off together.
 */
package com.briretec.sunka.UIComponents.CustomFrames;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.briretec.sunka.EntityEvent.AccelerationEvent;
import com.briretec.sunka.EntityEvent.PositionEvent;
import com.briretec.sunka.GlobalVariables;
import com.briretec.sunka.R;
import com.briretec.sunka.Screen.TransitionEffect.ColorFade;
import com.briretec.sunka.UIComponents.UIButtonFrame;
import com.briretec.sunka.UIComponents.UIFrameWithOverlay;
import com.briretec.sunka.UIComponents.UIUtilities;

public class CreditsFrame extends UIFrameWithOverlay {

    private static final String credits =
                    "Team management - Sam Porter\n"
            +     	    "Game framework - Sam Porter\n"
            +           "Game logic - Dana Reyes, Kim Ortega\n"
            +           "Network game logic - Dana Reyes, Sam Porter\n"
            +           "Artworks - Sam Porter\n"
            +           "Animations - Sam Porter\n"
            +           "UI framework and design - Sam Porter\n"
            +           "AI - Kim Ortega, Dana Reyes, Sam Porter\n"
            +           "Network framework - Jordan Blake, Dana Reyes\n"
            +           "Data storage - Jordan Blake, Sam Porter\n"
            +           "UML - Lee Morgan\n"
            +           "Backend testing - Jordan Blake\n"
            +           "Instrumentation testing - Kim Ortega, Lee Morgan\n"
            +           "Giphy - Lee Morgan";

    /**
     * The text is split into lines once, when the class loads, and render draws one line per
     * entry.
     */
    private static final String[] shownCredits = credits.split("\n");

    private static float borderOffset = 0f;
    private static float creditsLineSpacing = 0f;
    /**
     * A negative size marks the shared metrics as not yet measured.
     */
    private static float creditsFontSize = -1f;
    private static float titleFontSize = -1f;
    private static float titleWidth = 0f;
    private static float titleHeight = 0f;

    private UIButtonFrame okButton;

    private boolean frameClosing = false;
    /**
     * The frame starts a full screen height above its target, so it begins entirely out of view.
     */
    private final float displacement = GlobalVariables.screenSizeY;

    private int color = Color.argb(255, 246, 176, 57);

    public CreditsFrame(float x, float y, float frameWidth, float frameHeight, int resId) {
        super(x, y, frameWidth, frameHeight, resId);
        initialize();
    }

    private void initialize() {

        this.y -= displacement;

        // Text metrics are shared by all instances and computed once
        if (creditsFontSize < 0) {
            // These metrics come from the first instance's width and height, and later instances
            // reuse them even if their sizes differ.
            borderOffset = height * .1f;
            // The font size is chosen so this sample line fits in 65% of the frame width.
            creditsFontSize = UIUtilities.findTextSizeByWidth("Network game logic - Dana Reyes, Sam Porter ", width * 0.65f);
            titleFontSize = UIUtilities.findTextSizeByWidth("A", width / 15);
            Rect bounds = new Rect();

            GlobalVariables.paint.setTextSize(titleFontSize);
            GlobalVariables.paint.getTextBounds("Credits", 0, 7, bounds);
            titleWidth = bounds.width();
            titleHeight = bounds.height();

            GlobalVariables.paint.setTextSize(creditsFontSize);
            GlobalVariables.paint.getTextBounds("A", 0, 1, bounds);
            // Line pitch is 1.5 times the height of a capital letter at the credits size.
            creditsLineSpacing = bounds.height() * 1.5f;
        }

        // The button is made after y is shifted, so it begins raised together with the frame.
        // Taking the middle fifth of the width and the bottom eighth of the height centres it at
        // the foot of the frame.
        okButton = new UIButtonFrame(
                x + width * 2f / 5f, y + height * 7f / 8f,
                width / 5f, height / 8f,
                R.drawable.button1_unpressed, R.drawable.button1_pressed
        );
        okButton.setText("OK");
        okButton.setTextColor(color);
        okButton.setTextSizeAuto(0, okButton.getHeight() / 4);

        uiSubComponents.add(okButton);

        uiSubComponents.add(new PositionEvent(this, 0, displacement, 0.5f, true, false));
        uiSubComponents.add(new PositionEvent(okButton, 0, displacement, 0.5f, true, false));
    }

    @Override
    public void render(Canvas canvas) {
        super.render(canvas);

        // The paint is shared, so its colour and size are set before each kind of text is drawn.
        GlobalVariables.paint.setColor(color);
        GlobalVariables.paint.setTextSize(titleFontSize);
        canvas.drawText("Credits", x + width / 2 - titleWidth / 2, y +  titleHeight * 1.2f, GlobalVariables.paint);

        GlobalVariables.paint.setTextSize(creditsFontSize);
        for (int i = 0; i < shownCredits.length; i++) {
            // Each line is inset by 1.25 times the border offset, which is 10% of the height. For
            // example, height 1000 gives an inset of 125, and line i sits creditsLineSpacing * i
            // lower than the first line.
            canvas.drawText(shownCredits[i], x + borderOffset * 1.25f, y + titleFontSize * 1.2f + borderOffset + creditsLineSpacing * i, GlobalVariables.paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // After closing, touches are swallowed without effect, so the exit events are added only
        // once.
        if (frameClosed | frameClosing) {
            return true;
        }

        super.onTouchEvent(event);

        if (okButton.isPressed()) {
            darkOverlay = new ColorFade(false, 0.5f, 180, 0, 0, 0, true);
            frameClosed = true;
        }

        if (frameClosed) {
            float timeTaken = 0.5f;
            float accelValue = AccelerationEvent.accelYOffScreenValueUp(y, height, height / 2, timeTaken);
            float initialSpeed = height / 2;

            uiSubComponents.add(new AccelerationEvent(this, 0, initialSpeed, 0, -accelValue, timeTaken, true));
            uiSubComponents.add(new AccelerationEvent(okButton, 0, initialSpeed, 0, -accelValue, timeTaken, true));
        }

        return true;
    }
}
