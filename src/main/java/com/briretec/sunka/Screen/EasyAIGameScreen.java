/*
 * Game screen holding a TrayEasyAI laid out the same way as the other AI screens, full width and
 * vertically centred.
 */
package com.briretec.sunka.Screen;

import com.briretec.sunka.GameEntity.TrayEasyAI;
import com.briretec.sunka.GlobalVariables;

public class EasyAIGameScreen extends GameScreen {
	
	public EasyAIGameScreen() {
		// For a 1100-pixel-wide screen offset is 100, so the tray runs from screenSizeY/2 − 100 to
		// screenSizeY/2 + 100, centred vertically.
		float offset = GlobalVariables.screenSizeX / 11;
		
		tray = new TrayEasyAI(0, GlobalVariables.screenSizeY / 2 - offset, 
				GlobalVariables.screenSizeX, offset * 2);
		
		gameEntities.add(tray);
	}
	
}
