/*
 * Moves an integer point from a start position by a given offset over a duration in milliseconds,
 * timed by the wall clock rather than by frame deltas. start records the start, target and start
 * time, and each update call turns the elapsed fraction into an eased fraction and sets the
 * current position. Once the duration has passed, update snaps to the target and marks the move
 * finished. Callers read getCurrentX and getCurrentY after update, and finish jumps straight to
 * the target.
 */
package com.privodex.game.fishdefense.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.TimeUtils;

public class AnimatedMover {

  private static float decayExponent = (float) (Math.log(0.75) / Math.log(0.9));
  private static float maxDistance = 800;

  private static float overshoot = 0.40f;
  private static float curveC = 1 - overshoot;
  /**
   * Eased values at progress 0, 0.01, ... 1, read only by mode 1 of update.
   */
  private static final float[] easeTable = new float[101];

  private static float expScale;
  private static float expNormalizer;

  //精度
  private float stopThreshold;

  /**
   * 动画插值器
   */
  private Interpolation interpolation;
  private final float pixelsPerInch;

  private boolean loop;

  static {

    //开始解析贝塞尔曲线
    int segments = 100;
    double minT = 1e-05;
    float startT = 0;
    // For each sample time, bisects the curve parameter t until the curve's x is within 1e-5 of
    // that time; startT carries over from the previous sample, so each search starts where the
    // last one ended.
    for (int i = 0; i <= segments; i++) {
      float time = i / (float) segments;
      float endT = 1f;
      float t;
      while (true) {
        t = startT + (endT - startT) / 2f;
        float x = 3f * t * (1f - t);
        // x of a cubic Bezier from 0 to 1 whose control x values are overshoot and 1 - overshoot;
        // the y stored below uses both control y values at 1.
        float tx = ((1f - t) * overshoot + curveC * t) * x + t * t * t;
        if (Math.abs(tx - time) < minT) {
          easeTable[i] = t * t * t + x;
          break;
        }
        if (tx > time) {
          endT = t;
          continue;
        }
        startT = t;
      }
    }
    // Forces the last entry to exactly 1 so the curve ends on the target.
    easeTable[100] = 1f;
    expScale = 8f;
    expNormalizer = 1f;
    // expNormalizer must be 1 while expEase(1) is measured; its reciprocal then scales expEase so
    // an input of 1 returns exactly 1.
    expNormalizer = 1f / expEase(1f);
  }

  /**
   * Scales t by expScale (8), grows slowly below a scaled value of 1 and then approaches a
   * constant; both branches agree at scaled t = 1, so the curve has no jump.
   */
  static float expEase(float t) {
    t *= expScale;
    if (t < 1f) {
      return (t - (1f - (float) Math.exp(-t))) * expNormalizer;
    }
    return ((1f - (float) Math.exp(1f - t)) * (1f - 0.36787945f) + 0.36787945f) * expNormalizer;
  }

  private int mode;

  private int startX;
  private int startY;
  private int targetX;
  private int targetY;
  private int minX;
  private int maxX;
  private int minY;
  private int maxY;

  private int currentX;
  private int currentY;
  private long startTime;
  private int duration;
  private float invDuration;
  private float deltaX;
  private float deltaY;
  private boolean finished = true;


  public AnimatedMover(Interpolation interpolation, boolean loop) {
    this.interpolation = interpolation;
    this.pixelsPerInch = Gdx.graphics.getPpiX();
    stopThreshold = inchesToPixels(0.015f);
    this.loop = loop;
  }

  private float inchesToPixels(float value) {
    return 386.0878f * pixelsPerInch * value;
  }

  public void start(int startX, int startY, int deltaX, int deltaY, int duration) {
    this.mode = 0;
    this.finished = false;
    this.duration = duration;
    this.startTime = TimeUtils.millis();
    this.startX = startX;
    this.startY = startY;
    this.targetX = startX + deltaX;
    this.targetY = startY + deltaY;
    this.deltaX = deltaX;
    this.deltaY = deltaY;
    this.invDuration = 1f / this.duration;
  }

  public final boolean isFinished() {
    return this.finished;
  }


  public final int getCurrentX() {
    return this.currentX;
  }


  public final int getCurrentY() {
    return this.currentY;
  }

  /**
   * Returns false only if the move was already finished; the call that reaches the target still
   * returns true.
   */
  public boolean update() {
    if (this.finished) {
      return false;
    }
    long time = TimeUtils.millis();
    int currentTimeInCurve = (int) (time - this.startTime);
    if (currentTimeInCurve < this.duration) {
      switch (this.mode) {
        case 0:
          // E.g. duration 500 and elapsed 250 give 0.5; with deltaX 100 and an eased value of 0.8,
          // currentX = startX + 80.
          float percentTime = currentTimeInCurve * this.invDuration;
          float percent;
          if (this.interpolation == null) {
            percent = expEase(percentTime);
          } else {
            percent = this.interpolation.apply(percentTime);
          }
          this.currentX = this.startX + Math.round(deltaX * percent);

          this.currentY = this.startY + Math.round(deltaY * percent);
          break;
        case 1:
          float u = ((float) currentTimeInCurve) / this.duration;
          int index = (int) (100.0f * u);
          float tInf = index / 100.0f;
          float vInf = easeTable[index];
          // Interpolates linearly between neighbouring table entries; u is below 1 here, so index
          // is at most 99 and index + 1 stays inside the table.
          float percClipped = vInf + (u - tInf) / ((index + 1) / 100.0f - tInf) * (easeTable[index + 1] - vInf);
          this.currentX = this.startX + Math.round((this.targetX - this.startX) * percClipped);
          this.currentX = Math.min(this.currentX, this.maxX);
          this.currentX = Math.max(this.currentX, this.minX);
          this.currentY = this.startY + Math.round(percClipped * (this.targetY - this.startY));
          this.currentY = Math.min(this.currentY, this.maxY);
          this.currentY = Math.max(this.currentY, this.minY);
          // Finishes early once rounding and clamping land exactly on the target.
          if (this.currentX == this.targetX && this.currentY == this.targetY) {
            this.finished = true;
          }
          break;
        default:
          break;
      }

    } else {
      this.currentX = this.targetX;
      this.currentY = this.targetY;
      this.finished = true;
    }
    return true;
  }

  //直接完成
  public void finish() {
    this.currentX = this.targetX;
    this.currentY = this.targetY;
    this.finished = true;
  }

}
