/*
 * Upgrade row for an UpgradeInfo. It shows an icon, a title, a "Lv.N" bonus or a challenge-score
 * requirement, a description, and a cost row with the next tank level, coin cost and diamond cost.
 * Next to these is an upgrade button whose text states the gain to the next level. showUpgrade
 * reads the next-level record from profile.artifacts to work out that gain. It also reads the
 * locked flag, so setLocked should be called first when the lock state affects which label shows.
 * setLocked updates the button, the next-level label color and the grayscale drawing.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import java.text.NumberFormat;
import java.util.Locale;

import com.common.gdx.service.ServiceLocator;
import com.privodex.game.graphics.Shaders;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.model.UpgradeInfo;

/**
 * An panel allow use to upgrade an skill
 */
public class UpgradePanel extends Table {
	private Label titleLabel;
	private Label descLabel;

	private Label nextLevelLabel;
	private Label levelLabel;
	private Label costCoinLabel;
    private Label levelUpLabel;
	private Label scoreLabel;
	private Label challengeLabel;
	private Label bonusLabel;
	
	private Table costTable;
	
	private Image artifactIcon;
	/**
	 * Starts true, so a new panel draws gray. Its button stays enabled until setLocked or
	 * showUpgrade first disables it.
	 */
	private boolean locked = true;
	
	private TextButton upgradeButton;
	
	public UpgradePanel() {
		buildLayout();
	}

	private void buildLayout() {
		Localizer loc = ServiceLocator.getInstance().get(Localizer.class);
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		Skin defaultSkin = assets.getSkin();
		LabelStyle style1 = new LabelStyle(assets.getDefaultFont(), Color.WHITE);

		setBackground(defaultSkin.newDrawable("view_bg"));
		GameHelper.clearPadding(getBackground());

		Table info = new Table();

		artifactIcon = new Image(defaultSkin.getDrawable("artifact_a1"));
		info.add(artifactIcon).size(100).pad(30, 20, 0, 10);

		Table right = new Table();

		Table t2 = new Table();
		titleLabel = new Label("", style1);
		t2.add(titleLabel).padRight(10);
		
        bonusLabel = new Label("", style1);
        t2.add(bonusLabel).expandX().left().bottom();
        bonusLabel.setFontScale(.8f);
        bonusLabel.setColor(Color.YELLOW);

		challengeLabel = new Label(loc.getText("text_unlock_challenge_score"), style1);
		t2.add(challengeLabel).padRight(10);
		challengeLabel.setFontScale(.7f);

		Label scoreLabel = new Label("12,234", style1);
		t2.add(scoreLabel).padRight(30);
		scoreLabel.setFontScale(.7f);
		this.scoreLabel = scoreLabel;

		right.add(t2).left().expandX().padBottom(5).padTop(20).fillX();
		right.row();

		descLabel = new Label("", style1);
		right.add(descLabel).width(500).height(100).align(Align.topLeft);
		descLabel.setWrap(true);
		descLabel.setAlignment(Align.topLeft);
		descLabel.setFontScale(.7f);

		costTable = new Table();
        nextLevelLabel = new Label(loc.getText("text_next_level") + ":", style1);
		costTable.add(nextLevelLabel);
		nextLevelLabel.setFontScale(.8f);
		
		costTable.add(new Image(defaultSkin.getDrawable("pic_photo"), Scaling.fit)).size(40).padLeft(10);
        levelUpLabel = new Label(" Lv.18", style1);
		costTable.add(levelUpLabel).padRight(20);
        levelUpLabel.setFontScale(.8f);
        
		costTable.add(new Image(defaultSkin.getDrawable("ic_coins_small"), Scaling.fit));
		// Despite its name, this label shows the coin cost (nextMoney) beside the coin icon.
		levelLabel = new Label(" x 1000,000", style1);
		costTable.add(levelLabel);
		levelLabel.setFontScale(.8f);
		
		costTable.add(new Image(defaultSkin.getDrawable("ic_diamond_s"), Scaling.fit)).padLeft(20);
		// Despite its name, this label shows the diamond cost (nextDiamond) beside the diamond
		// icon.
		costCoinLabel = new Label(" x 1000", style1);
		costTable.add(costCoinLabel);
		costCoinLabel.setFontScale(.8f);
		// The empty expanding cell takes the spare width and keeps the cost items packed to the
		// left.
		costTable.add().expandX();

		info.add(right).expand().fill();
		info.row();
		info.add(costTable).colspan(2).expandX().fillX().padLeft(20).padBottom(30);

		TextButtonStyle bstyle0 = new TextButtonStyle(defaultSkin.getDrawable("btn_small_normal"),
				defaultSkin.getDrawable("btn_small_press"), null, assets.getDefaultFont());
		bstyle0.disabled = defaultSkin.getDrawable("btn_small_disable");
		GameHelper.clearPadding(bstyle0.up);
		GameHelper.clearPadding(bstyle0.down);
		GameHelper.clearPadding(bstyle0.disabled);

		add(info).expand().fill();

		// Placeholder text; showUpgrade sets the real text whenever it finds a next-level record
		// for one of the listed types, or when there is no next level.
		upgradeButton = new TextButton("升级\n+200", bstyle0);
		add(upgradeButton).padRight(20).center().size(100, 100);
		upgradeButton.getLabel().setFontScale(.8f);
		upgradeButton.getLabelCell().padBottom(8);
	}

	/**
	 * Add a listener to upgrade button
	 * @param listener
	 */
	public void addUpgradeListener(EventListener listener) {
		upgradeButton.addListener(listener);
	}

	/**
	 * Show upgrade detail info
	 * @param u   Upgrade to be displayed
	 */
	public void showUpgrade(UpgradeInfo u) {
		Localizer loc = ServiceLocator.getInstance().get(Localizer.class);
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		Skin defaultSkin = assets.getSkin();
		GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);

		// challenge always equals u.unlockScore; a value of -1 means there is no score
		// requirement.
		int challenge = (u.unlockScore != -1) ? u.unlockScore : -1;
		// The challenge score replaces the level label only when an unlock score exists and
		// locked is set; otherwise "Lv.N" is shown.
		if (challenge != -1 && locked) {
			bonusLabel.setVisible(false);
			challengeLabel.setVisible(true);
			scoreLabel.setVisible(true);
			// US grouping formats 12234 as "12,234".
			scoreLabel.setText(NumberFormat.getInstance(Locale.US).format(challenge));
		} else {
			challengeLabel.setVisible(false);
			scoreLabel.setVisible(false);
			bonusLabel.setVisible(true);
			bonusLabel.setText(String.format("Lv.%d", u.level));
		}
		
		artifactIcon.setDrawable(defaultSkin.getDrawable(u.icon));
		titleLabel.setText(loc.getText(u.name));
		descLabel.setText(GameHelper.getUpgradeDescription(u));
		setUserObject(u.type);

		// A negative value in either cost hides the whole cost row.
		if (u.nextDiamond >= 0 && u.nextMoney >= 0) {
			costTable.setVisible(true);
			levelLabel.setText(" x " + u.nextMoney);
			costCoinLabel.setText(" x " + u.nextDiamond);
			levelUpLabel.setText(String.format(" Lv.%d", u.nextTankLevel));
		} else {
			costTable.setVisible(false);
		}

		// A null result means there is no level above u.level, so the else branch shows plain text
		// and disables the button.
		UpgradeInfo u2 = profile.artifacts.getUpgrade(u.type, u.level + 1);
		if (u2 != null) {
			// Types not listed leave the button text as it was, though the button is still
			// enabled unless the panel is locked.
			switch (u.type) {
			case 1:
			case 2:
			case 4:
			case 5:
			case 8:
			case 11:
			case 6:
			case 7:
			case 9:
			case 10:
				// For example, paramf1 going from 0.10 to 0.15 gives round(5.0) = 5 and the text
				// "+5%". Rounding absorbs float error such as 4.9999. A drop prints with its own
				// minus sign and no change prints "0%".
				int percent = Math.round((u2.paramf1 - u.paramf1) * 100);
				String temp1 = String.format("%s\n%s%d%%", loc.getText("text_levelup"), (percent > 0) ? "+" : "", percent);
				upgradeButton.setText(temp1);
				break;
			case 3:
                // This adds the integer change in parami1 and the localized seconds word; for
                // example, 12 to 10 gives -2.
                upgradeButton.setText(loc.getText("text_levelup") + "\n" + (u2.parami1 - u.parami1) + loc.getText("text_second"));
				break;
			}
			// This uses the locked value at call time; a later setLocked call updates the button
			// again.
			upgradeButton.setDisabled(locked);
		} else {
			upgradeButton.setText(loc.getText("text_levelup"));
			upgradeButton.setDisabled(true);
		}
	}
	
	/**
	 * Set the panel locked state<br>
	 * While the flag is set, the panel is drawn with the gray shader and its upgrade button is disabled
	 * @param b
	 */
	public void setLocked(boolean b) {
		this.locked = b;
		upgradeButton.setDisabled(locked);
		// The next-level label is white while locked and yellow when unlocked.
		nextLevelLabel.setColor((locked) ? Color.WHITE : Color.YELLOW);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Uses the same set-then-clear shader pattern as SpellDetailPanel, keyed on the locked
		// flag instead of the level.
		if (locked) {
			batch.setShader(Shaders.grayscale);
		}
		super.draw(batch, parentAlpha);
		if (locked) {
			batch.setShader(null);
		}
	}
}
