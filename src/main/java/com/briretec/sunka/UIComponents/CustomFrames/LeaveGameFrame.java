/*
 * Asks the player to confirm leaving, in a frame sized around its message that slides from just
 * above the screen to the vertical centre. Yes stops the network connection and fades to the main
 * menu. No only dismisses the frame. Either choice disables both buttons, sends the frame and
 * buttons upward with doubled acceleration and fades the dark overlay.
 */
package com.briretec.sunka.UIComponents.CustomFrames;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.briretec.sunka.EntityEvent.AccelerationEvent;
import com.briretec.sunka.EntityEvent.PositionEvent;
import com.briretec.sunka.Enum.ScreenState;
import com.briretec.sunka.FileIO.DataTransmissionManager;
import com.briretec.sunka.GlobalVariables;
import com.briretec.sunka.R;
import com.briretec.sunka.Screen.ScreenManager;
import com.briretec.sunka.Screen.TransitionEffect.ColorFade;
import com.briretec.sunka.UIComponents.UIButtonFrame;
import com.briretec.sunka.UIComponents.UIFrameWithOverlay;
import com.briretec.sunka.UIComponents.UIUtilities;

public class LeaveGameFrame extends UIFrameWithOverlay{
	private UIButtonFrame yesButton;
	private UIButtonFrame noButton;
	
	private int textColor = Color.argb(255, 246, 176, 57);
	/**
	 * Static, with -1 meaning not yet measured. It is computed once, so that a capital A is 1/32
	 * of the background height, and shared by all instances.
	 */
	private static float textSize = -1;
	private String message = "Are you sure you want to leave?";
	private float textWidth;
	private float textHeight;
	private float sidePadding;

	
	public LeaveGameFrame(){
		super(0, 0, 0, 0, R.drawable.frame2_unpressed);
		
		initialize();
	}
	
	private void initialize(){
		if(textSize < 0)
			textSize = UIUtilities.findTextSizeByHeight("A", GlobalVariables.backgroundHeight/32f);
		
		sidePadding = GlobalVariables.backgroundHeight/16;
		
		measureMessage();
		
		// Width is the message plus one padding each side, and height is the message plus six
		// paddings, leaving room for the buttons. Text 300 by 20 with padding 50 gives a 400 by
		// 320 frame.
		setSize(textWidth+sidePadding*2, textHeight+sidePadding*6);
		
		// Centred horizontally, with y = -height so the bottom edge touches the top of the screen.
		setPosition(GlobalVariables.screenSizeX/2-(width/2), -height);
		
		float buttonWidth = GlobalVariables.backgroundWidth/5;
		// Buttons are a seventh of the frame height, with their bottom edge half a button height
		// above the frame's bottom.
		float buttonHeight = height/7;
		
		yesButton = new UIButtonFrame(x + width/4 - buttonWidth/2, y + height - buttonHeight*1.5f, buttonWidth, buttonHeight, R.drawable.frame1_unpressed, R.drawable.frame1_pressed);
		yesButton.setText("Yes");
		yesButton.setTextColor(textColor);
		
		noButton = new UIButtonFrame(x + width*3/4 - buttonWidth/2, y + height - buttonHeight*1.5f, buttonWidth, buttonHeight, R.drawable.frame1_unpressed, R.drawable.frame1_pressed);
		noButton.setText("No");
		noButton.setTextColor(textColor);
		
		uiSubComponents.add(yesButton);
		uiSubComponents.add(noButton);
		
		// Starting at -height, a move of screenSizeY/2 + height/2 leaves the top at screenSizeY/2
		// - height/2, so the frame ends vertically centred.
		uiSubComponents.add(new PositionEvent(this, 0, GlobalVariables.screenSizeY/2+height*0.5f, 0.5f, true, false));
		uiSubComponents.add(new PositionEvent(yesButton, 0, GlobalVariables.screenSizeY/2+height*0.5f, 0.5f, true, false));
		uiSubComponents.add(new PositionEvent(noButton, 0, GlobalVariables.screenSizeY/2+height*0.5f, 0.5f, true, false));
	}
	
	/**
	 * Only affects the message drawn in render. The buttons keep the colour given to them in
	 * initialize.
	 */
	public void setTextColor(int color){
		textColor = color;
	}
	
	private void measureMessage(){
		GlobalVariables.paint.setTextSize(textSize);
		Rect textBounds = new Rect();
		GlobalVariables.paint.getTextBounds(message, 0, message.length(), textBounds);
		textWidth = textBounds.width();
		textHeight = textBounds.height();
	}
	
	@Override
	public void render(Canvas canvas){
		super.render(canvas);
		
		GlobalVariables.paint.setColor(textColor);
		GlobalVariables.paint.setTextSize(textSize);
		
		// Centres the measured text width horizontally, with the baseline placed textHeight/2
		// above the frame's middle.
		canvas.drawText(message, x + width/2f - textWidth/2, y + height/2 - textHeight/2f, GlobalVariables.paint);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// Once closing, touches are consumed and the exit is not queued again
		if(frameClosed)
			return true;
		
		// Buttons are only checked when the superclass reports the touch as handled.
		if(super.onTouchEvent(event)){	
			
			if(yesButton.isPressed()){
				frameClosed = true;
				DataTransmissionManager.stopConnection();
				ScreenManager.fadeOutTo(ScreenState.mainMenu);
			} else if(noButton.isPressed()){
				frameClosed = true; 
			}
		}
		
		// needsRemoval keeps the exit events from being queued on a frame already marked for
		// removal.
		if(frameClosed & !needsRemoval){
			// Doubled, so this frame leaves faster than the other custom frames.
			float accel = -AccelerationEvent.accelYOffScreenValueUp(y, height, height/2, 0.5f)*2;
			uiSubComponents.add(new AccelerationEvent(this, 0, height/2, 0, accel, 0.5f, true));
			uiSubComponents.add(new AccelerationEvent(yesButton, 0, height/2, 0, accel, 0.5f, true));
			uiSubComponents.add(new AccelerationEvent(noButton, 0, height/2, 0, accel, 0.5f, true));
			// Disabled so no further press is registered while the frame leaves.
			yesButton.setEnabled(false);
			noButton.setEnabled(false);
			
			darkOverlay = new ColorFade(false, 0.5f, 180, 0, 0, 0, true);
		}
		return true;
	}
}
