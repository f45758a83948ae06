/*
 * Contract for a game part that is set up with MainGame and then processed.
 */
package com.privodex.game.fishdefense.effects2;

import com.privodex.game.fishdefense.entities.MainGame;

public interface GameModule {
	void initGame(MainGame game);

	void process();
}
