/*
 * Builds a game screen whose tray spans the full screen width, is 2 * screenSizeX / 11 tall and
 * sits vertically centred.
 */
package com.briretec.sunka.Screen;

import com.briretec.sunka.GameEntity.Tray;
import com.briretec.sunka.GlobalVariables;

public class MultiplayerGameScreen extends GameScreen {
	
	public MultiplayerGameScreen()
	{
		super();
		float centering = GlobalVariables.screenSizeX/11;
		tray = new Tray(0,GlobalVariables.screenSizeY/2 - centering, GlobalVariables.screenSizeX, centering*2);
		gameEntities.add(tray);
	}

}
