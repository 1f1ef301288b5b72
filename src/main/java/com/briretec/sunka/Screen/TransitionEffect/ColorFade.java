/*
 * Animates the alpha of a full-canvas color overlay linearly between 0 and a set maximum over a
 * given time, and draws it on every render. Opacity rises from 0 when fadeOut is true and falls
 * from the maximum otherwise. On reaching either end it clamps there and, as configured, flags
 * itself for removal and clears ScreenManager.transitioning.
 */
package com.briretec.sunka.Screen.TransitionEffect;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.briretec.sunka.Interfaces.GameEntityInterface;
import com.briretec.sunka.Screen.ScreenManager;

public class ColorFade implements GameEntityInterface {
	private boolean needsRemoval = false;
	private float currentOpacity;
	private float changeOfOpacity;
	private boolean fadeOut;
	private boolean setsTransitionFalse;
	private boolean removedAtEnd;

	/**
	 * These are the maximum alpha and the overlay color. The four-argument constructor keeps these
	 * defaults, which give opaque black.
	 */
	private int a = 255;
	private int r = 0;
	private int g = 0;
	private int b = 0;

	public ColorFade(boolean fadeOut, float timeInSeconds, int a, int r, int g,
			int b, boolean removeAtEnd) {
		this.a = a;
		this.r = r;
		this.g = g;
		this.b = b;
		initialize(fadeOut, timeInSeconds);
		removedAtEnd = removeAtEnd;
	}

	public ColorFade(boolean fadeOut, float timeInSeconds,
			boolean setsTransitionFalse, boolean removeAtEnd) {
		initialize(fadeOut, timeInSeconds);
		this.setsTransitionFalse = setsTransitionFalse;
		removedAtEnd = removeAtEnd;
	}

	private void initialize(boolean isFadeOut, float timeInSeconds) {
		fadeOut = isFadeOut;
		// Rate in alpha per second: an a of 255 over 0.5 seconds gives 510, so an update of 0.1
		// seconds moves opacity by 51. When fadeOut is false the rate is negated.
		changeOfOpacity = a / timeInSeconds;

		if (fadeOut) {
			currentOpacity = 0;
		} else {
			currentOpacity = a;
			changeOfOpacity *= -1;
		}
	}

	@Override
	public void update(float elapsedTime) {
		// After clamping, opacity stays inside this range, so every later update steps past the
		// end again and repeats the clamp and its actions.
		if (currentOpacity >= 0 && currentOpacity <= a) {
			currentOpacity += changeOfOpacity * elapsedTime;

			if (currentOpacity < 0) {
				currentOpacity = 0;

				if (removedAtEnd) {
					needsRemoval = true;
				}

				if (setsTransitionFalse) {
					ScreenManager.transitioning = false;
				}
			} else if (currentOpacity > a) {
				currentOpacity = a;

				if (removedAtEnd) {
					needsRemoval = true;
				}

				if (setsTransitionFalse) {
					ScreenManager.transitioning = false;
				}
			}
		}
	}

	@Override
	public void render(Canvas c) {
		c.drawColor(Color.argb((int) currentOpacity, r, g, b));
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
