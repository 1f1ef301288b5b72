/*
 * Frame that dims the screen behind it with a ColorFade overlay, plays a sound when it is created,
 * and closes on a tap outside its bounds. A tap that both starts and ends outside swaps in a
 * second ColorFade built with other arguments and marks the frame closed. update then flags the
 * frame for removal once that fade reports that it needs removal.
 */
package com.briretec.sunka.UIComponents;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.briretec.sunka.Audio.SoundManager;
import com.briretec.sunka.R;
import com.briretec.sunka.Screen.TransitionEffect.ColorFade;

public class UIFrameWithOverlay extends UIFrame
{
	protected ColorFade darkOverlay = null;
	
	protected boolean frameClosed = false;
	protected boolean outsideFrameTouched = false;
	
	public UIFrameWithOverlay(float x, float y, float width, float height, int resId)
	{
		super(x, y, width, height, resId);
		
		//make this a constant at some point
		darkOverlay = new ColorFade(true, 0.35f, 180, 0, 0, 0, false);
		
		SoundManager.playSound(R.raw.ui_transition2);
	}
	
	public UIFrameWithOverlay(float x, float y, float width, float height, int resId, float padding)
	{
		super(x, y, width, height, resId, padding);
		
		darkOverlay = new ColorFade(true, 0.35f, 180, 0, 0, 0, false);
		
		SoundManager.playSound(R.raw.ui_transition2);
	}
	
	@Override
	public void update(float deltaLoop)
	{
		super.update(deltaLoop);
		
		darkOverlay.update(deltaLoop);
		
		if(frameClosed & darkOverlay.getNeedsRemoval()) { needsRemoval = true; }
	}
	
	@Override
	public void render(Canvas canvas)
	{
		// The overlay is drawn first so the frame and its children appear above the dimming.
		darkOverlay.render(canvas);
		
		super.render(canvas);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent)
	{
		boolean touchWithinFrame = super.onTouchEvent(motionEvent);
		if(!touchWithinFrame)
		{
			// A drag that starts inside and ends outside never sets this flag, so it does not
			// close the frame; an ACTION_UP inside clears any stale flag.
			if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) { outsideFrameTouched = true; }
			
			boolean touchRelease = (motionEvent.getAction() == MotionEvent.ACTION_UP);
			if(outsideFrameTouched & touchRelease)
			{
				darkOverlay = new ColorFade(false, 0.5f, 180, 0, 0, 0, true);
				frameClosed = true;
			}
		}
		else
		{
			if(motionEvent.getAction() == MotionEvent.ACTION_UP) { outsideFrameTouched = false; }
		}
		
		//consume every touch so nothing behind the frame reacts to it
		return true;
	}
}
