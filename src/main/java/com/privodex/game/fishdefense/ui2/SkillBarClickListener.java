/*
 * Turns clicks on the SkillBar's two icons into game actions, each only when the icon reports
 * ready. Icon 2 posts boss event 2013 built from the tank spell 6 row, shows a red overlay and
 * restarts countdown 6. Icon 7 shows a banner, plays a sound, spawns a boss from fish 306, applies
 * a protector, posts event 2024 and restarts countdown 7. Changes to game state happen between
 * GameLoop.lock and unlock, and the unlock is in finally so it runs even when a step throws.
 */
package com.privodex.game.fishdefense.ui2;

import com.ecs.Entity;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.FishConfigs;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.events.BossEvent;
import com.privodex.game.fishdefense.model.SavedFish;
import com.privodex.game.fishdefense.model.TankSpellInfo;
import com.privodex.game.fishdefense.model.UpgradeInfo;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.system.edu.ChallengeStatisticSystem;

class SkillBarClickListener extends ClickListener {
	final SkillBar skillBar;

	SkillBarClickListener(SkillBar skillBar) {
		this.skillBar = skillBar;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// The listener actor is the icon this shared listener is attached to, even when a child
		// was hit.
		Actor actor = event.getListenerActor();

		if (skillBar.spellIcon2 == actor) {
			if (skillBar.spellIcon2.isReady()) {
				GameLoop gameLoop = ServiceLocator.getInstance().get(GameLoop.class);
				gameLoop.lock();
				try {
					GameProfile gp = ServiceLocator.getInstance().get(GameProfile.class);
					// The level is read with -1 as the default for a tank without spell 6.
					int level = gp.tank.tankSpells.get(6, -1);
					TankSpellInfo spell = gp.tankSpells.findSpell(6, level);

					BossEvent event1 = BossEvent.create(2013);
					// value1f, cast to int, serves both as the event's phase and as the overlay's
					// second argument.
					event1.phase = (int) spell.value1f;
					event1.wave = spell.value2i;
					gameLoop.clock.eventDispatcher.postEvent(event1);
					skillBar.context.getGame().showOverlay("data/textures/fever_red.png", (int) spell.value1f);

					// Restarts countdown 6 at value1i, the same value refresh uses as the icon's
					// maximum, so the icon shows a full cooldown.
					gp.tank.spellCountdowns.put(6, spell.value1i);

				} finally {
					gameLoop.unlock();
				}
			}

		} else if (skillBar.spellIcon7 == actor) {
			if (skillBar.spellIcon7.isReady()) {
				Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
				skillBar.context.getGame().getController().getHud().showBannerText(localizer.getText("tip_artifact_summon_alien"));
				ServiceLocator.getInstance().get(SoundManager.class).playSound("awooga.mp3");
				GameLoop gameLoop = ServiceLocator.getInstance().get(GameLoop.class);
				gameLoop.lock();
				try {
					GameProfile gp = ServiceLocator.getInstance().get(GameProfile.class);
					UpgradeInfo upgradeItem = gp.tank.getUpgrade(3);
					// The second argument is twice the upgrade level, capped at 6: level 1 gives
					// 2, level 2 gives 4, level 3 or more gives 6.
					SavedFish fish = gp.tank.spawnFish(306, Math.min(6, upgradeItem.level * 2), 120);

					// The boss is placed at the click's x and y as passed to this listener.
					Entity boss = EntityFactory.createBoss(gameLoop.getClockHandle(), fish, ServiceLocator.getInstance().get(FishConfigs.class), x, y);

					if (boss != null) {
						gameLoop.getClockHandle().getSystem(ChallengeStatisticSystem.class).applyProtector(boss);

						if (upgradeItem != null) {
							BossEvent event1 = BossEvent.create(2024);
							event1.phase = upgradeItem.parami2;
							gameLoop.clock.eventDispatcher.postEvent(event1);
						}

						// Countdown 7 is restarted only when a boss was created; if none was made,
						// the icon stays ready.
						gp.tank.spellCountdowns.put(7, upgradeItem.parami1);
					}

				} finally {
					gameLoop.unlock();
				}
			}
		}

	}
}
