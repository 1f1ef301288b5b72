/*
 * A two-button dialog that asks whether the player goes first or second and stores the answer in
 * goFirst for a caller to read through isGoFirst. Its setup follows the message-box pattern: the
 * frame is sized from the measured prompt, placed above the screen, and moved in by position
 * events queued in uiSubComponents. Its touch handler hit-tests the frame itself, passes the event
 * to every sub-component, and then starts the shared exit animation once frameClosed is set.
 */
package com.briretec.sunka.UIComponents.CustomFrames;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.briretec.sunka.EntityEvent.AccelerationEvent;
import com.briretec.sunka.EntityEvent.PositionEvent;
import com.briretec.sunka.GlobalVariables;
import com.briretec.sunka.Interfaces.GameEntityInterface;
import com.briretec.sunka.Physics;
import com.briretec.sunka.R;
import com.briretec.sunka.Screen.TransitionEffect.ColorFade;
import com.briretec.sunka.UIComponents.UIButtonFrame;
import com.briretec.sunka.UIComponents.UIFrameWithOverlay;
import com.briretec.sunka.UIComponents.UIUtilities;

public class SelectTurnFrame extends UIFrameWithOverlay {
	
	private int textColor = Color.argb(255, 246, 176, 57);
	private String message = "Do you want to go first or second?";
	/**
	 * Static and computed on first construction, so every SelectTurnFrame shares one text size.
	 */
	private static float textSize = -1;
	private float textWidth, textHeight;
	private float sidePadding;
	private UIButtonFrame firstButton, secondButton;
	/**
	 * Stays false unless "First" is pressed, so a frame that closes any other way reports going
	 * second.
	 */
	private boolean goFirst = false;

	public SelectTurnFrame() {
		super(0f, 0f, 0f, 0f, R.drawable.frame2_unpressed);
		initialize();
	}
	
	private void initialize() {
		
		if (textSize < 0f) {
			textSize = UIUtilities.findTextSizeByHeight("A", GlobalVariables.backgroundHeight/32f);
		}
		sidePadding = GlobalVariables.backgroundHeight/16f;
		measureMessage();
		
		setSize(textWidth+sidePadding*2, textHeight+sidePadding*6);
		setPosition(GlobalVariables.screenSizeX/2 - width/2, -height);
		
		float buttonWidth = GlobalVariables.backgroundWidth/4f;
		// With a frame height of 600, buttonHeight is 100. The button tops sit at y+450 and their
		// bottoms at y+550, leaving half a button-height of margin at the bottom.
		float buttonHeight = height * (1f/6f);

		// The buttons are centred at one quarter and three quarters of the frame's width.
		firstButton = new UIButtonFrame(x + width/4 - buttonWidth/2, y + height - buttonHeight * 1.5f,
				buttonWidth, buttonHeight, R.drawable.frame1_unpressed, R.drawable.frame1_pressed);
		firstButton.setText("First");
		firstButton.setTextColor(textColor);
		
		secondButton = new UIButtonFrame(x + width * (3f/4f) - buttonWidth/2, y + height - buttonHeight * 1.5f,
				buttonWidth, buttonHeight, R.drawable.frame1_unpressed, R.drawable.frame1_pressed);
		secondButton.setText("Second");
		secondButton.setTextColor(textColor);
		
		uiSubComponents.add(firstButton);
		uiSubComponents.add(secondButton);
		
		float targetY = GlobalVariables.screenSizeY/2 + height * 0.5f;
		uiSubComponents.add(new PositionEvent(this, 0f, targetY, 0.5f, true, false));
		uiSubComponents.add(new PositionEvent(firstButton, 0f, targetY, 0.5f, true, false));
		uiSubComponents.add(new PositionEvent(secondButton, 0f, targetY, 0.5f, true, false));
	}
	
	/**
	 * Changes only the prompt's color. The buttons took textColor during initialize and keep that
	 * color.
	 */
	public void setTextColor(int color) {
		textColor = color;
	}
	
	public boolean isGoFirst() {
		return goFirst;
	}
	
	private void measureMessage() {
		GlobalVariables.paint.setTextSize(textSize);
		Rect bounds = new Rect();
		GlobalVariables.paint.getTextBounds(message, 0, message.length(), bounds);
		textWidth = bounds.width();
		textHeight = bounds.height();
	}
	
	@Override
	public void render(Canvas canvas) {
		super.render(canvas);
		GlobalVariables.paint.setColor(textColor);
		GlobalVariables.paint.setTextSize(textSize);
		canvas.drawText(message, x + width/2 - (textWidth/2), y + height/2 - (textHeight/2), GlobalVariables.paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Overrides the superclass handling completely; touches outside the frame rectangle are
		// not passed to the buttons.
		if (Physics.checkPointRectangleCollision(event.getX(), event.getY(), x, y, width, height)) {
			// Every sub-component gets the event, including the queued position and acceleration
			// events, before isPressed is checked.
			for (GameEntityInterface gei : uiSubComponents) {
				gei.onTouchEvent(event);
			}
			// If both buttons report pressed, "First" wins.
			if (firstButton.isPressed()){
				goFirst = true;
				frameClosed = true;
			} else if (secondButton.isPressed()){
				goFirst = false;
				frameClosed = true;
			}
		}
		
		// Runs on any touch while frameClosed is set and needsRemoval is not.
		if (frameClosed & !needsRemoval) {
			outsideFrameTouched = true;
			// One acceleration value is shared by the frame and both buttons so they move off
			// screen together.
			float accel = -AccelerationEvent.accelYOffScreenValueUp(y, height, height/2f, 0.5f) * 2;
			uiSubComponents.add(new AccelerationEvent(this, 0f, height/2f, 0f, accel, 0.5f, true));
			uiSubComponents.add(new AccelerationEvent(firstButton, 0f, height/2f, 0f, accel, 0.5f, true));
			uiSubComponents.add(new AccelerationEvent(secondButton, 0f, height/2f, 0f, accel, 0.5f, true));
			// Disabled buttons stop the choice from changing during the exit animation.
			firstButton.setEnabled(false);
			secondButton.setEnabled(false);
			darkOverlay = new ColorFade(false, 0.5f, 180, 0, 0, 0, true);
		}
		
		// Always consumes the touch.
		return true;
	}
}
