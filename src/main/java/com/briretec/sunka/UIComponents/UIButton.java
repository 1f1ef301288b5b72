/*
 * A sprite-based push button with an optional centered text label and an optional overlay shown
 * while disabled. Touch handling is a small state machine. A down inside an enabled button selects
 * it, which draws the pressed sprite, and a move outside deselects it. An up inside while selected
 * records one press, which callers poll through isPressed.
 */
package com.briretec.sunka.UIComponents;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.briretec.sunka.Audio.SoundManager;
import com.briretec.sunka.GameEntity.GameEntity;
import com.briretec.sunka.GlobalVariables;
import com.briretec.sunka.Graphics.Sprite;
import com.briretec.sunka.Physics;
import com.briretec.sunka.R;

public class UIButton extends GameEntity {
	/**
	 * selected is the finger-held state that picks which sprite is drawn. pressed is the
	 * completed-tap flag read by isPressed.
	 */
	protected boolean selected;
	protected boolean pressed;
	protected boolean enabled;
	private Sprite pressedSprite = null;
	private Sprite unpressedSprite = null;
	private Sprite disabledOverlay = null;
	
	private int textColor = Color.RED;
	/**
	 * A negative id means no extra sound on touch down.
	 */
	private int pressedSoundID = -1;
	private float textX = 0;
	private float textY = 0;
	private float textSize = 32;
	private String text = "";

	public UIButton(float x, float y, float width, float height, int unpressed, int pressed) {
		initialize(x, y, width, height, unpressed, pressed);
	}

	public UIButton(float x, float y, float width, float height, int unpressed,
			int pressed, int disabled) {
		initialize(x, y, width, height, unpressed, pressed);
		// Only the constructors that take a disabled image create this overlay, so setPosition,
		// setSize and render check it for null.
		disabledOverlay = new Sprite(x, y, width, height, disabled);
	}

	public UIButton(float x, float y, float width, float height, int unpressed,
			int pressed, int disabled, String text) {
		this.text = text;
		initialize(x, y, width, height, unpressed, pressed);
		disabledOverlay = new Sprite(x, y, width, height, disabled);
		// This must follow initialize, because the offsets use the width and height it sets. The
		// shorter constructors leave the label empty at offset 0.
		setTextPositions();
	}

	private void initialize(float x, float y, float width, float height, int unpressed, int pressed) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		selected = false;
		this.pressed = false;
		enabled = true;
		unpressedSprite = new Sprite(this.x, this.y, this.width, this.height, unpressed);
		pressedSprite = new Sprite(this.x, this.y, this.width, this.height, pressed);
	}
	
	/**
	 * The label position is an offset from the top-left corner, added in render, so the label
	 * moves with the button. The halves use integer division: a width of 15 gives 7.
	 */
	private void setTextPositions() {
		Rect bounds = new Rect();
		GlobalVariables.paint.setTextSize(textSize);
		GlobalVariables.paint.getTextBounds(text, 0, text.length(), bounds);
		textX = width / 2 - bounds.width() / 2;
		// textY is a baseline, so adding half the text height to the middle centers the glyphs
		// vertically: a height of 80 and text 20 high give 50.
		textY = height / 2 + bounds.height() / 2;
	}
	
	public void setTextSize(float textSize) {
		this.textSize = textSize;
		setTextPositions();
	}
	
	public void setPressedSoundID(int id) {
		pressedSoundID = id;
	}
	
	public void setTextSizeAuto(float widthPadding, float heightPadding) {
		float widthSize = UIUtilities.findTextSizeByWidth(text, width - 2 * widthPadding);
		float heightSize = UIUtilities.findTextSizeByHeight(text, height - 2 * heightPadding);
		
		// The smaller of the two sizes is used so the label fits both the padded width and the
		// padded height.
		if (widthSize < heightSize) {
			textSize = widthSize;
		} else {
			textSize = heightSize;
		}
		
		setTextPositions();
	}
	
	public void setTextColor(int color) {
		textColor = color;
	}
	
	public void setText(String txt) {
		text = txt;
		setTextPositions();
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public void setSelected(boolean on) {
		selected = on;
	}

	public boolean isPressed() {
		// Reading consumes the press, so a second call in the same frame returns false.
		if (pressed) {
			pressed = false;
			return true;
		} else {
			return false;
		}
	}
	
	public void setEnabled(boolean on) {
		enabled = on;
	}
	
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);

		pressedSprite.setPosition(this.x, this.y);
		unpressedSprite.setPosition(this.x, this.y);

		if (disabledOverlay != null) {
			disabledOverlay.setPosition(this.x, this.y);
		}
	}

	@Override
	public void setSize(float w, float h) {
		super.setSize(w, h);

		pressedSprite.setSize(width, height);
		unpressedSprite.setSize(width, height);

		if (disabledOverlay != null) {
			disabledOverlay.setSize(width, height);
		}
	}
	
	@Override
	public void update(float elapsedTime) {
		// Keeps the sprites at the button's current x and y each frame, so a move that only
		// changes x and y shows after the next update.
		pressedSprite.setPosition(x, y);
		unpressedSprite.setPosition(x, y);
	}

	@Override
	public void render(Canvas c) {
		if (selected) {
			pressedSprite.render(c);
		} else {
			unpressedSprite.render(c);
		}

		GlobalVariables.paint.setColor(textColor);
		GlobalVariables.paint.setTextSize(textSize);
		c.drawText(text, x + textX, y + textY, GlobalVariables.paint);
		
		// Drawn last so the overlay covers both the sprite and the label.
		if (!enabled && disabledOverlay != null) {
			disabledOverlay.render(c);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (enabled && Physics.checkPointRectangleCollision(event.getX(), event.getY(), x, y, width, height)) {
				// The per-button sound plays on touch down. The shared press sound plays on
				// release.
				if (pressedSoundID >= 0) {
					SoundManager.playSound(pressedSoundID);
				}
				selected = true;
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (selected && Physics.checkPointRectangleCollision(event.getX(), event.getY(), x, y, width, height)) {
				SoundManager.playSound(R.raw.ui_press);
				pressed = true;
				selected = false;
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Leaving the bounds cancels the tap, so a later release inside no longer counts.
			if (selected && !Physics.checkPointRectangleCollision(event.getX(), event.getY(), x, y, width, height))			{
				selected = false;
			}
			break;
		}
		
		return false;
	}
}
