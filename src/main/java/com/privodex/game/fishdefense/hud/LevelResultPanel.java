/*
 * Builds and refreshes a full-screen panel shown after a battle. The constructor sizes the group
 * to the host stage and lays out one root Table holding a star banner, an optional unlock row,
 * star and score labels, two rows of fish cards, and back and share buttons. The card slots in
 * both rows come from one shared pool. refresh reads the BattleState2 and GameProfile services and
 * treats bs.paused as a win. It updates the labels, sounds and logged events and rebuilds the card
 * rows from the usage counts. On a win it also applies the unlock, star rewards and mission record
 * before posting bus events.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.SnapshotArray;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.AnimationCache;
import com.privodex.game.fishdefense.entities.FishConfigs;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.model.BattleState2;
import com.privodex.game.fishdefense.model.LevelConfig;
import com.privodex.game.fishdefense.model.MissionResult;
import com.privodex.game.fishdefense.model.ShopItemInfo;
import com.privodex.game.fishdefense.stage.FeverStage;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.ui.FishCardTable;
import com.privodex.game.fishdefense.ui.ResultBanner;
import com.privodex.game.fishdefense.ui.SpacedRowGroup;
import com.privodex.game.fishdefense.ui2.AnimatedImage;
import com.privodex.game.fishdefense.ui2.AnimationDrawable;

public class LevelResultPanel extends Group {
	Table root;
	ResultBanner starWidget;
	SpacedRowGroup leftUnits;
	SpacedRowGroup rightUnits;
	/**
	 * Pool that supplies FishCardTable slots for both rows; each refresh frees every current slot
	 * back to it and obtains new ones.
	 */
	Pool<FishCardTable> unitPool = new UnitSlotPool(this);
	TextButton backButton;
	TextButton shareButton;
	Label starCountLabel;
	Label scoreLabel;
	AnimatedImage unlockIcon;
	Table unlockRow;

	/**
	 * Stage that owns this panel; the back button listener reaches the game through it.
	 */
	FeverStage host;

	public LevelResultPanel(FeverStage host) {
		this.host = host;
		setSize(host.getWidth(), host.getHeight());
		buildLayout();
	}

	/**
	 * Posts game event 3037 for each store item whose condition this result meets, and does
	 * nothing for star 0 or below. Category 1 items with param 1 and value equal to the mission
	 * fire only when the mission had no stars before. Category 1 items with param 3 fire when
	 * their value lies above oldStar and at or below the new total.
	 */
	private void awardMissionStars(GameProfile profile, int mission, int star, int oldStar) {
		if (star <= 0)
			return;
		
		MissionResult oldResult = profile.getMissionResult(mission);
		int oldMissionStar = oldResult == null ? 0 : oldResult.star;
		
		// first time -> check reward
		if (oldMissionStar == 0) {
			for (ShopItemInfo info : profile.store.items.values()) {
				if (info.category == 1 && info.param == 1 && info.value == mission) {
					GameHelper.postGameEvent(3037, info.type);
				}
			}
		}
		
		if (star > oldMissionStar) {
			// Only the improvement counts toward the total: a previous best of 1 and a new 3 give
			// addStr 2, so with oldStar 10 the total becomes 12 and param-3 items of value 11 or
			// 12 fire.
			int addStr = star - oldMissionStar;
			int newStar = oldStar + addStr;
			System.out.println("star="+star+" oldMissionStar="+oldMissionStar+" addStr="+addStr+" newStar="+newStar+" oldStar="+oldStar);
			for (ShopItemInfo info : profile.store.items.values()) {
				if (info.category == 1 && info.param == 3 && info.value > oldStar && info.value <= newStar) {
					GameHelper.postGameEvent(3037, info.type);
				}
			}
		}
	}

	/**
	 * Creates every child once; refresh only changes their text, contents, visibility and cell
	 * sizes.
	 */
	private void buildLayout() {
		// create root table
		GameAssets ga = ServiceLocator.getInstance().get(GameAssets.class);
		Localizer lc = ServiceLocator.getInstance().get(Localizer.class);
		AnimationCache ac = ServiceLocator.getInstance().get(AnimationCache.class);
		Skin skin = ga.getSkin();

		// Added before root, so this blank image draws behind the whole panel and fills the group.
		Image bg = new Image(ga.getBlankRegion());
		bg.setFillParent(true);
		addActor(bg);

		root = new Table();
		root.setFillParent(true);
		root.setBackground(skin.getDrawable("complete_bg"));

		// add star views
		starWidget = new ResultBanner();

		// add star-score table
		Table starScoreTable = new Table();
		LabelStyle style = new LabelStyle();
		style.font = ga.getDefaultFont();

		starScoreTable.defaults().space(2f);
		starScoreTable.add(new Image(skin.getDrawable("pic_expstar"), Scaling.fit)).expandX().right();
		starScoreTable.add(starCountLabel = new Label("11", style)).expandX().left();
		starScoreTable.row();
		starScoreTable.add(new Image(skin.getDrawable("line"))).height(1).expandX().fillX().colspan(2).padBottom(0);
		starScoreTable.row();
		starScoreTable.add(new Image(skin.getDrawable("pic_score"), Scaling.fit)).expandX().right();
		starScoreTable.add(scoreLabel = new Label("255521", style)).expandX().left();
		starScoreTable.row();
		starScoreTable.add(new Image(skin.getDrawable("line"))).height(1).expandX().fillX().colspan(2).padBottom(0);

		// add units list
		leftUnits = new SpacedRowGroup(60, 75);
		rightUnits = new SpacedRowGroup(60, 75);

		// Pre-fills each row with nine slots; the first refresh frees all of them, so they shape
		// only the initial layout.
		for (int i = 0; i < 9; i++) {
			FishCardTable unit = unitPool.obtain();
			unit.setHighlighted();
			leftUnits.addActor(unit);
		}
		for (int i = 0; i < 9; i++) {
			FishCardTable unit = unitPool.obtain();
			unit.setNormal();
			rightUnits.addActor(unit);
		}

		Table enemyTable = new Table();
		Label label = new Label(lc.getText("text_enermy"), style);
		label.setFontScale(0.8f);
		label.setAlignment(Align.right);
		enemyTable.add(label).width(180).right();
		enemyTable.add(leftUnits).expandX().left().padLeft(10);

		Table defenderTable = new Table();
		label = new Label(lc.getText("text_defender"), style);
		label.setFontScale(0.8f);
		label.setAlignment(Align.right);
		defenderTable.add(label).width(180).right();
		defenderTable.add(rightUnits).expandX().left().padLeft(10);

		// fill table
		root.add(starWidget).expandX().height(180).padTop(20);
		unlockRow = new Table();
		unlockRow.add(new Label(lc.getText("text_unlock"), style));
		unlockRow.add(unlockIcon = new AnimatedImage(new AnimationDrawable(ac.getAnimation("whale_move")), Scaling.fit)).width(100);

		// refresh later looks up this cell and the banner's cell by actor to change the row height
		// and the banner's top padding.
		root.row(); root.add(unlockRow).expandX().center().height(80);
		root.row(); root.add(starScoreTable).width(800).expandX().fillX();
		root.row(); root.add(enemyTable).height(80).expandX().padTop(10);
		root.row(); root.add(defenderTable).height(80).expandX();

		// backButton
		TextButtonStyle bts = new TextButtonStyle();
		bts.font = ga.getDefaultFont();
		bts.up = skin.getDrawable("button_bg");
		bts.down = skin.getDrawable("button_bg_pressed");
		bts.up.setLeftWidth(0); // no padding for label - text fit parent
		bts.up.setRightWidth(0);
		bts.down.setLeftWidth(0); 
		bts.down.setRightWidth(0);
		backButton = new TextButton(lc.getText("text_back"), bts);
		backButton.addListener(new BackButtonListener(this));
		// Starts the row that the button table is added to further down.
		root.row();

		// share button
		shareButton = new TextButton(lc.getText("text_shared"), bts);
		// Uses the same style object as the back button.
		shareButton.addListener(new ShareButtonListener(this));


		// add button table
		Table buttonTable = new Table();
		buttonTable.defaults().space(10);
		buttonTable.add(backButton).padRight(10).height(76);
		buttonTable.add(shareButton).padLeft(10).height(76);
		// expandY gives the button row the remaining vertical space, and the buttons sit centered
		// in it.
		root.add(buttonTable).expandY().center();

		addActor(root);
	}

	/**
	 * Reads the battle state and also writes to it and to the profile: it adds coins, adds twice
	 * fishCounter to killCounter and records the mission. A second call for the same battle
	 * applies those additions again.
	 */
	public void refresh() {
		BattleState2 bs = ServiceLocator.getInstance().get(BattleState2.class);
		GameProfile gp = ServiceLocator.getInstance().get(GameProfile.class);

		// A win shows turnCounter stars with a minimum of one, so 0 turns shows 1; a loss shows
		// none. Unlike the mission star below, this value is not capped at 3.
		starWidget.setStars(bs.paused ? Math.max(1, bs.turnCounter.get()) : 0);
		// refresh score
		if (bs.paused) { // win
			starCountLabel.setText(" x " + bs.score);
			gp.tank.addCoins(bs.score);
			ServiceLocator.getInstance().get(SoundManager.class).playSound("win.mp3");
			ServiceLocator.getInstance().get(GameLoop.class).getScreen().logEvent("dungeon_level_" + bs.level);
		} else { // lose
			starCountLabel.setText(" x " + 0);
			ServiceLocator.getInstance().get(SoundManager.class).playSound("lose.mp3");
			ServiceLocator.getInstance().get(GameLoop.class).getScreen().logEvent("dungeon_level_" + bs.level, "fail");
		}
		// Score is killCounter plus twice fishCounter, for example 40 kills and 5 fish give 50.
		// The sum is stored back into killCounter and recorded with the mission.
		bs.killCounter.add(bs.fishCounter.get() * 2);
		scoreLabel.setText(" x " + bs.killCounter.get());

		// refresh used fish counts
		SnapshotArray<Actor> children1 = leftUnits.getChildren();
		// All slots go back to the pool before the rows are cleared, so the loop below reuses the
		// same FishCardTable instances.
		for (int i = 0; i < children1.size; i++) {
			FishCardTable unit = (FishCardTable) children1.get(i);
			unitPool.free(unit);
		}
		SnapshotArray<Actor> children2 = rightUnits.getChildren();
		for (int i = 0; i < children2.size; i++) {
			FishCardTable unit = (FishCardTable) children2.get(i);
			unitPool.free(unit);
		}
		leftUnits.clear();
		rightUnits.clear();

		// One slot per fish type used in the battle: types below 200 go to the normal right row,
		// types 200 and above to the highlighted left row.
		for (IntIntMap.Entry e : bs.usageCounts.entries()) {
			int fishType = e.key;
			int fishCount = e.value;
			FishCardTable unit = unitPool.obtain();
			if (fishType < 200) {
				unit.setNormal();
				rightUnits.addActor(unit);
			} else {
				unit.setHighlighted();
				leftUnits.addActor(unit);
			}
			unit.setFish(fishType);
			unit.setCount(fishCount);
		}

		// Pads the shorter row with empty slots (fish -1) so both rows hold the same count; 3 left
		// and 5 right adds 2 empty slots on the left.
		int leftCount = leftUnits.getChildren().size;
		int rightCount = rightUnits.getChildren().size;
		if (leftCount < rightCount) {
			for (int i = 0; i < rightCount - leftCount; i++) {
				FishCardTable unit = unitPool.obtain();
				unit.setFish(-1);
				leftUnits.addActor(unit);
			}
		} else if (leftCount > rightCount) {
			for (int i = 0; i < leftCount - rightCount; i++) {
				FishCardTable unit = unitPool.obtain();
				unit.setFish(-1);
				rightUnits.addActor(unit);
			}
		}

		// update mission result
		LevelConfig level = gp.missionInfos.getLevel(bs.level);

		// check for new fish unlock
		if (level != null && bs.paused) {
			if (level.unlock.length > 0) {
				// unlock holds the fish type at index 0 and its starting level at index 1.
				int fishType = level.unlock[0];
				int fishLevel = level.unlock[1];
				// The fish is granted only if the profile has no info for it yet, so replaying the
				// level hides the unlock row instead.
				if (gp.getFishInfo(fishType) == null) {
					FishConfigs fc = ServiceLocator.getInstance().get(FishConfigs.class);
					AnimationCache ac = ServiceLocator.getInstance().get(AnimationCache.class);
					String fishModel = fc.getFishConfig(fishType).getString("name");
					gp.updateFishInfo(fishType, fishLevel);
					unlockIcon.setDrawable(new AnimationDrawable(ac.getAnimation(fishModel)));
					unlockRow.setVisible(true);
					// Showing the row sets its height to 70 and the banner's top padding to 30.
					// Hiding it sets the height to 0 and the padding to 80. invalidateHierarchy
					// makes the table lay out again with the new cell values.
					root.getCell(unlockRow).height(70);
					root.getCell(starWidget).padTop(30);
					root.invalidateHierarchy();
				} else {
					unlockRow.setVisible(false);
					root.getCell(unlockRow).height(0);
					root.getCell(starWidget).padTop(80);
					root.invalidateHierarchy();
				}
			} else {
				unlockRow.setVisible(false);
				root.getCell(unlockRow).height(0);
				root.getCell(starWidget).padTop(80);
				root.invalidateHierarchy();
			}
			
			if (level.unlockLevel.length > 0) {
				for (int i = 0, n = level.unlockLevel.length; i < n; i++) {
					int level2 = level.unlockLevel[i];
					// Gives each listed follow-up level a mission result entry.
					gp.ensureMissionResult(level2);
				}
			}

			// check for mission result
			int missionStar = bs.paused ? MathUtils.clamp(bs.turnCounter.get(), 1, 3) : 0;
			// Read before recordMissionResult so awardMissionStars compares against the total from
			// before this battle.
			int oldStar = gp.getTotalStars();
			awardMissionStars(gp, bs.level, missionStar, oldStar);
			gp.recordMissionResult(bs.level, missionStar, bs.killCounter.get(), (int) bs.speed, bs.escapeCounter.get());
			ServiceLocator.getInstance().get(EventBus.class).post(1002, null);
		} else {
			unlockRow.setVisible(false);
		}

		// Posted on every refresh, whether the battle was won or lost.
		ServiceLocator.getInstance().get(EventBus.class).post(1016, 1000);
	}

	
}
