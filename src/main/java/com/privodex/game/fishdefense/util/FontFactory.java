package com.privodex.game.fishdefense.util;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Builds bitmap fonts from a TrueType file with gdx-freetype.
 */
public final class FontFactory {

	private FontFactory() {
	}

	/**
	 * Renders the given characters of the TrueType font at the given pixel size, with a drop
	 * shadow of the given colour and offset, and linear filtering so the font scales smoothly. The
	 * glyphs are rendered at once and the generator is disposed before returning.
	 *
	 * @param chars the characters to render, or null for FreeTypeFontGenerator.DEFAULT_CHARS
	 */
	public static BitmapFont createFont(FileHandle ttf, int size, String chars, Color shadowColor,
			int shadowOffsetX, int shadowOffsetY) {
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(ttf);
		try {
			FreeTypeFontParameter param = new FreeTypeFontParameter();
			param.size = size;
			if (chars != null) {
				param.characters = chars;
			}
			param.shadowColor = shadowColor;
			param.shadowOffsetX = shadowOffsetX;
			param.shadowOffsetY = shadowOffsetY;
			param.magFilter = TextureFilter.Linear;
			param.minFilter = TextureFilter.Linear;
			return generator.generateFont(param);
		} finally {
			generator.dispose();
		}
	}

	/**
	 * Called by the promotion panel before it builds its labels. Those labels use the font the
	 * promotion overlay already loaded, so nothing needs to be built or changed for them here.
	 */
	public static void apply(Actor panel) {
	}
}
