/*
 * Counts a delay down by the elapsed time of each update and, once it reaches zero or below, asks
 * ScreenManager to switch to the stored screen and flags itself for removal. The three-argument
 * constructor also paints a solid color over the whole canvas on every render until then. Touches
 * are ignored.
 */
package com.briretec.sunka.Screen.TransitionEffect;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.briretec.sunka.Enum.ScreenState;
import com.briretec.sunka.Interfaces.GameEntityInterface;
import com.briretec.sunka.Screen.ScreenManager;

public class ChangeScreenTimer implements GameEntityInterface {
	/**
	 * Seconds left. Each update subtracts the elapsed time, so 0.5 with updates of 0.2 fires on
	 * the third update (0.3, 0.1, then -0.1).
	 */
	private float duration;
	private boolean needsRemoval = false;
	private boolean hasBackgroundColor = false;
	private ScreenState changeTo = null;
	private int backgroundColor = Color.WHITE;

	public ChangeScreenTimer(float duration, ScreenState nextScreen) {
		this.duration = duration;

		if (nextScreen == null) {
			needsRemoval = true;
		} else {
			changeTo = nextScreen;
		}
	}

	public ChangeScreenTimer(float duration, ScreenState nextScreen,
			int backgroundColor) {
		this.duration = duration;
		this.backgroundColor = backgroundColor;
		hasBackgroundColor = true;

		if (nextScreen == null) {
			needsRemoval = true;
		} else {
			changeTo = nextScreen;
		}
	}

	@Override
	public void update(float elapsedTime) {
		duration -= elapsedTime;

		if (duration <= 0) {
			ScreenManager.changeScreen(changeTo);
			needsRemoval = true;
		}
	}

	@Override
	public void render(Canvas c) {
		if (hasBackgroundColor) {
			c.drawColor(backgroundColor);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean getNeedsRemoval() {
		return needsRemoval;
	}
}
