/*
 * Horizontal slider that maps an integer value in a min-max range to a bar image filled in
 * proportion, with a button image on top. render computes the fill fraction from the value, and
 * update places the button using the fraction from the most recent render, which is 0 before the
 * first render. A touch on the bar or button starts a drag, each move turns the touch x into a
 * clamped value, and the release ends the drag.
 */
package com.briretec.sunka.UIComponents;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.briretec.sunka.GameEntity.GameEntity;
import com.briretec.sunka.GlobalVariables;
import com.briretec.sunka.Graphics.ImageManager;
import com.briretec.sunka.Physics;

public class UISlider extends GameEntity
{
	private Bitmap sliderBar = null;
	private Bitmap sliderBarEmpty = null;
	private UIButton sliderButton = null;
	
	private int value = 0;
	private int minValue = 0;
	private int maxValue = 100;
	//values in game world
	private float buttonWidth = 0.0f;
	private float buttonHeight = 0.0f;
	
	private boolean touched = false;
	
	private float factor = 0.0f; //between 0 (totally empty) and 1 (totally full)
	
	public UISlider(float x, float y, float width, float height, int sliderBarResId, int sliderBarEmptyResId, int buttonResId, int buttonAltResId)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		
		buttonWidth = ImageManager.getBitmapWidth(buttonResId);
		buttonHeight = ImageManager.getBitmapHeight(buttonResId);
		
		sliderBar = ImageManager.getBitmap(sliderBarResId);
		sliderBarEmpty = ImageManager.getBitmap(sliderBarEmptyResId);
		sliderButton = new UIButton(this.x, this.y, buttonWidth, buttonHeight, buttonResId, buttonAltResId);
	}
	
	public void setValueRange(int min, int max)
	{
		minValue = min;
		maxValue = max;
	}
	
	public void setCurrentValue(int newValue) { value = newValue; }
	public int getCurrentValue() { return value; }
	
	public void setButtonSize(int newButtonWidth, int newButtonHeight)
	{
		buttonWidth = newButtonWidth;
		buttonHeight = newButtonHeight;
		sliderButton.setSize(buttonWidth, buttonHeight);
	}
	
	public float getButtonWidth() { return buttonWidth; }
	public float getButtonHeight() { return buttonHeight; }
	
	//whether the slider currently holds the touch, so touches can be blocked for things behind it
	public boolean getIsTouched() { return touched; }
	
	/**
	 * The button is centred horizontally on the point width*factor along the bar and vertically on
	 * the bar: x 50, width 200, factor 0.5 and a 40-pixel button put its left edge at 130.
	 */
	public void update(float deltaLoop)
	{
		//move slider button
		sliderButton.setPosition((x + width*factor) - buttonWidth/2.0f, y + height/2.0f - buttonHeight/2.0f);
		sliderButton.setSelected(touched);
	}
	
	public void render(Canvas canvas)
	{
		factor = (float)(value - minValue) / (float)(maxValue - minValue);
		
		canvas.drawBitmap(sliderBarEmpty, new Rect(0, 0, sliderBarEmpty.getWidth(), sliderBarEmpty.getHeight()), new RectF(x, y, x + width, y + height), GlobalVariables.paint);
		canvas.drawBitmap(sliderBar, new Rect(0, 0, (int)(sliderBar.getWidth() * factor), sliderBar.getHeight()), new RectF(x, y, (int)(x + width*factor), y + height), GlobalVariables.paint);
		//careful here, x and width must remain floats!!! or rounding errors can occur with pixel width or height
		
		sliderButton.render(canvas);
	}
	
	public boolean onTouchEvent(final MotionEvent motionEvent)
	{
		switch(motionEvent.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				boolean sliderPressed = Physics.checkPointRectangleCollision(motionEvent.getX(), motionEvent.getY(), x, y, width, height);
				// The button is checked as well, because a button centred on either end of the bar
				// sticks out half its width past the bar rectangle.
				boolean buttonPressed = sliderButton.onTouchEvent(motionEvent);
				
				if(buttonPressed | sliderPressed)
				{
					touched = true;
					
					return true;
				}
				
				break;
			case MotionEvent.ACTION_MOVE:
				if(touched)
				{
					// The touch x, as a fraction of the bar width, is scaled into the range and
					// truncated: with min 0, max 100, x 50 and width 200, a touch at 150 gives 50,
					// and a touch at 300 gives 125, which is clamped to 100. Only this path
					// clamps; setCurrentValue stores its argument as given.
					int newValue = (int)((float)(maxValue - minValue) * ((motionEvent.getX() - x) / width)) + minValue;
					
					if(newValue < minValue) { newValue = minValue; }
					if(newValue > maxValue) { newValue = maxValue; }
					
					value = newValue;
					
					return true;
				}
				
				break;
			case MotionEvent.ACTION_UP:
				if(touched)
				{
					touched = false;
					
					return true;
				}
				
				break;
		}
		
		return false;
	}
}
