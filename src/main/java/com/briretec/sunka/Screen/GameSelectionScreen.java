/*
 * Shows the play-mode menu: a rope sprite with four buttons hanging below it and a title, all
 * scaled from the 1500×1000 background layout over the animated MainBackground. Once the screen
 * transition has finished, update triggers a single slide-in, and a release on a button either
 * opens an AI selection overlay, fades out to local multiplayer, or animates everything away
 * before a timer switches screens. Layout is fixed in the constructor; enterScreen and
 * changeScreen only queue events in the underlay, which advance through the inherited update.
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
import com.briretec.sunka.UIComponents.CustomFrames.AiSelectionFrame;
import com.briretec.sunka.UIComponents.UIButton;

public class GameSelectionScreen extends Screen {

	/**
	 * Set once the slide-in has been queued, so enterScreen runs only once per instance.
	 */
	private boolean menuDown = false;
	private SpriteEntity ropes;
	private SpriteEntity titleName;
	private UIButton singlePlayerButton, multiplayerButton, onlineGameButton, backButton;
	
	public GameSelectionScreen() {
		
		float ratio;
		
		// The scale comes from the width of the rope drawable fitted to 45% of the background
		// width, but it is applied to rope2 and every button image, so they all keep the same
		// relative sizes.
		ratio = (GlobalVariables.backgroundWidth * 0.45f) / ImageManager
				.getBitmapWidth(R.drawable.rope);
		
		float ropeWidth = ImageManager.getBitmapWidth(R.drawable.rope2) * ratio;
		float ropesHeight = ImageManager.getBitmapHeight(R.drawable.rope2) * ratio;
		
		// The starting y subtracts the rope height, which matches the distance given to the
		// position events in enterScreen; title and ropes both use this offset.
		ropes = new SpriteEntity(GlobalVariables.screenSizeX / 2 - ropeWidth / 2,
				GlobalVariables.backgroundOffsetY - GlobalVariables.backgroundRatio * 70.0f
				- ropesHeight,
				ropeWidth,
				ropesHeight,
				R.drawable.rope2);
		
		float buttonWidth = ImageManager.getBitmapWidth(R.drawable.play_menu_single_player) * ratio;
		float buttonHeight = ImageManager.getBitmapHeight(R.drawable.play_menu_single_player) * ratio;
	
		// Buttons hang below the top of the ropes: at backgroundRatio 1 their y values are rope y
		// + 354, +474, +594 and +714, each 120 apart, and all share the rope's left edge.
		singlePlayerButton = new UIButton(ropes.getX(),
				ropes.getY() + 354.0f * GlobalVariables.backgroundRatio,
				buttonWidth,
				buttonHeight,
				R.drawable.play_menu_single_player, R.drawable.play_menu_single_player_pressed);
		userInterface.add(singlePlayerButton);
		
		buttonWidth = ImageManager.getBitmapWidth(R.drawable.play_menu_multiplayer) * ratio;
		buttonHeight = ImageManager.getBitmapHeight(R.drawable.play_menu_multiplayer) * ratio;
		
		multiplayerButton = new UIButton(ropes.getX(), 
				singlePlayerButton.getY() + 120.0f * GlobalVariables.backgroundRatio, 
				buttonWidth, 
				buttonHeight,
				R.drawable.play_menu_multiplayer, R.drawable.play_menu_multiplayer_pressed);
		userInterface.add(multiplayerButton);
		
		buttonWidth = ImageManager.getBitmapWidth(R.drawable.play_menu_online) * ratio;
		buttonHeight = ImageManager.getBitmapHeight(R.drawable.play_menu_online) * ratio;
		
		onlineGameButton = new UIButton(ropes.getX(),
				multiplayerButton.getY() + 120.0f * GlobalVariables.backgroundRatio,
				buttonWidth,
				buttonHeight,
				R.drawable.play_menu_online, R.drawable.play_menu_online_pressed);
		userInterface.add(onlineGameButton);
		
		buttonWidth = ImageManager.getBitmapWidth(R.drawable.main_menu_back) * ratio;
		buttonHeight = ImageManager.getBitmapHeight(R.drawable.main_menu_back) * ratio;
		
		backButton = new UIButton(ropes.getX(),
				onlineGameButton.getY() + 120.0f * GlobalVariables.backgroundRatio,
				buttonWidth,
				buttonHeight,
				R.drawable.main_menu_back, R.drawable.main_menu_back_pressed);
		userInterface.add(backButton);
		
		userInterface.add(ropes);
		
		// The title scale is fitted to 80% of the background width using the sunka_title image,
		// then applied to the title_game_selection image.
		float titleName_ratio = (GlobalVariables.backgroundWidth * 0.8f) / ImageManager
				.getBitmapWidth(R.drawable.sunka_title);
		float titleName_width = ImageManager
				.getBitmapWidth(R.drawable.title_game_selection) * titleName_ratio;
		float titleName_height = ImageManager
				.getBitmapHeight(R.drawable.title_game_selection) * titleName_ratio;
		
		titleName = new SpriteEntity(GlobalVariables.screenSizeX / 2 - titleName_width / 2.0f,
				GlobalVariables.backgroundOffsetY + GlobalVariables.backgroundRatio * 50.0f
				- ropes.getHeight(),
				titleName_width,
				titleName_height,
				R.drawable.title_game_selection);
		userInterface.add(titleName);
		
		SoundManager.playSound(R.raw.ui_transition1);
	}
	
	@Override
	public void update(float deltaTime) {
		MainBackground.update(deltaTime);
		
		// Waiting for ScreenManager.transitioning to clear keeps the slide-in from starting while
		// the previous screen is still being faded.
		if(!menuDown & !ScreenManager.transitioning) {
			enterScreen();
			menuDown = true;
		}
		
		super.update(deltaTime);
	}
	
	@Override
	public void render(Canvas canvas) {
		MainBackground.render(canvas);
		super.render(canvas);
	}
	
	private void enterScreen() {
		// Every element gets the same distance and duration, so the title, ropes and buttons move
		// together as a single block.
		float distance = ropes.getHeight();
		float envelopeMaxDuration = 0.8f;
		
		underlay.add(new PositionEvent(titleName, 0.0f, distance, envelopeMaxDuration, true, false));
		underlay.add(new PositionEvent(ropes, 0.0f, distance, envelopeMaxDuration, true, false));
		underlay.add(new PositionEvent(singlePlayerButton, 0.0f, distance, envelopeMaxDuration, 
				true, false));
		underlay.add(new PositionEvent(multiplayerButton, 0.0f, distance, envelopeMaxDuration, 
				true, false));
		underlay.add(new PositionEvent(onlineGameButton, 0.0f, distance, envelopeMaxDuration, 
				true, false));
		underlay.add(new PositionEvent(backButton, 0.0f, distance, envelopeMaxDuration, 
				true, false));
		
		EventController controller = new EventController();
		controller.addEvent(new TimerEvent(0.5f));
		underlay.add(controller);
	}
	
	/**
	 * The outgoing animation starts the layout moving, disables input and queues a screen change
	 * one second later, which is after the 0.8 s motion.
	 */
	private void changeScreen(ScreenState screen) {
		float totalTime = 0.8f;
		float distance;
		
		distance = singlePlayerButton.getHeight() / 2.0f;
		
		// 0.32 equals totalTime squared over two (0.8 × 0.8 / 2), so the value has the form 2(s −
		// v·t)/t² with s as minus the rope height and v as distance. With rope height 200 and
		// button height 100, distance is 50 and acceleration is (−200 − 40) / 0.32 = −750. If
		// totalTime changes, 0.32 must change with it.
		float acceleration = (-ropes.getHeight() - totalTime * distance) / 0.32f;
		
		underlay.add(new AccelerationEvent(titleName, 0.0f, distance, 0.0f, 
				acceleration, totalTime, true));
		underlay.add(new AccelerationEvent(ropes, 0.0f, distance, 0.0f, 
				acceleration, totalTime, true));
		underlay.add(new AccelerationEvent(singlePlayerButton, 0.0f, distance, 0.0f, 
				acceleration, totalTime, true));
		underlay.add(new AccelerationEvent(multiplayerButton, 0.0f, distance, 0.0f, 
				acceleration, totalTime, true));
		underlay.add(new AccelerationEvent(onlineGameButton, 0.0f, distance, 0.0f, 
				acceleration, totalTime, true));
		underlay.add(new AccelerationEvent(backButton, 0.0f, distance, 0.0f, 
				acceleration, totalTime, true));
		
		// Buttons are disabled while they animate out so that another release cannot queue a
		// second transition.
		singlePlayerButton.setEnabled(false);
		multiplayerButton.setEnabled(false);
		onlineGameButton.setEnabled(false);
		backButton.setEnabled(false);
		
		underlay.add(new ChangeScreenTimer(1.0f, screen));
	}
	
	@Override
	public void onTouchEvent(MotionEvent event) {
		// The superclass runs first, and only on ACTION_UP are the button pressed states checked;
		// the else-if chain acts on at most one button per release.
		super.onTouchEvent(event);
		if(event.getAction() == MotionEvent.ACTION_UP) {
			if(singlePlayerButton.isPressed()) {
				// The overlay is three fifths of the background width and half its height, centred
				// horizontally, with its top a quarter of the background height from the top of
				// the screen: at ratio 1 that is 900 × 500 at y 250.
				float width = GlobalVariables.backgroundWidth / 5.0f * 3.0f;
				float height = GlobalVariables.backgroundHeight / 2.0f; 
				
				addToOverlay(new AiSelectionFrame(
						GlobalVariables.screenSizeX / 2 - width / 2.0f,
						height / 2.0f,
						width,
						height,
						R.drawable.frame2_unpressed));
			} 
			else if(multiplayerButton.isPressed()) {
				// Multiplayer uses the screen manager's fade rather than the rope animation that
				// changeScreen runs.
				ScreenManager.fadeOutTo(ScreenState.localMultiplayerGame);
			}
			else if(onlineGameButton.isPressed()) {
				changeScreen(ScreenState.onlineMenu);
			}
			else if(backButton.isPressed()) {
				changeScreen(ScreenState.mainMenu);
			}
		}
	}
	
}
