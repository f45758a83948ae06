/*
 * Lays out a row of eleven skill cards beside a progress card and keeps them in step with the
 * battle state. populate sorts the battle's skills, binds them to cards in order, disables spare
 * cards and selects the skill of type 1. A shared SlotClickListener calls selectSlot when a card
 * is tapped, and InfoClickListener calls showInfo. The GameHud controller receives fish info and
 * messages from both paths.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.SnapshotArray;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.events.BossEvent;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.hud.GameHud;
import com.privodex.game.fishdefense.model.BattleState;
import com.privodex.game.fishdefense.model.Skill;
import com.privodex.game.fishdefense.ui2.MagicCard;
import com.common.gdx.ui.GridGroup;
import com.common.gdx.service.ServiceLocator;

import java.util.ArrayList;
import java.util.Collections;

public class FishListPanel extends Table {

	GameHud controller;
	GridGroup itemGrid;
	com.privodex.game.fishdefense.ui.MagicCard detailPanel;

	/**
	 * One instance is shared by all cards; it finds the tapped card from the event's listener
	 * actor.
	 */
	ClickListener slotListener = new SlotClickListener(this);
	
	public FishListPanel(GameHud controller) {
		this.controller = controller;
		buildLayout();
	}

	/**
	 * Only enabled, manually cast cards change: the given card goes to state 2 and the rest to
	 * state 1, while disabled or non-manual cards keep their state.
	 */
	void selectSlot(Actor slot) {
		// 1. set other unselected
		for (Actor child: itemGrid.getChildren()) {
			MagicCard card = (MagicCard) child;
			if (card.isDisabledState()) continue;
			Skill skill = (Skill) card.getUserObject();
			if (!skill.isManualCast()) continue;
				
			if (card == slot)
				card.setState(2);
			else card.setState(1);
		}
	}

	private void buildLayout() {
		Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();

		setBackground(skin.getDrawable("region_bg"));
		GameHelper.clearPadding(getBackground());
		itemGrid = new GridGroup(1, 11);
		itemGrid.setSpacing(0, 0);
		itemGrid.setPadding(0, 0, 0, 0);

		// This card count caps how many skills populate can show; sorted skills past the eleventh
		// are never bound.
		for (int i = 0; i < 11; ++i) {
			MagicCard item = new MagicCard();
			item.setIcon(skin.getDrawable("b1"));
			item.addListener(slotListener);
			itemGrid.addActor(item);
		}

		// The detail card is the MagicCard from this package, not the ui2 one used for the slots,
		// so it needs the full name.
		detailPanel = new com.privodex.game.fishdefense.ui.MagicCard(controller);
		detailPanel.addListener(new InfoClickListener(this));

		add(itemGrid).expand().fill().padLeft(10);
		add(detailPanel).padLeft(20).padRight(20);
	}

	private void refreshDetail(BattleState state) {
		// Only resets progress to 0 after populate; showDetail later writes the battle's real
		// progress.
		detailPanel.setPercent(0);
	}

	protected void showInfo() {
		GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class); 
		// Event 4010 is sent between lock and unlock of the game loop, the same bracket
		// SlotClickListener uses around casts.
		loop.lock();
		BossEvent ev = BossEvent.create(4010);
		loop.clock.eventDispatcher.sendEvent(ev);
		loop.unlock();

		BattleState battle = ServiceLocator.getInstance().get(BattleState.class);
		// Message is the config's goal hint and goal text, separated by a newline.
		String str = GameHelper.getDungeonGoalHint(battle.config, true) + "\n" + GameHelper.getDungeonGoalText(battle.config);
		controller.showMessage(str);
	}

	public void showDetail(BattleState battle) {
		detailPanel.setPercent(battle.progress);
	}

	public void updateSlot(Skill skill) {
		SnapshotArray<Actor> children = itemGrid.getChildren();
		for (int i = 0; i < children.size; ++i) {
			MagicCard cell = (MagicCard) children.get(i);
			// Matches by reference, so only the card already bound to this same Skill object is
			// rebound; a skill on no card is ignored.
			if (cell.getUserObject() == skill) {
				cell.bind(skill);
				break;
			}
		}
	}

	public void populate(BattleState battle) {
		ArrayList<Skill> slots = battle.slots;
		SnapshotArray<Actor> children = itemGrid.getChildren();
		int count = slots.size();
		// sort key: cast type 1 ranks after the others, then by type
		for (int i = 0; i < count; ++i) {
			Skill skill = slots.get(i);
			int base = skill.type;
			// e.g. type 3 with cast type 1 gets 1003 and type 3 otherwise gets 103, so cast-type-1
			// skills sort last while types stay between 0 and 899.
			skill.unusedLevel = base + (skill.castType == 1 ? 1000 : 100);			
		}
		// Sorts battle.slots in place, so the battle's own list is reordered; equal keys keep
		// their order because Collections.sort is stable.
		Collections.sort(slots, new RankComparator(this));
		
		count = children.size;
		for (int i = 0; i < count; ++i) {
			MagicCard cell = (MagicCard) children.get(i);
			// Cards beyond the number of skills hide their count and take state 3.
			if (i < slots.size()) {
				Skill skill = slots.get(i);
				cell.bind(skill);
				// A type-1 skill starts selected and becomes the current level; if several have
				// type 1, the last one bound wins.
				if (skill.type == 1) {
					cell.setState(2);
					GlobalState.currentLevel = skill;
					controller.showFishInfo(skill, false);
				} else cell.setState(1);

				if (skill.isManualCast()) cell.setRunning(true);
			}
			else {
				cell.setCountVisible(false);
				cell.setState(3);
			}
		}

		refreshDetail(battle);
	}


}
