package com.briretec.sunka.Screen;

import com.briretec.sunka.GameEntity.TrayHardAI;
import com.briretec.sunka.GlobalVariables;

public class HardAIGameScreen extends GameScreen {

	public HardAIGameScreen() {
		// Tray spans screen width, height two offsets, centred; 1100 wide gives offset 100.
		float offset = GlobalVariables.screenSizeX / 11;
		
		tray = new TrayHardAI(0, GlobalVariables.screenSizeY / 2 - offset, 
				GlobalVariables.screenSizeX, offset * 2);
		
		gameEntities.add(tray);
	}
	
}
