/*
 * Shows a settings panel that slides down from above the screen. The sound, music and
 * fancy-animation checkboxes and the two volume sliders edit temporary copies of the values in
 * GameSettings, and sound and music changes are previewed through SoundManager straight away. OK
 * copies the temporary values into GameSettings and saves them. Cancel restores the audio from the
 * unchanged GameSettings values. Either button starts acceleration events that move the frame and
 * its parts away and disables further presses. Two further buttons wipe player history or high
 * scores at once, without waiting for OK.
 */
package com.briretec.sunka.UIComponents.CustomFrames;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.briretec.sunka.Audio.SoundManager;
import com.briretec.sunka.EntityEvent.AccelerationEvent;
import com.briretec.sunka.EntityEvent.PositionEvent;
import com.briretec.sunka.FileIO.DataManager;
import com.briretec.sunka.FileIO.HighScoreManager;
import com.briretec.sunka.GameEntity.SpriteEntity;
import com.briretec.sunka.GameSettings;
import com.briretec.sunka.GlobalVariables;
import com.briretec.sunka.Graphics.ImageManager;
import com.briretec.sunka.R;
import com.briretec.sunka.Screen.ScreenManager;
import com.briretec.sunka.Screen.TransitionEffect.ColorFade;
import com.briretec.sunka.UIComponents.UIButtonFrame;
import com.briretec.sunka.UIComponents.UICheckBox;
import com.briretec.sunka.UIComponents.UIFrameWithOverlay;
import com.briretec.sunka.UIComponents.UISlider;
import com.briretec.sunka.UIComponents.UIUtilities;

public class SettingsFrame extends UIFrameWithOverlay {

  /**
   * Shared by every SettingsFrame and computed only once, from the first instance's sound checkbox
   * height, so later frames reuse the same text size.
   */
  private static float settingsFontSize;
  private static boolean settingsSet = false;

  /**
   * The temp fields hold the values being edited; GameSettings is only written when OK is pressed.
   */
  private boolean tempSoundOn;
  private boolean tempMusicOn;
  private boolean tempFancyAnimation;
  private int tempSoundVolume;
  private int tempMusicVolume;

  private UISlider soundVolume;
  private UISlider musicVolume;

  private UICheckBox soundButton;
  private UICheckBox musicButton;
  private UICheckBox fancyAnimationButton;
  private UIButtonFrame okButton;
  private UIButtonFrame cancelButton;
  private UIButtonFrame defaultButton;
  private UIButtonFrame clearPlayerHistory;
  private UIButtonFrame clearHighScores;

  private SpriteEntity title;

  /**
   * Records whether the sound slider was being dragged before this event was handled, so that its
   * release can play a sample at the new volume.
   */
  private boolean soundVolumeTouched;
  private boolean frameClosing = false;
  /**
   * One screen height: the frame and all its parts are built this far above their final place and
   * then slide down by the same amount.
   */
  private final float displacement = GlobalVariables.screenSizeY;

  public SettingsFrame(float x, float y, float width, float height, int frameStyle) {
    super(x, y, width, height, frameStyle);
    initialize();
  }

  public SettingsFrame(float x, float y, float width, float height, int frameStyle, float padding) {
    super(x, y, width, height, frameStyle, padding);
    initialize();
  }

  /**
   * Copies the live settings so that the edits can be thrown away on Cancel.
   */
  private void initializeSettings() {
    tempSoundOn = GameSettings.soundOn;
    tempMusicOn = GameSettings.musicOn;
    tempSoundVolume = GameSettings.soundVolume;
    tempMusicVolume = GameSettings.musicVolume;
    tempFancyAnimation = GameSettings.fancyAnimationOn;
  }

  /**
   * Must run after the super constructor has set x, y, width and height. y is shifted before any
   * child is placed, so every child is created off-screen by the same offset as the frame.
   */
  private void initialize() {
    //set initial values of checks and sliders to overall Settings
    initializeSettings();

    //move frame up to hide it
    y -= displacement;

    // The title is scaled to 70% of the frame width with its aspect ratio kept. For example, a
    // 1000-wide frame gives a 700-wide title, centred horizontally and straddling the frame's top
    // edge.
    float scaleFactor = width*0.7f/ImageManager.getBitmapWidth(R.drawable.title_settings);
    float titleWidth = scaleFactor*ImageManager.getBitmapWidth(R.drawable.title_settings);
    float titleHeight = scaleFactor*ImageManager.getBitmapHeight(R.drawable.title_settings);
    title = new SpriteEntity(x+width/2-titleWidth/2, y-titleHeight/2, titleWidth, titleHeight, R.drawable.title_settings);

    // The bottom row has three buttons, each a fifth of the width, centred at 3/16, 1/2 and 13/16
    // of the width and placed two button heights above the bottom.
    float buttonWidth = width/5;
    float buttonHeight = height/16;
    int color = Color.argb(255, 246, 176, 57);

    okButton = new UIButtonFrame(x+width*3/16-buttonWidth/2, y+height-buttonHeight*2, buttonWidth, buttonHeight,
        R.drawable.frame1_unpressed, R.drawable.frame1_pressed, R.drawable.frame1_overlay, "OK");
    okButton.setTextColor(color);
    okButton.setTextSizeAuto(okButton.getWidth()/8, okButton.getHeight()/4);

    cancelButton = new UIButtonFrame(x+width/2-buttonWidth/2, y+height-buttonHeight*2, buttonWidth, buttonHeight,
        R.drawable.frame1_unpressed, R.drawable.frame1_pressed, R.drawable.frame1_overlay, "Cancel");

    cancelButton.setTextColor(color);
    cancelButton.setTextSizeAuto(cancelButton.getWidth()/8, cancelButton.getHeight()/4);

    defaultButton = new UIButtonFrame(x+width-width*3/16-buttonWidth/2, y+height-buttonHeight*2, buttonWidth, buttonHeight,
        R.drawable.frame1_unpressed, R.drawable.frame1_pressed, R.drawable.frame1_overlay, "Default");

    defaultButton.setTextColor(color);
    defaultButton.setTextSizeAuto(defaultButton.getWidth()/8, defaultButton.getHeight()/4);

    // The left column stacks the sound checkbox, sound slider, music checkbox and music slider,
    // each a gap of width*3/32 below the one before. With a width of 800 that gap is 75.
    soundButton = new UICheckBox(x + width/2-width/16-width/20, y+width*3/16/2, width/20, width/20);
    soundButton.setValue(GameSettings.soundOn);
    soundButton.setScale(0.5f);

    soundVolume = new UISlider(x+width*3/16/2, soundButton.getY()+soundButton.getHeight()+width*3/16/2,
        width/2-width*3/16, width*3/16/2/16, R.drawable.slider_bar_green, R.drawable.slider_bar_empty,
        R.drawable.slider_button, R.drawable.slider_button_pressed);
    soundVolume.setCurrentValue(GameSettings.soundVolume);

    musicButton = new UICheckBox(x + width/2-width/16-width/20, soundVolume.getY()+soundVolume.getHeight()+width*3/16/2, width/20, width/20);
    musicButton.setValue(GameSettings.musicOn);
    musicButton.setScale(0.5f);

    musicVolume = new UISlider(x+width*3/16/2, musicButton.getY() + musicButton.getHeight()+width*3/16/2,
        width/2-width*3/16, width*3/16/2/16, R.drawable.slider_bar_green, R.drawable.slider_bar_empty,
        R.drawable.slider_button, R.drawable.slider_button_pressed);
    musicVolume.setCurrentValue(GameSettings.musicVolume);

    // Both slider knobs use the same scale, taken from the sound slider's knob, so each knob ends
    // up height/15 tall and the two match.
    float scale = (height/15)/soundVolume.getButtonHeight();
    soundVolume.setButtonSize((int)(soundVolume.getButtonWidth()*scale), (int)(soundVolume.getButtonHeight()*scale));
    musicVolume.setButtonSize((int)(musicVolume.getButtonWidth()*scale), (int)(musicVolume.getButtonHeight()*scale));

    // The fancy-animation checkbox sits at the right margin, slightly lower than the sound
    // checkbox.
    fancyAnimationButton = new UICheckBox(x+width-width*3/16/2-width/20, y+width*3/16/2+width/20, width/20, width/20);
    fancyAnimationButton.setValue(GameSettings.fancyAnimationOn);
    fancyAnimationButton.setScale(0.5f);

    // The right-hand buttons span width/2 - 3*width/32 - width/32, which is 3/8 of the width (300
    // for a width of 800). They end at the right margin and sit at 3/5 and 7/10 of the frame's
    // height.
    buttonHeight = height/16;
    buttonWidth = width/2-width*3/16/2-width/16/2;

    clearHighScores = new UIButtonFrame(x + width - width*3/16/2 - buttonWidth, y+height - 2*height/5.0f, buttonWidth, buttonHeight,
        R.drawable.frame1_unpressed, R.drawable.frame1_pressed, R.drawable.frame1_overlay, "Clear high scores");
    clearHighScores.setTextColor(color);
    clearHighScores.setTextSizeAuto(clearHighScores.getWidth()/6, clearHighScores.getHeight()/4);

    clearPlayerHistory = new UIButtonFrame(x + width - width*3/16/2 - buttonWidth, y+height - 3*height/10.0f, buttonWidth, buttonHeight,
      R.drawable.frame1_unpressed, R.drawable.frame1_pressed, R.drawable.frame1_overlay, "Clear player history");
    clearPlayerHistory.setTextColor(color);
    clearPlayerHistory.setTextSizeAuto(clearPlayerHistory.getWidth()/6, clearPlayerHistory.getHeight()/4);

    uiSubComponents.add(title);
    uiSubComponents.add(okButton);
    uiSubComponents.add(cancelButton);
    uiSubComponents.add(defaultButton);
    uiSubComponents.add(soundButton);
    uiSubComponents.add(musicButton);
    uiSubComponents.add(soundVolume);
    uiSubComponents.add(musicVolume);
    uiSubComponents.add(fancyAnimationButton);
    uiSubComponents.add(clearHighScores);
    uiSubComponents.add(clearPlayerHistory);

    //move down on screen
    uiSubComponents.add(new PositionEvent(this, 0, displacement, 0.5f, true, false));
    uiSubComponents.add(new PositionEvent(title, 0f, displacement, 0.5f, true, false));
    uiSubComponents.add(new PositionEvent(okButton, 0f, displacement, 0.5f, true, false));
    uiSubComponents.add(new PositionEvent(cancelButton, 0f, displacement, 0.5f, true, false));
    uiSubComponents.add(new PositionEvent(defaultButton, 0f, displacement, 0.5f, true, false));
    uiSubComponents.add(new PositionEvent(soundButton, 0f, displacement, 0.5f, true, false));
    uiSubComponents.add(new PositionEvent(musicButton, 0f, displacement, 0.5f, true, false));
    uiSubComponents.add(new PositionEvent(fancyAnimationButton, 0f, displacement, 0.5f, true, false));
    uiSubComponents.add(new PositionEvent(soundVolume, 0f, displacement, 0.5f, true, false));
    uiSubComponents.add(new PositionEvent(musicVolume, 0f, displacement, 0.5f, true, false));
    uiSubComponents.add(new PositionEvent(clearHighScores, 0f, displacement, 0.5f, true, false));
    uiSubComponents.add(new PositionEvent(clearPlayerHistory, 0f, displacement, 0.5f, true, false));

    // Only the first construction measures the font; the size is half the text size that fits the
    // checkbox height.
    if (!settingsSet) {
      settingsSet = true;
      settingsFontSize = UIUtilities.findTextSizeByHeight("A", soundButton.getHeight())/2;
    }
  }

  /**
   * Draws the labels and the current temporary values beside each control, after the base frame
   * has been drawn, using the shared paint in the buttons' text colour.
   */
  @Override
  public void render(Canvas canvas) {
    super.render(canvas);

    GlobalVariables.paint.setTextSize(settingsFontSize);
    GlobalVariables.paint.setColor(Color.argb(255, 246, 176, 57));

    // Text positions are worked out from the controls' current coordinates, so the labels follow
    // the controls while they slide.
    canvas.drawText("Sound", x+width/16, soundButton.getY()+ soundButton.getHeight()/2-settingsFontSize/2, GlobalVariables.paint);
    // Shows the boolean as the text "true" or "false" to the left of its checkbox.
    canvas.drawText(String.valueOf(tempSoundOn), soundButton.getX()-soundButton.getWidth()*2.5f, soundButton.getY() + soundButton.getHeight()-settingsFontSize/2, GlobalVariables.paint);

    canvas.drawText("Sound volume:", x+width/16, soundVolume.getY() + soundVolume.getHeight()/2 - soundVolume.getButtonHeight() - settingsFontSize/2, GlobalVariables.paint);
    canvas.drawText(String.valueOf(tempSoundVolume), soundVolume.getX() +soundVolume.getWidth() + soundVolume.getButtonWidth()/3, soundVolume.getY() + soundVolume.getHeight()-settingsFontSize/2, GlobalVariables.paint);

    canvas.drawText("Music", x+width/16, musicButton.getY()+ musicButton.getHeight()/2-settingsFontSize/2, GlobalVariables.paint);
    canvas.drawText(String.valueOf(tempMusicOn), musicButton.getX()-musicButton.getWidth()*2.5f, musicButton.getY() + soundButton.getHeight()-settingsFontSize/2, GlobalVariables.paint);

    canvas.drawText("Music volume:", x+width/16, musicVolume.getY() + musicVolume.getHeight()/2 - soundVolume.getButtonHeight()/2 - settingsFontSize/2, GlobalVariables.paint);
    canvas.drawText(String.valueOf(tempMusicVolume), musicVolume.getX() +musicVolume.getWidth() + musicVolume.getButtonWidth()/3, musicVolume.getY() + musicVolume.getHeight()-settingsFontSize/2, GlobalVariables.paint);

    canvas.drawText("Fancy animations", x+width/2+width/16, fancyAnimationButton.getY()-fancyAnimationButton.getHeight(), GlobalVariables.paint);
    canvas.drawText(String.valueOf(tempFancyAnimation), fancyAnimationButton.getX()-fancyAnimationButton.getWidth()*2.5f, fancyAnimationButton.getY() + fancyAnimationButton.getHeight()-settingsFontSize/2, GlobalVariables.paint);


  }

  /**
   * Every branch returns true, so this frame consumes all touches, even after it has started
   * closing.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {

    // Read before super.onTouchEvent handles this event, so an ACTION_UP can still tell that a
    // drag was in progress.
    soundVolumeTouched = soundVolume.getIsTouched();

    // The slider values are copied on every event, and the music volume is applied at once as a
    // live preview. This still happens once the frame is closing.
    tempMusicVolume = musicVolume.getCurrentValue();
    tempSoundVolume = soundVolume.getCurrentValue();
    SoundManager.setMusicVolume(tempMusicVolume);

    // Once closing has begun, no control or button is acted on.
    if(frameClosed | frameClosing)
      return true;

    super.onTouchEvent(event);

    // Releasing the sound slider plays a sample at the chosen volume and ends handling, so no
    // button check runs for that event.
    if(event.getAction() == MotionEvent.ACTION_UP && soundVolumeTouched) {
      SoundManager.playSampleSound(tempSoundVolume);
      soundVolumeTouched = false;
      return true;
    }

    // The else-if chain acts on at most one pressed control per event. Checkbox toggles are sent
    // to SoundManager at once as a preview.
    if(soundButton.isPressed()) {
      tempSoundOn = soundButton.getValue();
      SoundManager.toggleSound(tempSoundOn);
    }
    else if(musicButton.isPressed()) {
      tempMusicOn = musicButton.getValue();
      SoundManager.toggleMusic(tempMusicOn);
    }
    else if(fancyAnimationButton.isPressed()) {
      tempFancyAnimation = fancyAnimationButton.getValue();
    }
    else if(okButton.isPressed()) {
      darkOverlay = new ColorFade(false, 0.5f, 180, 0, 0, 0, true);
      frameClosed = true;
      GameSettings.soundOn = tempSoundOn;
      GameSettings.soundVolume = tempSoundVolume;
      GameSettings.musicOn = tempMusicOn;
      GameSettings.musicVolume = tempMusicVolume;
      GameSettings.fancyAnimationOn = tempFancyAnimation;
      SoundManager.toggleMusic(GameSettings.musicOn);
      SoundManager.toggleSound(GameSettings.soundOn);
      SoundManager.setMusicVolume(GameSettings.musicVolume);
      GameSettings.saveSettings();
    }
    else if(cancelButton.isPressed()) {
      darkOverlay = new ColorFade(false, 0.5f, 180, 0, 0, 0, true);
      frameClosed = true;
      SoundManager.toggleMusic(GameSettings.musicOn);
      SoundManager.toggleSound(GameSettings.soundOn);
      SoundManager.setMusicVolume(GameSettings.musicVolume);
      // The slider goes back too, as later touches apply its value to the music again
      musicVolume.setCurrentValue(GameSettings.musicVolume);
    }
    else if(defaultButton.isPressed()) {
      tempSoundOn = true;
      tempSoundVolume = 80;
      tempMusicOn = true;
      tempMusicVolume = 60;
      tempFancyAnimation = true;
      soundButton.setValue(tempSoundOn);
      musicButton.setValue(tempMusicOn);
      fancyAnimationButton.setValue(tempFancyAnimation);
      soundVolume.setCurrentValue(tempSoundVolume);
      musicVolume.setCurrentValue(tempMusicVolume);
      SoundManager.toggleMusic(tempMusicOn);
      SoundManager.toggleSound(tempSoundOn);
      SoundManager.setMusicVolume(tempMusicVolume);
    }
    else if(clearPlayerHistory.isPressed()) {
      ScreenManager.getCurrentScreen().addToOverlay(new MessageFrame("All player history has been cleared."));
      new DataManager().clearPlayers();
    }
    else if(clearHighScores.isPressed()) {
      ScreenManager.getCurrentScreen().addToOverlay(new MessageFrame("All high scores have been cleared."));
      new HighScoreManager().clearScores();
    }

    //close the frame
    if (frameClosed) {
      // Every part gets the same starting velocity (height/2) and the same acceleration, computed
      // by accelYOffScreenValueUp for this position, height, speed and 0.5 s duration, so the
      // parts leave together.
      float dur = 0.5f;
      float accelY = -AccelerationEvent.accelYOffScreenValueUp(y, height, height/2, dur);
      float vY = height/2;

      uiSubComponents.add(new AccelerationEvent(this, 0, vY, 0, accelY, dur, true));
      uiSubComponents.add(new AccelerationEvent(title, 0f, vY, 0f, accelY, dur, true));
      uiSubComponents.add(new AccelerationEvent(okButton, 0f, vY, 0f, accelY, dur, true));
      uiSubComponents.add(new AccelerationEvent(cancelButton, 0f, vY, 0f, accelY, dur, true));
      uiSubComponents.add(new AccelerationEvent(defaultButton, 0f, vY, 0f, accelY, dur, true));
      uiSubComponents.add(new AccelerationEvent(soundButton, 0f, vY, 0f, accelY, dur, true));
      uiSubComponents.add(new AccelerationEvent(musicButton, 0f, vY, 0f, accelY, dur, true));
      uiSubComponents.add(new AccelerationEvent(fancyAnimationButton, 0f, vY, 0f, accelY, dur, true));
      uiSubComponents.add(new AccelerationEvent(soundVolume, 0f, vY, 0f, accelY, dur, true));
      uiSubComponents.add(new AccelerationEvent(musicVolume, 0f, vY, 0f, accelY, dur, true));
      uiSubComponents.add(new AccelerationEvent(clearHighScores, 0f, vY, 0f, accelY, dur, true));
      uiSubComponents.add(new AccelerationEvent(clearPlayerHistory, 0f, vY, 0f, accelY, dur, true));

      // The checkboxes and buttons are disabled so they cannot be pressed again while the frame
      // moves off; the sliders are left as they are.
      okButton.setEnabled(false);
      cancelButton.setEnabled(false);
      defaultButton.setEnabled(false);
      soundButton.setEnabled(false);
      musicButton.setEnabled(false);
      fancyAnimationButton.setEnabled(false);
      clearHighScores.setEnabled(false);
      clearPlayerHistory.setEnabled(false);
    }

    return true;
  }



}
