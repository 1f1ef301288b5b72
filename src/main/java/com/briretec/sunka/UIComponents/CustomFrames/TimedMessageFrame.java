/*
 * A message frame that removes itself once its duration, counted down by each updateTime, reaches
 * zero or below.
 */
package com.briretec.sunka.UIComponents.CustomFrames;

public class TimedMessageFrame extends GameMessageFrame {
  private float duration = 0;

  public TimedMessageFrame(String message, float duration) {
    super(message);
    this.duration = duration;
  }

  public void setDuration(float duration) {
    this.duration = duration;
  }

  @Override
  public void update(float updateTime) {
    super.update(updateTime);
    duration -= updateTime;
    if(duration <= 0) {
      needsRemoval = true;
    }
  }
}
