/*
 * Shared static backdrop for the menus: initialize fits a 1500×1000 design area into the screen
 * with one uniform scale, publishes the scale, offsets and size through GlobalVariables, and
 * creates the background and foreground sprites. update randomly spawns clouds and drops finished
 * ones, and render layers background, clouds and foreground, then blacks out the side margins.
 * initialize must run before update, render or any layout that reads those globals.
 */
package com.briretec.sunka.Screen;

import android.graphics.Canvas;
import android.graphics.Color;

import com.briretec.sunka.GameEntity.Cloud;
import com.briretec.sunka.GlobalVariables;
import com.briretec.sunka.Graphics.Sprite;
import com.briretec.sunka.Interfaces.GameEntityInterface;
import com.briretec.sunka.R;

import java.util.ArrayList;
import java.util.Iterator;

public class MainBackground {

	private static Sprite background, foreground;	
	private static ArrayList<GameEntityInterface> clouds = new ArrayList<GameEntityInterface>();
	
	public static void initialize() {
		float ratioX = GlobalVariables.screenSizeX / 1500.0f;
		float ratioY = GlobalVariables.screenSizeY / 1000.0f;
		
		// The smaller ratio is taken so that the whole design area fits on screen: on 1920×1080
		// the ratios are 1.28 and 1.08, giving 1.08, a width of 1620, offsetX 150 and offsetY 0.
		if(ratioX < ratioY) {
			GlobalVariables.backgroundRatio = ratioX;
		}
		else {
			GlobalVariables.backgroundRatio = ratioY;
		}
		
		GlobalVariables.backgroundOffsetX = 
				(GlobalVariables.screenSizeX / 2 - 1500.0f * GlobalVariables.backgroundRatio 
				/ 2.0f);
		
		GlobalVariables.backgroundOffsetY = 
				(GlobalVariables.screenSizeY / 2 - 1000.0f * GlobalVariables.backgroundRatio 
				/ 2.0f);
		
		GlobalVariables.backgroundWidth = 1500.0f * GlobalVariables.backgroundRatio;
		GlobalVariables.backgroundHeight = 1000.0f * GlobalVariables.backgroundRatio;
		
		background = new Sprite(
				GlobalVariables.backgroundOffsetX,
				GlobalVariables.backgroundOffsetY,
				GlobalVariables.backgroundWidth,
				GlobalVariables.backgroundHeight,
				R.drawable.main_background);
		
		foreground = new Sprite(
				GlobalVariables.backgroundOffsetX,
				GlobalVariables.backgroundOffsetY,
				GlobalVariables.backgroundWidth,
				GlobalVariables.backgroundHeight,
				R.drawable.main_foreground);
	}
	
	public static void update(float deltaTime) {
		
		// Each call has a 0.5% chance to spawn a cloud; when the list is still empty, a second
		// 0.5% roll roughly doubles the chance.
		if(GlobalVariables.random.nextFloat() < 0.005f) {
			clouds.add(new Cloud());
		}
		if(clouds.size() < 1) {
			if(GlobalVariables.random.nextFloat() < 0.005f) {
				clouds.add(new Cloud());
			}
		}
		
		Iterator<GameEntityInterface> cloudIterator = clouds.iterator();
		GameEntityInterface gei;
		while(cloudIterator.hasNext()) {
			gei = cloudIterator.next();
			
			// Flagged clouds are removed through the iterator and skip their update.
			if(gei.getNeedsRemoval()) {
				cloudIterator.remove();
				continue;
			}
			
			gei.update(deltaTime);
		}
	}
	
	public static void render(Canvas canvas) {
		background.render(canvas);
		
		// A copy is iterated, so render never walks the list that update changes.
		for(GameEntityInterface gei : new ArrayList<GameEntityInterface>(clouds)) {
			if(gei != null) {
				gei.render(canvas);
			}
		}
		
		foreground.render(canvas);
		
		GlobalVariables.paint.setColor(Color.BLACK);
		// Only the left and right margins of width backgroundOffsetX are painted black; any top
		// and bottom margins are left as drawn.
		canvas.drawRect(0, 0, 
				GlobalVariables.backgroundOffsetX, GlobalVariables.screenSizeY,
				GlobalVariables.paint);
		canvas.drawRect(GlobalVariables.screenSizeX - GlobalVariables.backgroundOffsetX, 0, 
				GlobalVariables.screenSizeX, GlobalVariables.screenSizeY,
				GlobalVariables.paint);
	}
	
}
