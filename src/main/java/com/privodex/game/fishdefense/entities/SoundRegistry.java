/*
 * Builds a fixed lookup table from a sound file name to a StringPair made from that name and its
 * path under the sounds folder. The package-private constructor inserts every entry, so a registry
 * is fully populated as soon as it is created and needs no further setup call. Code in the same
 * package looks up a sound by its exact file name, extension included, and gets the pair back; a
 * name that was never put yields null from the inherited get. The table stays an ordinary mutable
 * HashMap, so callers sharing one instance see any later put or remove, and it has no
 * synchronization of its own.
 */
package com.privodex.game.fishdefense.entities;

import java.util.HashMap;

import com.common.gdx.util.StringPair;

/**
 * Extending HashMap rather than wrapping one exposes every map method directly, so get,
 * containsKey and iteration need no extra code. Iteration order follows the key hashes, not the
 * order in which the constructor lists the entries.
 */
class SoundRegistry extends HashMap<String,StringPair> {

	/**
	 * Runs every put in sequence after the implicit no-argument HashMap constructor, which starts
	 * at the default capacity and resizes as entries are added. The finished map holds 115
	 * distinct keys after 117 puts.
	 */
	SoundRegistry() {
		// Each entry uses one file name three times: as the key, as the first pair argument, and
		// after the sounds/ prefix in the second. For example, the key point_s.mp3 maps to a pair
		// of point_s.mp3 and sounds/point_s.mp3. A new entry that lets these three drift apart
		// would give a lookup by name a pair whose name or path differs from the name asked for.
		put("cached_chomp2.wav",new StringPair("cached_chomp2.wav", "sounds/cached_chomp2.wav"));
		put("point_s.mp3",new StringPair("point_s.mp3", "sounds/point_s.mp3"));
		put("sfx_b1.mp3",new StringPair("sfx_b1.mp3", "sounds/sfx_b1.mp3"));
		put("sfx_b2.mp3",new StringPair("sfx_b2.mp3", "sounds/sfx_b2.mp3"));
		put("missile_bubble_hit.mp3",new StringPair("missile_bubble_hit.mp3", "sounds/missile_bubble_hit.mp3"));
		put("sfx_click.mp3",new StringPair("sfx_click.mp3", "sounds/sfx_click.mp3"));
		put("sfx_click_null.mp3",new StringPair("sfx_click_null.mp3", "sounds/sfx_click_null.mp3"));
		put("pick_diamond.mp3",new StringPair("pick_diamond.mp3", "sounds/pick_diamond.mp3"));
		put("sound_dida.mp3",new StringPair("sound_dida.mp3", "sounds/sound_dida.mp3"));
		put("lose.mp3",new StringPair("lose.mp3", "sounds/lose.mp3"));
		put("win.mp3",new StringPair("win.mp3", "sounds/win.mp3"));
		put("sfx_gain_coin.mp3",new StringPair("sfx_gain_coin.mp3", "sounds/sfx_gain_coin.mp3"));
		// Keys keep their real extension, so .wav and .mp3 files sit side by side, and a lookup
		// for cached_diamond.mp3 instead of cached_diamond.wav returns null.
		put("cached_diamond.wav",new StringPair("cached_diamond.wav", "sounds/cached_diamond.wav"));
		put("sfx_unlock_spell.mp3",new StringPair("sfx_unlock_spell.mp3", "sounds/sfx_unlock_spell.mp3"));
		put("sfx_upgrade_spell.mp3",new StringPair("sfx_upgrade_spell.mp3", "sounds/sfx_upgrade_spell.mp3"));
		put("sfx_open_box.mp3",new StringPair("sfx_open_box.mp3", "sounds/sfx_open_box.mp3"));
		put("sfx_open_boxaward.mp3",new StringPair("sfx_open_boxaward.mp3", "sounds/sfx_open_boxaward.mp3"));
		put("warwarning.mp3",new StringPair("warwarning.mp3", "sounds/warwarning.mp3"));
		put("sfx_fish_levelup.mp3",new StringPair("sfx_fish_levelup.mp3", "sounds/sfx_fish_levelup.mp3"));
		put("sfx_quest_complete.mp3",new StringPair("sfx_quest_complete.mp3", "sounds/sfx_quest_complete.mp3"));
		put("sfx_battle_lightning.mp3",new StringPair("sfx_battle_lightning.mp3", "sounds/sfx_battle_lightning.mp3"));
		put("applause-heavy.mp3",new StringPair("applause-heavy.mp3", "sounds/applause-heavy.mp3"));
		put("equip-unlock.mp3",new StringPair("equip-unlock.mp3", "sounds/equip-unlock.mp3"));
		put("sfx_quest_get.mp3",new StringPair("sfx_quest_get.mp3", "sounds/sfx_quest_get.mp3"));
		put("sfx_sell_item.mp3",new StringPair("sfx_sell_item.mp3", "sounds/sfx_sell_item.mp3"));
		put("sfx_change_fish_state.mp3",new StringPair("sfx_change_fish_state.mp3", "sounds/sfx_change_fish_state.mp3"));
		put("sfx_purchase_magic.mp3",new StringPair("sfx_purchase_magic.mp3", "sounds/sfx_purchase_magic.mp3"));
		put("sfx_missile_star.mp3",new StringPair("sfx_missile_star.mp3", "sounds/sfx_missile_star.mp3"));
		put("sfx_get_star.mp3",new StringPair("sfx_get_star.mp3", "sounds/sfx_get_star.mp3"));
		put("sfx_appear_edu_boss.mp3",new StringPair("sfx_appear_edu_boss.mp3", "sounds/sfx_appear_edu_boss.mp3"));
		put("sfx_whale_1.mp3",new StringPair("sfx_whale_1.mp3", "sounds/sfx_whale_1.mp3"));
		put("sfx_sing.mp3",new StringPair("sfx_sing.mp3", "sounds/sfx_sing.mp3"));
		put("sfx_unlock_defender_level.mp3",new StringPair("sfx_unlock_defender_level.mp3", "sounds/sfx_unlock_defender_level.mp3"));
		put("sfx_upgrade_defender.mp3",new StringPair("sfx_upgrade_defender.mp3", "sounds/sfx_upgrade_defender.mp3"));
		put("sfx_purchase_fish.mp3",new StringPair("sfx_purchase_fish.mp3", "sounds/sfx_purchase_fish.mp3"));
		put("cached_hatch.wav",new StringPair("cached_hatch.wav", "sounds/cached_hatch.wav"));
		put("awooga.mp3",new StringPair("awooga.mp3", "sounds/awooga.mp3"));
		put("heal.mp3",new StringPair("heal.mp3", "sounds/heal.mp3"));
		put("bubbles.mp3",new StringPair("bubbles.mp3", "sounds/bubbles.mp3"));
		put("cached_fart.wav",new StringPair("cached_fart.wav", "sounds/cached_fart.wav"));
		put("sfx_open_bubble_exp.mp3",new StringPair("sfx_open_bubble_exp.mp3", "sounds/sfx_open_bubble_exp.mp3"));
		put("cached_grow.wav",new StringPair("cached_grow.wav", "sounds/cached_grow.wav"));
		put("sfx_full_magic_potions.mp3",new StringPair("sfx_full_magic_potions.mp3", "sounds/sfx_full_magic_potions.mp3"));
		put("sfx_upgrade_artifact.mp3",new StringPair("sfx_upgrade_artifact.mp3", "sounds/sfx_upgrade_artifact.mp3"));
		put("sfx_card_lightning.mp3",new StringPair("sfx_card_lightning.mp3", "sounds/sfx_card_lightning.mp3"));
		put("sfx_card_shield.mp3",new StringPair("sfx_card_shield.mp3", "sounds/sfx_card_shield.mp3"));
		put("sfx_card_damage.mp3",new StringPair("sfx_card_damage.mp3", "sounds/sfx_card_damage.mp3"));
		put("sfx_card_magicarrow.mp3",new StringPair("sfx_card_magicarrow.mp3", "sounds/sfx_card_magicarrow.mp3"));
		put("sfx_card_magicarrow_start.mp3",new StringPair("sfx_card_magicarrow_start.mp3", "sounds/sfx_card_magicarrow_start.mp3"));
		put("sfx_card_copy.mp3",new StringPair("sfx_card_copy.mp3", "sounds/sfx_card_copy.mp3"));
		put("sfx_card_accelerate.mp3",new StringPair("sfx_card_accelerate.mp3", "sounds/sfx_card_accelerate.mp3"));
		put("sfx_card_stone.mp3",new StringPair("sfx_card_stone.mp3", "sounds/sfx_card_stone.mp3"));
		put("sfx_card_escape.mp3",new StringPair("sfx_card_escape.mp3", "sounds/sfx_card_escape.mp3"));
		put("sfx_card_freeze.mp3",new StringPair("sfx_card_freeze.mp3", "sounds/sfx_card_freeze.mp3"));
		// Lookups are exact, case-sensitive string matches, so a caller must pass
		// sfx_card_poision.mp3 as written here. Renaming the key means renaming the path and the
		// file on disk together.
		put("sfx_card_poision.mp3",new StringPair("sfx_card_poision.mp3", "sounds/sfx_card_poision.mp3"));
		put("sfx_card_rage.mp3",new StringPair("sfx_card_rage.mp3", "sounds/sfx_card_rage.mp3"));
		put("sfx_squid_explode.mp3",new StringPair("sfx_squid_explode.mp3", "sounds/sfx_squid_explode.mp3"));
		put("sfx_squid_die.mp3",new StringPair("sfx_squid_die.mp3", "sounds/sfx_squid_die.mp3"));
		put("sfx_angie_skill.mp3",new StringPair("sfx_angie_skill.mp3", "sounds/sfx_angie_skill.mp3"));
		put("sfx_squid_skill.mp3",new StringPair("sfx_squid_skill.mp3", "sounds/sfx_squid_skill.mp3"));
		put("sfx_charge1.mp3",new StringPair("sfx_charge1.mp3", "sounds/sfx_charge1.mp3"));
		put("sfx_charge2.mp3",new StringPair("sfx_charge2.mp3", "sounds/sfx_charge2.mp3"));
		put("sfx_charge3.mp3",new StringPair("sfx_charge3.mp3", "sounds/sfx_charge3.mp3"));
		put("sfx_hit_metal.mp3",new StringPair("sfx_hit_metal.mp3", "sounds/sfx_hit_metal.mp3"));
		put("sfx_charge4.mp3",new StringPair("sfx_charge4.mp3", "sounds/sfx_charge4.mp3"));
		put("sfx_charge5.mp3",new StringPair("sfx_charge5.mp3", "sounds/sfx_charge5.mp3"));
		put("sfx_charge_hermit_crab.mp3",new StringPair("sfx_charge_hermit_crab.mp3", "sounds/sfx_charge_hermit_crab.mp3"));
		put("sfx_charge_tuto.mp3",new StringPair("sfx_charge_tuto.mp3", "sounds/sfx_charge_tuto.mp3"));
		put("sfx_whale_attract.mp3",new StringPair("sfx_whale_attract.mp3", "sounds/sfx_whale_attract.mp3"));
		put("battlefield_win.mp3",new StringPair("battlefield_win.mp3", "sounds/battlefield_win.mp3"));
		put("launch_missile_bubble.mp3",new StringPair("launch_missile_bubble.mp3", "sounds/launch_missile_bubble.mp3"));
		put("launch_bullet_arrow1.mp3",new StringPair("launch_bullet_arrow1.mp3", "sounds/launch_bullet_arrow1.mp3"));
		put("launch_missile_bomb1.mp3",new StringPair("launch_missile_bomb1.mp3", "sounds/launch_missile_bomb1.mp3"));
		put("launch_missile_bomb2.mp3",new StringPair("launch_missile_bomb2.mp3", "sounds/launch_missile_bomb2.mp3"));
		// Repeats the key of the line above. HashMap.put replaces the value stored for an existing
		// key, so this leaves one launch_missile_bomb2.mp3 entry holding an equal pair, and the
		// map size does not change.
		put("launch_missile_bomb2.mp3",new StringPair("launch_missile_bomb2.mp3", "sounds/launch_missile_bomb2.mp3"));
		put("launch_missile_destructor.mp3",new StringPair("launch_missile_destructor.mp3", "sounds/launch_missile_destructor.mp3"));
		put("spell_turtle_die.mp3",new StringPair("spell_turtle_die.mp3", "sounds/spell_turtle_die.mp3"));
		put("spell_walter_die.mp3",new StringPair("spell_walter_die.mp3", "sounds/spell_walter_die.mp3"));
		put("launch_missile_geko.mp3",new StringPair("launch_missile_geko.mp3", "sounds/launch_missile_geko.mp3"));
		put("launch_missile_stanley.mp3",new StringPair("launch_missile_stanley.mp3", "sounds/launch_missile_stanley.mp3"));
		put("sfx_missile_hit.mp3",new StringPair("sfx_missile_hit.mp3", "sounds/sfx_missile_hit.mp3"));
		put("launch_missile2.mp3",new StringPair("launch_missile2.mp3", "sounds/launch_missile2.mp3"));
		put("sfx_drop_defender.mp3",new StringPair("sfx_drop_defender.mp3", "sounds/sfx_drop_defender.mp3"));
		put("sfx_hit_reach.mp3",new StringPair("sfx_hit_reach.mp3", "sounds/sfx_hit_reach.mp3"));
		put("hit_lightning_s.mp3",new StringPair("hit_lightning_s.mp3", "sounds/hit_lightning_s.mp3"));
		put("sfx_defender_die.mp3",new StringPair("sfx_defender_die.mp3", "sounds/sfx_defender_die.mp3"));
		// Same key as the previous put, so it overwrites that entry with an equal pair, and the
		// map still ends with a single sfx_defender_die.mp3 key.
		put("sfx_defender_die.mp3",new StringPair("sfx_defender_die.mp3", "sounds/sfx_defender_die.mp3"));
		put("sfx_whale_bubble.mp3",new StringPair("sfx_whale_bubble.mp3", "sounds/sfx_whale_bubble.mp3"));
		put("hit1.mp3",new StringPair("hit1.mp3", "sounds/hit1.mp3"));
		put("spell_lightning.mp3",new StringPair("spell_lightning.mp3", "sounds/spell_lightning.mp3"));
		// hit_lightning.mp3 and hit_lightning_s.mp3, put earlier, are distinct keys, since keys
		// match on the whole string rather than on a prefix.
		put("hit_lightning.mp3",new StringPair("hit_lightning.mp3", "sounds/hit_lightning.mp3"));
		put("launch_bullet_a2.mp3",new StringPair("launch_bullet_a2.mp3", "sounds/launch_bullet_a2.mp3"));
		put("launch_bullet_storm.mp3",new StringPair("launch_bullet_storm.mp3", "sounds/launch_bullet_storm.mp3"));
		// sfx_missile_bomb2.mp3 and launch_missile_bomb2.mp3 are separate keys with separate
		// paths; only the whole string decides which entry a lookup reaches.
		put("sfx_missile_bomb2.mp3",new StringPair("sfx_missile_bomb2.mp3", "sounds/sfx_missile_bomb2.mp3"));
		put("launch_bullet_a3.mp3",new StringPair("launch_bullet_a3.mp3", "sounds/launch_bullet_a3.mp3"));
		put("launch_bullet_s.mp3",new StringPair("launch_bullet_s.mp3", "sounds/launch_bullet_s.mp3"));
		put("sfx_hit_bomb.mp3",new StringPair("sfx_hit_bomb.mp3", "sounds/sfx_hit_bomb.mp3"));
		put("sfx_defender_hit.mp3",new StringPair("sfx_defender_hit.mp3", "sounds/sfx_defender_hit.mp3"));
		put("sfx_spell_shield.mp3",new StringPair("sfx_spell_shield.mp3", "sounds/sfx_spell_shield.mp3"));
		put("swipe_boss1.mp3",new StringPair("swipe_boss1.mp3", "sounds/swipe_boss1.mp3"));
		put("swipe_boss2.mp3",new StringPair("swipe_boss2.mp3", "sounds/swipe_boss2.mp3"));
		put("swipe_boss3.mp3",new StringPair("swipe_boss3.mp3", "sounds/swipe_boss3.mp3"));
		put("swipe_boss4.mp3",new StringPair("swipe_boss4.mp3", "sounds/swipe_boss4.mp3"));
		// Numbered variants such as popup-1.mp3 through popup-8.mp3 are eight independent keys.
		// Nothing in the map groups them, so a caller picking one must build the full name, number
		// and extension included, itself.
		put("popup-1.mp3",new StringPair("popup-1.mp3", "sounds/popup-1.mp3"));
		put("popup-2.mp3",new StringPair("popup-2.mp3", "sounds/popup-2.mp3"));
		put("popup-3.mp3",new StringPair("popup-3.mp3", "sounds/popup-3.mp3"));
		put("popup-4.mp3",new StringPair("popup-4.mp3", "sounds/popup-4.mp3"));
		put("popup-5.mp3",new StringPair("popup-5.mp3", "sounds/popup-5.mp3"));
		put("popup-6.mp3",new StringPair("popup-6.mp3", "sounds/popup-6.mp3"));
		put("popup-7.mp3",new StringPair("popup-7.mp3", "sounds/popup-7.mp3"));
		put("popup-8.mp3",new StringPair("popup-8.mp3", "sounds/popup-8.mp3"));
		put("alien_appear_gus.mp3",new StringPair("alien_appear_gus.mp3", "sounds/alien_appear_gus.mp3"));
		put("sfx_die_gus.mp3",new StringPair("sfx_die_gus.mp3", "sounds/sfx_die_gus.mp3"));
		put("sfx_die_ghost.mp3",new StringPair("sfx_die_ghost.mp3", "sounds/sfx_die_ghost.mp3"));
		put("sfx_die_destructor.mp3",new StringPair("sfx_die_destructor.mp3", "sounds/sfx_die_destructor.mp3"));
		put("sfx_die_stormman.mp3",new StringPair("sfx_die_stormman.mp3", "sounds/sfx_die_stormman.mp3"));
		// This is the last put, and the constructor returns right after it. Any sound added later
		// needs its own put line here, or a put by a caller on the shared instance.
		put("sfx_die_balrog.mp3",new StringPair("sfx_die_balrog.mp3", "sounds/sfx_die_balrog.mp3"));
	}

}
