/*
 * Static helpers on one shared generator: rollSum adds times draws, each from 0 to bound
 * inclusive, and chance returns true with probability prop.
 */
package com.privodex.game.fishdefense.util;

import java.util.Random;

public class RandomUtil {
  private static final Random random = new Random(System.nanoTime());

  public static int rollSum(int times, int bound) {
    int sum = 0;
    for (int i = 0; i < times; i++) {
      sum += random.nextInt(bound + 1);
    }
    return sum;
  }

  public static boolean chance(float prop) {
    return random.nextFloat() < prop;
  }

}
