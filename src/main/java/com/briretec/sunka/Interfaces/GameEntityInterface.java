/*
 * Contract for game objects: a per-frame update with elapsed time, drawing onto a canvas, touch
 * handling and a flag asking the owner to remove it.
 */
package com.briretec.sunka.Interfaces;

import android.graphics.Canvas;
import android.view.MotionEvent;

public interface GameEntityInterface {

	public void update(float deltaTime);
	public void render(Canvas canvas);
	public boolean onTouchEvent(MotionEvent event);
	public boolean getNeedsRemoval();
	
}
