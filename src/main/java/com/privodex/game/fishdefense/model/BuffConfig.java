/*
 * One buff definition read from a JSON object; BuffTable groups these by category and finds them
 * by type. write emits nothing, so a definition is load-only.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.fishdefense.component.EffectType;

public class BuffConfig implements Json.Serializable {
   public int category;
   public int type;
   public int buffType;
   public float duration;
   public String noteText;
   public EffectType decorator;
   public float boostRate;
   public float paramFloat1;
   public int paramInt1;

   @Override
   public void read(Json json, JsonValue jsonData) {
      this.category = jsonData.getInt("category");
      this.type = jsonData.getInt("type");
      this.buffType = jsonData.getInt("buff_type");
      this.duration = jsonData.getFloat("duration");
      this.noteText = jsonData.getString("note_text");
      // decorator must exactly match the name of an EffectType constant. Enum.valueOf throws
      // IllegalArgumentException for any other string, and that ends the read of this entry.
      this.decorator = EffectType.valueOf(jsonData.getString("decorator"));
      this.boostRate = jsonData.getFloat("boost_rate");
      // The data keys parami1 and paramf1 are stored in paramInt1 and paramFloat1.
      this.paramInt1 = jsonData.getInt("parami1");
      this.paramFloat1 = jsonData.getFloat("paramf1");
   }

   @Override
   public void write(Json json) {
   }
}
