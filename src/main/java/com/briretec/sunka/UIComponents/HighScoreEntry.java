/*
 * Builds one row of the high-score table from a rank, a score and a player's record. Every value
 * is turned into display text once in the constructor, so rendering only draws strings. The
 * background frame image is chosen by rank: each of the top three places has its own image and all
 * other ranks share one. Position and size changes go to both the entity and its frame, and render
 * draws the text columns before the frame.
 */
package com.briretec.sunka.UIComponents;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.briretec.sunka.FileIO.GamePlayer;
import com.briretec.sunka.GameEntity.GameEntity;
import com.briretec.sunka.GlobalVariables;
import com.briretec.sunka.R;

public class HighScoreEntry extends GameEntity {
	private UIFrame frame;
	/**
	 * Shared by all rows. The first row built sets it from its own height, and later rows reuse it
	 * even if they are taller or shorter. A negative value means it has not been computed yet.
	 */
	private static float fontSize = -1;
	
	private String rank;
	private String entryScore;
	private String name;
	private String averageScore;
	private String draws;
	private String wins;
	private String losses;
	private String totalTimePlayed = "";
	
	public HighScoreEntry(float x, float y, float width, float height, int rank, int score, GamePlayer player) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		
		if (rank == 1) {
			frame = new UIFrame(this.x, this.y, this.width, this.height, R.drawable.highscore_first);
		} else if (rank == 2) {
			frame = new UIFrame(this.x, this.y, this.width, this.height, R.drawable.highscore_second);
		} else if (rank == 3) {
			frame = new UIFrame(this.x, this.y, this.width, this.height, R.drawable.highscore_third);
		} else {
			frame = new UIFrame(this.x, this.y, this.width, this.height, R.drawable.highscore_rest);
		}
		
		if (fontSize < 0) {
			// The target height passed in is two fifths of the row height, 40 for a row 100 high.
			fontSize = UIUtilities.findTextSizeByHeight("1", height * 2.0f / 5.0f);
		}
		
		this.rank = String.valueOf(rank);
		entryScore = String.valueOf(score);
		name = player.getName();
		averageScore = String.valueOf(player.getAverageScore());
		
		// Total time is shown as h/m/s. 3725 gives seconds 5, minutes 62 and leftoverMinutes 2, so
		// the text is "1h2m5s". 3600 gives "1h0m0s", and 45 gives "45s".
		long time = player.getTotalTime();
		if (time >= 60) {
			int seconds = (int)time % 60;
			long minutes = (time - seconds) / 60;
			
			if (minutes >= 60) {
				int leftoverMinutes = (int)minutes % 60;
				
				totalTimePlayed += (minutes - leftoverMinutes) / 60 + "h" + leftoverMinutes + "m";
			} else {
				totalTimePlayed += minutes + "m";
			}
			
			totalTimePlayed += seconds + "s";
		} else {
			totalTimePlayed += time + "s";
		}
		
		draws = String.valueOf(player.getDraws());
		wins = String.valueOf(player.getWins());
		losses = String.valueOf(player.getLosses());
	}
	
	public static float getFontSize() {
		return fontSize;
	}
	
	@Override
	public void update(float elapsedTime) {
		super.update(elapsedTime);
		
		frame.update(elapsedTime);
	}

	@Override
	public void changePosition(float deltaX, float deltaY) {
		super.changePosition(deltaX, deltaY);
		
		frame.changePosition(deltaX, deltaY);
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		
		frame.setPosition(this.x, this.y);
	}

	@Override
	public void setSize(float w, float h) {
		super.setSize(w, h);
		
		frame.setSize(w, h);
	}
	
	@Override
	public void render(Canvas c) {
		// Hidden rows draw nothing, not even their frame.
		if (!isVisible) {
			return;
		}
		
		super.render(c);
		
		// Every column shares one baseline at five eighths of the row height, and each x offset is
		// a fraction of the row width. For a width of 1600, rank starts at 50, score at 160, name
		// at 300 and average at 700.
		GlobalVariables.paint.setTextSize(fontSize);
		GlobalVariables.paint.setColor(Color.WHITE);
		
		c.drawText(rank, x + width / 32, y + height * 5.0f / 8.0f, GlobalVariables.paint);
		c.drawText(entryScore, x + width * 1.6f / 16, y + height * 5.0f / 8.0f, GlobalVariables.paint);
		c.drawText(name, x + width * 3.0f / 16, y + height * 5.0f / 8.0f, GlobalVariables.paint);
		c.drawText(averageScore, x + width * 7.0f / 16, y + height * 5.0f / 8.0f, GlobalVariables.paint);
		
		// The W, D and L labels are green, yellow and red, and each sits just left of its white
		// count.
		GlobalVariables.paint.setColor(Color.GREEN);
		c.drawText("W", x + width * 8.3f / 16, y + height * 5.0f / 8.0f, GlobalVariables.paint);
		GlobalVariables.paint.setColor(Color.YELLOW);
		c.drawText("D", x + width * 10.0f / 16, y + height * 5.0f / 8.0f, GlobalVariables.paint);
		GlobalVariables.paint.setColor(Color.RED);
		c.drawText("L", x + width * 11.5f / 16, y + height * 5.0f / 8.0f, GlobalVariables.paint);
		
		GlobalVariables.paint.setColor(Color.WHITE);
		c.drawText(wins, x + width * 9.0f / 16, y + height * 5.0f / 8.0f, GlobalVariables.paint);
		c.drawText(draws, x + width * 10.5f / 16, y + height * 5.0f / 8.0f, GlobalVariables.paint);
		c.drawText(losses, x + width * 12.0f / 16, y + height * 5.0f / 8.0f, GlobalVariables.paint);
		c.drawText(totalTimePlayed, x + width * 13.0f / 16, y + height * 5.0f / 8.0f, GlobalVariables.paint);
		
		// Drawn after the text, so the frame image sits over the columns.
		frame.render(c);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
