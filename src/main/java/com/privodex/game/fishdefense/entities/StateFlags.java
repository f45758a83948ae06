/*
 * Json-serializable int bit set: setFlag turns the given bits on or off, hasFlag tests them, and
 * read and write store the bits under the key "state".
 */
package com.privodex.game.fishdefense.entities;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class StateFlags implements Json.Serializable {
	private int stateFlags;

	public void setFlag(int flag, boolean value) {
		if (value) {
			stateFlags |= flag;
		} else {
			stateFlags = stateFlags & ~flag;
		}
	}

	public boolean hasFlag(int flag) {
		// True only if every bit in flag is set: with state 0b0101, asking for 0b0110 gives false,
		// unlike GameFlags.hasFlag.
		return (stateFlags & flag) == flag;
	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		// A missing key reads as 0, meaning no flags set.
		stateFlags = jsonData.getInt("state", 0);

	}

	@Override
	public void write(Json json) {
		json.writeValue("state", stateFlags, int.class);

	}
}
