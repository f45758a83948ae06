/*
 * Keeps a persisted list of recent string keys in libGDX Preferences. Each call reads and decodes
 * the whole list, and rewrites it only when the key is new. A blank stored value starts an empty
 * list.
 */
package com.privodex.game.fishdefense.effects2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonWriter.OutputType;
import com.privodex.game.fishdefense.util.StringUtil;

import java.io.StringWriter;

import javax.inject.Singleton;

@Singleton
public class RecentItemStore {
	// Stores a short Base64-encoded JSON list of keys; returns true only when the key was not stored yet.
	public boolean addRecent(String key) {
		Preferences preferences = Gdx.app.getPreferences("defense-persist.dat");
		String datString = preferences.getString("dat", "");
		Array<String> arrays = new Array<String>();
		if (!StringUtil.isBlank(datString))
			arrays.addAll(new JsonReader().parse(Base64Coder.decodeString(datString)).asStringArray());

		if (!arrays.contains(key, false)) {
			// Trimming happens before the add, so the list ends with up to ten older keys plus the
			// new one: with twelve stored, the two oldest go and eleven remain.
			while (arrays.size > 10)
				arrays.removeIndex(0);

			arrays.add(key);
			StringWriter writer = new StringWriter();
			Json json = new Json(OutputType.json);
			json.setWriter(writer);
			json.writeArrayStart();
			for (int i = 0; i < arrays.size; i++)
				json.writeValue(arrays.get(i));
			json.writeArrayEnd();
			preferences.putString("dat", Base64Coder.encodeString(writer.toString()));
			// flush writes the preferences to storage so the key is still known after a restart.
			preferences.flush();
			return true;
		}
		return false;
	}
}
