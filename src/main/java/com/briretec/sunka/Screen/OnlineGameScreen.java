package com.briretec.sunka.Screen;

import com.briretec.sunka.GameEntity.TrayOnline;
import com.briretec.sunka.GlobalVariables;

//extend game screen and accomplish most of the same things as the multiplayer game screen
//except for using online tray instead
public class OnlineGameScreen extends GameScreen{
	private boolean isHost;
	public OnlineGameScreen(boolean isHost)
	{
		//store whether this is the host
		this.isHost = isHost;
		//set up the tray
		float centering = GlobalVariables.screenSizeX/11;
		// The layout is the same as the multiplayer screen. The host flag decides which side this
		// online tray plays.
		tray = new TrayOnline(0,GlobalVariables.screenSizeY/2 - centering, GlobalVariables.screenSizeX, centering*2, this.isHost);
		gameEntities.add(tray);
	}
	

}
