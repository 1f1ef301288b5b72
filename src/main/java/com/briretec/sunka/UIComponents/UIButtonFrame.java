/*
 * A push button built from three UIFrame images (pressed, unpressed and an optional disabled
 * overlay) with a centered text label. A touch down inside an enabled button selects it and plays
 * the press sound, and a move outside cancels. A release inside while selected records a press,
 * which isPressed reports once and then clears. Position, size and scale changes are passed on to
 * each frame so the frames stay on the button.
 */
package com.briretec.sunka.UIComponents;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.briretec.sunka.Audio.SoundManager;
import com.briretec.sunka.GameEntity.GameEntity;
import com.briretec.sunka.GlobalVariables;
import com.briretec.sunka.Physics;
import com.briretec.sunka.R;

public class UIButtonFrame extends GameEntity {
	/**
	 * selected picks the pressed frame while a finger is held. pressed holds a completed tap until
	 * isPressed reads it.
	 */
	protected boolean selected;
	protected boolean pressed;
	protected boolean enabled;
	private UIFrame pressedFrame = null;
	private UIFrame unpressedFrame = null;
	private UIFrame disabledOverlay = null;
	
	private int textColor = Color.RED;
	private float textX = 0;
	private float textY = 0;
	private float textSize = 32;
	private String text = "";

	public UIButtonFrame(float x, float y, float width, float height, int unpressed, int pressed) {
		initialize(x, y, width, height, unpressed, pressed);
	}

	public UIButtonFrame(float x, float y, float width, float height, int unpressed,
			int pressed, int disabled) {
		initialize(x, y, width, height, unpressed, pressed);
		// Only the constructors with a disabled image build this overlay, so every use checks it
		// for null.
		disabledOverlay = new UIFrame(x, y, width, height, disabled);
	}

	public UIButtonFrame(float x, float y, float width, float height, int unpressed,
			int pressed, int disabled, String text) {
		this.text = text;
		initialize(x, y, width, height, unpressed, pressed);
		disabledOverlay = new UIFrame(x, y, width, height, disabled);
		// Called after initialize because the offsets use the width and height it sets.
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
		unpressedFrame = new UIFrame(this.x, this.y, this.width, this.height, unpressed);
		pressedFrame = new UIFrame(this.x, this.y, this.width, this.height, pressed);
	}
	
	private void setTextPositions() {
		Rect bounds = new Rect();
		GlobalVariables.paint.setTextSize(textSize);
		GlobalVariables.paint.getTextBounds(text, 0, text.length(), bounds);
		// Offsets from the top-left corner, using integer halves of the text bounds. textY is a
		// baseline, so a height of 80 and text 20 high give 50.
		textX = width / 2 - bounds.width() / 2;
		textY = height / 2 + bounds.height() / 2;
	}
	
	public void setTextSize(float textSize) {
		this.textSize = textSize;
		setTextPositions();
	}
	
	public void setTextSizeAuto(float widthPadding, float heightPadding) {
		float widthSize = UIUtilities.findTextSizeByWidth(text, width - 2 * widthPadding);
		float heightSize = UIUtilities.findTextSizeByHeight(text, height - 2 * heightPadding);
		
		// Takes the smaller size so the label fits inside both paddings.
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
	
	public void setSelected(boolean on) {
		selected = on;
	}
	
	/**
	 * Only the images are scaled. The button's own bounds, used for touch tests and the label,
	 * stay the same.
	 */
	public void setScale(float factor) {
		pressedFrame.setScale(factor);
		unpressedFrame.setScale(factor);

		if (disabledOverlay != null) {
			disabledOverlay.setScale(factor);
		}
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public boolean isPressed() {
		// Reading clears the flag, so each tap is reported once.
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
	
	public String getText() {
		return text;
	}
	
	/**
	 * Nothing to advance here, because the frames follow position changes directly through the
	 * overrides below.
	 */
	@Override
	public void update(float elapsedTime) {

	}
	
	@Override
	public void changePosition(float deltaX, float deltaY) {
		super.changePosition(deltaX, deltaY);
		
		pressedFrame.changePosition(deltaX, deltaY);
		unpressedFrame.changePosition(deltaX, deltaY);

		if (disabledOverlay != null) {
			disabledOverlay.changePosition(deltaX, deltaY);
		}
	}
	
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		
		pressedFrame.setPosition(this.x, this.y);
		unpressedFrame.setPosition(this.x, this.y);

		if (disabledOverlay != null) {
			disabledOverlay.setPosition(this.x, this.y);
		}
	}

	@Override
	public void setSize(float w, float h) {
		super.setSize(w, h);
		
		pressedFrame.setSize(width, height);
		unpressedFrame.setSize(width, height);

		if (disabledOverlay != null) {
			disabledOverlay.setSize(width, height);
		}
		// The text offsets depend on the size
		setTextPositions();
	}
	
	@Override
	public void render(Canvas c) {
		if (selected) {
			pressedFrame.render(c);
		} else {
			unpressedFrame.render(c);
		}

		GlobalVariables.paint.setColor(textColor);
		GlobalVariables.paint.setTextSize(textSize);
		c.drawText(text, this.x + textX, this.y + textY, GlobalVariables.paint);
		
		// Drawn last so the overlay covers the frame and the label.
		if (!enabled && disabledOverlay != null) {
			disabledOverlay.render(c);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (enabled && Physics.checkPointRectangleCollision(event.getX(), event.getY(), x, y, width, height)) {

				// The press sound plays as soon as the finger lands, before the tap is confirmed.
				SoundManager.playSound(R.raw.ui_press);
		
				selected = true;
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			// A release only counts if the touch is still selected, so one that left the bounds
			// earlier is ignored.
			if (selected && Physics.checkPointRectangleCollision(event.getX(), event.getY(), x, y, width, height)) {
				pressed = true;
				selected = false;
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (selected && !Physics.checkPointRectangleCollision(event.getX(), event.getY(), x, y, width, height))			{
				selected = false;
			}
			break;
		}
		
		return false;
	}
}
