/*
 * A message box with one "Ok" button. The frame is sized around the message text and starts just
 * above the screen's top edge. Position events added to uiSubComponents move the frame and its
 * button together. Pressing "Ok" sets frameClosed, sends the frame and button upward with a shared
 * acceleration, and replaces the dark overlay with a new ColorFade.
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

public class MessageFrame extends UIFrameWithOverlay {

	private int textColor = Color.argb(255, 246, 176, 57);
	private String message;
	/**
	 * Static and set to -1 until first use, so the size is computed by the first instance and then
	 * shared by every MessageFrame.
	 */
	private static float textSize = -1;
	private float textWidth, textHeight;
	private float sidePadding;
	private UIButtonFrame okButton;
	
	public MessageFrame(String message) {
		super(0f, 0f, 0f, 0f, R.drawable.frame2_unpressed);
		this.message = message;
		initialize();
	}
	
	private void initialize() {
		
		if (textSize < 0f) {
			textSize = UIUtilities.findTextSizeByHeight("A", GlobalVariables.backgroundHeight/32f);
		}
		// With backgroundHeight 1280 the padding is 80, so the frame is textWidth+160 wide and
		// textHeight+480 tall.
		sidePadding = GlobalVariables.backgroundHeight/16f;
		// Must run before setSize, because the frame size is derived from textWidth and
		// textHeight.
		measureMessage();
		
		setSize(textWidth+sidePadding*2, textHeight+sidePadding*6);
		setPosition(GlobalVariables.screenSizeX/2 - width/2, -height);
		
		float buttonWidth = GlobalVariables.backgroundWidth/6f;
		// The button is one sixth of the frame's height, running from 4/6 to 5/6 of the way down
		// the frame.
		okButton = new UIButtonFrame(x + width/2 - (buttonWidth/2), y + height * 4f / 6f, 
				buttonWidth, height / 6f, R.drawable.frame1_unpressed, R.drawable.frame1_pressed,
				R.drawable.button1_overlay, "Ok");
		okButton.setTextSizeAuto(okButton.getWidth()/6f, okButton.getHeight()/8f);
		uiSubComponents.add(okButton);
		okButton.setTextColor(textColor);
		
		// The frame and the button get the same target value, so they move in step.
		float targetY = GlobalVariables.screenSizeY/2 + height * 0.5f;
		uiSubComponents.add(new PositionEvent(this, 0f, targetY, 0.5f, true, false));
		uiSubComponents.add(new PositionEvent(okButton, 0f, targetY, 0.5f, true, false));
	}
	
	@Override
	public void render(Canvas canvas) {
		super.render(canvas);
		GlobalVariables.paint.setColor(textColor);
		GlobalVariables.paint.setTextSize(textSize);
		// Uses the same textSize as measureMessage, so the offsets built from textWidth and
		// textHeight match the drawn text.
		canvas.drawText(message, x + width/2 - (textWidth/2), y + height/2 - (textHeight/2), GlobalVariables.paint);
	}
	
	private void measureMessage() {
		GlobalVariables.paint.setTextSize(textSize);
		Rect bounds = new Rect();
		GlobalVariables.paint.getTextBounds(message, 0, message.length(), bounds);
		textWidth = bounds.width();
		textHeight = bounds.height();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (super.onTouchEvent(event)) {
			if (okButton.isPressed()) {
				frameClosed = true;
				// One value is used for both the frame and the button, so they leave together.
				float accel = -AccelerationEvent.accelYOffScreenValueUp(y, height, height/2f, 0.5f) * 2;
				uiSubComponents.add(new AccelerationEvent(this, 0f, height/2f, 0f, accel, 0.5f, true));
				uiSubComponents.add(new AccelerationEvent(okButton, 0f, height/2f, 0f, accel, 0.5f, true));
				okButton.setEnabled(false);
				darkOverlay = new ColorFade(false, 0.5f, 180, 0, 0, 0, true);
			}
		}
		// Returns true even when the touch misses the frame or its button.
		return true;
	}
	
}
