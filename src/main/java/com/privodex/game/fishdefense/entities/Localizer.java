/*
 * Serves localized strings from the i18n/MyBundle bundle for the default locale. The bundle is
 * loaded lazily on the first lookup and kept for later calls.
 */
package com.privodex.game.fishdefense.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.I18NBundle;
import com.privodex.game.fishdefense.platform.GameLoop;

import java.util.Locale;

import javax.inject.Singleton;

@Singleton
public class Localizer {

	I18NBundle bundle;

	public String getText(String name) {
		// Both getters load the bundle on first use, so callers need not call loadBundle first.
		if (bundle == null) {
			loadBundle();
		}
		
		return bundle.get(name);
	}

	public String formatText(String name, Object... args) {
		if (bundle == null) {
			loadBundle();
		}
		
		return bundle.format(name, args);
	}

	public void loadBundle() {
		FileHandle file;
		// Without Gdx.files, the file is opened through the current screen of the GameLoop
		// instead.
		if (Gdx.files != null) {
			file = Gdx.files.internal("i18n/MyBundle");
		} else {
			// no Gdx file system available, resolve through the game loop
			file =  com.common.gdx.service.ServiceLocator.getInstance().get(GameLoop.class).getScreen().openFile("i18n/MyBundle");
		}
			
		Locale locale = Locale.getDefault();
		
		bundle = I18NBundle.createBundle(file, locale);
	}

}
