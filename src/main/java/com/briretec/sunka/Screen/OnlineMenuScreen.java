/*
 * Builds the online menu. A rope sprite, host, join and back buttons hanging below it, and a title
 * are placed one rope height above their resting spots. They drop into view on the first update
 * after any transition ends. Releasing on host or join opens the matching overlay frame and
 * records the choice in ScreenManager.isHost. Back slides everything off and switches to the game
 * selection screen after a one second timer. The transition sound plays when the screen is
 * constructed.
 */
package com.briretec.sunka.Screen;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.briretec.sunka.Audio.SoundManager;
import com.briretec.sunka.EntityEvent.AccelerationEvent;
import com.briretec.sunka.EntityEvent.EventController;
import com.briretec.sunka.EntityEvent.PositionEvent;
import com.briretec.sunka.EntityEvent.TimerEvent;
import com.briretec.sunka.Enum.ScreenState;
import com.briretec.sunka.GameEntity.SpriteEntity;
import com.briretec.sunka.GlobalVariables;
import com.briretec.sunka.Graphics.ImageManager;
import com.briretec.sunka.R;
import com.briretec.sunka.Screen.TransitionEffect.ChangeScreenTimer;
import com.briretec.sunka.UIComponents.CustomFrames.HostGameFrame;
import com.briretec.sunka.UIComponents.CustomFrames.JoinGameFrame;
import com.briretec.sunka.UIComponents.UIButton;

public class OnlineMenuScreen extends Screen{

	//whether or not the ropes have been dropped for this screen
	private boolean menuDown = false;
	//ui components common
	private UIButton hostGameButton, joinGameButton, backButton;
	private SpriteEntity ropes;
	private SpriteEntity titleName;
	
	public OnlineMenuScreen(){
		float initialRopeWidth = 0.45f* GlobalVariables.backgroundWidth;
		float ropeScale = initialRopeWidth/ImageManager.getBitmapWidth(R.drawable.rope);
		float scaledWidth = ImageManager.getBitmapWidth(R.drawable.rope3)*ropeScale;
		float scaledHeight = ImageManager.getBitmapHeight(R.drawable.rope3)*ropeScale;
		// Centred horizontally with its bottom 70 background units above the background's top,
		// matching the main menu's rope placement.
		ropes = new SpriteEntity(GlobalVariables.screenSizeX/2-scaledWidth/2 , GlobalVariables.backgroundOffsetY-GlobalVariables.backgroundRatio*70-scaledHeight,scaledWidth,scaledHeight,R.drawable.rope3);
		// Buttons share the rope's x and sit 354, then 120 and 120 background units apart, scaled
		// by backgroundRatio so the layout holds on any screen size.
		hostGameButton = new UIButton(ropes.getX(),ropes.getY()+GlobalVariables.backgroundRatio*354,ImageManager.getBitmapWidth(R.drawable.online_menu_host)*ropeScale,ImageManager.getBitmapHeight(R.drawable.online_menu_host)*ropeScale,R.drawable.online_menu_host,R.drawable.online_menu_host_pressed);
		userInterface.add(hostGameButton);
		joinGameButton = new UIButton(ropes.getX(),hostGameButton.getY()+GlobalVariables.backgroundRatio*120,ImageManager.getBitmapWidth(R.drawable.online_menu_join)*ropeScale,ImageManager.getBitmapHeight(R.drawable.online_menu_join)*ropeScale,R.drawable.online_menu_join,R.drawable.online_menu_join_pressed);
		userInterface.add(joinGameButton);
		backButton = new UIButton(ropes.getX(),joinGameButton.getY()+GlobalVariables.backgroundRatio*120,ImageManager.getBitmapWidth(R.drawable.main_menu_back)*ropeScale,ImageManager.getBitmapHeight(R.drawable.main_menu_back)*ropeScale,R.drawable.main_menu_back,R.drawable.main_menu_back_pressed);
		userInterface.add(backButton);
		userInterface.add(ropes);
		// The title is sized to 70% of the background width, for example 700 px on a 1000 px
		// background.
		float initialWidth = 0.7f* GlobalVariables.backgroundWidth;
		float natWidth = ImageManager.getBitmapWidth(R.drawable.title_online_game);
		float tScale = initialWidth/natWidth;
		float scaledTWidth = ImageManager.getBitmapWidth(R.drawable.title_online_game)*tScale;
		float scaledTHeight = ImageManager.getBitmapHeight(R.drawable.title_online_game)*tScale;
		// One rope height plus 50 background units lower than the background top, so after the
		// drop it sits 50 units below the background's top.
		titleName = new SpriteEntity(GlobalVariables.screenSizeX/2-scaledTWidth/2 , GlobalVariables.backgroundOffsetY - ropes.getHeight()+GlobalVariables.backgroundRatio*50,scaledTWidth,scaledTHeight,R.drawable.title_online_game);
		userInterface.add(titleName);
		
		// The sound plays at construction, not when the drop starts in update.
		SoundManager.playSound(R.raw.ui_transition1);
	}

	

	public void update( float deltaTime) {
		//update the main background to animate the character
		MainBackground.update(deltaTime);
		// Runs once, on the first update after no transition is in progress; menuDown blocks any
		// repeat.
		if(!menuDown & !ScreenManager.transitioning){
			enterScreen();
			menuDown = true;
		}
		super.update(deltaTime);
	}
	public void render(Canvas c) {
		//render the main background to display the character
		MainBackground.render(c);
		super.render(c);
	}
	private void enterScreen()
	{
		//the style just involves moving down all of the ui
		float moveDist = ropes.getHeight();
		// Each element drops by the rope height over 0.8 s, so the stack stays aligned.
		underlay.add(new PositionEvent(titleName,0,moveDist,0.8f,true,false));
		underlay.add(new PositionEvent(ropes,0,moveDist,0.8f,true,false));
		underlay.add(new PositionEvent(hostGameButton,0,moveDist,0.8f,true,false));
		underlay.add(new PositionEvent(joinGameButton,0,moveDist,0.8f,true,false));
		underlay.add(new PositionEvent(backButton,0,moveDist,0.8f,true,false));
		EventController ec = new EventController();
		ec.addEvent(new TimerEvent(0.5f));
		underlay.add(ec);
	}
	private void changeScreen(ScreenState newScreen)
	{
		//the style just involves moving all of the ui off screen
		float moveDist = hostGameButton.getHeight()*2;
		// deltaVel is the negated result of accelYOffScreenValueUp for the rope height, the move
		// distance (twice a button height) and 0.8 s; it is shared so every element leaves
		// together.
		float deltaVel = -AccelerationEvent.accelYOffScreenValueUp(0,ropes.getHeight(),moveDist,0.8f);
		underlay.add(new AccelerationEvent(titleName,0,moveDist,0,deltaVel,0.8f,true));
		underlay.add(new AccelerationEvent(ropes,0,moveDist,0,deltaVel,0.8f,true));
		underlay.add(new AccelerationEvent(hostGameButton,0,moveDist,0,deltaVel,0.8f,true));
		underlay.add(new AccelerationEvent(joinGameButton,0,moveDist,0,deltaVel,0.8f,true));
		underlay.add(new AccelerationEvent(backButton,0,moveDist,0,deltaVel,0.8f,true));
		// Disabling the buttons stops further taps from queuing another exit while the elements
		// move.
		hostGameButton.setEnabled(false);
		joinGameButton.setEnabled(false);
		backButton.setEnabled(false);
		// The 1.0 s timer outlasts the 0.8 s movement before handing over to newScreen.
		underlay.add(new ChangeScreenTimer(1.0f, newScreen));
	}
	
	@Override
	public void onTouchEvent(MotionEvent t)
	{
		super.onTouchEvent(t);
		// Only a release acts, and the else-if chain allows one action per release.
		if(t.getAction() == MotionEvent.ACTION_UP)
		{
			if(hostGameButton.isPressed())
			{
				
				// The host frame is inset by an eighth of the background width on every side, for
				// example 100 px for an 800 px background.
				float ins = GlobalVariables.backgroundWidth/8.0f;
				addToUserInterface(new HostGameFrame(GlobalVariables.backgroundOffsetX+ins,GlobalVariables.backgroundOffsetY+ins,GlobalVariables.backgroundWidth-2*ins,GlobalVariables.backgroundHeight-2*ins,R.drawable.frame2_unpressed));
				// A static flag on ScreenManager, so the choice stays set after this screen is
				// replaced; the join branch sets it false.
				ScreenManager.isHost = true;
			}
			else if(joinGameButton.isPressed())
			{
				float ins = GlobalVariables.backgroundWidth/8.0f;
				// The join frame starts 1.5 insets down and loses 3 insets of height. With a 100
				// px inset, that is a top offset of 150 and a height of backgroundHeight - 300.
				addToUserInterface(new JoinGameFrame(GlobalVariables.backgroundOffsetX+ins,GlobalVariables.backgroundOffsetY+1.5f*ins,GlobalVariables.backgroundWidth-2*ins,GlobalVariables.backgroundHeight-3*ins,R.drawable.frame2_unpressed));
				ScreenManager.isHost = false;
			}
			else if(backButton.isPressed())
			{
				// Back leaves through changeScreen, which disables the buttons and runs the exit
				// animation first.
				changeScreen(ScreenState.gameSelection);
			}
		}
	}
}
