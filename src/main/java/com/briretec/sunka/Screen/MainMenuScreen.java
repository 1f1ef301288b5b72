/*
 * Builds the main menu. A rope sprite, five menu buttons hung beneath it and a title are placed
 * one rope height above their resting spots. On the first update after any screen transition ends,
 * they drop into view, a sound toggle grows in and a credits button rises from the bottom edge.
 * Releasing on a button opens an overlay frame or quits the process. The start button instead
 * slides everything off and hands over to the game selection screen after a one second timer. The
 * menuDown flag makes the entry animation run once per screen instance.
 */
package com.briretec.sunka.Screen;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.briretec.sunka.Audio.SoundManager;
import com.briretec.sunka.EntityEvent.AccelerationEvent;
import com.briretec.sunka.EntityEvent.EventController;
import com.briretec.sunka.EntityEvent.PositionEvent;
import com.briretec.sunka.EntityEvent.SizeEvent;
import com.briretec.sunka.EntityEvent.TimerEvent;
import com.briretec.sunka.Enum.ScreenState;
import com.briretec.sunka.GameEntity.SpriteEntity;
import com.briretec.sunka.GlobalVariables;
import com.briretec.sunka.Graphics.ImageManager;
import com.briretec.sunka.R;
import com.briretec.sunka.Screen.TransitionEffect.ChangeScreenTimer;
import com.briretec.sunka.UIComponents.CustomFrames.CreditsFrame;
import com.briretec.sunka.UIComponents.CustomFrames.HighscoreFrame;
import com.briretec.sunka.UIComponents.CustomFrames.InstructionsFrame;
import com.briretec.sunka.UIComponents.CustomFrames.SettingsFrame;
import com.briretec.sunka.UIComponents.SoundButton;
import com.briretec.sunka.UIComponents.UIButton;
import com.briretec.sunka.UIComponents.UIButtonFrame;

public class MainMenuScreen extends Screen{

	//whether or not the ropes have been dropped for this screen
	private boolean menuDown = false;
	
	//common ui components
	private UIButton startButton,instructionButton,settingsButton,highscoresButton,exitButton;
	private UIButtonFrame creditsButton;
	private SoundButton soundButton;
	/**
	 * Rope sprite whose height sets the drop distance for the entry animation and whose x every
	 * menu button shares.
	 */
	private SpriteEntity ropes;
	private SpriteEntity titleName;
	
	public MainMenuScreen()
	{
		//all menu images are scaled by the same factor as the rope
		float initialRopeWidth = 0.45f* GlobalVariables.backgroundWidth;
		// For example, a 1000 px wide background and a 300 px wide rope bitmap give 450 / 300 =
		// 1.5, so each button bitmap is drawn at 1.5 times its natural size.
		float ropeScale = initialRopeWidth/ImageManager.getBitmapWidth(R.drawable.rope);
		float scaledWidth = ImageManager.getBitmapWidth(R.drawable.rope)*ropeScale;
		float scaledHeight = ImageManager.getBitmapHeight(R.drawable.rope)*ropeScale;
		// Centred horizontally, with its bottom 70 background units above the background's top;
		// enterScreen moves it down by its own height.
		ropes = new SpriteEntity(GlobalVariables.screenSizeX/2-scaledWidth/2 , GlobalVariables.backgroundOffsetY-GlobalVariables.backgroundRatio*70-scaledHeight,scaledWidth,scaledHeight,R.drawable.rope);
		// Button offsets below the rope top (358, then gaps of 118, 118, 120 and 113) are in
		// background units scaled by backgroundRatio, so the stack keeps its spacing on any screen
		// size.
		startButton = new UIButton(ropes.getX(),ropes.getY()+GlobalVariables.backgroundRatio*358,ImageManager.getBitmapWidth(R.drawable.main_menu_start_game)*ropeScale,ImageManager.getBitmapHeight(R.drawable.main_menu_start_game)*ropeScale,R.drawable.main_menu_start_game,R.drawable.main_menu_start_game_pressed);
		userInterface.add(startButton);
		instructionButton = new UIButton(ropes.getX(),startButton.getY()+GlobalVariables.backgroundRatio*118,ImageManager.getBitmapWidth(R.drawable.main_menu_instructions)*ropeScale,ImageManager.getBitmapHeight(R.drawable.main_menu_instructions)*ropeScale,R.drawable.main_menu_instructions,R.drawable.main_menu_instructions_pressed);
		userInterface.add(instructionButton);
		settingsButton = new UIButton(ropes.getX(),instructionButton.getY()+GlobalVariables.backgroundRatio*118,ImageManager.getBitmapWidth(R.drawable.main_menu_settings)*ropeScale,ImageManager.getBitmapHeight(R.drawable.main_menu_settings)*ropeScale,R.drawable.main_menu_settings,R.drawable.main_menu_settings_pressed);
		userInterface.add(settingsButton);
		highscoresButton = new UIButton(ropes.getX(),settingsButton.getY()+GlobalVariables.backgroundRatio*120,ImageManager.getBitmapWidth(R.drawable.main_menu_highscores)*ropeScale,ImageManager.getBitmapHeight(R.drawable.main_menu_highscores)*ropeScale,R.drawable.main_menu_highscores,R.drawable.main_menu_highscores_pressed);
		userInterface.add(highscoresButton);
		exitButton = new UIButton(ropes.getX(),highscoresButton.getY()+GlobalVariables.backgroundRatio*113,ImageManager.getBitmapWidth(R.drawable.main_menu_exit)*ropeScale,ImageManager.getBitmapHeight(R.drawable.main_menu_exit)*ropeScale,R.drawable.main_menu_exit,R.drawable.main_menu_exit_pressed);
		userInterface.add(exitButton);
		// The sound toggle is a square 10 background units taller than the start button.
		float imageSize = startButton.getHeight()+GlobalVariables.backgroundRatio*10;
		// The rope height is added because this button is not moved by the drop: it is placed
		// where the start button will end up, 20 units to its right and 5 units higher.
		soundButton = new SoundButton(startButton.getX()+startButton.getWidth()+GlobalVariables.backgroundRatio*20,startButton.getY() - GlobalVariables.backgroundRatio*5 + ropes.getHeight(),imageSize,imageSize);
		// Hidden until enterScreen shows it and grows it in with a SizeEvent.
		soundButton.setVisible(false);
		userInterface.add(soundButton);
		float buttonWidth = GlobalVariables.screenSizeX/5;
		float buttonHeight = GlobalVariables.screenSizeY/9;
		// Its top starts at screenSizeY, fully below the screen; enterScreen slides it up by its
		// own height into the bottom right corner.
		creditsButton = new UIButtonFrame(GlobalVariables.screenSizeX - buttonWidth, GlobalVariables.screenSizeY, buttonWidth, buttonHeight,R.drawable.button1_unpressed,R.drawable.button1_pressed);
		creditsButton.setText("Credits");
		creditsButton.setTextSizeAuto(0, creditsButton.getHeight()/3);
		creditsButton.setTextColor(Color.argb(255, 246, 176, 57));
		userInterface.add(creditsButton);
		userInterface.add(ropes);
		float initialWidth = 0.55f* GlobalVariables.backgroundWidth;
		float natWidth = ImageManager.getBitmapWidth(R.drawable.sunka_title);
		float tScale = initialWidth/natWidth;
		float scaledTWidth = ImageManager.getBitmapWidth(R.drawable.sunka_title)*tScale;
		float scaledTHeight = ImageManager.getBitmapHeight(R.drawable.sunka_title)*tScale;
		// One rope height above backgroundOffsetY, so after the drop the title's top rests on the
		// background's top edge.
		titleName = new SpriteEntity(GlobalVariables.screenSizeX/2-scaledTWidth/2 , GlobalVariables.backgroundOffsetY - ropes.getHeight(),scaledTWidth,scaledTHeight,R.drawable.sunka_title);
		userInterface.add(titleName);
	}
	
	
	@Override
	public void update( float deltaTime) {
		//update the main background to animate the character
		MainBackground.update(deltaTime);
		// Runs once, on the first update after ScreenManager reports no transition in progress, so
		// the drop starts only when the screen is showing; menuDown blocks any repeat.
		if(!menuDown & !ScreenManager.transitioning){
			enterScreen();
			//play the ui transition sound effect
			SoundManager.playSound(R.raw.ui_transition1);
			menuDown = true;
		}
		super.update(deltaTime);
	}
	@Override
	public void render(Canvas c) {
		//render the main background to display the character
		MainBackground.render(c);
		super.render(c);
	}
	private void enterScreen()
	{
		//the style just involves moving down all of the ui
		float moveDist = ropes.getHeight();
		// Every hanging element moves by the same distance over the same 0.8 s, so the stack stays
		// aligned while it drops.
		addToUnderlay(new PositionEvent(titleName,0,moveDist,0.8f,true,false));
		addToUnderlay(new PositionEvent(ropes,0,moveDist,0.8f,true,false));
		addToUnderlay(new PositionEvent(startButton,0,moveDist,0.8f,true,false));
		addToUnderlay(new PositionEvent(instructionButton,0,moveDist,0.8f,true,false));
		addToUnderlay(new PositionEvent(settingsButton,0,moveDist,0.8f,true,false));
		addToUnderlay(new PositionEvent(highscoresButton,0,moveDist,0.8f,true,false));
		addToUnderlay(new PositionEvent(exitButton,0,moveDist,0.8f,true,false));
		// The sound button's grow event is grouped in one EventController after a 0.5 s
		// TimerEvent, rather than being queued directly like the drop events.
		EventController ec = new EventController();
		ec.addEvent(new TimerEvent(0.5f));
		ec.addEvent(new SizeEvent(soundButton,0.3f,true,false));
		addToUnderlay(ec);
		// Visibility flips now, while its growth is left to the queued SizeEvent.
		soundButton.setVisible(true);
		addToUnderlay(new PositionEvent(creditsButton,0,-creditsButton.getHeight(),0.3f,true,false));
	}
	private void changeScreen(ScreenState newScreen)
	{
		//the style just involves moving all of the ui off screen
		float moveDist = startButton.getHeight()*2;
		// deltaVel is the negated result of accelYOffScreenValueUp for the rope height, the move
		// distance (twice the start button's height) and 0.8 s; it is shared so the hanging
		// elements leave together.
		float deltaVel = -AccelerationEvent.accelYOffScreenValueUp(0,ropes.getHeight(),moveDist,0.8f);
		addToUnderlay(new AccelerationEvent(titleName,0,moveDist,0,deltaVel,0.8f,true));
		addToUnderlay(new AccelerationEvent(ropes,0,moveDist,0,deltaVel,0.8f,true));
		addToUnderlay(new AccelerationEvent(startButton,0,moveDist,0,deltaVel,0.8f,true));
		addToUnderlay(new AccelerationEvent(instructionButton,0,moveDist,0,deltaVel,0.8f,true));
		addToUnderlay(new AccelerationEvent(settingsButton,0,moveDist,0,deltaVel,0.8f,true));
		addToUnderlay(new AccelerationEvent(highscoresButton,0,moveDist,0,deltaVel,0.8f,true));
		addToUnderlay(new AccelerationEvent(exitButton,0,moveDist,0,deltaVel,0.8f,true));
		addToUnderlay(new SizeEvent(soundButton,0.3f,false,true));
		//the credits button moves off the bottom of the screen
		addToUnderlay(new AccelerationEvent(creditsButton,0,-moveDist,0,-deltaVel,0.4f,true));
		// Every button is disabled so taps during the exit cannot queue a second changeScreen or
		// open a frame.
		startButton.setEnabled(false);
		instructionButton.setEnabled(false);
		settingsButton.setEnabled(false);
		highscoresButton.setEnabled(false);
		exitButton.setEnabled(false);
		soundButton.setEnabled(false);
		creditsButton.setEnabled(false);
		// The 1.0 s timer outlasts the 0.8 s and 0.4 s movements, so the hand-over to newScreen
		// comes after the elements finish moving.
		addToUnderlay(new ChangeScreenTimer(1.0f, newScreen));
		
	}

	@Override
	public void onTouchEvent(MotionEvent t)
	{
		super.onTouchEvent(t);
		// Actions fire only on release, and the else-if chain lets at most one button act per
		// release.
		if(t.getAction() == MotionEvent.ACTION_UP)
		{
			if(startButton.isPressed()){
				changeScreen(ScreenState.gameSelection);
			}else if(instructionButton.isPressed()){
				// Frames are inset by an eighth of the background width. For example, an 800 px
				// background gives ins = 100, so this frame is 600 px wide and backgroundHeight -
				// 200 tall, centred on the background.
				float ins = GlobalVariables.backgroundWidth/8.0f;
				addToUserInterface(new InstructionsFrame(GlobalVariables.backgroundOffsetX+ins,GlobalVariables.backgroundOffsetY+ins,GlobalVariables.backgroundWidth-2*ins,GlobalVariables.backgroundHeight-2*ins,R.drawable.frame2_unpressed));
			}
			else if(settingsButton.isPressed())
			{
				float inS = GlobalVariables.backgroundWidth/8.0f;
				// Settings keeps the same side inset but uses half of it at the top and takes one
				// inset off the height. With a 100 px inset, that is a top offset of 50 and a
				// height of backgroundHeight - 100.
				addToUserInterface(new SettingsFrame(GlobalVariables.backgroundOffsetX+inS,GlobalVariables.backgroundOffsetY+inS/2,GlobalVariables.backgroundWidth-2*inS,GlobalVariables.backgroundHeight-inS,R.drawable.frame2_unpressed));
			}
			else if(highscoresButton.isPressed())
			{
				float inS = GlobalVariables.backgroundWidth/8.0f;
				// The highscore and credits frames use a top offset of two thirds of the inset
				// (about 66.7 px for a 100 px inset) and the same size as settings.
				addToUserInterface(new HighscoreFrame(GlobalVariables.backgroundOffsetX+inS,GlobalVariables.backgroundOffsetY+inS*2/3,GlobalVariables.backgroundWidth-2*inS,GlobalVariables.backgroundHeight-inS,R.drawable.frame2_unpressed));
			}
			else if(creditsButton.isPressed())
			{
				float inS = GlobalVariables.backgroundWidth/8.0f;
				addToUserInterface(new CreditsFrame(GlobalVariables.backgroundOffsetX+inS,GlobalVariables.backgroundOffsetY+inS*2/3,GlobalVariables.backgroundWidth-2*inS,GlobalVariables.backgroundHeight-inS,R.drawable.frame2_unpressed));
			}
			else if(exitButton.isPressed())
			{
				// Ends the whole process with status 0.
				System.exit(0);
			}
		}
	}
}
