/*
 * Builds a game screen around a TrayAI that spans the full screen width, is centred vertically
 * with a height of two elevenths of that width, and is registered as a game entity.
 */
package com.briretec.sunka.Screen;

import com.briretec.sunka.GameEntity.TrayAI;
import com.briretec.sunka.GlobalVariables;

public class AIGameScreen extends GameScreen {
	
	public AIGameScreen() {
		
		float offset = GlobalVariables.screenSizeX / 11;
		
		tray = new TrayAI(0, GlobalVariables.screenSizeY / 2 - offset, 
				GlobalVariables.screenSizeX, offset * 2);
		
		gameEntities.add(tray);
		
	}
	
}
