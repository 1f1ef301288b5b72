/*
 * Panel that draws a resizable border from one sprite sheet cut into a 4x4 grid of equal tiles,
 * and holds child UI entities. The constructors load the sheet and work out the tile size. render
 * draws the border, then a stretched fill, then the children. update advances the children and
 * drops those flagged for removal. A touch inside the frame bounds is passed to every child, and
 * the frame then claims it.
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
import com.briretec.sunka.Interfaces.GameEntityInterface;
import com.briretec.sunka.Physics;

import java.util.ArrayList;
import java.util.Iterator;

public class UIFrame extends GameEntity
{
	protected Bitmap frameSprite = null;
	protected float padding = 0.0f;
	protected float scale = 1.0f;
	
	protected int tileWidth = 0;
	protected int tileHeight = 0;
	
	protected ArrayList<GameEntityInterface> uiSubComponents = null;
	
	public UIFrame(float x, float y, float width, float height, int resId)
	{
		initialize(x, y, width, height, resId);
	}
	
	public UIFrame(float x, float y, float width, float height, int resId, float padding)
	{
		this.padding = padding;
		
		initialize(x, y, width, height, resId);
	}
	
	private void initialize(float x, float y, float width, float height, int resId)
	{
		//position and size are truncated to whole pixels
		this.x = (int) x;
		this.y = (int) y;
		this.width = (int) width;
		this.height = (int) height;
		
		frameSprite = ImageManager.getBitmap(resId);
		// Integer division: a 128x128 sheet gives 32x32 tiles, while a 130-pixel-wide sheet still
		// gives 32 and its last two pixel columns are never sampled.
		tileWidth = frameSprite.getWidth() / 4;
		tileHeight = frameSprite.getHeight() / 4;
		
		uiSubComponents = new ArrayList<GameEntityInterface>();
	}
	
	public void addUiSubComponent(GameEntity entity, boolean positionRelative)
	{
		if(positionRelative)
		{
			// The frame's own origin is passed, so a child given coordinates relative to the frame
			// is shifted by the position the frame has when the child is added.
			entity.changePosition(x, y);
		}
		
		uiSubComponents.add(entity);
	}
	
	public void setScale(float scale)
	{
		this.scale = scale;
	}
	
	public void update(float deltaLoop)
	{
		Iterator<GameEntityInterface> itr = uiSubComponents.iterator();
		while (itr.hasNext())
		{
			GameEntityInterface entity = itr.next();
			// Removal goes through the iterator so the list can shrink during the loop; this is
			// the only place the stored list loses entries.
			if(entity.getNeedsRemoval()) { itr.remove(); }
			else { entity.update(deltaLoop); }
		}
	}
	
	/**
	 * Two nine-slice passes are drawn. The first takes corners and edges from tile rows 2-3 and
	 * the second from rows 0-1, drawn on top of it; in each pass, columns 0-1 hold the corners and
	 * columns 2-3 the edges. Corners are tileWidth*scale by tileHeight*scale, and edges stretch
	 * between them: 32-pixel tiles at scale 1 on a 200-wide frame at x=0 give a top edge from 32
	 * to 168. The fill samples a tile-sized square centred where the four lower-layer corners
	 * meet, and it overlaps the edges by one pixel above and below.
	 */
	public void render(Canvas canvas)
	{
		//sprite/images start at upper left position of the actual image
		
		//top left corner
		canvas.drawBitmap(frameSprite, new Rect(0, tileHeight*2, tileWidth, tileHeight*3), new RectF(x, y, x + (tileWidth*scale), y + (tileHeight*scale)), GlobalVariables.paint);
		//top right corner
		canvas.drawBitmap(frameSprite, new Rect(tileWidth, tileHeight*2, tileWidth*2, tileHeight*3), new RectF(x + width - (tileWidth*scale), y, x + width, y + (tileHeight*scale)), GlobalVariables.paint);
		//bottom left corner
		canvas.drawBitmap(frameSprite, new Rect(0, tileHeight*3, tileWidth, tileHeight*4), new RectF(x, y + height - (tileHeight*scale), x + (tileWidth*scale), y + height), GlobalVariables.paint);
		//bottom right corner
		canvas.drawBitmap(frameSprite, new Rect(tileWidth, tileHeight*3, tileWidth*2, tileHeight*4), new RectF(x + width - (tileWidth*scale), y + height - (tileHeight*scale), x + width, y + height), GlobalVariables.paint);
		
		//top edge
		canvas.drawBitmap(frameSprite, new Rect(tileWidth*2, tileHeight*2, tileWidth*3, tileHeight*3), new RectF(x + (tileWidth*scale), y, x + width - (tileWidth*scale), y + (tileHeight*scale)), GlobalVariables.paint);
		//bottom edge
		canvas.drawBitmap(frameSprite, new Rect(tileWidth*3, tileHeight*2, tileWidth*4, tileHeight*3), new RectF(x + (tileWidth*scale), y + height - (tileHeight*scale), x + width - (tileWidth*scale), y + height), GlobalVariables.paint);
		//left edge
		canvas.drawBitmap(frameSprite, new Rect(tileWidth*2, tileHeight*3, tileWidth*3, tileHeight*4), new RectF(x, y + (tileHeight*scale), x + (tileWidth*scale), y + height - (tileHeight*scale)), GlobalVariables.paint);
		//right edge
		canvas.drawBitmap(frameSprite, new Rect(tileWidth*3, tileHeight*3, tileWidth*4, tileHeight*4), new RectF(x + width - (tileWidth*scale), y + (tileHeight*scale), x + width, y + height - (tileHeight*scale)), GlobalVariables.paint);
		
		//middle
		canvas.drawBitmap(frameSprite, new Rect((int)(tileWidth*0.5), (int)(tileHeight*2.5), (int)(tileWidth*1.5), (int)(tileHeight*3.5)), new RectF(x + (tileWidth*scale), y + (tileHeight*scale) - 1.0f, x + width - (tileWidth*scale), y + height - (tileHeight*scale) + 1.0f), GlobalVariables.paint);
		
		//top left corner
		canvas.drawBitmap(frameSprite, new Rect(0, 0, tileWidth, tileHeight), new RectF(x, y, x + (tileWidth*scale), y + (tileHeight*scale)), GlobalVariables.paint);
		//top right corner
		canvas.drawBitmap(frameSprite, new Rect(tileWidth, 0, tileWidth*2, tileHeight), new Rect((int)(x + width - (tileWidth*scale)), (int)y, (int)(x + width), (int)(y + (tileHeight*scale))), GlobalVariables.paint);
		//bottom left corner
		canvas.drawBitmap(frameSprite, new Rect(0, tileHeight, tileWidth, tileHeight*2), new RectF(x, y + height - (tileHeight*scale), x + (tileWidth*scale), y + height), GlobalVariables.paint);
		//bottom right corner
		canvas.drawBitmap(frameSprite, new Rect(tileWidth, tileHeight, tileWidth*2, tileHeight*2), new RectF(x + width - (tileWidth*scale), y + height - (tileHeight*scale), x + width, y + height), GlobalVariables.paint);
		
		//top edge
		canvas.drawBitmap(frameSprite, new Rect(tileWidth*2, 0, tileWidth*3, tileHeight), new RectF(x + (tileWidth*scale), y, x + width - (tileWidth*scale), y + (tileHeight*scale)), GlobalVariables.paint);
		//bottom edge
		canvas.drawBitmap(frameSprite, new Rect(tileWidth*3, 0, tileWidth*4, tileHeight), new RectF(x + (tileWidth*scale), y + height - (tileHeight*scale), x + width - (tileWidth*scale), y + height), GlobalVariables.paint);
		//left edge
		canvas.drawBitmap(frameSprite, new Rect(tileWidth*2, tileHeight, tileWidth*3, tileHeight*2), new RectF(x, y + (tileHeight*scale), x + (tileWidth*scale), y + height - (tileHeight*scale)), GlobalVariables.paint);
		//right edge
		canvas.drawBitmap(frameSprite, new Rect(tileWidth*3, tileHeight, tileWidth*4, tileHeight*2), new RectF(x + width - (tileWidth*scale), y + (tileHeight*scale), x + width, y + height - (tileHeight*scale)), GlobalVariables.paint);
		
		// Children are drawn from a copy, so changes to the stored list during drawing cannot
		// break this loop. Removing from the copy only skips drawing; the stored list is pruned in
		// update.
		ArrayList<GameEntityInterface> cloneList = new ArrayList<GameEntityInterface>(uiSubComponents);
		//draw all UI components of the frame
		Iterator<GameEntityInterface> itr = cloneList.iterator();
		while(itr.hasNext())
        {
			GameEntityInterface entity = itr.next();
			if(entity.getNeedsRemoval()) { itr.remove(); }
			else { entity.render(canvas); }
        }
	}
	
	//will pass onTouchEvent down to all UI objects if within the UIFrame dimensions
	public boolean onTouchEvent(MotionEvent motionEvent)
	{
		// The bounds are the truncated x, y, width and height. A touch outside them reaches no
		// child, and false tells the caller that the frame did not take it.
		if(Physics.checkPointRectangleCollision(motionEvent.getX(), motionEvent.getY(), x, y, width, height))
		{
			//check onTouchEvent of all UI objects/components
			Iterator<GameEntityInterface> itr = uiSubComponents.iterator();
			while (itr.hasNext())
			{
				// Each child's return value is ignored, so every child sees the event even when an
				// earlier one handled it, and the frame returns true either way.
				itr.next().onTouchEvent(motionEvent);
			}
			
			return true;
		}
		else
		{
			return false;
		}
	}
}
