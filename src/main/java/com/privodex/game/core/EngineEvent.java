package com.privodex.game.core;

/** One event of the game's bus: its id and payload. */
public class EngineEvent {
	public int type;
	public Object data;
}
