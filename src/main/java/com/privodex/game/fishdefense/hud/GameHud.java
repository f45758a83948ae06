/*
 * Builds and drives the in-battle HUD on a fixed 1280×720 group: a bottom fish list, a top-right
 * info bar, a top-left upgrade view, a centred message line, a tip line and a score popup. Callers
 * push state in through setBattle, updateSlot, updateStatus and updateProgress, which read
 * BattleState and forward it to the child panels. act runs two timers: one slides the score popup
 * away three seconds after the last progress update, the other checks the first stage's guide
 * flags about once a second. setBattle must run before act reaches that check, because the check
 * reads selectedItem.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameFlags;
import com.privodex.game.fishdefense.model.BattleState;
import com.privodex.game.fishdefense.model.Skill;
import com.privodex.game.fishdefense.model.StageInfo;
import com.privodex.game.fishdefense.stage.FishGame;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.ui.FishListPanel;
import com.privodex.game.fishdefense.ui2.GameTopBar;
import com.privodex.game.fishdefense.ui2.UpgradeItemView;

public class GameHud extends Group {

	
	FishListPanel bottomBar;
	GameTopBar infoPanel;
	UpgradeItemView statusPanel;
	Label messageLabel;
	
	Label tipLabel;
	Label scoreLabel;
	
	/**
	 * Stage config taken from setBattle; null until then.
	 */
	StageInfo selectedItem;
	/**
	 * Seconds left before the score popup slides out; updateProgress sets it back to 3 on each
	 * score change.
	 */
	float countdown = 3f;
	/**
	 * Seconds gathered toward the next guide check in act.
	 */
	float elapsed;
	
	FishGame screen;
	
	/**
	 * Reused labels for showFloatingText; LabelRemover returns each one here when its animation
	 * ends.
	 */
	Pool<Label> labelPool = new LabelPool(this);
	
	public GameHud(FishGame screen) {
		super();
		this.screen = screen;
		setSize(1280, 720);
		buildLayout();
	}

	private void buildLayout() {
		
		GameAssets g = ServiceLocator.getInstance().get(GameAssets.class);
		float width = getWidth();
		float height = getHeight();
		
		// bottom
		bottomBar = new FishListPanel(this);
		bottomBar.setBounds(0, 0, width, 130);
		addActor(bottomBar);
		
		// info panel
		infoPanel = new GameTopBar(this);
		// Anchored top-right with a 10 px margin, which on 1280×720 puts it at (1002, 610).
		infoPanel.setBounds(width - 268-10, height - 100 - 10, 268, 100);
		addActor(infoPanel);
		
		// status panel
		statusPanel = new UpgradeItemView(this);
		statusPanel.pack();
		statusPanel.setPosition(10, height - statusPanel.getHeight()-10);
		addActor(statusPanel);
		
		// msg
		messageLabel = new Label("", new LabelStyle(g.getDefaultFont(), Color.WHITE));
		messageLabel.setWrap(true);
		messageLabel.setAlignment(Align.center);
		messageLabel.setSize(700, 80);
		messageLabel.setPosition( (width-messageLabel.getWidth())/2, height-messageLabel.getHeight());
		messageLabel.setFontScale(0.7f);
		addActor(messageLabel);
		
		tipLabel = new Label("", new LabelStyle(g.getDefaultFont(), Color.WHITE));
		tipLabel.setAlignment(Align.center);
		tipLabel.setFontScale(0.6f);
		tipLabel.setColor(Color.YELLOW);
		tipLabel.setTouchable(Touchable.disabled);
		addActor(tipLabel);
		
		// score
		scoreLabel = new Label("", new LabelStyle(g.loadBitmapFont(GameAssets.countdownFontPath), Color.WHITE));
	}

	public void hideTip() {
		tipLabel.clearActions();
		tipLabel.addAction(Actions.alpha(0));
	}
	public void setBattle(BattleState state) {
		selectedItem = state.config;
		bottomBar.populate(state);
		infoPanel.setMission(state);
	}

	public void updateSlot(Skill slot) {
		bottomBar.updateSlot(slot);
	}

	public void showFishInfo(Skill card, boolean autlSelect) {
		statusPanel.setUpgrade(card);
		if(autlSelect)
			showMessage(GameHelper.getCardDescription(card, card.currentLevel));
	}
	
	public void showTip(String msg) {
		tipLabel.setText(msg);
		// Clearing pending actions restarts the fade if a tip is already showing; the tip sits 140
		// px up, just above the 130 px bottom bar.
		tipLabel.clearActions();
		tipLabel.pack();
		tipLabel.setPosition((getWidth()-tipLabel.getWidth())/2, 140);
		
		SequenceAction act = Actions.sequence(
				Actions.alpha(0), 
				Actions.fadeIn(0.2f, Interpolation.pow3Out), 
				Actions.delay(6f),
				Actions.fadeOut(2f, Interpolation.pow3Out)
		);
		
		tipLabel.addAction(act);
	}
	
	public void showFloatingText(String text, float x, float y, Color color) {
		
		Label lb = labelPool.obtain();
		lb.setText(text);
		lb.setColor(color);
		
		// Pops from 6× to 1× scale while fading in over 0.3 s, holds 0.3 s, then fades while
		// rising 100 px over 0.3 s before LabelRemover detaches and frees it, about 0.9 s in all.
		SequenceAction act = Actions.sequence(
				Actions.scaleTo(6, 6), 
				Actions.parallel(Actions.scaleTo(1, 1, 0.3f), Actions.fadeIn(0.3f)), 
				Actions.delay(0.3f),
				Actions.parallel(Actions.fadeOut(0.3f), Actions.moveBy(0, 100, 0.3f, Interpolation.pow2Out)),
				Actions.run(new LabelRemover(this, lb))
		);
		
		lb.pack();
		// The centred origin makes the scale shrink toward the label's middle, and the bounds
		// centre it on (x, y).
		lb.setOrigin(lb.getWidth()/2, lb.getHeight()/2);
		lb.setBounds(x-lb.getWidth()/2, y-lb.getHeight()/2, lb.getWidth(), lb.getHeight());
		addActor(lb);
		lb.addAction(act);
		
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		elapsed += delta;
		
		// Only the frame that crosses zero starts the slide to the right edge and removal; later
		// frames skip this until updateProgress sets countdown again.
		if(countdown > 0) {
			countdown -= delta;
			if(countdown <= 0 && scoreLabel != null) {
				scoreLabel.clearActions();
				scoreLabel.addAction(Actions.sequence(Actions.moveTo(getWidth(), 340, 0.2f, Interpolation.pow4Out), Actions.removeActor()));
			}
		}
		
		// lv 1 stage: bonus card
		if(elapsed > 1f) {
			// Reset to zero rather than reduced by 1, so checks run roughly, not exactly, once a
			// second.
			elapsed = 0;

			if(selectedItem.id == 1) {
				// Flag 64 lets the bonus guide step be scheduled only once; after that, each check
				// posts event 1032 with the goal hint for as long as flag 16 is unset and the
				// battle counter has reached passParami1.
				if(!GameFlags.hasFlag(64)) {
					GameFlags.addFlags(64);
					screen.getController().getGuide().schedule(1017, new BonusRunnable(this), 0);
				} 
				else if(!GameFlags.hasFlag(16) 
						&& ServiceLocator.getInstance().get(BattleState.class).counter.get() >= selectedItem.passParami1) {
					ServiceLocator.getInstance().get(EventBus.class).post(1032, GameHelper.getDungeonGoalHint(selectedItem, false));
				}
			}
		}
	}
	
	


	/**
	 * Update coins
	 */
	public void updateCoins() {
		infoPanel.updateCoins();
	}

	public void showMessage(String msg) {
		messageLabel.setText(msg);
		messageLabel.clearActions();
		
		SequenceAction act = Actions.sequence(
				Actions.alpha(0), 
				Actions.fadeIn(0.4f, Interpolation.pow3Out), 
				Actions.delay(3f),
				Actions.fadeOut(2f, Interpolation.pow3Out)
		);
		
		messageLabel.addAction(act);
	}

	public void updateStatus() {
		BattleState state = ServiceLocator.getInstance().get(BattleState.class);
		infoPanel.setCoins(state.counter.get());
		infoPanel.setTimer(state.step);
	}

	public void updateProgress() {
		BattleState state = ServiceLocator.getInstance().get(BattleState.class);
		bottomBar.showDetail(state);
		// Score popups appear only when passType is 2; scoreLabel is not attached by buildLayout,
		// so it is added here and slid in from the right edge to x 1100 only if not already
		// attached.
		if(state.config.passType == 2) {
			countdown = 3;
			
			if(!scoreLabel.hasParent()) {
				float sw = getWidth();
				addActor(scoreLabel);
				scoreLabel.clearActions();
				scoreLabel.addAction(Actions.sequence(Actions.moveTo(sw, 340), Actions.moveTo(1100, 340, 0.4f, Interpolation.swingOut)));
			}
			
			// Progress shows as a whole percentage of at least two digits: 0.05 gives "+05", 1.5
			// gives "+150".
			scoreLabel.setText(String.format("+%02d", (int)(state.progress * 100) ));
		}
	}

	public void flashCoins() {
		infoPanel.playCoinFlash();
	}

	public StageInfo getSelectedItem() {
		return selectedItem;
	}

	public FishGame getScreen() {
		return screen;
	}

	
}
