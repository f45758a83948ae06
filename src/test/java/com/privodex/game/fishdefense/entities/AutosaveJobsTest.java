package com.privodex.game.fishdefense.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.JsonReader;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.testutil.TestBridge;
import com.privodex.game.fishdefense.testutil.TestTables;
import com.privodex.game.fishdefense.util.XorCodec;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/**
 * Autosave and upload, as the game loop runs them by itself: GameProfile.update,
 * called by the world on every step, hands the host the encrypted profile every minute
 * (uploadProfile, off the game's thread) and saves it every eleventh minute (saveProfile). The
 * host is the fixture's fresh install, which keeps what it is handed.
 */
public class AutosaveJobsTest {

	@Test
	public void profileIsUploadedEveryMinuteAndSavedEveryEleventh() {
		TestTables.isolated(Autosave.class);
	}

	/** The host, keeping the uploads. */
	static class UploadingBridge extends TestBridge {
		final List<String> uploads = new CopyOnWriteArrayList<String>();

		@Override
		public void uploadProfile(String profileText) {
			uploads.add(profileText);
		}
	}

	public static class Autosave implements Runnable {
		@Override
		public void run() {
			TestTables.install();
			UploadingBridge host = new UploadingBridge();
			GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class);
			loop.setScreen(host);
			loop.update(1, false);
			GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
			profile.userInfo.skipCost.set(30);
			float time = profile.userInfo.gameTime;

			// a minute of play (0.04 s a step): one upload, no save yet
			minute(loop);
			awaitUploads(profile, host, 1);
			assertEquals(30, skipCost(host.uploads.get(0)));
			assertNull(host.savedProfile);
			assertTrue(profile.userInfo.gameTime >= time + 60);

			// ten more minutes: ten more uploads, and the save on the eleventh
			profile.userInfo.skipCost.set(50);
			for (int minute = 2; minute <= 11; minute++) {
				minute(loop);
				awaitUploads(profile, host, minute);
			}
			assertEquals(50, skipCost(host.uploads.get(10)));
			assertEquals(50, skipCost(host.savedProfile));
		}

		/** Just over a minute of the loop's large steps. */
		private static void minute(GameLoop loop) {
			loop.update(1501, true);
		}

		/** Waits until the upload thread has handed the host the text and cleared the flag. */
		private static void awaitUploads(GameProfile profile, UploadingBridge host, int count) {
			long end = System.currentTimeMillis() + 10000;
			while ((host.uploads.size() < count || profile.uploading) && System.currentTimeMillis() < end) {
				Thread.yield();
			}
			assertEquals(count, host.uploads.size());
		}

		/** The skip cost (a value the game does not change by itself) in an encrypted profile text. */
		private static int skipCost(String encrypted) {
			String json = XorCodec.decrypt(encrypted, GameProfile.getKey());
			return new JsonReader().parse(json).get("userInfo").getInt("skipCost");
		}
	}
}
