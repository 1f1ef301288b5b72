/*
 * Shows a paged high-score table in a frame that slides down into place, then slides back up when
 * closed. The table is built from HighScoreManager scores, with player details fetched from
 * DataManager by name. initialize() lays out the title, the Done/Prev/Next buttons and the first
 * page of HighScoreEntry rows above the screen, and queues PositionEvents that move them all
 * together. Prev and Next rebuild the rows in place for another page, tracked by highScoreCounter.
 * update() and render() drive the rows alongside the inherited sub-components.
 */
package com.briretec.sunka.UIComponents.CustomFrames;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.briretec.sunka.EntityEvent.AccelerationEvent;
import com.briretec.sunka.EntityEvent.PositionEvent;
import com.briretec.sunka.FileIO.DataManager;
import com.briretec.sunka.FileIO.GamePlayer;
import com.briretec.sunka.FileIO.HighScore;
import com.briretec.sunka.FileIO.HighScoreManager;
import com.briretec.sunka.GameEntity.SpriteEntity;
import com.briretec.sunka.GlobalVariables;
import com.briretec.sunka.Graphics.ImageManager;
import com.briretec.sunka.R;
import com.briretec.sunka.Screen.TransitionEffect.ColorFade;
import com.briretec.sunka.UIComponents.HighScoreEntry;
import com.briretec.sunka.UIComponents.UIButtonFrame;
import com.briretec.sunka.UIComponents.UIFrameWithOverlay;

import java.util.ArrayList;
import java.util.Iterator;

public class HighscoreFrame extends UIFrameWithOverlay {
    private UIButtonFrame doneButton, nextButton, prevButton;
    private ArrayList<HighScoreEntry> highScoreEntries;
    /**
     * Static, so it is computed by the first instance built and then shared by every later
     * HighscoreFrame; -1 means not yet computed.
     */
    private static int entriesPerScreen = -1;
    private float spacing;
    private float entryHeight;
    private SpriteEntity title;
    private boolean frameClosing = false;
    /**
     * Index into the score list of the first row on the current page; it moves in steps of
     * entriesPerScreen.
     */
    private int highScoreCounter = 0;

    private HighScoreManager highScoreManager = new HighScoreManager();
    private DataManager dataManager = new DataManager();

    public HighscoreFrame(float x, float y, float width, float height, int resId) {
        super(x, y, width, height, resId);
        initialize();
    }

    public HighscoreFrame(float x, float y, float width, float height, int resId, float padding) {
        super(x, y, width, height, resId, padding);
        initialize();
    }

    private void initialize() {
        // Row height is 1/18 of the frame height, and rows are stepped 1.25 row heights apart in
        // addHighScoreEntries.
        entryHeight = height / 18;
        spacing = height / 10;
        highScoreEntries = new ArrayList<HighScoreEntry>();

        // Start above the screen and slide down into place
        float startY = y;
        y = y - (y + height);

        // Scales the title bitmap to 75% of the frame width, and applies the same factor to both
        // dimensions to keep its aspect ratio.
        float titleScale = width * 0.75f / ImageManager.getBitmapWidth(R.drawable.title_highscores);
        float titleWidth = ImageManager.getBitmapWidth(R.drawable.title_highscores) * titleScale;
        float titleHeight = ImageManager.getBitmapHeight(R.drawable.title_highscores) * titleScale;
        // The title is centred horizontally and raised by three quarters of its height, so most of
        // it sits above the frame's top edge.
        title = new SpriteEntity(x + width / 2 - titleWidth / 2, y - 3 * titleHeight / 4, titleWidth, titleHeight, R.drawable.title_highscores);

        float doneWidth = width * 2 / 10;
        float doneHeight = height / 15;
        // All three buttons share one row, two button heights above the frame's bottom edge.
        float tempY = y + height - doneHeight * 2;
        doneButton = new UIButtonFrame(x + width / 4 - doneWidth / 2, tempY, doneWidth, doneHeight, R.drawable.frame1_unpressed, R.drawable.frame1_pressed, R.drawable.frame1_overlay, "Done");
        doneButton.setTextColor(Color.argb(255, 246, 176, 57));
        doneButton.setTextSizeAuto(0, doneButton.getHeight() / 4);

        // Buttons are centred at one quarter, one half and three quarters of the frame width.
        prevButton = new UIButtonFrame(x + width / 2 - doneWidth / 2, tempY, doneWidth, doneHeight, R.drawable.frame1_unpressed, R.drawable.frame1_pressed, R.drawable.frame1_overlay, "Prev");
        prevButton.setTextColor(Color.argb(255, 246, 176, 57));
        prevButton.setTextSizeAuto(0, prevButton.getHeight() / 4);

        nextButton = new UIButtonFrame(x + width * 3 / 4 - doneWidth / 2, tempY, doneWidth, doneHeight, R.drawable.frame1_unpressed, R.drawable.frame1_pressed, R.drawable.frame1_overlay, "Next");
        nextButton.setTextColor(Color.argb(255, 246, 176, 57));
        nextButton.setTextSizeAuto(0, nextButton.getHeight() / 4);

        uiSubComponents.add(title);
        uiSubComponents.add(doneButton);
        uiSubComponents.add(nextButton);
        uiSubComponents.add(prevButton);

        // Must run after doneButton exists, because the rows-per-page count is measured against
        // its y.
        addHighScoreEntries(startY);

        // Every child gets the same PositionEvent as the frame, with the same target and duration,
        // so they all move together and keep their layout relative to it.
        uiSubComponents.add(new PositionEvent(this, 0, startY + height, 0.5f, true, false));
        uiSubComponents.add(new PositionEvent(title, 0, startY + height, 0.5f, true, false));
        uiSubComponents.add(new PositionEvent(doneButton, 0, startY + height, 0.5f, true, false));
        uiSubComponents.add(new PositionEvent(nextButton, 0, startY + height, 0.5f, true, false));
        uiSubComponents.add(new PositionEvent(prevButton, 0, startY + height, 0.5f, true, false));
    }

    private void addHighScoreEntries(float startY) {
        if (entriesPerScreen < 0)
            entriesPerScreen = (int) ((doneButton.getY() - y) / (entryHeight * 1.25f)) - 1;

        // Rows are placed from -height, the frame's shifted top, so they start off-screen together
        // with the frame.
        float offsetY = -height;

        ArrayList<HighScore> scores = highScoreManager.getScores();

        for (int i = 0; i < entriesPerScreen; i++) {
            // Slots past the end of the score list build an invisible placeholder entry with an
            // empty player.
            if (i < scores.size()) {
                HighScore hs = scores.get(i);

                float tempX = x + (tileWidth / 2);
                float tempY = offsetY + entryHeight + (i * entryHeight * 1.25f);

                int rank = i + 1;
                int score = hs.getScoreValue();
                GamePlayer player = dataManager.getPlayer(hs.getName());

                // Rows are inset by half a tile on the left and are one tile narrower than the
                // frame.
                HighScoreEntry entry = new HighScoreEntry(tempX, tempY, this.width - tileWidth, tileHeight / 2, rank, score, player);
                highScoreEntries.add(entry);
                uiSubComponents.add(new PositionEvent(entry, 0, startY + height, 0.5f, true, false));
            } else {
                float tempX = x + (tileWidth / 2);
                float tempY = offsetY + entryHeight + (i * entryHeight * 1.25f);

                int rank = i + 1;
                int score = 0;
                GamePlayer player = new GamePlayer("", 0, 0, 0, 0, 0, 0);

                HighScoreEntry entry = new HighScoreEntry(tempX, tempY, this.width - tileWidth, tileHeight / 2, rank, score, player);
                entry.setVisible(false);
            }

        }
    }

    private void nextPressed() {
        ArrayList<HighScore> scores = highScoreManager.getScores();
        int maxEntries = scores.size();

        // Moves forward only if at least one score lies past the current page. With 11 rows and 25
        // scores the counter goes 0, 11, 22 and then stays, and on the last page rows 3 to 10 are
        // hidden.
        if (highScoreCounter + entriesPerScreen < maxEntries) {
            highScoreCounter = highScoreCounter + entriesPerScreen;

            for (int i = 0; i < entriesPerScreen; i++) {
                if (highScoreCounter + i >= maxEntries)
                    highScoreEntries.get(i).setVisible(false);
                else {
                    HighScore hs = scores.get(highScoreCounter + i);

                    HighScoreEntry oldEntry = highScoreEntries.get(i);
                    // Rows are replaced by new entries at the old positions rather than updated,
                    // and the rank is the absolute index plus one.
                    HighScoreEntry entry = new HighScoreEntry(oldEntry.getX(), oldEntry.getY(), oldEntry.getWidth(), oldEntry.getHeight(), highScoreCounter + i + 1, hs.getScoreValue(), dataManager.getPlayer(hs.getName()));
                    highScoreEntries.set(i, entry);
                }
            }
        }
    }

    private void previousPressed() {
        if (highScoreCounter > 0) {
            // Steps back exactly one page and rebuilds every row slot from the scores at that
            // offset.
            highScoreCounter = highScoreCounter - entriesPerScreen;

            ArrayList<HighScore> scores = highScoreManager.getScores();

            for (int i = 0; i < entriesPerScreen; i++) {
                HighScore hs = scores.get(highScoreCounter + i);

                HighScoreEntry oldEntry = highScoreEntries.get(i);
                HighScoreEntry entry = new HighScoreEntry(oldEntry.getX(), oldEntry.getY(), oldEntry.getWidth(), oldEntry.getHeight(), highScoreCounter + i + 1, hs.getScoreValue(), dataManager.getPlayer(hs.getName()));
                highScoreEntries.set(i, entry);
            }
        }
    }

    private void changeScreen() {
        float time = 0.5f;
        // Negates the helper's value for an upward exit, using the same 0.5 s duration and an
        // initial vertical velocity of half the frame height.
        float yOffScreen = -AccelerationEvent.accelYOffScreenValueUp(y, height, height / 2, time);
        float initVel = height / 2;

        uiSubComponents.add(new AccelerationEvent(this, 0, initVel, 0, yOffScreen, time, true));

        uiSubComponents.add(new AccelerationEvent(title, 0, initVel, 0, yOffScreen, time, true));
        uiSubComponents.add(new AccelerationEvent(doneButton, 0, initVel, 0, yOffScreen, time, true));
        uiSubComponents.add(new AccelerationEvent(nextButton, 0, initVel, 0, yOffScreen, time, true));
        uiSubComponents.add(new AccelerationEvent(prevButton, 0, initVel, 0, yOffScreen, time, true));

        // Rows get the same acceleration as the frame so the whole table leaves together.
        for (HighScoreEntry entry : highScoreEntries)
            uiSubComponents.add(new AccelerationEvent(entry, 0, initVel, 0, yOffScreen, time, true));
    }

    @Override
    public void update(float v) {
        super.update(v);

        // Drops entries that report they need removal before they are updated.
        Iterator<HighScoreEntry> it = highScoreEntries.iterator();

        while (it.hasNext()) {
            HighScoreEntry entry = it.next();

            if (entry.getNeedsRemoval())
                it.remove();
        }

        // Updates a copy of the list, so an entry changing highScoreEntries during its update
        // cannot break the iteration.
        ArrayList<HighScoreEntry> entries = new ArrayList<HighScoreEntry>(highScoreEntries);

        for (HighScoreEntry entry : entries) {
            entry.update(v);
        }
    }

    @Override
    public void render(Canvas canvas) {
        super.render(canvas);
        ArrayList<HighScoreEntry> entries = new ArrayList<HighScoreEntry>(highScoreEntries);

        for (HighScoreEntry entry : entries) {
            entry.render(canvas);
        }

        // The paint is shared through GlobalVariables, so its size and colour are set again on
        // every render before the header is drawn.
        GlobalVariables.paint.setTextSize(HighScoreEntry.getFontSize());
        GlobalVariables.paint.setColor(Color.argb(255, 246, 176, 57));
        // Column headers are placed at fixed fractions of the frame width on one line, half a
        // spacing below the frame top.
        canvas.drawText("Rank", x + width/32, y + spacing/2, GlobalVariables.paint);
        canvas.drawText("Score", x + width*2/16, y + spacing/2, GlobalVariables.paint);
        canvas.drawText("Name", x + width*3.5f/16, y + spacing/2, GlobalVariables.paint);
        canvas.drawText("Avg. score", x + width*6/16, y + spacing/2, GlobalVariables.paint);
        canvas.drawText("Win/Draw/Loss", x + width*9/16, y + spacing/2, GlobalVariables.paint);
        canvas.drawText("Play Time", x + width*13/16, y + spacing/2, GlobalVariables.paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Touches are swallowed once the frame is closing, so buttons cannot fire during the exit
        // animation.
        if (frameClosed | frameClosing)
            return true;

        // Lets the sub-components process the event first, so isPressed() reflects this touch.
        // Only one button is acted on per event, and Done takes precedence.
        super.onTouchEvent(motionEvent);

        if (doneButton.isPressed()) {
            darkOverlay = new ColorFade(false, 0.5f, 180, 0, 0, 0, true);
            frameClosed = true;
        } else if (nextButton.isPressed()) {
            nextPressed();
        } else if (prevButton.isPressed()) {
            previousPressed();
        }

        if (frameClosed) {
            // Closing starts the slide-out; the dark overlay fades out at the same time.
            changeScreen();
        }

        return true;
    }
}
