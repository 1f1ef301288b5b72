/*
 * Shows a framed panel of the game's rules as lines of text, with an OK button that dismisses it
 * and a Tutorial button that puts a message frame on the current screen's overlay. The frame, its
 * title sprite and both buttons are laid out one screen height above their place. Position events
 * queued in uiSubComponents then slide them down together. On OK they get acceleration events that
 * carry them off upward while the dark overlay fades. Text size, line spacing and border offset
 * are static, measured once and shared by every later instance and by render.
 */
package com.briretec.sunka.UIComponents.CustomFrames;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.briretec.sunka.EntityEvent.AccelerationEvent;
import com.briretec.sunka.EntityEvent.PositionEvent;
import com.briretec.sunka.GameEntity.SpriteEntity;
import com.briretec.sunka.GlobalVariables;
import com.briretec.sunka.Graphics.ImageManager;
import com.briretec.sunka.R;
import com.briretec.sunka.Screen.ScreenManager;
import com.briretec.sunka.Screen.TransitionEffect.ColorFade;
import com.briretec.sunka.UIComponents.UIButtonFrame;
import com.briretec.sunka.UIComponents.UIFrameWithOverlay;
import com.briretec.sunka.UIComponents.UIUtilities;

public class InstructionsFrame extends UIFrameWithOverlay{
	// Button
	private UIButtonFrame okButton;
	private UIButtonFrame tutorialButton;
	
	// Events
	private boolean frameClosing = false;
	
	// Display
	private SpriteEntity title;
	/**
	 * Equal to the screen height. initialize subtracts it from y so the frame starts fully above
	 * the screen, and each PositionEvent moves its target down by the same amount.
	 */
	private final float displacement = GlobalVariables.screenSizeY;
	private int color;
	
	/**
	 * Guards the one-time measurement. Because the results are static, they come from the width
	 * and height of whichever instance is built first, and frames of other sizes reuse them.
	 */
	private static boolean instructionsSet = false;
	private static float borderOffset = 0;
	private static float instructionLineSpacing = 0;
	private static float instructionFontSize = 0;
	private static final String instructions = 
			"Sunka is game that is easy to learn and hard to master. The aim is to collect as many gems \n" +
			"in your home-pot as possible.\n\n" +
			"Players take turns. You can play over the network, against the AI, or by passing the device \n" +
			"back and forth.\n\n" +
			"You can choose any pot from your half of the board to distribute gems from.\n\n" +
			"Gems are distributed anti-clockwise from their starting pot, one gem per pot.\n" + 
			"When a gem lands in your home-pot it is captured!\n\n" +
			"If the last gem from your turn lands in your home-pot you get an extra turn. If it lands on an \n" +
			"empty pot that is on your half of the board, all the gems from the opponents opposite pot are \n" +
			"captured and put in your home-pot!\n\n" +
			"The winner is the player who has the most gems in their home pot when both players' side are\n" +
			"completely empty.\n";
	/**
	 * One entry per drawn line. The "\n\n" breaks leave empty entries, which render draws as blank
	 * lines, so paragraphs keep a gap.
	 */
	private static String[] shownInstructions = instructions.split("\n");
	
	public InstructionsFrame(float x, float y, float width, float height,
			int frameResID) {
		super(x, y, width, height, frameResID);
		
		initialize();
	}
	public InstructionsFrame(float x, float y, float width, float height,
			int frameResID, float padding) {
		super(x, y, width, height, frameResID, padding);
		
		initialize();
	}

	private void initialize(){
		color = Color.argb(255, 246, 176, 57);
		
		// Shifted before any child is placed, so the title and buttons, whose positions derive
		// from y, also start off screen.
		y -= displacement;
		
		if(!instructionsSet){
			borderOffset = height*0.1f;
			// The font size is chosen so that this sample line spans 65% of the frame width, and
			// every instruction line is drawn at that size.
			instructionFontSize = UIUtilities.findTextSizeByWidth(
					"If the last gem from your turn lands in your home-pot you get an extra turn. If it lands on an ", 
					width * 0.65f);
			Rect bounds = new Rect();
			GlobalVariables.paint.setTextSize(instructionFontSize);
			GlobalVariables.paint.getTextBounds("A", 0, 1, bounds);
			
			// Baseline spacing is 1.5 times the height of a capital A at that size. For example,
			// an A 20 pixels tall gives 30 pixels between lines.
			instructionLineSpacing = bounds.height()*1.5f;
			instructionsSet = true;
		}
		
		// Set title
		float titleScale = (width*0.7f)/ImageManager.getBitmapWidth(R.drawable.title_instructions);
		float titleWidth = ImageManager.getBitmapWidth(R.drawable.title_instructions)*titleScale;
		float titleHeight = ImageManager.getBitmapHeight(R.drawable.title_instructions)*titleScale;
		title = new SpriteEntity(x+width/2f-titleWidth/2f, y-titleHeight/2f, titleWidth, titleHeight, R.drawable.title_instructions);
		
		// Set buttons
		float tempWidth = width/5f;								// Temporary variable to help sizing buttons
		okButton = new UIButtonFrame(	x + (1f/4f)*width-tempWidth/2f, 	// Position X
										y + height - tileHeight,			// Position Y
										tempWidth, 							// Width
										tileHeight/2, 						// Height
										R.drawable.frame1_unpressed,		// Background frame
										R.drawable.frame1_pressed,
										R.drawable.frame1_overlay,
										"OK");								// Button text
		okButton.setTextColor(color);
		okButton.setTextSizeAuto(0, okButton.getHeight()/4);
		
		tutorialButton = new UIButtonFrame(	x + (3f/4f)*width-tempWidth/2f, 	// Position X
											y + height - tileHeight,			// Position Y
											tempWidth, 							// Width
											tileHeight/2, 						// Height
											R.drawable.frame1_unpressed,		// Background frame
											R.drawable.frame1_pressed,
											R.drawable.frame1_overlay,
											"Tutorial");						// Button text
		tutorialButton.setTextColor(color);
		tutorialButton.setTextSizeAuto(0, tutorialButton.getHeight()/4);
		
		uiSubComponents.add(title);
		uiSubComponents.add(okButton);
		uiSubComponents.add(tutorialButton);
		
		// Every component gets the same offset and duration, so they keep their relative layout
		// while sliding in over 0.5.
		uiSubComponents.add(new PositionEvent(this, 0, displacement, 0.5f, true, false));
		uiSubComponents.add(new PositionEvent(title, 0, displacement, 0.5f, true, false));
		uiSubComponents.add(new PositionEvent(okButton, 0, displacement, 0.5f, true, false));
		uiSubComponents.add(new PositionEvent(tutorialButton, 0, displacement, 0.5f, true, false));
	}
	
	public void update(float deltaTime){
		super.update(deltaTime);
	}
	
	public void render(Canvas canvas){
		super.render(canvas);
		
		GlobalVariables.paint.setColor(Color.argb(255, 246, 176, 57));
		GlobalVariables.paint.setTextSize(instructionFontSize);
		for(int i = 0; i < shownInstructions.length; i++){
			canvas.drawText(shownInstructions[i], x + borderOffset*1.25f, y + borderOffset + instructionLineSpacing*i, 
					GlobalVariables.paint);
		}
	}

	public boolean onTouchEvent(MotionEvent event){
		// Once closed, touches are consumed without reaching the buttons, so the exit events are
		// not queued a second time.
		if(frameClosed | frameClosing){
			return true;
		} else {
			super.onTouchEvent(event);
		}
		
		if(okButton.isPressed()){
			// Replaces the dark backdrop with a fade so it clears while the panel leaves.
			darkOverlay = new ColorFade(false, 0.5f, 180, 0, 0, 0, true);
			frameClosed = true;
		} else if(tutorialButton.isPressed()){
			ScreenManager.getCurrentScreen().addToOverlay(new MessageFrame("Tutorials coming soon!"));
		}
		
		if(frameClosed){
			// The helper's value is negated so the motion is upward, and the same value is given
			// to all four components so they leave together.
			float accel = -AccelerationEvent.accelYOffScreenValueUp(y, height, height/2, 0.5f);
			uiSubComponents.add(new AccelerationEvent(this, 0, height/2, 0, accel, 0.5f, true));
			uiSubComponents.add(new AccelerationEvent(title, 0, height/2, 0, accel, 0.5f, true));
			uiSubComponents.add(new AccelerationEvent(okButton, 0, height/2, 0, accel, 0.5f, true));
			uiSubComponents.add(new AccelerationEvent(tutorialButton, 0, height/2, 0, accel, 0.5f, true));
		}
		return true;
	}
}
