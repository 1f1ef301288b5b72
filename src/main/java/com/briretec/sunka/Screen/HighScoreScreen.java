package com.briretec.sunka.Screen;

//not implemented
public class HighScoreScreen extends Screen {
	
}
