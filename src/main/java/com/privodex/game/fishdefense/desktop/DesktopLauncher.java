package com.privodex.game.fishdefense.desktop;

import java.io.File;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.platform.GameLoop;

/**
 * Opens the game's screens in a desktop window: the host's part of the Android launcher, no more.
 * The assets folder is on the class path; the game loop is ticked on its own thread as the
 * activity's thread does.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		GameHelper.screen = path -> DesktopLauncher.class.getClassLoader().getResourceAsStream(path);
		GameHelper.saveFile = new File(System.getProperty("user.home"), ".fishdefense");
		GameHelper.saveFile.mkdirs();
		GameHelper.backupFile = GameHelper.saveFile;
		final GameLoop gameLoop = ServiceLocator.getInstance().get(GameLoop.class);
		Thread ticker = new Thread("ActivityGameThread") {
			@Override
			public void run() {
				while (true) {
					long start = System.currentTimeMillis();
					gameLoop.update(1, false);
					long elapsed = System.currentTimeMillis() - start;
					if (elapsed < 20) {
						try {
							Thread.sleep(20 - elapsed);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			}
		};
		ticker.setDaemon(true);
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Fish Defense");
		config.setWindowedMode(1280, 720);
		config.disableAudio(Boolean.getBoolean("noaudio"));
		new Lwjgl3Application(new MainGame(gameLoop) {
			@Override
			public void create() {
				// The world's first tick reads Gdx.app's preferences: tick once the application exists.
				ticker.start();
				super.create();
			}
		}, config);
	}
}
