/*
 * Lays out the in-battle HUD on a fixed 1280x720 group: a level title, a wave progress bar, a
 * score counter with a clock icon, a coins button, three spell slots and an exit button. The
 * coins, spell and exit controls share one HudClickListener, which uses the actor fields here to
 * tell them apart. Every half second, act() pulls the current BattleSession and player progress
 * from the ServiceLocator and pushes the score, money and spell cooldowns into the widgets.
 * showWave() must run for each stage so that the bar gets its StageData and the title gets its
 * text.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.stage.FishGame;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.BuildFlags;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.model.BattleSession;
import com.privodex.game.fishdefense.model.PlayerProgress;
import com.privodex.game.fishdefense.model.StageData;
import com.privodex.game.fishdefense.ui2.SegmentBar;
import com.privodex.game.fishdefense.ui2.StatButton;

public class GameHud4 extends Group {
	
	// attributes
	Label titleLabel;
	Label timerLabel;
	
	SegmentBar waveBar;
	
	Button exitButton;
	StatButton coinsButton;
	
	SpellSlot spellSlot1, spellSlot2, spellSlot3;
	
	FishGame owner;
	
	/**
	 * One listener instance serves every button. It works because it compares the event's listener
	 * actor against exitButton, coinsButton and the spell slot fields.
	 */
	ClickListener clickListener = new HudClickListener(this);
	
	/**
	 * Seconds since the last refreshStatus call, carried over between frames.
	 */
	float elapsed;

	public GameHud4(FishGame owner) {
		this.owner = owner;
		// The size must be set before buildLayout, because every position there is computed from
		// getWidth and getHeight.
		setSize(1280, 720);

		buildLayout();
	}
	
	private void buildLayout() {
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		Skin skin = assets.getSkin();
		Label.LabelStyle infoStyle = new Label.LabelStyle(assets.getDefaultFont(), Color.WHITE);
		GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
		
		final float rightX = getWidth();
		final float height = getHeight();
		
		// create attribute details
		
		// 1. title of the level
		titleLabel = new Label("", infoStyle);
		titleLabel.setWidth(300);
		titleLabel.setAlignment(Align.center);
		// The title is centred horizontally and sits 60 units below the top, under the wave bar,
		// which sits 10 below the top.
		titleLabel.setPosition((rightX - titleLabel.getWidth()) / 2, getHeight() - titleLabel.getHeight() - 60);
		addActor(titleLabel);
		
		// 2. next wave prepare bar
		waveBar = new SegmentBar();
		waveBar.setSize(600, 40);
		waveBar.setPosition((rightX - waveBar.getWidth()) / 2, getHeight() - waveBar.getHeight() - 10);
		addActor(waveBar);
		
		// 3. time count down
		Table container = new Table();
		container.add(new Image(skin.getDrawable("ic_clock"))).bottom().padBottom(6);
		
		BitmapFont font = assets.loadBitmapFont(GameAssets.countdownFontPath);
		// The initial text is replaced by the session score on the first refreshStatus.
		timerLabel = new Label("900", new Label.LabelStyle(font, Color.WHITE));
		timerLabel.setFontScale(0.8f);
		timerLabel.setAlignment(Align.left);
		// The fixed cell width keeps the packed container the same size as the number of digits
		// changes, so its right-anchored position stays put.
		container.add(timerLabel).width(120).padLeft(20);
		container.pack();
		// pack() must run first so that getWidth and getHeight reflect the contents when the
		// container is pinned 10 units from the right edge.
		container.setPosition(rightX - container.getWidth() - 10, height - container.getHeight() - 6);
		addActor(container);
		
		// 4. coins
		Drawable drawable = skin.getDrawable("btn_stuff_normal2");
		Drawable press = skin.getDrawable("btn_stuff_press2");
		coinsButton = new StatButton(drawable, press, skin.getDrawable("ic_coins"));
		coinsButton.addListener(clickListener);
		coinsButton.pack();
		coinsButton.setPosition(20, getHeight() - coinsButton.getHeight() - 10);
		addActor(coinsButton);
		
		// 5. spells
		spellSlot1 = new SpellSlot(drawable, press, skin.getDrawable(profile.huntSpell.get(1).icon));
		spellSlot1.pack();
		spellSlot1.setPosition(20, coinsButton.getY() - spellSlot1.getHeight() - 2);
		spellSlot1.addListener(clickListener);
		addActor(spellSlot1);
		
		spellSlot2 = new SpellSlot(drawable, press, skin.getDrawable(profile.huntSpell.get(2).icon));
		spellSlot2.pack();
		spellSlot2.setPosition(20, spellSlot1.getY() - spellSlot2.getHeight() - 2);
		spellSlot2.addListener(clickListener);
		addActor(spellSlot2);
		
		spellSlot3 = new SpellSlot(drawable, press, skin.getDrawable(profile.huntSpell.get(3).icon));
		spellSlot3.pack();
		spellSlot3.setPosition(20, spellSlot2.getY() - spellSlot3.getHeight() - 2);
		spellSlot3.addListener(clickListener);
		addActor(spellSlot3);
		
		// 6. exit button
		exitButton = new Button(skin.getDrawable("btn_return_normal"), skin.getDrawable("btn_return_press"));
		exitButton.pack();
		exitButton.setPosition(16, 16);
		exitButton.addListener(clickListener);
		addActor(exitButton);
		
		// 7. speed toggler
		if(BuildFlags.enabled) {
			Button addButton = new Button(skin.getDrawable("btn_add_normal"));
			addButton.pack();
			addButton.setPosition(getWidth() - 90, 20);
			addButton.addListener(new SpeedToggleListener(this));
			addActor(addButton);
		}
	}
	
	public void refreshCoins() {
		PlayerProgress progress = ServiceLocator.getInstance().get(GameProfile.class).huntModel;
		coinsButton.setValue(String.valueOf(progress.money.get()));
		// Unlike refreshStatus, which only sets the value, this also starts the button's
		// animation.
		coinsButton.startAnimation();
	}
	
	public void showWave(StageData data) {
		waveBar.setData(data);
		// The bar restarts at 0 for the new stage. The next refreshStatus moves it to the session
		// score.
		waveBar.setValue(0);
		
		titleLabel.setText(GameHelper.translateKey(data.sceneName) + '-' + GameHelper.translateKey(data.levelName));
	}
	
	public void setTitleVisible(boolean visible) {
		titleLabel.setVisible(visible);
	}
	
	@Override
	public void act(float delta) {
		// Only one refresh runs per frame, and the remainder is kept. For example, with a delta of
		// 0.3 followed by 0.3, elapsed reaches 0.6 and triggers a refresh, leaving 0.1. A single
		// 1.2 s frame leaves 0.7, so the next frame refreshes again.
		elapsed += delta;
		
		// refresh status every 0.5f second
		if(elapsed > 0.5f) {
			elapsed -= 0.5f;
			
			refreshStatus();
		}
		
		super.act(delta);
	}

	public void refreshStatus() {
		PlayerProgress progress = ServiceLocator.getInstance().get(GameProfile.class).huntModel;
		BattleSession data = ServiceLocator.getInstance().get(BattleSession.class);
		
		// The label under the clock icon shows the session score.
		timerLabel.setText(String.valueOf(data.score));
		coinsButton.setValue(String.valueOf(progress.money.get()));
		
		// A negative cooldown hides the slot. Zero or more shows it, and SpellSlot.setCount hides
		// the overlay at zero.
		if(data.spell1Cooldown < 0) {
			spellSlot1.setVisible(false);
		} else {
			spellSlot1.setVisible(true);
			spellSlot1.setCount(data.spell1Cooldown);
		}
		
		if(data.spell2Cooldown < 0) {
			spellSlot2.setVisible(false);
		} else {
			spellSlot2.setVisible(true);
			spellSlot2.setCount(data.spell2Cooldown);
		}
		
		if(data.spell3Cooldown < 0) {
			spellSlot3.setVisible(false);
		} else {
			spellSlot3.setVisible(true);
			spellSlot3.setCount(data.spell3Cooldown);
		}
		
		// update process for the bar
		waveBar.setValue(data.score);
	}
}
