/*
 * Loads and unloads the textures, atlases and sounds a battle needs, through the GameAssets
 * service taken from ServiceLocator. The battle's own texture path comes from the shared static
 * map, keyed by the battle config's skillId. Every other asset is chosen by which slot ids the
 * BattleState holds. updateCardAssets runs the same slot tests whether loading or unloading, so
 * the unload pass only releases assets whose slots are present at that call. loadBattleAtlases
 * requests three fixed atlases on its own.
 */
package com.privodex.game.fishdefense.effects2;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.IntMap;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.SoundAssets;
import com.privodex.game.fishdefense.model.BattleState;

public class CardAssets
{
	/**
	 * Shared static lookup from skillId to texture path. IntMap.get returns null for any id
	 * without an entry, i.e. anything other than 1 to 4.
	 */
	static IntMap<String> texturePaths = new TexturePathMap();

	/**
	 * Returns the texture GameAssets already holds for the battle's skillId. That path has to have
	 * been loaded first, through updateCardAssets with loading true.
	 */
	public static Texture getCardTexture(BattleState battleState)
	{
		GameAssets gameAssets = ServiceLocator.getInstance().get(GameAssets.class);
		return gameAssets.get(
			texturePaths.get(battleState.config.skillId),
			Texture.class);
	}

	/**
	 * Requests the same three atlases whatever the battle's slots or skillId are.
	 */
	public static void loadBattleAtlases()
	{
		GameAssets gameAssets = ServiceLocator.getInstance().get(GameAssets.class);
		gameAssets.load("data/texture_atlas/fx_battle.atlas", TextureAtlas.class);
		gameAssets.load("data/texture_atlas/fx_shoot.atlas", TextureAtlas.class);
		gameAssets.load("data/texture_atlas/mission_alien.atlas", TextureAtlas.class);
	}

	/**
	 * With loading true, requests each asset whose slot condition holds. With false, it unloads
	 * the same set and skips anything GameAssets reports as not loaded. Example: with slots 8 and
	 * 16 and loading true, it loads the card_slow and fx_drug atlases, the shield, escape,
	 * accelerate and poision sounds, fx_pack1, and the skillId texture when one is mapped.
	 */
	public static void updateCardAssets(BattleState battleState, boolean loading)
	{
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);

		String texturePath = texturePaths.get(battleState.config.skillId);
		// A skillId with no map entry gives null, so no texture is loaded or unloaded for it.
		if (texturePath != null) {
			if (loading)
				assets.load(texturePath, Texture.class);
			else if (assets.isLoaded(texturePath)) {
				assets.unload(texturePath);
			}
		}
		if (battleState.findSlotById(12) != null) {
			if (loading) {
				assets.load("data/texture_atlas/card_freeze.atlas", TextureAtlas.class);
				// The sound's asset path is taken from the SoundAssets.soundCache entry for this
				// file name.
				assets.load(SoundAssets.soundCache.get("sfx_card_freeze.mp3").getPath(), Sound.class);
			} else {
				// The isLoaded checks mean unload is only called for assets GameAssets reports as
				// loaded.
				if (assets.isLoaded("data/texture_atlas/card_freeze.atlas")) {
					assets.unload("data/texture_atlas/card_freeze.atlas");
				}
				if (assets.isLoaded(SoundAssets.soundCache.get("sfx_card_freeze.mp3").getPath())) {
					assets.unload(SoundAssets.soundCache.get("sfx_card_freeze.mp3").getPath());
				}
			}
		}

		if (battleState.findSlotById(14) != null) {
			if (loading) {
				assets.load("data/texture_atlas/card_lightning.atlas", TextureAtlas.class);
				assets.load(SoundAssets.soundCache.get("sfx_card_lightning.mp3").getPath(), Sound.class);
			} else {
				if (assets.isLoaded("data/texture_atlas/card_lightning.atlas")) {
					assets.unload("data/texture_atlas/card_lightning.atlas");
				}
				if (assets.isLoaded(SoundAssets.soundCache.get("sfx_card_lightning.mp3").getPath())) {
					assets.unload(SoundAssets.soundCache.get("sfx_card_lightning.mp3").getPath());
				}
			}
		}

		if (battleState.findSlotById(13) != null) {
			if (loading) {
				assets.load("data/texture_atlas/card_stone.atlas", TextureAtlas.class);
				assets.load(SoundAssets.soundCache.get("sfx_card_stone.mp3").getPath(), Sound.class);
			} else {
				if (assets.isLoaded("data/texture_atlas/card_stone.atlas")) {
					assets.unload("data/texture_atlas/card_stone.atlas");
				}
				if (assets.isLoaded(SoundAssets.soundCache.get("sfx_card_stone.mp3").getPath())) {
					assets.unload(SoundAssets.soundCache.get("sfx_card_stone.mp3").getPath());
				}
			}
		}

		if (battleState.findSlotById(17) != null) {
			if (loading) {
				assets.load("data/texture_atlas/fx_shoot.atlas", TextureAtlas.class);
				assets.load(SoundAssets.soundCache.get("sfx_card_magicarrow.mp3").getPath(), Sound.class);
				assets.load(SoundAssets.soundCache.get("sfx_card_magicarrow_start.mp3").getPath(), Sound.class);
			} else {
				if (assets.isLoaded("data/texture_atlas/fx_shoot.atlas")) {
					assets.unload("data/texture_atlas/fx_shoot.atlas");
				}
				if (assets.isLoaded(SoundAssets.soundCache.get("sfx_card_magicarrow.mp3").getPath())) {
					assets.unload(SoundAssets.soundCache.get("sfx_card_magicarrow.mp3").getPath());
				}
				if (assets.isLoaded(SoundAssets.soundCache.get("sfx_card_magicarrow_start.mp3").getPath())) {
					assets.unload(SoundAssets.soundCache.get("sfx_card_magicarrow_start.mp3").getPath());
				}
			}
		}

		// Any one of slot ids 8, 9 or 5 brings in the same atlas and three sounds. The braceless
		// if governs the whole if/else below it as one statement.
		if ((battleState.findSlotById(8) != null) || (battleState.findSlotById(9) != null) || (battleState.findSlotById(5) != null))
			if (loading) {
				assets.load("data/texture_atlas/card_slow.atlas", TextureAtlas.class);
				assets.load(SoundAssets.soundCache.get("sfx_card_shield.mp3").getPath(), Sound.class);
				assets.load(SoundAssets.soundCache.get("sfx_card_escape.mp3").getPath(), Sound.class);
				assets.load(SoundAssets.soundCache.get("sfx_card_accelerate.mp3").getPath(), Sound.class);
			} else {
				if (assets.isLoaded("data/texture_atlas/card_slow.atlas")) {
					assets.unload("data/texture_atlas/card_slow.atlas");
				}
				if (assets.isLoaded(SoundAssets.soundCache.get("sfx_card_shield.mp3").getPath())) {
					assets.unload(SoundAssets.soundCache.get("sfx_card_shield.mp3").getPath());
				}
				if (assets.isLoaded(SoundAssets.soundCache.get("sfx_card_escape.mp3").getPath())) {
					assets.unload(SoundAssets.soundCache.get("sfx_card_escape.mp3").getPath());
				}
				if (assets.isLoaded(SoundAssets.soundCache.get("sfx_card_accelerate.mp3").getPath())) {
					assets.unload(SoundAssets.soundCache.get("sfx_card_accelerate.mp3").getPath());
				}

			}

		if (battleState.findSlotById(16) != null) {
			if (loading) {
				assets.load("data/texture_atlas/fx_drug.atlas", TextureAtlas.class);
				assets.load(SoundAssets.soundCache.get("sfx_card_poision.mp3").getPath(), Sound.class);
			} else {
				if (assets.isLoaded("data/texture_atlas/fx_drug.atlas")) {
					assets.unload("data/texture_atlas/fx_drug.atlas");
				}
				if (assets.isLoaded(SoundAssets.soundCache.get("sfx_card_poision.mp3").getPath())) {
					assets.unload(SoundAssets.soundCache.get("sfx_card_poision.mp3").getPath());
				}
			}
		}

		if (battleState.findSlotById(10) != null) {
			if (loading) {
				assets.load("data/texture_atlas/card_copy.atlas", TextureAtlas.class);
				assets.load(SoundAssets.soundCache.get("sfx_card_copy.mp3").getPath(), Sound.class);
			} else {
				if (assets.isLoaded("data/texture_atlas/card_copy.atlas")) {
					assets.unload("data/texture_atlas/card_copy.atlas");
				}
				if (assets.isLoaded(SoundAssets.soundCache.get("sfx_card_copy.mp3").getPath())) {
					assets.unload(SoundAssets.soundCache.get("sfx_card_copy.mp3").getPath());
				}
			}
		}

		// Here the slot test sits inside each branch rather than around both. The result is the
		// same: nothing changes unless slot 4, 2 or 7 is present.
		if (loading) {
			// Slots 4, 2 and 7 share one sound.
			if ((battleState.findSlotById(4) != null) || (battleState.findSlotById(2) != null) || (battleState.findSlotById(7) != null)) {
				assets.load(SoundAssets.soundCache.get("sfx_card_damage.mp3").getPath(), Sound.class);
			}
		} else if (((battleState.findSlotById(4) != null) || (battleState.findSlotById(2) != null) || (battleState.findSlotById(7) != null))
			&& assets.isLoaded(SoundAssets.soundCache.get("sfx_card_damage.mp3").getPath())) {
			assets.unload(SoundAssets.soundCache.get("sfx_card_damage.mp3").getPath());
		}

		// fx_pack1 is handled on every call, whatever slots or skillId the battle has.
		if (loading) {
			assets.load("data/texture_atlas/fx_pack1.atlas", TextureAtlas.class);
		} else if (assets.isLoaded("data/texture_atlas/fx_pack1.atlas")) {
			assets.unload("data/texture_atlas/fx_pack1.atlas");
		}
	}
}
