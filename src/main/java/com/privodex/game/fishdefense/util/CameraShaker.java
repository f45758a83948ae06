/*
 * Offsets a camera around a base position with smooth pseudo-random shake. The constructor fills a
 * looping table with random values in [-1, 1), and startShake sets how many seconds to shake.
 * applyShake, called each frame, advances a clock, blends neighbouring table entries for x and y,
 * and scales them by amplitude, fading during the last second.
 */
package com.privodex.game.fishdefense.util;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class CameraShaker {

  float time = 0;
  float remaining = 0f;

  int cycles = 5;            //the length of the noise loop in seconds - needs to be a whole number
  int samplesPerCycle = 35;  //the number of random noise samples per 'cycle'
  float amplitude = 20f;          //the maximum +/- bounds of shaking
  boolean fadeEnabled = true;

  int noiseLength = cycles * samplesPerCycle;
  float[] noise = new float[noiseLength];

  public CameraShaker() {
    for (int i = 0; i < noiseLength; i++) {
      noise[i] = 2 * MathUtils.random() - 1;
    }
  }

  public void startShake(float duration) {
    remaining = duration;
  }

  public void applyShake(float deltaTime, Camera camera, Vector2 pos) {
    time += deltaTime;

    // Wraps the clock so the sample index stays within the table of cycles * samplesPerCycle
    // entries.
    if (time > cycles) {
      time -= cycles;

    }
    if (remaining > 0) {
      remaining -= deltaTime;

      // E.g. time 1.5 s gives sample 52.5: s0 = 52, s1 = 53, s2 = 54, f = 0.5, so x blends entries
      // 52 and 53 and y blends entries 53 and 54.
      float sample = time * samplesPerCycle;
      int s0 = (int) sample % noiseLength;
      int s1 = (s0 + 1) % noiseLength;
      int s2 = (s0 + 2) % noiseLength;
      float f = sample - (int) sample;

      float noise0 = (noise[s0] * (1 - f) + noise[s1] * f);
      float noise1 = (noise[s1] * (1 - f) + noise[s2] * f);

      camera.position.x = pos.x + noise0 * amplitude * (fadeEnabled ? Math.min(remaining, 1) : 1);
      camera.position.y = pos.y + noise1 * amplitude * (fadeEnabled ? Math.min(remaining, 1) : 1);
      camera.update();
    }
  }
}
