package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.model.Reward;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.common.gdx.service.ServiceLocator;

class SkipQuestListener extends ClickListener {
	final QuestPanel owner;
	private final Localizer texts;

	SkipQuestListener(QuestPanel owner, Localizer tel) {
		this.owner = owner;
		this.texts = tel;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		GameProfile gameData = ServiceLocator.getInstance().get(GameProfile.class);
		Reward r = gameData.mainQuest.getReward(gameData.userInfo.mainQuest.id);
		if (gameData.userInfo.mainQuest.progress.get() == 0)
			return;
		String content = texts.formatText("tip_skip_quest", GameHelper.getQuestDescription(r));
		int skipCost = gameData.userInfo.skipCost.get();
		owner.game.showPopupDialog(content, skipCost, new SkipQuestCallback(this, gameData, skipCost));
	}
}
