/*
 * A skill card showing a background, an icon, up to four level stars and a cost label above its
 * top edge. bind fills it from a Skill and stores that skill as the user object, which setState(1)
 * reads to choose the passive background. setState picks visibility and background from an integer
 * code; code 5 changes only what draw adds. While running, act advances the skill's charge and
 * draw layers dark masks for locked, active, charging or unaffordable cards.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.model.BattleState;
import com.privodex.game.fishdefense.model.Skill;
import com.privodex.game.fishdefense.platform.GameLoop;

public class MagicCard extends Table {
	/**
	 * Scratch rectangles reused by draw for scissor clipping, so no rectangle is allocated per
	 * frame; clipArea is in stage space and clipBounds receives the screen-space result.
	 */
	Rectangle clipBounds = new Rectangle();
	Rectangle clipArea = new Rectangle();
	
	/**
	 * Read by the is*State checks and by draw; any code without a case is still stored here.
	 */
	int state;
	
	/**
	 * Set by setRunning and gates both charging in act and the charge overlays in draw.
	 */
	boolean running;
	
	Skill skill;
	
	Table costRow;
	Image icon;
	Label countLabel;
	/**
	 * Created on the first setState(4); bind only re-skins it once it exists.
	 */
	Sprite lockSprite;
	Drawable normalBg, lightBg, disabledBg, passiveBg, unselectBg;
	NinePatchDrawable maskDrawable;
	
	public MagicCard() {
		
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		Skin skin = assets.getSkin();
		
		normalBg = skin.getDrawable("magic_card_bg_normal");
		lightBg = skin.getDrawable("magic_card_bg_light");
		disabledBg = skin.getDrawable("magic_card_bg_disable");
		passiveBg = skin.getDrawable("magic_card_bg_passive");
		unselectBg = skin.getDrawable("magic_card_bg_unselect");
		
		maskDrawable = (NinePatchDrawable) skin.newDrawable("card_mask_black");
		// Alpha is stored on the patch colour. draw() sets it before each mask draw.
		maskDrawable.getPatch().getColor().a = 0.6f;
		
		setBackground(normalBg);
		
		// bind replaces this icon drawable with the skill's own icon.
		add(icon = new Image(skin.getDrawable("b1"), Scaling.fit)).size(60).center().expandY().padTop(20);
		row();

		costRow = new Table();
		// Four stars are always created; bind decides how many show.
		for (int i = 0; i < 4; i++) {
			Image ic_star = new Image(skin.getDrawable("ic_start_focus"), Scaling.fit);
			costRow.add(ic_star);
		}
		add(costRow).center().width(70).height(24).center();
		
		// count label is positioned manually in layout()
		LabelStyle style = new LabelStyle(assets.loadBitmapFont(GameAssets.globalFontPath), Color.WHITE);
		countLabel = new Label("100", style);
		countLabel.setVisible(false);
		addActor(countLabel);
		
		// Children ignore touches, so hits land on the card itself.
		GameHelper.disableChildrenTouch(MagicCard.this);
	}

	/**
	 * Codes without a case, such as 5, only store the state and leave the previous visuals in
	 * place.
	 */
	public void setState(int state) {
		this.state = state;
		switch(state) {
		case 1:
		{
			icon.setVisible(true);
			costRow.setVisible(true);
			setBackground(unselectBg);
			// Reads the user object, which case 6 clears, so after a reset the passive background
			// is not chosen until bind runs again.
			Object mayBeMagic = getUserObject();
			if (mayBeMagic instanceof Skill) {
				Skill magic = (Skill) mayBeMagic;
				// cast type 1: passive skill
				if (magic.castType == 1) {
					setBackground(passiveBg);
				}
			}
		} 
			break;
		case 2: {
			icon.setVisible(true);
			costRow.setVisible(true);
			setBackground(lightBg);
		} 
			break;
		case 3: {
			setBackground(disabledBg);
			icon.setVisible(false);
			countLabel.setVisible(false);
			costRow.setVisible(false);
		} 
			break;
		case 4: {

			if (lockSprite == null) {
				Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
				// A null skill or one with no diamond price gets the lock icon, otherwise the
				// diamond icon.
				lockSprite = new Sprite(skin.getSprite(skill != null && skill.diamond > 0 ? "ic_diamond" : "ic_lock2"));
				lockSprite.setSize(50, 50);
			}
			// Icon and background are left as they were; draw adds the mask and the centred sprite
			// on top.
			countLabel.setVisible(false);
			costRow.setVisible(false);
		} 
			break;
		case 6: {
			icon.setVisible(false);
			countLabel.setVisible(false);
			costRow.setVisible(false);
			setBackground(normalBg);
			// Only the user object is cleared; the skill field keeps the last bound skill, so act
			// and draw still see it.
			setUserObject(null);
		} 
			break;

		default:
			break;
		}
	}
	
	public void setIcon(Drawable iconDrawable) {
		icon.setDrawable(iconDrawable);
	}

	public void bind(Skill skill) {
		this.skill = skill;
		Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
		icon.setDrawable(skin.getDrawable(skill.icon));
		
		// The label is only touched when currentLevel indexes costs; otherwise it keeps its
		// earlier text and visibility.
		if(skill.currentLevel >= 0 && skill.currentLevel < skill.costs.length) {
			if(skill.costs[skill.currentLevel] > 0) {
				countLabel.setText(""+skill.costs[skill.currentLevel]);
				countLabel.setVisible(true);
			} else {
				countLabel.setVisible(false);
			}
		}
		
		// With currentLevel 1, cells 0 and 1 show at size 20 while cells 2 and 3 are hidden at
		// size 0 so they take no width; a negative level hides all four.
		int maxLevel = skill.currentLevel;
		Array<Cell> items = costRow.getCells();
		for(int i=0, count=items.size; i<count; i++) {
			Cell cell = items.get(i);
			if(i<=maxLevel) {
				cell.getActor().setVisible(true);
				cell.size(20);
			} else {
				cell.getActor().setVisible(false);
				cell.size(0);
			}
		}
		// Cell size changes need a new layout of the row to take effect.
		costRow.invalidateHierarchy();

		if(lockSprite != null) {
			lockSprite.set(skin.getSprite(skill.diamond > 0 ? "ic_diamond" : "ic_lock2"));
			lockSprite.setSize(50,50);
		}
		
		// The background is reset whatever the current state, replacing for example the disabled
		// or light background.
		if (skill.castType == 1) {
			setBackground(passiveBg);
		} else {
			setBackground(unselectBg);
		}
		setUserObject(skill);
		invalidateHierarchy();
	}
	
	public void setRunning(boolean running) {
		this.running = running;
	}
	
	public boolean isActiveState() {
		return state == 5;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Passive skills never charge here, and nothing charges while the game loop is suspended.
		if(running && skill != null && skill.castType != 1 && !ServiceLocator.getInstance().get(GameLoop.class).isSuspended()) {
			skill.addCharge(delta);
		}
	}
	
	public void setCountVisible(boolean visible) {
		countLabel.setVisible(visible);
	}

	public boolean isDisabledState() {
		return state == 3;
	}
	
	public boolean isLockedState() {
		return state == 4;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		// Alpha is set back to 0.6 because the charge branches below leave it at 0.5 or 0.7.
		if(state == 5 || state == 4) {
			maskDrawable.getPatch().getColor().a = 0.6f;
			maskDrawable.draw(batch, getX(), getY(), getWidth(), getHeight());
		}
		
		if(state == 4 && lockSprite != null) {
			// Centres the 50x50 sprite: a 120x160 card puts it at x+35, y+55.
			lockSprite.setPosition(getX()+(getWidth()-lockSprite.getWidth())/2f, getY()+(getHeight()-lockSprite.getHeight())/2f);
			lockSprite.draw(batch);
		}
		
		if(running) {
			if( (state == 1 || state == 2) 
					&& skill != null) {
				
				if (MainGame.instance != null && MainGame.instance.getCamera() != null) {

					// Draws a 0.5 mask, then a darker 0.7 band over the top part; with height 160
					// and ratio 0.25, skipHeight is 40 and the band covers the top 120, shrinking
					// as the ratio grows. The flush before the push keeps earlier draws out of the
					// clip, and the flush before the pop makes the band use it.
					if(skill.isCharging()) {
						maskDrawable.getPatch().getColor().a = 0.5f;
						maskDrawable.draw(batch, getX(), getY(), getWidth(), getHeight());
						batch.flush();
	
						float chargePercent = skill.getChargeRatio();
						float skipHeight = getHeight() * chargePercent;
						clipArea.set(getX(), getY() + skipHeight, getWidth(), getHeight() - skipHeight);
						
						ScissorStack.calculateScissors(MainGame.instance.getCamera(), batch.getTransformMatrix(),
								clipArea, clipBounds);
						// pushScissors returns false for a zero-area clip, such as at ratio 1, and
						// then the band is skipped.
						if (ScissorStack.pushScissors(clipBounds)) {
							maskDrawable.getPatch().getColor().a = 0.7f;
							maskDrawable.draw(batch, getX(), getY(), getWidth(), getHeight());
							batch.flush();
							ScissorStack.popScissors();
						}
					} else {
						// When not charging, the card is dimmed while the battle counter is below
						// the cost for the current level.
						BattleState battleState = ServiceLocator.getInstance().get(BattleState.class);
						if(skill.currentLevel >= 0 && skill.currentLevel < skill.costs.length) {
							int spendCharge = skill.costs[skill.currentLevel];
							if(battleState.counter.get() < spendCharge) {
								maskDrawable.getPatch().getColor().a = 0.5f;
								maskDrawable.draw(batch, getX(), getY(), getWidth(), getHeight());
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void layout() {
		super.layout();
		float width = getWidth();
		float height = getHeight();
		countLabel.pack();
		// Centred horizontally, with its top edge 10 units above the card's top.
		countLabel.setPosition((width - countLabel.getWidth())/2, height-countLabel.getHeight()+10);
	
		// Only the X origin is centred; the Y origin is left as it was.
		setOriginX(width / 2);
	}
}
