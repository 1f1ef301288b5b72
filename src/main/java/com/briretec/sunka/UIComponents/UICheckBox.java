/*
 * Check box that draws its button frame through the superclass and then a tick or a cross on top,
 * depending on a boolean that presses toggle. Update and position calls go to the superclass and
 * then to both images, so the two images keep the same place as the frame, and render draws only
 * the image that matches the current value.
 */
package com.briretec.sunka.UIComponents;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.briretec.sunka.GameEntity.SpriteEntity;
import com.briretec.sunka.R;

public class UICheckBox extends UIButtonFrame
{
	private SpriteEntity trueImage;
	private SpriteEntity falseImage;
	private boolean value;
	
	public UICheckBox(float x, float y, float width, float height)
	{
		super(x, y, width, height, R.drawable.button1_unpressed, R.drawable.button1_pressed, R.drawable.button1_overlay);
		value = false;
		
		trueImage = new SpriteEntity(this.x, this.y, this.width, this.height, R.drawable.tick);
		falseImage = new SpriteEntity(this.x, this.y, this.width, this.height, R.drawable.cross);
	}
	
	public void setValue(boolean setTo) { value = setTo; }
	
	public void update(float deltaLoop)
	{
		super.update(deltaLoop);
		
		trueImage.update(deltaLoop);
		falseImage.update(deltaLoop);
	}
	
	public boolean getValue() { return value; }
	
	public void changePosition(float x, float y)
	{
		super.changePosition(x, y);
		
		trueImage.changePosition(x, y);
		falseImage.changePosition(x, y);
	}
	
	public void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		
		trueImage.setPosition(x, y);
		falseImage.setPosition(x, y);
	}
	
	public void render(Canvas canvas)
	{
		super.render(canvas);
		
		if(value) { trueImage.render(canvas); }
		else { falseImage.render(canvas); }
	}
	
	public boolean onTouchEvent(MotionEvent motionEvent)
	{
		super.onTouchEvent(motionEvent);
		
		// pressed is read after the superclass has handled this event, and every event seen while
		// it is set flips the value; only an ACTION_UP at that point reports the touch as handled.
		if(pressed)
		{
			value = !value;
			
			if(motionEvent.getAction() == MotionEvent.ACTION_UP) { return true; }
		}
		
		return false;
	}
}
