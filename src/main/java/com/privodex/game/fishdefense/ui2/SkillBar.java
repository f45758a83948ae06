/*
 * A horizontal bar of two cooldown icons for tank abilities. refresh reads the profile's spell
 * countdown map: key 6 drives spellIcon2 and key 7 drives spellIcon7. An icon becomes visible only
 * once its key is present. Both icons share one SkillBarClickListener, which reads the icons and
 * the GameHud2 context kept here.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.IntIntMap;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.hud.GameHud2;
import com.privodex.game.fishdefense.model.TankSpellInfo;
import com.privodex.game.fishdefense.model.UpgradeInfo;

public class SkillBar extends HorizontalGroup {

	/**
	 * Package-visible so SkillBarClickListener can tell which icon was clicked and check isReady.
	 */
	CooldownImage spellIcon2, spellIcon7;
	GameHud2 context;
	/**
	 * One listener instance is shared by both icons, so it tells them apart by the event's
	 * listener actor.
	 */
	ClickListener clickListener = new SkillBarClickListener(this);

	public SkillBar(GameHud2 context) {
		this.context = context;
		space(10);
		buildIcons();
	}

	private void buildIcons() {
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		Skin skin = assets.getSkin();

		spellIcon2 = new CooldownImage(skin.getDrawable("ic_spell2"));
		spellIcon7 = new CooldownImage(skin.getDrawable("ic_spell7"));
		spellIcon2.addListener(clickListener);
		spellIcon7.addListener(clickListener);
		addActor(spellIcon2);
		addActor(spellIcon7);

		// Both start hidden until refresh finds a countdown for them.
		spellIcon2.setVisible(false);
		spellIcon7.setVisible(false);
	}

	/**
	 * -1 marks a missing key. refresh only shows icons and never hides them again. The maximum for
	 * icon 2 comes from the tank spell 6 row at its current level (value1i). The maximum for icon
	 * 7 comes from upgrade 3's parami1, and icon 7 stays untouched when that upgrade is absent.
	 */
	public void refresh() {
		GameProfile gp = ServiceLocator.getInstance().get(GameProfile.class);
		IntIntMap cooldowns = gp.tank.spellCountdowns;

		int cooldownSpell = cooldowns.get(6, -1);
		if (cooldownSpell != -1) {
			int level = gp.tank.getTankSpellLevel(6);
			TankSpellInfo spellInfo = gp.tankSpells.findSpell(6, level);
			spellIcon2.setVisible(true);
			spellIcon2.setCooldown(cooldownSpell);
			spellIcon2.setMaxCooldown(spellInfo.value1i);
		}

		cooldownSpell = cooldowns.get(7, -1);
		if (cooldownSpell != -1) {
			UpgradeInfo upgrade = gp.tank.getUpgrade(3);
			if (upgrade != null) {
				spellIcon7.setVisible(true);
				spellIcon7.setCooldown(cooldownSpell);
				spellIcon7.setMaxCooldown(upgrade.parami1);
			}
		}

	}
}
