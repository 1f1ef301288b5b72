package com.briretec.sunka.Screen;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.briretec.sunka.Enum.Player;
import com.briretec.sunka.FileIO.DataManager;
import com.briretec.sunka.FileIO.GamePlayer;
import com.briretec.sunka.FileIO.HighScoreManager;
import com.briretec.sunka.GameEntity.Tray;
import com.briretec.sunka.GameEntity.TrayAI;
import com.briretec.sunka.GameEntity.TrayEasyAI;
import com.briretec.sunka.GameEntity.TrayHardAI;
import com.briretec.sunka.GlobalVariables;
import com.briretec.sunka.R;
import com.briretec.sunka.UIComponents.CustomFrames.LeaveGameFrame;
import com.briretec.sunka.UIComponents.CustomFrames.SelectTurnFrame;
import com.briretec.sunka.UIComponents.UIButtonFrame;

/**
 * Base of the game screens: the tray over the main background and a Leave button. Against the AI
 * the player first chooses to go first or second. The game's time runs from its start, and when
 * it is over each side's score and record are stored.
 */
public class GameScreen extends Screen {

	protected Tray tray;
	private UIButtonFrame leaveButton;
	private SelectTurnFrame selectTurnFrame;
	private boolean gameStarted = false;
	private boolean resultSaved = false;

	public GameScreen() {
		float buttonWidth = GlobalVariables.screenSizeX / 8;
		float buttonHeight = GlobalVariables.screenSizeY / 12;
		leaveButton = new UIButtonFrame(GlobalVariables.screenSizeX - buttonWidth, 0, buttonWidth, buttonHeight, R.drawable.frame1_unpressed, R.drawable.frame1_pressed);
		leaveButton.setText("Leave");
		leaveButton.setTextSizeAuto(buttonWidth / 8, buttonHeight / 4);
		leaveButton.setTextColor(Color.argb(255, 246, 176, 57));
		userInterface.add(leaveButton);
	}

	@Override
	public void update(float deltaTime) {
		MainBackground.update(deltaTime);
		super.update(deltaTime);

		if (!gameStarted) {
			boolean againstAI = tray instanceof TrayAI | tray instanceof TrayEasyAI | tray instanceof TrayHardAI;
			if (againstAI & selectTurnFrame == null) {
				selectTurnFrame = new SelectTurnFrame();
				addToOverlay(selectTurnFrame);
			} else if (!againstAI | (selectTurnFrame != null && selectTurnFrame.getNeedsRemoval())) {
				// The AI plays side B, so going second hands the first move to it
				if (againstAI) {
					tray.setCurrentPlayer(selectTurnFrame.isGoFirst() ? Player.A : Player.B);
					tray.toggleLockedPots();
				}
				tray.getTimer().startGame();
				gameStarted = true;
			}
		} else if (!resultSaved && tray.isGameOver()) {
			resultSaved = true;
			tray.getTimer().stopGame();
			long seconds = tray.getTimer().getGameElapsedTimeSeconds();
			HighScoreManager highScoreManager = new HighScoreManager();
			DataManager dataManager = new DataManager();
			saveResult(highScoreManager, dataManager, "Player A", tray.getPlayerScore(Player.A), tray.gameResult, seconds);
			saveResult(highScoreManager, dataManager, "Player B", tray.getPlayerScore(Player.B), -tray.gameResult, seconds);
		}
	}

	//result is 1 for a win, 0 for a draw and -1 for a loss
	private void saveResult(HighScoreManager highScoreManager, DataManager dataManager, String name, int score, int result, long seconds) {
		highScoreManager.addScore(name, score);
		GamePlayer player = dataManager.getPlayer(name);
		dataManager.addPlayer(new GamePlayer(name, player.getTotalTime() + seconds, player.getGamesPlayed() + 1,
				player.getWins() + (result > 0 ? 1 : 0), player.getDraws() + (result == 0 ? 1 : 0),
				player.getLosses() + (result < 0 ? 1 : 0), player.getTotalScore() + score));
	}

	@Override
	public void render(Canvas canvas) {
		MainBackground.render(canvas);
		super.render(canvas);
	}

	@Override
	public void onTouchEvent(MotionEvent motionEvent) {
		super.onTouchEvent(motionEvent);
		if (motionEvent.getAction() == MotionEvent.ACTION_UP && leaveButton.isPressed()) {
			addToOverlay(new LeaveGameFrame());
		}
	}
}
