/*
 * Shows a difficulty-choice panel that slides down into place, with a title sprite and four
 * stacked buttons for easy, medium, hard and back. The constructors call initialize, which lays
 * out the children above the screen and queues position events that move the frame and every child
 * by the same offset. onTouchEvent lets the superclass handle the touch, then reads each button's
 * pressed state. A difficulty button starts a screen fade to the matching AI game state, while
 * back only fades the dark overlay. Either choice then calls changeScreen, which disables the
 * buttons and queues identical acceleration events that carry everything off upward.
 */
package com.briretec.sunka.UIComponents.CustomFrames;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.briretec.sunka.EntityEvent.AccelerationEvent;
import com.briretec.sunka.EntityEvent.PositionEvent;
import com.briretec.sunka.Enum.ScreenState;
import com.briretec.sunka.GameEntity.SpriteEntity;
import com.briretec.sunka.Graphics.ImageManager;
import com.briretec.sunka.R;
import com.briretec.sunka.Screen.ScreenManager;
import com.briretec.sunka.Screen.TransitionEffect.ColorFade;
import com.briretec.sunka.UIComponents.UIButtonFrame;
import com.briretec.sunka.UIComponents.UIFrameWithOverlay;

public class AiSelectionFrame extends UIFrameWithOverlay {

    private SpriteEntity title;
    private UIButtonFrame easyAiButton;
    private UIButtonFrame mediumAiButton;
    private UIButtonFrame hardAiButton;

    private UIButtonFrame backButton;

    private boolean frameClosing = false;

    public AiSelectionFrame(float x, float y, float frameWidth, float frameHeight, int resId) {
        super(x, y, frameWidth, frameHeight, resId);
        initialize();
    }

    public AiSelectionFrame(float x, float y, float frameWidth, float frameHeight, int resId, float borderWidth) {
        super(x, y, frameWidth, frameHeight, resId, borderWidth);
        initialize();
    }

    private void initialize() {

    	// Saved so the slide-in events can bring the frame back to the y it was constructed with.
    	float initialY = y;
    	// Start above the screen; the position events below slide everything into place
    	y -= y + height;
    	
        // The title is scaled so its width is 85% of the frame's width, keeping its aspect ratio.
        float scale = width * .85f / ImageManager.getBitmapWidth(R.drawable.title_select_difficulty);

        float widthScaledTo = scale * ImageManager.getBitmapWidth(R.drawable.title_select_difficulty);
        float heightScaledTo = scale * ImageManager.getBitmapHeight(R.drawable.title_select_difficulty);
        float titleX = this.x + width / 2 - widthScaledTo / 2;
        // The title is centred on the frame's top edge, so half of it sits above the frame.
        float titleY = this.y - heightScaledTo / 2;
        title = new SpriteEntity(titleX, titleY, widthScaledTo, heightScaledTo, R.drawable.title_select_difficulty);

        // The frame height below the title's lower half is split into four equal rows. For
        // example, with height 800 and title height 160, each row is (800 - 80) / 4 = 180 and the
        // gap is 45. Each button is then 135 tall, and the buttons start at y + 80, y + 260, y +
        // 440 and y + 620.
        float buttonHeight = (height - title.getHeight() / 2) / 4;
        float titleButtonOffset = buttonHeight / 4;
        float buttonWidth = width - titleButtonOffset * 2;

        int textColor = Color.argb(255, 246, 176, 57);

        // Each button is placed just below the one before, plus the gap, so the order easy,
        // medium, hard, back is fixed by these y values.
        easyAiButton = new UIButtonFrame(
                x + width / 2 - buttonWidth / 2,
                title.getY() + title.getHeight(),
                buttonWidth, buttonHeight - titleButtonOffset,
                R.drawable.frame1_unpressed, R.drawable.frame1_pressed,
                R.drawable.frame1_overlay, "Easy");
        easyAiButton.setTextColor(textColor);
        easyAiButton.setTextSizeAuto(0, easyAiButton.getHeight() / 4);

        mediumAiButton = new UIButtonFrame(
                x + width / 2 - buttonWidth / 2,
                easyAiButton.getY() + easyAiButton.getHeight() + titleButtonOffset,
                buttonWidth, buttonHeight - titleButtonOffset,
                R.drawable.frame1_unpressed, R.drawable.frame1_pressed,
                R.drawable.frame1_overlay, "Medium");
        mediumAiButton.setTextColor(textColor);
        mediumAiButton.setTextSizeAuto(0, mediumAiButton.getHeight() / 4);

        hardAiButton = new UIButtonFrame(
                x + width / 2 - buttonWidth / 2,
                mediumAiButton.getY() + mediumAiButton.getHeight() + titleButtonOffset,
                buttonWidth, buttonHeight - titleButtonOffset,
                R.drawable.frame1_unpressed, R.drawable.frame1_pressed,
                R.drawable.frame1_overlay, "Hard");
        hardAiButton.setTextColor(textColor);
        hardAiButton.setTextSizeAuto(0, hardAiButton.getHeight() / 4);

        backButton = new UIButtonFrame(
                x + width / 2 - buttonWidth / 2,
                hardAiButton.getY() + hardAiButton.getHeight() + titleButtonOffset,
                buttonWidth, buttonHeight - titleButtonOffset,
                R.drawable.frame1_unpressed, R.drawable.frame1_pressed,
                R.drawable.frame1_overlay, "Back");
        backButton.setTextColor(textColor);
        backButton.setTextSizeAuto(0, backButton.getHeight() / 4);

        // Sprites and the events that move them share one list, which the superclass walks.
        uiSubComponents.add(title);
        uiSubComponents.add(backButton);
        uiSubComponents.add(easyAiButton);
        uiSubComponents.add(mediumAiButton);
        uiSubComponents.add(hardAiButton);
        
        // Every event uses the same offset, height + initialY, and the same 0.5 second duration.
        // This moves each piece from its raised position back to the layout relative to initialY,
        // and keeps the title and buttons aligned with the frame throughout.
        uiSubComponents.add(new PositionEvent(this, 0, height + initialY, 0.5f, true, false));
        uiSubComponents.add(new PositionEvent(title, 0, height + initialY, 0.5f, true, false));
        uiSubComponents.add(new PositionEvent(easyAiButton, 0, height + initialY, 0.5f, true, false));
        uiSubComponents.add(new PositionEvent(mediumAiButton, 0, height + initialY, 0.5f, true, false));
        uiSubComponents.add(new PositionEvent(hardAiButton, 0, height + initialY, 0.5f, true, false));
        uiSubComponents.add(new PositionEvent(backButton, 0, height + initialY, 0.5f, true, false));
    }

    private void changeScreen() {
        float timeTaken = 0.5f;
        // The frame and all its children use one speed, acceleration and duration, so they leave
        // together without drifting apart.
        float accelValue = AccelerationEvent.accelYOffScreenValueUp(y, height, height / 2, timeTaken);
        float initialSpeed = height / 2;

        // Disabling the buttons keeps them from reacting to touches during the exit animation.
        backButton.setEnabled(false);
        easyAiButton.setEnabled(false);
        mediumAiButton.setEnabled(false);
        hardAiButton.setEnabled(false);

        uiSubComponents.add(new AccelerationEvent(this, 0, initialSpeed, 0, -accelValue, timeTaken, true));
        uiSubComponents.add(new AccelerationEvent(title, 0, initialSpeed, 0, -accelValue, timeTaken, true));

        uiSubComponents.add(new AccelerationEvent(backButton, 0, initialSpeed, 0, -accelValue, timeTaken, true));
        uiSubComponents.add(new AccelerationEvent(easyAiButton, 0, initialSpeed, 0, -accelValue, timeTaken, true));
        uiSubComponents.add(new AccelerationEvent(mediumAiButton, 0, initialSpeed, 0, -accelValue, timeTaken, true));
        uiSubComponents.add(new AccelerationEvent(hardAiButton, 0, initialSpeed, 0, -accelValue, timeTaken, true));
    }

    @Override
    public void update(float timeTaken) {
        super.update(timeTaken);
    }

    @Override
    public void render(Canvas canvas) {
        super.render(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Once the frame has closed, every later touch is consumed and ignored, so changeScreen
        // runs at most once.
        if (frameClosed | frameClosing) {
            return true;
        }

        super.onTouchEvent(event);

        // Only the first pressed button in the order back, easy, medium, hard is acted on.
        if (backButton.isPressed()) {
            darkOverlay = new ColorFade(false, 0.5f, 180, 0, 0, 0, true);
            frameClosed = true;

        } else if (easyAiButton.isPressed()) {
            ScreenManager.fadeOutTo(ScreenState.aiGameEasy);
            frameClosed = true;

        } else if (mediumAiButton.isPressed()) {
            ScreenManager.fadeOutTo(ScreenState.aiGameMedium);
            frameClosed = true;

        } else if (hardAiButton.isPressed()) {
            ScreenManager.fadeOutTo(ScreenState.aiGameHard);
            frameClosed = true;
        }

        if (frameClosed) {
            changeScreen();
        }

        // Touches are always reported as consumed, so nothing behind the frame receives them.
        return true;

    }
}
