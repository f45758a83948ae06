/*
 * End-of-battle screen: a full-size group whose layout is built once in the constructor and
 * refilled by showResult for each battle. showResult chooses between a win branch and a loss
 * branch. It sets the stars, the optional newly unlocked skill card, the orb and coin counts, the
 * elapsed time and the level tip, and it records progress, sound and analytics along the way. The
 * back and share buttons delegate to BackClickListener and ShareClickListener. ShareClickListener
 * reads the stored result, so showResult must run before a button is clicked.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.effects2.GameProgress;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.events2.HudManager;
import com.privodex.game.fishdefense.model.BattleState;
import com.privodex.game.fishdefense.model.Skill;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.ui.FishCardTable;
import com.privodex.game.fishdefense.ui.ResultBanner;
import com.privodex.game.fishdefense.ui2.MagicCard;

public class ResultPanel extends Group{
    Table root;
    TextButton backButton;
    TextButton shareButton;

    Label coinLabel;
    Label descLabel;
    Label tipLabel;
    Label timeLabel;
    Label titleLabel;
    Label orbLabel;

    Table detailTable;
    MagicCard newBadge;
	HudManager gameScreen;
    ResultBanner rewardView;
	public ResultPanel(HudManager gameScreen) {
		this.gameScreen = gameScreen;
		setSize(1280, 720);
		buildUi();
	}

	private void buildUi() {
		GameAssets assets=ServiceLocator.getInstance().get(GameAssets.class);
		Localizer localizer=ServiceLocator.getInstance().get(Localizer.class);
		Skin skin = assets.getSkin();
		// A blank image filling the group sits behind the table and covers the whole area under
		// the panel.
		Image bg = new Image(assets.getBlankRegion());
		bg.setFillParent(true);
        addActor(bg);

        root = new Table();
        root.setFillParent(true);
        root.setBackground(skin.getDrawable("complete_bg"));

        //reward (stars)
        rewardView = new ResultBanner();

        Table rtable = new Table();
       	// One style shared by the tip, title and description labels.
       	Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = assets.getDefaultFont();
        rtable.add(new Image(skin.getDrawable("ic_orb"), Scaling.fit)).expandX().right().size(45).padRight(16);
        // The orb, coin and time rows each pair a right-aligned icon with a left-aligned label,
        // separated by two-pixel lines spanning both columns; showResult replaces the initial
        // texts.
        rtable.add(orbLabel=new Label("x 100",new Label.LabelStyle(assets.loadBitmapFont(GameAssets.globalFontPath),Color.WHITE))).expandX().left().padLeft(8);
        rtable.row();
        rtable.add(new Image(skin.getDrawable("line"))).expandX().fillX().height(2).colspan(2).padTop(6);
        rtable.row().padTop(6);
        rtable.add(new Image(skin.getDrawable("ic_coins"))).expandX().right().size(50).padRight(16);
        rtable.add(coinLabel=new Label("",new Label.LabelStyle(assets.loadBitmapFont(GameAssets.globalFontPath),Color.WHITE))).expandX().left().padLeft(8);
        rtable.row().padTop(6);

        rtable.add(new Image(skin.getDrawable("line"))).expandX().fillX().height(2).colspan(2).padTop(6);
        rtable.row().padTop(6);
        rtable.add(new Image(skin.getDrawable("ic_clock"), Scaling.fit)).expandX().right().padRight(20);
        rtable.add(timeLabel=new Label("01:19",new Label.LabelStyle(assets.loadBitmapFont(GameAssets.globalFontPath),Color.WHITE))).expandX().left().padLeft(8);
        rtable.row().padTop(6);
        rtable.add(new Image(skin.getDrawable("line"))).expandX().fillX().height(2).colspan(2).padTop(6);
        
        
        root.add(tipLabel=new Label("",labelStyle)).padTop(20);
        root.row();
        root.add(rewardView).height(180).expandX().padTop(20);

        detailTable = new Table();
        // The card is 92 wide with 8 units of padding on each side and shows the skill passed to
        // showItem.
        detailTable.add(newBadge = new MagicCard()).pad(0, 8, 0, 8).width(92);
		{
			Image image = new Image(skin.getDrawable("ic_new"));
			image.setSize(60, 27);
			image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
			// The new tag sits near the card's top, rotated -30 degrees, and pulses around its
			// center between scale 1.0 and 1.2, half a second each way.
			image.setPosition(46, 90);
			image.setRotation(-30);
			image.addAction(Actions.forever(Actions.sequence(
					Actions.scaleTo(1.2f, 1.2f, 0.5f, Interpolation.pow2Out),
					Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.pow2Out)))
			);
			newBadge.addActor(image);
		}


        Table lastVt = new Table();
        lastVt.add(titleLabel = new Label("",labelStyle)).padLeft(20).left();
        titleLabel.setAlignment(Align.left);
        lastVt.row();
        lastVt.add(new Image(skin.getDrawable("line"))).expandX().fillX().height(1).pad(6,0,6,10);
        lastVt.row();
        lastVt.add(descLabel = new Label("",labelStyle)).padLeft(20).expandX().fillX().height(80);
        descLabel.setFontScale(0.7f);
        descLabel.setWrap(true);
        descLabel.setAlignment(Align.topLeft|Align.left);

		detailTable.add(lastVt).expand().fill().padLeft(10);
        root.row();
        root.add(detailTable).width(500).height(140);
        root.row();
        root.add(rtable).width(600).expandX().fillX().padTop(6);

		TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
		buttonStyle.font = assets.getDefaultFont();
		buttonStyle.up = skin.getDrawable("button_bg");
		buttonStyle.down = skin.getDrawable("button_bg_pressed");
		// Zeroing the left and right widths drops the horizontal padding these drawables add
		// around the button label.
		buttonStyle.up.setLeftWidth(0);
		buttonStyle.up.setRightWidth(0);
		buttonStyle.down.setLeftWidth(0);
		buttonStyle.down.setRightWidth(0);

		backButton = new TextButton(localizer.getText("text_back"), buttonStyle);
		backButton.addListener(new BackClickListener(this));

		root.row();
		shareButton = new TextButton(localizer.getText("text_shared"), buttonStyle);
		shareButton.addListener(new ShareClickListener(this));
		Table buttonTable = new Table();
		buttonTable.defaults().space(10);
		buttonTable.add(backButton).padRight(10).height(76);
		buttonTable.add(shareButton).padLeft(10).height(76);
		root.add(buttonTable).center().padTop(50);

		root.row();
		// An empty cell that expands vertically takes the leftover height and pushes the rows
		// above toward the top.
		root.add().expandY();
        addActor(root);
	}

	Pool<FishCardTable> itemPool = new EntryPool(this);

	BattleState result;
	/**
	 * Fills the detail row with the skill's localized name, its description and its card; called
	 * only for a newly unlocked skill.
	 */
	private void showItem(Skill skill) {
		Localizer localizer=ServiceLocator.getInstance().get(Localizer.class);

		titleLabel.setText(localizer.getText(skill.name));
		descLabel.setText(GameHelper.getCardDescription(skill, 0));

		newBadge.bind(skill);
	}

	public void showResult(BattleState result ) {
		GameProfile profile=ServiceLocator.getInstance().get(GameProfile.class);
		Localizer localizer=ServiceLocator.getInstance().get(Localizer.class);

		this.result = result;

		// The active branch plays the win sound and grants rewards; the other branch shows zeros
		// and plays the loss sound.
		if (result.active) {
			// The star tier sets the banner and is also passed to applyProgress below.
			int stars = result.getTier();

			rewardView.setStars(stars);
			ServiceLocator.getInstance().get(SoundManager.class).playSound("win.mp3");
			shareButton.setText(localizer.getText("text_shared"));

			// show the newly unlocked skill, if the level grants one
			if (result.config.skillId!=0 && !profile.isSkillUnlocked(result.config.skillId)){
				detailTable.setVisible(true);
				// The detail row keeps 140 units of height when shown and shrinks to 20 when
				// hidden, so the rows below move up.
				root.getCell(detailTable).height(140);
				showItem(profile.magicCards.getSkill(result.config.skillId));
				// Unlocking after showing means a repeat win of this level finds the skill
				// unlocked and collapses the row instead.
				profile.unlockSkill(result.config.skillId);
				
			}else{
				detailTable.setVisible(false);
				root.getCell(detailTable).height(20);				
			}

			// getBonusCount feeds the orb row and getBonusRate the coin row, both written as x N.
			orbLabel.setText(String.format("x %d", result.getBonusCount()));
			coinLabel.setText(String.format("x %d", result.getBonusRate()));

			ServiceLocator.getInstance().get(GameProgress.class).applyProgress(18, stars, result.config.id);
			ServiceLocator.getInstance().get(GameLoop.class).getScreen().logEvent("adventure_level_" +result.config.id);
		}else{
			detailTable.setVisible(false);
			root.getCell(detailTable).height(20);
			rewardView.setStars(0);
			// After a loss the share button gets new text, and ShareClickListener opens the invite
			// dialog instead of sharing.
			shareButton.setText(localizer.getText("text_reduce_difficulty"));
			orbLabel.setText("x 0");
			coinLabel.setText("x 0");
			ServiceLocator.getInstance().get(SoundManager.class).playSound("lose.mp3");
			ServiceLocator.getInstance().get(GameLoop.class).getScreen().logEvent("adventure_level_" +result.config.id, "fail");
		}

		// step is split into minutes and seconds, e.g. 79 gives 01:19; at 6000 or more the minutes
		// take three or more digits.
		timeLabel.setText(String.format("%02d:%02d", result.step/60,result.step%60));
		tipLabel.setText(localizer.formatText("tip_mission_level", result.config.id));

		// Posted on both branches, after every field is filled.
		ServiceLocator.getInstance().get(EventBus.class).post(1002, null);
	}

}
