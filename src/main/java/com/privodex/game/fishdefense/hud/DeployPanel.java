/*
 * Builds and fills the full-screen pre-mission panel. It has a row of ten owned card slots, a left
 * view with a card detail area above a scrolling grid of every magic card, and a right view with
 * the mission hint, a unit preview, a deck grid of pooled tower slots and a start button. The
 * constructor lays out all widgets once through buildUi. setMission then fills them for one stage:
 * it locks card slots past the stage limit, ranks and binds the cards, places favorites, rebuilds
 * the deck from the tank's active fish, preselects one fish and sets the counters. The
 * package-private helpers read the per-stage state that setMission leaves behind, and the click
 * listener objects are built with a reference to this panel.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.SnapshotArray;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.ui.GridGroup;
import com.common.gdx.ui.GridTable;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.AnimationCache;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameFlags;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.model.Fish;
import com.privodex.game.fishdefense.model.ShopItemInfo;
import com.privodex.game.fishdefense.model.Skill;
import com.privodex.game.fishdefense.model.StageInfo;
import com.privodex.game.fishdefense.stage.MissionScreen;
import com.privodex.game.fishdefense.ui2.AnimatedImage;
import com.privodex.game.fishdefense.ui2.AnimationDrawable;
import com.privodex.game.fishdefense.ui2.FixedSizeWidget;
import com.privodex.game.fishdefense.ui2.MagicCard;
import com.privodex.game.fishdefense.ui2.TowerSlot;
import com.privodex.game.fishdefense.entities.MonsterConfig;

import java.util.ArrayList;
import java.util.Collections;

public class DeployPanel extends Group {
	Button returnButton;
	Label deployCountLabel;
	Label passConditionLabel;
	Label missionSubtitleLabel;
	Label stageNumberLabel;
	/**
	 * Created during field initialization, but it creates slots only when obtain is called. That
	 * first happens in buildUi, after cardPoolListener below has been assigned.
	 */
	Pool<TowerSlot> cardPool = new CardPool(this);
	TextButton startButton;
	GridTable deckGroup;
	GridGroup cardListGroup;
	GridGroup ownedCardGroup;
	TextButton levelUpButton;
	AnimatedImage unitPortrait;
	Label unitNameLabel;
	Label unitStatLabel;
	Label unitDescriptionLabel;
	Label categoryLabel;
	MagicCard detailCard;
	Label cardNameLabel;
	Label cardStatLabel;
	Table detailTable;
	Table levelUpTable;
	Label levelUpCostLabel;
	/**
	 * Null until setMission runs. getDeployWarning and updateDeployCount dereference it, so they
	 * must not be called before then.
	 */
	StageInfo mission;
	private ClickListener cardListener = new CardSlotClickListener(this);
	private ClickListener ownedCardListener = new CardRemoveClickListener(this);
	ClickListener cardPoolListener = new CardToggleClickListener(this);
	private ClickListener buttonListener = new MenuButtonClickListener(this);
	MissionScreen screen;
	
	/**
	 * The size must be set before buildUi, because the layout reads getWidth and getHeight to
	 * place the return button.
	 */
	public DeployPanel(MissionScreen screen) {
		this.screen = screen;
		setSize(this.screen.getWidth(), this.screen.getHeight());
		buildUi();
	}
	
	/**
	 * Returns a localized warning, or null when the chosen fish meet the stage's extra rule. Only
	 * two rules are checked here, and the skill list takes no part in either. For example, with
	 * passType 3 and passParami1 = 5, fish of categories [2, 5] give null, while [2, 4] or an
	 * empty list give a message naming store item 5.
	 */
	final String getDeployWarning(ArrayList<Skill> usedSkills, ArrayList<Fish> usedFish) {
		String text = null;
		Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
		GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
		int i;
		int ln;
		switch (mission.passType) {
		case 3:
			int category = mission.passParami1;
			String msgKey;
			boolean hasdata = false;
			for (i=0, ln=usedFish.size(); i<ln; i++) {
				if (usedFish.get(i).category == category) {
					hasdata = true;
					break;
				}
			}
			
			if (!hasdata) {
				ShopItemInfo itemInfo = profile.store.getItem(category);
				msgKey = localizer.formatText("tip_must_choose_fish", localizer.getText(itemInfo.name));
				text = msgKey;
			}
			break;
			
		// Every other pass type checks only stage id 2. That stage needs at least one chosen fish
		// whose MonsterConfig, looked up by category with 1, has grade 0; an empty list therefore
		// always yields the hint.
		default:
			if (mission.id == 2) {
				// check boss
				boolean hasBoss = false;
				for (i=0, ln=usedFish.size(); i<ln; i++) {
					MonsterConfig info = profile.getMissionFish().find(usedFish.get(i).category, 1);
					if (info.grade == 0) {
						hasBoss = true;
						break;
					}
				}
				
				if (!hasBoss) {
					text = localizer.getText("tip_hint_dungeon_has_boss");
				}
			}
			break;
		}
		
		return text;
	}
	
	/**
	 * Fills the right-side preview from the store entry for the fish's category. The stat line
	 * comes from the fish instance itself, so fish of the same category can show different stats.
	 */
	void showDeployedUnit(Fish packedFish) {
		GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
		AnimationCache ac = ServiceLocator.getInstance().get(AnimationCache.class);
		Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
		
		ShopItemInfo itemInfo = profile.store.getItem(packedFish.category);
		unitPortrait.setDrawable(new AnimationDrawable(ac.getAnimation(itemInfo.spriteName)));
		unitNameLabel.setText(localizer.getText(itemInfo.name));
		unitDescriptionLabel.setText(localizer.getText(itemInfo.desc2));
		unitStatLabel.setText(GameHelper.getFishSkillText(packedFish));
	}
	
	/**
	 * Shows the detail area for one skill at its currentLevel. setMission hides this area until
	 * this method first runs.
	 */
	void showCardDetail(Skill skill) {
		Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
		
		cardNameLabel.setText(localizer.getText(skill.name));
		cardStatLabel.setText(GameHelper.getCardDescription(skill, skill.currentLevel));
		detailCard.bind(skill);
		
		String categoryText;
		// Only category 2 gets the in-dungeon label; every other category value falls to the
		// out-of-dungeon text.
		if (skill.category == 2) {
			categoryText = "text_card_category_in_dungeon";
		} else {
			categoryText = "text_card_category_out_dungeon";
		}

		categoryLabel.setText(localizer.formatText("tip_card_category", localizer.getText(categoryText)));
		
		// The level-up row is shown only for upgradable skills. The button is disabled when coins
		// are below the cost, for example 40 coins against a cost of 50. The skill is attached to
		// the button as its user object.
		if (skill.canUpgrade()) {
			levelUpTable.setVisible(true);
			
			int upgradeCost = skill.getUpgradeCost();
			levelUpCostLabel.setText(String.format(" x %d", upgradeCost));
			
			GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
			boolean disabled = (profile.tank.getCoins() < upgradeCost) ;
			levelUpButton.setDisabled(disabled);
			levelUpButton.setUserObject(skill);
		} else {
			levelUpTable.setVisible(false);
		}
		
		detailTable.setVisible(true);
	}

	/**
	 * Creates every widget once. A later setMission only rebinds and restyles these widgets; it
	 * never adds cards, so the counts chosen here cap what a stage can show.
	 */
	private void buildUi() {
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        GameProfile gameProfile = ServiceLocator.getInstance().get(GameProfile.class);
        LabelStyle labelStyle = new LabelStyle(assets.getDefaultFont(), Color.WHITE);
		Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);

		float screenWidth = getWidth();
		float screenHeight = getHeight();
		
		Table table = new Table();
        table.setBackground(skin.getDrawable("scene1_bg_s"));
        table.setFillParent(true);
        addActor(table);
		
        // -------------------------------------------------------------
        // top
        stageNumberLabel = new Label("1", labelStyle);
        
        // return button
        returnButton = new Button(skin.getDrawable("btn_return_normal"), skin.getDrawable("btn_return_press"));
        returnButton.pack();
        returnButton.setPosition(screenWidth - returnButton.getWidth() - 20, screenHeight - returnButton.getHeight() - 10);
        returnButton.addListener(buttonListener);
        addActor(returnButton);
        
		
        // cards group max of 10
        ownedCardGroup = new GridGroup(1, 10);
        for (int i=0; i<10; ++i) {
        	MagicCard card = new MagicCard();
        	card.addListener(ownedCardListener);
        	ownedCardGroup.addActor(card);
        }
        table.add(ownedCardGroup).height(130).expandX().left().width(1100).colspan(2).padTop(8).padLeft(40);
        table.row();
        
        table.add().expandX().fillX().height(1).pad(6).colspan(2);
        table.row();
        
        // ------------------------------------------------------------------
        // left view
        Table leftTable = new Table();
        Drawable bg = skin.newDrawable("view_bg");
        leftTable.setBackground(bg);
        GameHelper.clearPadding(leftTable.getBackground());
        
        // card description
        detailTable = new Table();
        detailCard = new MagicCard();
        detailTable.add(detailCard).padLeft(20);
        
        Table statTable = new Table();
        statTable.add(cardNameLabel = new Label("", labelStyle)).expandX().left().padTop(20);
        statTable.row();
        statTable.add(categoryLabel = new Label("", labelStyle)).expandX().left();
        categoryLabel.setFontScale(0.6f);
        statTable.row();
        statTable.add(cardStatLabel = new Label("", labelStyle)).size(400, 100).left();
        cardStatLabel.setFontScale(0.6f);
        cardStatLabel.setWrap(true);
        cardStatLabel.setAlignment(Align.topLeft);
        detailTable.add(statTable).expandX().fillX().pad(10).padLeft(20);
        
        levelUpTable = new Table();
		TextButtonStyle buttonStyle = new TextButtonStyle();
		buttonStyle.up = skin.newDrawable("btn_small_normal");
		buttonStyle.down = skin.newDrawable("btn_small_press");
		buttonStyle.font = assets.getDefaultFont();
		buttonStyle.fontColor = Color.WHITE;
		GameHelper.clearPadding(buttonStyle.up);
		GameHelper.clearPadding(buttonStyle.down);
		levelUpButton = new TextButton(localizer.getText("text_levelup"), buttonStyle);
		levelUpButton.getLabelCell().padBottom(8);
		levelUpButton.getLabel().setFontScale(0.7f);
        levelUpButton.addListener(buttonListener);
        
		Image coins = new Image(skin.getDrawable("ic_coins_small"));
		levelUpTable.add(coins);
		levelUpTable.add(levelUpCostLabel = new Label("", new LabelStyle(assets.getBubbleFont(), Color.WHITE))).padRight(4).width(90);
        levelUpTable.add(levelUpButton);
        
        // Packing gives the row its own size. It is added with addActor rather than as a cell, so
        // the detail table's layout never moves or sizes it.
        levelUpTable.pack();
        // placed by hand over the detail table
        levelUpTable.setPosition(330, 78);
        detailTable.addActor(levelUpTable);
        
        leftTable.add(detailTable).expandX().fillX().height(120);
        leftTable.row();
        leftTable.add(new Image(skin.getDrawable("line"))).expandX().fillX().padTop(10);
        leftTable.row();
        
        // card list
        cardListGroup = new GridGroup(4, 5);
        cardListGroup.setPadding(10, 0, 0, 0);
        cardListGroup.setSpacing(10, 20);
        
        // One list card is created for each skill known when the panel is built. setMission later
        // fetches list cards by sorted skill index, so it relies on the skill count not having
        // grown since then.
        for (int i=0, nCards=gameProfile.magicCards.skills.size; i<nCards; ++i) {
        	MagicCard card = new MagicCard();
        	card.addListener(cardListener);
        	cardListGroup.addActor(card);
        }
        
        ScrollPane scrollPane = new ScrollPane(cardListGroup);
        // Horizontal scrolling is turned off, so the grid of cards scrolls only vertically.
        scrollPane.setScrollingDisabled(true, false);
        leftTable.add(scrollPane).expandX().fillX()
        		.height(392).pad(0, 10, 0, 10).bottom();
        
        // ------------------------------------
        // right view
        Table rightTable = new Table();
        bg = skin.newDrawable("view_bg");
        rightTable.setBackground(bg);
        GameHelper.clearPadding(rightTable.getBackground());
        
        AnimationCache ac = ServiceLocator.getInstance().get(AnimationCache.class);
        
        rightTable.add().colspan(2).height(10);
        rightTable.row();
        
        // 10 slots
        deckGroup = new GridTable(2, 5);
        // Ten placeholder slots come from the pool. setMission frees them back to the pool before
        // it builds the real deck.
        for (int i=0; i<10; ++i) {
        	TowerSlot card = cardPool.obtain();
        	deckGroup.addItem(card);
        }
        
        unitPortrait = new AnimatedImage(new AnimationDrawable(ac.getAnimation("guppy_big_move")), Scaling.fit);
        Table unitPanel = new Table();
        unitPanel.add(unitNameLabel = new Label("", labelStyle)).expandX().left();
        unitPanel.row();
        unitPanel.add(unitStatLabel = new Label("", labelStyle)).expandX().left();
        unitStatLabel.setFontScale(0.6f);
        unitPanel.row();
        unitPanel.add(unitDescriptionLabel = new Label("", labelStyle)).size(500, 60).expand().left();
        unitDescriptionLabel.setWrap(true);
        unitDescriptionLabel.setAlignment(Align.topLeft);
        unitDescriptionLabel.setFontScale(0.6f);
        
        // mission hint
        missionSubtitleLabel = new Label("", labelStyle);
        missionSubtitleLabel.setWrap(true);
        missionSubtitleLabel.setFontScale(0.6f);
        Table missionTable = new Table();
        Label missionLabel = new Label(localizer.getText("text_mission"), labelStyle); 
        missionTable.add(missionLabel);
        missionLabel.setColor(Color.YELLOW);
        missionTable.add(stageNumberLabel);
        stageNumberLabel.setColor(Color.YELLOW);
        missionTable.add(new FixedSizeWidget(20, 10));
        missionTable.add(missionSubtitleLabel).size(400, 50);
        rightTable.add(missionTable).colspan(2).left().padLeft(50);
        
        rightTable.row();
        rightTable.add(new Image(skin.getDrawable("line"))).expandX().fillX().colspan(2).pad(10, 40, 5, 40);
        rightTable.row();
        rightTable.add(unitPortrait).size(80).pad(10, 40, 0, 10).center();
        rightTable.add(unitPanel).expandX().fillX();
                
        // bottom panel
        rightTable.row();
        rightTable.add(deckGroup).expand().fill().colspan(2).pad(10, 10, 10, 10);
        
        // bottom button panel
        rightTable.row();
        Table buttonPanel = new Table();
        buttonStyle = new TextButtonStyle();
        buttonStyle.up = skin.newDrawable("btn_small_normal");
        buttonStyle.down = skin.newDrawable("btn_small_press");
        buttonStyle.disabled = skin.newDrawable("btn_small_disable");
        buttonStyle.font = assets.getDefaultFont();
        buttonStyle.fontColor = Color.WHITE;
        // Minimum sizes are set on all three state drawables so the start button keeps a size of
        // 160 by 70 whether it is up, pressed or disabled.
        buttonStyle.up.setMinWidth(160);
        buttonStyle.up.setMinHeight(70);
        buttonStyle.down.setMinWidth(160);
        buttonStyle.down.setMinHeight(70);
        buttonStyle.disabled.setMinWidth(160);
        buttonStyle.disabled.setMinHeight(70);
        
        GameHelper.clearPadding(buttonStyle.up);
        GameHelper.clearPadding(buttonStyle.down);
        GameHelper.clearPadding(buttonStyle.disabled);
        
        startButton = new TextButton(localizer.getText("text_start"), buttonStyle);
        startButton.getLabelCell().padBottom(10);
        startButton.addListener(buttonListener);
        
        deployCountLabel = new Label("", labelStyle);
        Table infoTable = new Table();
        Label aidText = new Label(localizer.getText("text_dungeon_defender_unit"), labelStyle);
        infoTable.add(aidText).width(140);
        aidText.setAlignment(Align.right);
        aidText.setColor(Color.GREEN);
        aidText.setFontScale(0.8f);
        infoTable.add(deployCountLabel).expandX().left().padLeft(10);
        deployCountLabel.setFontScale(0.8f);
        
        infoTable.row();
        Label conditionText = new Label(localizer.getText("text_dungeon_pass_condition"), labelStyle);
        infoTable.add(conditionText).width(140).top();
        conditionText.setAlignment(Align.right);
        conditionText.setColor(Color.GREEN);
        conditionText.setFontScale(0.8f);
        infoTable.add(passConditionLabel = new Label("", labelStyle)).width(300).height(70).left().padLeft(10);
        passConditionLabel.setFontScale(0.8f);
        passConditionLabel.setWrap(true);
        passConditionLabel.setAlignment(Align.topLeft);
        
        
        buttonPanel.add(infoTable).expand().fill().padLeft(0).padBottom(10);
        buttonPanel.add(startButton).bottom().pad(0, 10, 10, 30);
        rightTable.add(buttonPanel).expand().fill().pad(0, 0, 20, 0).colspan(2).height(90);
        
        table.add(leftTable).expandY().fillY().width(560).pad(6, 20, 10, 0); 
        table.add(rightTable).expand().fill().pad(6, 20, 10, 20);
	}


	/**
	 * Returns false when the skill is already in a slot, checked by identity on the user object,
	 * or when no slot is free. Otherwise the skill goes into the first slot that is not disabled
	 * and has a null user object, so favorites fill the open slots from left to right.
	 */
	final boolean placeOwnedCard(Skill s) {
		SnapshotArray<Actor> children = ownedCardGroup.getChildren();
		for (int i=0; i<children.size; ++i) {
			if (children.get(i).getUserObject() == s) {
				// already placed
				return false;
			}
		}
		
		for (int i=0; i<children.size; ++i) {
			MagicCard ui = (MagicCard)children.get(i);
			if (!ui.isDisabledState() && ui.getUserObject() == null) {
				ui.setState(1);
				ui.bind(s);
				return true;
			}
		}
		
		return false;
	}

	/**
	 * The guide tip is scheduled only while GameFlags bit 32 is unset. This method leaves that
	 * flag unchanged.
	 */
	private void maybeShowGuide() {
		if (!GameFlags.hasFlag(32)) {
			screen.getController().getScheduler().schedule(1015, new ShowTipRunnable(this), 0);
		}
	}
	
	/**
	 * Finds only the first list card bound to this exact skill instance. It returns false when the
	 * skill is not shown, and in that case no card state is changed.
	 */
	final boolean markCardSelected(Skill s) {
		boolean found = false;
		SnapshotArray<Actor> children = cardListGroup.getChildren();
		for (int i=0; i<children.size; ++i) {
			MagicCard ui = (MagicCard)children.get(i);
			if (ui.getUserObject() == s) {
				ui.setState(1);
				found = true;
				break;
			}
		}

		return found;
	}
	
	/**
	 * Counts the deck slots that are currently selected, going through all items in the deck grid.
	 */
	final int countDeployed() {
		int count = 0;
		
		int ln = deckGroup.getItemCount();
		for (int k=0; k<ln; ++k) {
			TowerSlot slot = (TowerSlot)deckGroup.getItem(k);
			if (slot.isSelected()) {
				++count;
			}
		}
		return count;
	}
	
	/**
	 * Collects the fish bound to the selected deck slots, in grid order. The result is empty when
	 * nothing is selected.
	 */
	final ArrayList<Fish> getDeployedUnits() {
		ArrayList<Fish> result = new ArrayList<Fish>();
		
		int ln = deckGroup.getItemCount();
		for (int k=0; k<ln; ++k) {
			TowerSlot slot = (TowerSlot)deckGroup.getItem(k);
			if (slot.isSelected()) {
				Fish fish = (Fish)slot.getUserObject();
				result.add(fish);
			}
		}
		return result;
	}
	
	/**
	 * Returns the skills of the cards placed in the owned card slots.
	 */
	final ArrayList<Skill> getPlacedCards() {
		// Slots with a null user object are skipped, so locked and empty slots add nothing. The
		// result keeps the left-to-right slot order.
		ArrayList<Skill> skills = new ArrayList<Skill>();
		
		SnapshotArray<Actor> children = ownedCardGroup.getChildren();
		for (int i=0, sz=children.size; i<sz; ++i) {
			Actor card = children.get(i);
			Skill skill = (Skill)card.getUserObject();
			if (skill != null) {
				skills.add(skill);
			}
		}
		
		return skills;
	}
	
	/**
	 * Bit 2 of the user flags raises the cap by one. For example, maxFish 4 with the bit set and 3
	 * fish selected shows "( 3/5 )". The cap only appears in the label; the start button is
	 * disabled only when the count is zero.
	 */
	final void updateDeployCount() {
		int deployCount = countDeployed();
		
		GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);

		int maxFish = mission.maxFish;
		if ((profile.userInfo.flags & 2) != 0) {
			++maxFish;
		}
		deployCountLabel.setText(String.format("( %d/%d )", deployCount, maxFish)); 
		
		startButton.setDisabled(deployCount == 0);
	}
	
	/**
	 * Rebinds every list card, and each owned slot that holds a skill, to the skill it already
	 * carries, so that card visuals match the skills' current data.
	 */
	public void refreshSlots() {
		SnapshotArray<Actor> children = cardListGroup.getChildren();
		for (int i=0, childCount = children.size; i<childCount; ++i) {
			MagicCard card = (MagicCard)children.get(i);
			Skill skill = (Skill)card.getUserObject();
			card.bind(skill);
		}
		
		children = ownedCardGroup.getChildren();
		for (int i=0, childCount = children.size; i<childCount; ++i) {
			MagicCard card = (MagicCard)children.get(i);
			Skill skill = (Skill)card.getUserObject();
			if (skill != null) {
				card.bind(skill);
			}
		}
	}
	
	public void setMission(StageInfo mission) {
		GameProfile gameProfile = ServiceLocator.getInstance().get(GameProfile.class);
		AnimationCache ac = ServiceLocator.getInstance().get(AnimationCache.class);
		this.mission = mission;
		
		// The detail area stays hidden unless the card loop below finds a card to show.
		detailTable.setVisible(false);
		missionSubtitleLabel.setText("(" + GameHelper.getDungeonGoalText(mission) + ")");
		
		// reset the owned card slots; slots beyond the mission's card limit are locked
		int maxCardCanPlace = mission.maxCard;
		// Bit 1 of the user flags adds one slot. For example, maxCard 3 with the bit set unlocks
		// slots 0 to 3 with state 6 and locks slots 4 to 9 with state 3.
		if ((gameProfile.userInfo.flags & 1) != 0) {
			++maxCardCanPlace;
		}
		
		SnapshotArray<Actor> children = ownedCardGroup.getChildren();
		for (int i=0, childCount = children.size; i<childCount; ++i) {
			MagicCard card = (MagicCard)children.get(i);
			if (i >= maxCardCanPlace) {
				card.setState(3);
			} else {
				card.setState(6);
			}
			// Clearing the user object empties the slot, so placeOwnedCard and getPlacedCards
			// treat it as free again.
			card.setUserObject(null);
		}
		
		// Show earned cards
		ArrayList<Skill> allSkills = new ArrayList<Skill>();
		for (Skill skill : gameProfile.magicCards.skills.values()) {
			if (gameProfile.unlockedSkills.containsKey(skill.type)) {
				// Builds a sort key held in unusedLevel: 100 plus the type for unlocked skills,
				// 1000 plus the type for the rest. For example, type 7 gives 107 when unlocked and
				// 1007 when not.
				skill.unusedLevel = 100;
			} else {
				skill.unusedLevel = 1000;
			}
			
			skill.unusedLevel += skill.type;
			
			int cardLevel = gameProfile.getSkillState(skill.type);
			// A state of -1 is stored as level 0. currentLevel and upgradeLevel start out equal.
			if (cardLevel == -1) {
				cardLevel = 0;
			}
			skill.currentLevel = cardLevel;
			skill.upgradeLevel = cardLevel;
			allSkills.add(skill);
		}
		Collections.sort(allSkills, new CardRankComparator(this));
		
		IntArray favorite = gameProfile.favorites;
		boolean firstCardSelected = false;
		for (int i=0, ln=allSkills.size(); i<ln; ++i) {
			Skill skill = allSkills.get(i);
			MagicCard card = (MagicCard)cardListGroup.getChildren().get(i);
			// Keys above 1000 get state 4. Every other card gets state 1, and the first such card
			// in sorted order fills the detail area.
			if (skill.unusedLevel > 1000) {
				card.setState(4);
			} else {
				card.setState(1);
				if (!firstCardSelected) {
					showCardDetail(skill);
					firstCardSelected = true; 
				}
			}
			card.bind(skill);
			
			// A favorite turns to state 5 in the list only when placeOwnedCard accepts it.
			// Favorites that arrive after the open slots are full keep their earlier state.
			if (favorite.contains(skill.type)) {
				if (placeOwnedCard(skill)) {
					card.setState(5);
				}
			}
		}
		
		// Make deploy earned fish
		Array<TowerSlot> outList = new Array<TowerSlot>();
		// The old slots are returned to the pool before the deck's item list is cleared. The
		// obtain calls below can then reuse them instead of creating new ones.
		deckGroup.collectItems(outList);
		for (int i=0, ln=outList.size; i<ln; ++i) {
			cardPool.free(outList.get(i));
		}
		outList.clear();
		deckGroup.getItems().clear();
		
		Fish firstFishInfo = null;
		int fishCount = gameProfile.tank.fishes.size();
		for (int i=0; i<fishCount; ++i) { 
			Fish packedInfo = gameProfile.tank.fishes.get(i);
			// Inactive fish get no slot, so the deck holds only active fish, in tank order.
			if (!packedInfo.isActive()) {
				continue;
			}
			
			TowerSlot card = cardPool.obtain();
			ShopItemInfo shopItemInfo = gameProfile.store.getItem(packedInfo.category);
			card.setIcon(new AnimationDrawable(ac.getAnimation(shopItemInfo.spriteName)));
			card.setUserObject(packedInfo);
			// Each reused slot is fully reconfigured here: icon, fish, level text and lock state,
			// with selection reset to false. Nothing left from its previous use stays.
			card.setSelected(false);
			card.setLevelText(String.format("Lv.%d", packedInfo.levelCounter.get()));
			boolean isSpecial = GameHelper.isSpecialFish(packedInfo);
			card.setLocked(isSpecial);
			deckGroup.addItem(card);
			
			// The first active fish that is not special is the only one selected and previewed.
			// For example, with active fish [special A, B, C], only B starts selected.
			if (firstFishInfo == null) {
				if (!GameHelper.isSpecialFish(packedInfo)) {
					firstFishInfo = packedInfo;
					card.setSelected(true);
				}
			}
		}
		
		// When no fish qualifies, the preview keeps whatever it showed before. The count then
		// reads zero and the start button ends up disabled.
		if (firstFishInfo != null) {
			showDeployedUnit(firstFishInfo);
		}
		
		// some info data
		int maxPetCount = mission.maxFish;
		if ((gameProfile.userInfo.flags & 2) != 0) {
			++maxPetCount;
		}
		
		stageNumberLabel.setText(String.valueOf(mission.id));
		passConditionLabel.setText(GameHelper.getDungeonGoalHint(mission,false));
		int deployedCount = countDeployed();
		deployCountLabel.setText(String.format("( %d/%d )", deployedCount, maxPetCount)); // fish that start selected
		startButton.setDisabled(deployedCount == 0);
		
		maybeShowGuide();
	}
	
}
