package com.privodex.game.fishdefense.ui.dialog;

import static com.privodex.game.fishdefense.testutil.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.core.EngineEvent;
import com.privodex.game.core.EventListener2;
import com.privodex.game.fishdefense.GamePrefs;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.testutil.GameHarness;
import com.privodex.game.fishdefense.testutil.Headless;
import com.privodex.game.fishdefense.testutil.TestTables;
import com.privodex.game.fishdefense.util.XorCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Settings, saves and social, each through the control the player uses in the
 * running aquarium: the HUD's settings button and the dialogs it leads to, and the back key on
 * the aquarium. The host is the fixture's fresh install (never signed in, no saves of its own)
 * recording the calls the jobs make (GameHarness.Host). The preferences the jobs
 * write (libGDX's headless preferences live on disk) are put back after each scenario.
 */
public class SettingsJobsTest {

	@Test
	public void soundAndMusic() {
		isolated(SoundAndMusic.class);
	}

	@Test
	public void frameRate() {
		isolated(FrameRate.class);
	}

	@Test
	public void notificationFrequency() {
		isolated(NotificationFrequency.class);
	}

	@Test
	public void rateTheGame() {
		isolated(RateTheGame.class);
	}

	@Test
	public void inviteFriends() {
		isolated(InviteFriends.class);
	}

	@Test
	public void helpAndCodeEntry() {
		isolated(HelpAndCode.class);
	}

	@Test
	public void saveToCloud() {
		isolated(SaveToCloud.class);
	}

	@Test
	public void restoreDailyBackup() {
		isolated(RestoreBackup.class);
	}

	@Test
	public void quitOrLeave() {
		isolated(QuitOrLeave.class);
	}

	/** Runs the scenario's body and puts the game's preferences back as they were. */
	abstract static class Scenario implements Runnable {
		@Override
		public final void run() {
			Headless.start();
			Preferences prefs = Gdx.app.getPreferences("fish-defense-prefreences");
			Map<String, ?> before = new HashMap<String, Object>(prefs.get());
			try {
				play();
			} finally {
				prefs.clear();
				prefs.put(before);
				prefs.flush();
			}
		}

		abstract void play();
	}

	static SettingsDialog openSettings() {
		tap(hud().settingsButton);
		return shown(SettingsDialog.class);
	}

	/**
	 * L1. The sound slider sets the effect volume (0..100 → 0..1) and the music slider the music's;
	 * the sound icon switches sound effects off and on; the music icon sets the music to 0 and
	 * back to 50. Each is kept in GamePrefs, which the next dialog shows.
	 */
	public static class SoundAndMusic extends Scenario {
		@Override
		void play() {
			start();
			SoundManager sound = ServiceLocator.getInstance().get(SoundManager.class);
			// the aquarium started with the stored settings
			assertEquals(GamePrefs.getMusicVolume(), sound.getMusicVolume(), 0.001f);
			assertEquals(GamePrefs.isSoundEffectOn(), sound.isSoundEnabled());
			boolean soundOn = sound.isSoundEnabled();

			SettingsDialog settings = openSettings();
			settings.soundSlider.setValue(40);
			assertEquals(0.4f, GamePrefs.getSoundVolume(), 0.001f);
			assertTrue(hasText(settings, "40"));
			settings.musicSlider.setValue(30);
			assertEquals(0.3f, sound.getMusicVolume(), 0.001f);
			assertEquals(0.3f, GamePrefs.getMusicVolume(), 0.001f);
			assertTrue(hasText(settings, "30"));

			List<Image> icons = findAll(settings, Image.class, t -> true);
			Image soundIcon = icons.stream().filter(i -> i.getListeners().size > 0
					&& i.getListeners().get(0) instanceof SoundToggleListener).findFirst().get();
			Image musicIcon = icons.stream().filter(i -> i.getListeners().size > 0
					&& i.getListeners().get(0) instanceof MusicToggleListener).findFirst().get();
			tap(soundIcon);
			assertEquals(!soundOn, sound.isSoundEnabled());
			assertEquals(!soundOn, GamePrefs.isSoundEffectOn());
			tap(soundIcon);
			assertEquals(soundOn, sound.isSoundEnabled());
			tap(musicIcon);
			assertEquals(0f, sound.getMusicVolume(), 0f);
			assertEquals(0f, settings.musicSlider.getValue(), 0f);
			assertEquals(0f, GamePrefs.getMusicVolume(), 0f);
			tap(musicIcon);
			assertEquals(0.5f, sound.getMusicVolume(), 0.001f);
			assertEquals(50f, settings.musicSlider.getValue(), 0f);
		}
	}

	/**
	 * L2. The three frame-rate boxes store 50, 16 or 25 ms in GamePrefs and set the frame rate of
	 * the graphics (20, 62 or 40 frames per second); one box stays checked. The stored rate
	 * applies from the start.
	 */
	public static class FrameRate extends Scenario {
		@Override
		void play() {
			MockGraphics graphics = (MockGraphics) Gdx.graphics;
			long interval = graphics.getTargetRenderInterval();
			try {
				GamePrefs.setInterval(16);
				start();
				assertEquals(1e9 / 62, graphics.getTargetRenderInterval(), 1e3);
				SettingsDialog settings = openSettings();
				assertTrue(settings.topSmoothButton.isChecked());

				tap(settings.saveBatteryButton);
				assertTrue(settings.saveBatteryButton.isChecked());
				assertFalse(settings.smoothButton.isChecked());
				assertEquals(50, GamePrefs.getInterval());
				assertEquals(1e9 / 20, graphics.getTargetRenderInterval(), 1e3);

				tap(settings.topSmoothButton);
				assertEquals(16, GamePrefs.getInterval());
				assertEquals(1e9 / 62, graphics.getTargetRenderInterval(), 1e3);
				// a checked box stays checked
				tap(settings.topSmoothButton);
				assertTrue(settings.topSmoothButton.isChecked());
				assertEquals(16, GamePrefs.getInterval());

				tap(settings.smoothButton);
				assertEquals(25, GamePrefs.getInterval());
				assertEquals(1e9 / 40, graphics.getTargetRenderInterval(), 1e3);
				assertFalse(settings.saveBatteryButton.isChecked() || settings.topSmoothButton.isChecked());
			} finally {
				setInterval(graphics, interval);
			}
		}
	}

	/**
	 * L3. The notify button opens the frequency dialog on the stored choice (medium); a tap on a
	 * box or its label stores never 1, low 4, medium 3 or high 2 in userInfo.frequency.
	 */
	public static class NotificationFrequency extends Scenario {
		@Override
		void play() {
			start();
			GameProfile profile = profile();
			assertEquals(3, profile.userInfo.frequency);

			tap(openSettings().notifyButton);
			FrequencyDialog frequency = shown(FrequencyDialog.class);
			assertTrue(frequency.mediumButton.isChecked());
			tap(frequency.neverButton);
			assertEquals(1, profile.userInfo.frequency);
			tap(frequency.lowLabel);
			assertEquals(4, profile.userInfo.frequency);
			assertTrue(frequency.lowButton.isChecked());
			assertFalse(frequency.neverButton.isChecked());
			tap(frequency.highButton);
			assertEquals(2, profile.userInfo.frequency);
			tap(frequency.mediumLabel);
			assertEquals(3, profile.userInfo.frequency);
		}
	}

	/**
	 * L4. The rate button opens the store page on the host; the first time it also pays 10
	 * diamonds and marks the player as rated. Later it only opens the page.
	 */
	public static class RateTheGame extends Scenario {
		@Override
		void play() {
			start();
			Host host = newHost();
			GameProfile profile = profile();
			assertFalse(profile.userInfo.rated);
			int diamonds = profile.userInfo.getDiamonds();

			SettingsDialog settings = openSettings();
			assertTrue(hasText(settings, "x 10"));
			tap(okButton(settings));
			assertTrue(profile.userInfo.rated);
			assertEquals(diamonds + 10, profile.userInfo.getDiamonds());
			assertEquals(1, host.count("rateGame"));
			assertFalse(hasText(settings, "x 10"));

			act(1f);
			tap(okButton(openSettings()));
			assertEquals(diamonds + 10, profile.userInfo.getDiamonds());
			assertEquals(2, host.count("rateGame"));
		}
	}

	/**
	 * L5. The invite button asks the host to invite friends. Its "x 50" badge pays nothing: no
	 * line of the game sets userInfo.invited or pays the 50 diamonds.
	 */
	public static class InviteFriends extends Scenario {
		@Override
		void play() {
			start();
			Host host = newHost();
			GameProfile profile = profile();
			int diamonds = profile.userInfo.getDiamonds();

			SettingsDialog settings = openSettings();
			assertTrue(hasText(settings, "x 50"));
			tap(cancelButton(settings));
			assertEquals(1, host.count("inviteFriends"));
			assertEquals(diamonds, profile.userInfo.getDiamonds());
			assertFalse(profile.userInfo.invited);
		}
	}

	/**
	 * L6. The help button opens the numbered game tips (twelve); its "Input" button prompts for
	 * text (Gdx.input, answered here): a save text entered is offered for restore with its tank
	 * level, as a backup slot is; an empty entry does nothing.
	 */
	public static class HelpAndCode extends Scenario {
		@Override
		void play() {
			start();
			GameProfile profile = profile();
			Input input = Gdx.input;
			List<String> answers = new ArrayList<String>();
			answers.add("  ");
			answers.add(XorCodec.encrypt(profile.serialize(), GameProfile.getKey()));
			Input prompt = mock(Input.class);
			doAnswer(call -> {
				((Input.TextInputListener) call.getArgument(0)).input(answers.remove(0));
				return null;
			}).when(prompt).getTextInput(any(), anyString(), anyString(), anyString());
			try {
				Gdx.input = prompt;
				SettingsDialog settings = openSettings();
				tap(find(settings, text("text_help")));
				GameTipsDialog tips = shown(GameTipsDialog.class);
				assertTrue(hasText(tips, "12."));
				assertTrue(hasText(tips, text("tip_game_11")));

				tap(okButton(tips));
				act(1f);
				assertNull(showing(ConfirmDialog.class));

				tap(find(openSettings(), text("text_help")));
				tap(okButton(shown(GameTipsDialog.class)));
				ConfirmDialog confirm = shown(ConfirmDialog.class);
				assertTrue(hasText(confirm, format("tip_confirm_resore_data", profile.tank.getLevel())));
				verify(prompt, times(2)).getTextInput(any(), anyString(), anyString(), anyString());
			} finally {
				Gdx.input = input;
			}
		}
	}

	/**
	 * L7. "Save to cloud" hands the save to the host's Play Games saved games (saveProgress); the
	 * stand-in is never signed in, so the launcher prompts sign-in
	 * (android.AndroidLauncherTest.scoreAchievementAndSavedGamesCallsPromptSignIn).
	 */
	public static class SaveToCloud extends Scenario {
		@Override
		void play() {
			start();
			Host host = newHost();
			tap(openSettings().saveToCloudButton);
			assertEquals(1, host.count("saveProgress"));
		}
	}

	/**
	 * L8. "Load cloud data" lists the host's seven daily backups with tank level and play time; an
	 * empty day's button is disabled. A day's load button asks first; confirmed, the game loop is
	 * held and the host restores that save (loadLocal, saveData).
	 */
	public static class RestoreBackup extends Scenario {
		@Override
		void play() {
			start();
			Host host = newHost();
			GameProfile profile = profile();
			GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class);
			String monday = XorCodec.encrypt(profile.serialize(), GameProfile.getKey());
			host.slots.monday = monday;
			try {
				tap(openSettings().loadCloudButton);
				LoadSaveDialog load = shown(LoadSaveDialog.class);
				assertTrue(hasText(load, format("tip_tanklevel", profile.tank.getLevel())));
				assertTrue(load.sundayLoadButton.isDisabled());
				assertFalse(load.mondayLoadButton.isDisabled());

				// an empty day: nothing is offered
				tap(load.sundayLoadButton);
				act(0.5f);
				assertNull(showing(ConfirmDialog.class));

				tap(load.mondayLoadButton);
				ConfirmDialog confirm = shown(ConfirmDialog.class);
				assertTrue(hasText(confirm, format("tip_confirm_resore_data", profile.tank.getLevel())));
				assertTrue(host.calls.isEmpty());
				tap(okButton(confirm));
				assertTrue(loop.isSuspended());
				assertEquals(List.of("loadLocal " + monday, "saveData"), host.calls);
			} finally {
				loop.resume();
			}
		}
	}

	/**
	 * L10. The back key on the aquarium asks whether to quit: "confirm" exits the app
	 * (Gdx.app.exit); "force close" first asks once more with a "remember" box, and confirmed it
	 * tells the game the profile changed (1002), which saves it for the next start, and the host to
	 * exit. Remembered, "force close" exits on the host without asking.
	 */
	public static class QuitOrLeave extends Scenario {
		@Override
		void play() {
			MainGame game = start();
			Host host = newHost();
			GameProfile profile = profile();
			profile.tank.setMoney(profile.tank.getCoins() + 1234);
			EventBus bus = game.getEventBus();
			final List<Integer> events = new ArrayList<Integer>();
			new EventListener2(bus) {
				@Override
				public void handleEvent(EngineEvent event) {
					events.add(event.type);
				}
			};
			GamePrefs.setCompleteExitChecked(false);

			game.getWorldScene().getInputMultiplexer().keyDown(Keys.BACK);
			ExitConfirmDialog exit = shown(ExitConfirmDialog.class);
			Application app = Gdx.app;
			Application exiting = mock(Application.class);
			try {
				Gdx.app = exiting;
				tap(okButton(exit));
			} finally {
				Gdx.app = app;
			}
			verify(exiting).exit();

			act(1f);
			game.getWorldScene().getInputMultiplexer().keyDown(Keys.BACK);
			tap(cancelButton(shown(ExitConfirmDialog.class)));
			ExitConfirmDialog2 ask = shown(ExitConfirmDialog2.class);
			tap(ask.rememberCheckbox);
			tap(okButton(ask));
			assertTrue(GamePrefs.isCompleteExitChecked());
			bus.update();
			assertTrue(events.contains(1002));
			act(1f);
			assertEquals(1, host.count("exitGame"));
			// the next start reads the profile as the player quit it
			host.profile = host.savedProfile;
			assertEquals(profile.tank.getCoins(), TestTables.newProfile().tank.getCoins());

			// remembered: force close exits at once
			events.clear();
			game.getWorldScene().getInputMultiplexer().keyDown(Keys.BACK);
			tap(cancelButton(shown(ExitConfirmDialog.class)));
			act(1f);
			assertNull(showing(ExitConfirmDialog2.class));
			bus.update();
			assertTrue(events.contains(1002));
			assertEquals(2, host.count("exitGame"));
		}
	}

	/** Puts back the headless graphics' frame interval. */
	private static void setInterval(MockGraphics graphics, long interval) {
		try {
			java.lang.reflect.Field field = MockGraphics.class.getDeclaredField("targetRenderInterval");
			field.setAccessible(true);
			field.setLong(graphics, interval);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The button (a TextButton or a Button holding a label) whose label shows the text. */
	static com.badlogic.gdx.scenes.scene2d.Actor find(com.badlogic.gdx.scenes.scene2d.Actor root, String label) {
		return GameHarness.find(root, Label.class, l -> l.getText().toString().equals(label)).getParent();
	}
}
