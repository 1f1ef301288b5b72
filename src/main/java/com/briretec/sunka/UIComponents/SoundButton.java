/*
 * Shows a single volume toggle made of two UIButtons stacked at the same place, and renders and
 * routes touches to the on or off image according to the shared sound and music settings. A
 * completed press on the visible button turns sound and music off or on together, saves the
 * settings and tells SoundManager. Both buttons are moved, updated and enabled together, so the
 * hidden one is ready when the state flips.
 */
package com.briretec.sunka.UIComponents;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.briretec.sunka.Audio.SoundManager;
import com.briretec.sunka.GameEntity.GameEntity;
import com.briretec.sunka.GameSettings;
import com.briretec.sunka.R;

public class SoundButton extends GameEntity {
	private UIButton soundOn;
	private UIButton soundOff;
	private boolean on = true;
	
	public SoundButton(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		
		soundOn = new UIButton(x, y, width, height, R.drawable.volume_on, R.drawable.volume_on_pressed);
		soundOff = new UIButton(x, y, width, height, R.drawable.volume_off, R.drawable.volume_off_pressed);
		// At construction the button shows on only when both sound and music are on.
		on = GameSettings.soundOn && GameSettings.musicOn;
	}
	
	@Override
	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
		
		soundOn.setPosition(x, y);
		soundOff.setPosition(x, y);
	}
	
	@Override
	public void changePosition(float deltaX, float deltaY) {
		x += deltaX;
		y += deltaY;
		
		soundOn.changePosition(deltaX, deltaY);
		soundOff.changePosition(deltaX, deltaY);
	}
	
	@Override
	public void setSize(float w, float h) {
		soundOn.setSize(w, h);
		soundOff.setSize(w, h);
	}

	@Override
	public void update(float elapsedTime) {
		// Recomputed every frame from the settings, here true when either one is on, so changes
		// made elsewhere show after the next update.
		on = GameSettings.musicOn | GameSettings.soundOn;
		
		soundOn.update(elapsedTime);
		soundOff.update(elapsedTime);
	}

	@Override
	public void render(Canvas c) {
		if (!isVisible) {
			return;
		}
		
		if (on) {
			soundOn.render(c);
		} else {
			soundOff.render(c);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (on) {
			// The press counts only when the button reports a completed tap. isPressed also clears
			// that flag.
			if (soundOn.onTouchEvent(event)) {
				if (soundOn.isPressed()) {
					GameSettings.soundOn = false;
					GameSettings.musicOn = false;
					GameSettings.saveSettings();
					SoundManager.toggleSound(false);
					SoundManager.toggleMusic(false);
					on = false;
					return true;
				}
			}
		} else {
			if (soundOff.onTouchEvent(event)) {
				if (soundOff.isPressed()) {
					GameSettings.soundOn = true;
					GameSettings.musicOn = true;
					GameSettings.saveSettings();
					SoundManager.toggleSound(true);
					SoundManager.toggleMusic(true);
					on = true;
					return true;
				}
			}
		}
		
		return false;
	}

	public void setEnabled(boolean enabled) {
		soundOn.setEnabled(enabled);
		soundOff.setEnabled(enabled);
	}
	
	@Override
	public boolean getNeedsRemoval() {
		return false;
	}
}
