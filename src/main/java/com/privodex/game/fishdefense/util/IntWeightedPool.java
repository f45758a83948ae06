/*
 * Picks integer ids at random, with a chance proportional to their integer weights. Each added id
 * gets a half-open range [min, max) stacked after the earlier ones and stored as a Vector2. pick
 * draws a uniform integer below the total weight and returns the id whose range holds it.
 */
package com.privodex.game.fishdefense.util;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.IntMap;

import java.util.Random;

public class IntWeightedPool {

  private int totalWeight = 0;

  private IntMap<Vector2> items = new IntMap<Vector2>();

  public int size() {
    return items.size;
  }

  public void addItem(int itemId, int weight) {
    if (weight <= 0) {
      throw new IllegalStateException("probability must be great than 0.");
    }
    int min = totalWeight;
    // E.g. weights 3 then 5 give ranges [0, 3) and [3, 8) with a total of 8; a draw of 4 picks the
    // second id.
    int max = min + weight;
    totalWeight += weight;
    items.put(itemId, new Vector2(min, max));
  }

  public void addItems(int[] itemIds, int[] weights) {
    for (int i = 0; i < itemIds.length; i++) {
      addItem(itemIds[i], weights[i]);
    }
  }

  /**
   * Replaces the whole pool with the given ids and their weights.
   */
  public void set(int[] itemIds, int[] weights) {
    clear();
    addItems(itemIds, weights);
  }

  public void clear(){
    totalWeight = 0;
    items.clear();
  }

  /**
   * One generator shared by every pool, seeded with the current time.
   */
  static Random random = new Random(System.currentTimeMillis());

  public int pick() {
    if(totalWeight ==0){
      throw new IllegalStateException("item package has no item");
    }
    int value = random.nextInt(totalWeight);
    for (IntMap.Entry<Vector2> entry : items) {
      int itemId = entry.key;
      Vector2 rangeRandom = entry.value;
      if (value >= rangeRandom.x && value < rangeRandom.y) {
        return itemId;
      }
    }
    throw new IllegalStateException("poll a null itemId");
  }
}
