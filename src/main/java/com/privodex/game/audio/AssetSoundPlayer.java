package com.privodex.game.audio;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.common.gdx.util.StringPair;
import com.privodex.game.fishdefense.entities.SoundAssets;

/**
 * Plays the game's sound effects from its asset manager: the files of SoundAssets are queued with
 * the start-up assets, and a sound plays once it is loaded.
 */
public class AssetSoundPlayer implements SoundPlayer {
	private final AssetManager assets;

	public AssetSoundPlayer(AssetManager assets) {
		this.assets = assets;
		for (String name : SoundAssets.soundFiles) {
			assets.load(SoundAssets.soundCache.get(name).getPath(), Sound.class);
		}
	}

	@Override
	public void play(String name, float volume) {
		StringPair sound = SoundAssets.soundCache.get(name);
		if (sound != null && assets.isLoaded(sound.getPath(), Sound.class)) {
			assets.get(sound.getPath(), Sound.class).play(volume);
		}
	}

	@Override
	public void release() {
		for (String name : SoundAssets.soundFiles) {
			String path = SoundAssets.soundCache.get(name).getPath();
			if (assets.isLoaded(path)) {
				assets.unload(path);
			}
		}
	}
}
