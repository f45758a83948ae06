package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.model.Quest;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.ui.GameDialog;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.ui.GridGroup;

public class QuestPanel extends GameDialog {
	ClickListener slotClickListener = new QuestRewardListener(this);

	public com.privodex.game.fishdefense.model.QuestPanel questTracker;
	ScreenManager game;

	GridGroup questList;
	TextButton skipButton;

	public QuestPanel(ScreenManager game, Skin skin) {
		super(skin);
		this.game = game;
		Localizer tel = ServiceLocator.getInstance().get(Localizer.class);

		resetButtons();
		setDecorationVisible(true);
		setMessage(tel.getText("text_quest"));
		buildQuests();
	}

	private void buildQuests() {
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);

		Localizer tel = ServiceLocator.getInstance().get(Localizer.class);

		Table table = new Table();

		LabelStyle labelStyle = new LabelStyle(assets.getDefaultFont(), Color.WHITE);
		questTracker = new com.privodex.game.fishdefense.model.QuestPanel(this);

		skipButton = GameHelper.createTextButton(tel.getText("text_skip_quest"));
		skipButton.getLabel().setFontScale(0.8f);

		Table tbl = new Table();
		Label primary = new Label(tel.getText("text_primary_quest"), labelStyle);
		tbl.add(primary).left().padLeft(40).expandX();
		primary.setColor(Color.YELLOW);
		tbl.add(skipButton).padRight(40).padBottom(-10);
		skipButton.addListener(new SkipQuestListener(this, tel));

		table.add(tbl).expandX().fillX();

		table.row();
		table.add(questTracker).expandX().fillX().height(140).pad(10, 30, 10, 30);

		table.row();

		Label mystery = new Label(tel.getText("text_mystery_quest"), labelStyle);
		table.add(mystery).left().padLeft(36);
		mystery.setFontScale(0.8f);
		mystery.setColor(Color.GREEN);

		table.row();

		questList = new GridGroup(3, 1, true);
		questList.setSpacing(0, 10);

		for (int k = 0; k < 3; k++) {
			QuestItem item = new QuestItem();
			item.acceptButton.addListener(slotClickListener);
			questList.addActor(item);
		}
		ScrollPane scrollPane = new ScrollPane(questList);
		scrollPane.setScrollingDisabled(true, false);
		table.add(scrollPane).pad(10, 20, 16, 20).height(260).width(700);
		setContent(table, 20, 20, 20, 20);
		setMinSize(800, 620);
	}

	public void buildUi() {
		GameProfile gameData = ServiceLocator.getInstance().get(GameProfile.class);
		questTracker.showQuest(gameData.userInfo.mainQuest);
		if (gameData.userInfo.mainQuest.progress.get() == 0) {
			skipButton.setDisabled(true);
		} else
			skipButton.setDisabled(false);

		Array<Quest> activeQuests = gameData.userInfo.myQuests;
		SnapshotArray<Actor> quests = questList.getChildren();
		int n = quests.size;
		for (int j = 0; j < n; j++) {
			QuestItem actor = (QuestItem) quests.get(j);
			if (j < activeQuests.size) {
				Quest o = activeQuests.get(j);
				actor.setVisible(true);
				actor.setQuest(o);
			} else
				actor.setVisible(false);
		}
	}

	public MainGame getGame() {
		return game.getGame();
	}
}
