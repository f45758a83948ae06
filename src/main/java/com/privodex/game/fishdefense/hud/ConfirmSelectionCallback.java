/*
 * Confirmation callback used when the player starts a mission with no cards chosen. Confirming
 * runs the panel's getDeployWarning check again on the captured cards and units. With no warning
 * it builds a BattleState, replaces the profile's favorites with the chosen card types and posts
 * event 3028 with that state; otherwise it shows the warning as a white banner. Cancelling does
 * nothing.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.graphics.Color;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.model.Fish;
import com.privodex.game.fishdefense.model.Skill;
import com.privodex.game.fishdefense.text.ColoredText;
import com.privodex.game.fishdefense.model.BattleState;
import com.privodex.game.fishdefense.ui.dialog.ConfirmCallback;
import com.common.gdx.service.ServiceLocator;

import java.util.ArrayList;

// 未选卡片时确认仍要开始副本
class ConfirmSelectionCallback implements ConfirmCallback {
	final MenuButtonClickListener listener;
	// 选择的卡片
	private final ArrayList<Skill> cards;
	// 上阵伙伴
	private final ArrayList<Fish> units;
		
	ConfirmSelectionCallback(MenuButtonClickListener menuButtonClickListener, ArrayList<Skill> skills, ArrayList<Fish> units) {
		listener = menuButtonClickListener;
		cards = skills;
		this.units = units;
	}
	
	@Override
	public void onCancel() {
		// 不做任何操作
	}
	
	@Override
	public void onConfirm() {
		String warning = listener.panel.getDeployWarning(cards, units);
		if (warning == null) {
			// 副本ID, 上阵伙伴, 卡片, 开始副本
			// The 3028 payload: fishes, cards and stage in a BattleState, the shape the 4001 dungeon start reads.
			BattleState board = new BattleState();
			board.fishes = units;
			board.slots = cards;
			board.config = listener.panel.mission;
			GameProfile gameData = ServiceLocator.getInstance().get(GameProfile.class);
			// 保存选择卡片
			gameData.favorites.clear();
			for (int i = 0, n = cards.size(); i < n ; i++) {
				gameData.favorites.add(cards.get(i).type);
			}
			listener.panel.screen.getController().getEvents().post(3028, board);
		} else {
			listener.panel.screen.getController().getTips().showColoredBanner(warning, Color.WHITE);
		}
	}
}
