/*
 * Fixed map of integer keys 1 to 4 to image paths, looked up by CardAssets through skillId.
 */
package com.privodex.game.fishdefense.effects2;

import com.badlogic.gdx.utils.IntMap;

// Background texture for each scene id
class TexturePathMap extends IntMap<String>
{
	TexturePathMap()
	{
		put(1, "data/textures/mission_bg.jpg");
		put(2, "data/textures/scene2.jpg");
		put(3, "data/textures/scene3.jpg");
		put(4, "data/textures/scene4.jpg");
	}
}
