/*
 * Picks generic items at random using float weights that need not sum to 1. putItemProbability
 * stacks each item's range [min, max) after the earlier ones. poll draws a uniform float below the
 * running total and returns the item whose range contains it. clear empties the pool, and debug
 * prints each range.
 */
package com.privodex.game.fishdefense.util;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * 权重池
 *
 * @param <T>
 */
public class WeightedPool<T> {

  private float randomRange = 0;
  private ObjectMap<T, Vector2> data = new ObjectMap<T, Vector2>();

  public void clear() {
    randomRange = 0;
    data.clear();
  }

  public void debug() {
    for (ObjectMap.Entry<T, Vector2> entry : data) {
      T weight = entry.key;
      Vector2 rangeRandom = entry.value;
      System.out.println("T=" + weight + " range=" + rangeRandom);
    }
  }

  /**
   * 抽选
   *
   * @return 抽中的数据
   */
  public T poll() {
    if (randomRange == 0) {
      throw new IllegalStateException("item package has no item");
    }
    // E.g. weights 0.2 and 0.8 give ranges [0, 0.2) and [0.2, 1.0); a draw of 0.5 returns the
    // second item.
    float value = MathUtils.random(randomRange);
    for (ObjectMap.Entry<T, Vector2> entry : data) {
      T data = entry.key;
      Vector2 rangeRandom = entry.value;
      if (value >= rangeRandom.x && value < rangeRandom.y) {
        return data;
      }
    }
    throw new IllegalStateException("poll a null itemId");
  }

  /**
   * @param data        数据
   * @param probability 被抽取的概率
   */
  public void putItemProbability(T data, float probability) {
    // A non-positive weight would give an empty or reversed range, so it is rejected.
    if (probability <= 0) {
      throw new IllegalStateException("probability must be great than 0.");
    }
    float randomMin = randomRange;
    float randomMax = randomMin + probability;
    randomRange += probability;
    this.data.put(data, new Vector2(randomMin, randomMax));
  }

  /**
   * Pairs the arrays by index, so probability needs at least as many entries as data.
   */
  public void putItemProbability(T[] data, float[] probability) {
    for (int i = 0; i < data.length; i++) {
      putItemProbability(data[i], probability[i]);
    }
  }

  /**
   * @return 权重池中的元素数量
   */
  public int size() {
    return data.size;
  }
}
