/*
 * Keeps sound-effect and music settings, writes each changed setting back to GamePrefs, and plays
 * effects only while sound is enabled, the game is running and a SoundPlayer is attached.
 * loadPreferences fills the fields from GamePrefs. playBgm loads the looping track from GameAssets
 * through ServiceLocator. setMusicVolume also adjusts that track, so it needs playBgm to have run
 * first.
 */
package com.privodex.game.fishdefense.entities;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.MathUtils;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.audio.SoundPlayer;
import com.privodex.game.fishdefense.GamePrefs;

import javax.inject.Singleton;

@Singleton
public class SoundManager {

	private Music bgm;

	private SoundPlayer player;

	private boolean soundEnabled;

	private float effectVolume;

	private float musicVolume;

	public SoundManager() {
		System.out.println("createSoundManager=" + this);
	}

	public void loadPreferences() {
		// read back from prefs
		this.soundEnabled = GamePrefs.isSoundEffectOn();
		this.effectVolume = GamePrefs.getSoundVolume();
		this.musicVolume = GamePrefs.getMusicVolume();
	}

	public void setEffectVolume(float amount) {
		// Clamped to 0..1 before saving, so 1.5 is stored and played as 1.0.
		this.effectVolume = MathUtils.clamp(amount, 0, 1.0f);
		GamePrefs.setSoundVolume(effectVolume);
	}

	public void setPlayer(SoundPlayer soundPlayer) {
		this.player = soundPlayer;
	}

	public void playSound(String name) {
		if (soundEnabled && MainGame.isGameRunning() && player != null) {
			player.play(name, effectVolume);
		}
	}

	public float getMusicVolume() {
		return musicVolume;
	}

	public void setMusicVolume(float vol) {
		this.musicVolume = MathUtils.clamp(vol, 0, 1.0f);
		GamePrefs.setMusicVolume(musicVolume);
		bgm.setVolume(musicVolume);
	}

	public void toggleSounds() {
		this.soundEnabled = !soundEnabled;
		System.err.println("toggleSounds............");
		GamePrefs.setSoundEffectOn(soundEnabled);
	}

	public void playBgm() {
		bgm = ServiceLocator.getInstance().get(GameAssets.class).get("sounds/bgm.ogg", Music.class);
		bgm.setLooping(true);
		bgm.setVolume(musicVolume);
		bgm.play();
	}

	public boolean isSoundEnabled() {
		return soundEnabled;
	}

	public void playClick() {
		playSound("sfx_click.mp3");
	}

	public void disconnect() {
		System.out.println("disconnect...");
		if (player != null) {
			player.release();
			// Cleared so that later playSound calls do nothing until setPlayer attaches a new
			// player.
			player = null;
		}
		if (bgm != null)
			bgm.stop();
	}
}
