/*
 * Builds the stage-select screen: a background table holding a grid of LevelButtons, one per stage
 * found in the profile's dungeon list, plus a rotating treasure glow, a treasure icon, a return
 * button and two currency counters along the top. Clicks go to small listener classes that call
 * back into the owning MissionScreen or post events. buildUi only creates the buttons and sets no
 * enabled state or stars, so refresh must be called to sync the grid and counters with the
 * profile.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.ui.GridTable;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameFlags;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.model.RewardInfo;
import com.privodex.game.fishdefense.model.StageInfo;
import com.privodex.game.fishdefense.stage.MissionScreen;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.ui2.CurrencyButton;
import com.privodex.game.fishdefense.ui2.LevelButton;

public class MissionPanel extends Group {

	CurrencyButton orbPanel;
	CurrencyButton startPanel;
	Image treasureIcon;
	Image treasureBg;
	Button returnButton;
	Label missionLabel;
	GridTable itemGrid;
	MissionScreen screen;
	
	/**
	 * One listener shared by every stage button; it reads which button was clicked from the event.
	 */
	private ClickListener itemClickListener = new ItemClickListener(this);
	
	public MissionPanel(MissionScreen screen) {
		super();
		this.screen = screen;
		setSize(screen.getWidth(), screen.getHeight());
		buildUi();
	}

	private void buildUi() {
		
		GameAssets g = ServiceLocator.getInstance().get(GameAssets.class);
		Skin skin = g.getSkin();
		GameProfile data = ServiceLocator.getInstance().get(GameProfile.class);
		Localizer local = ServiceLocator.getInstance().get(Localizer.class);
		
		
		Table table = new Table();
		table.setFillParent(true);
		table.setBackground(skin.getDrawable("scene1_bg_s"));
		addActor(table);
		
		
		// treasure bg
		treasureBg = new Image(skin.getDrawable("treasure_bg"));
		treasureBg.setSize(150, 150);
		treasureBg.setOrigin(treasureBg.getWidth()/2, treasureBg.getHeight()/2);
		treasureBg.setPosition(10, getHeight()-treasureBg.getHeight());
		// Spins 90 degrees per second forever; updateCurrencies only toggles its visibility.
		treasureBg.addAction(Actions.forever(Actions.rotateBy(90, 1)));
		// Not touchable, so taps inside the glow are not caught by it.
		treasureBg.setTouchable(Touchable.disabled);
		addActor(treasureBg);
		
		// treasure icon
		treasureIcon = new Image(skin.getDrawable("pic_treasure3_s"), Scaling.fit);
		treasureIcon.setSize(90, 90);
		treasureIcon.setPosition(10+26, getHeight()-treasureIcon.getHeight()-20);
		treasureIcon.addListener(new TreasureClickListener(this));
		addActor(treasureIcon);
		
		// return button
		returnButton = new Button(skin.getDrawable("btn_return_normal"), skin.getDrawable("btn_return_press"));
		returnButton.pack();
		returnButton.setPosition(getWidth() - returnButton.getWidth()-20, getHeight() - returnButton.getHeight()-10);
		returnButton.addListener(new ReturnClickListener(this));
		addActor(returnButton);
		
		// orb + start
		TextureRegion player = skin.getRegion("btn_things_num_bg_normal");
		NinePatchDrawable fish = new NinePatchDrawable(new NinePatch(player, 20, 46, 21, 20));
		player = skin.getRegion("btn_things_num_bg_press");
		NinePatchDrawable bubble = new NinePatchDrawable(new NinePatch(player, 20, 46, 21, 20));
		// Only the normal-state patch gets a 175×42 minimum; the pressed patch keeps its natural
		// size.
		fish.setMinWidth(175);
		fish.setMinHeight(42);
		
		player = skin.getRegion("things_top_bg");
		NinePatch layout = new NinePatch(player, 38, 38, 30, 30);
		NinePatchDrawable topBg = new NinePatchDrawable(layout);
		
		// Copy of the normal patch widened to a 180 px minimum, used as the up drawable of both
		// currency buttons.
		NinePatchDrawable bubble2 = new NinePatchDrawable(fish);
		bubble2.setMinWidth(180);
		
		orbPanel = new CurrencyButton(bubble2, bubble, skin.getDrawable("ic_orb"));
		// The orb counter's button opens the level dialog; the star counter gets no listener.
		orbPanel.addButtonListener(new StartClickListener(this));
		Container<CurrencyButton> cont = new Container<CurrencyButton>(orbPanel);
		cont.setBackground(topBg, false);
		cont.setSize(240, 66);
		cont.setPosition(74 + 80, getHeight() - 80);
		addActor(cont);
		
		startPanel = new CurrencyButton(bubble2, bubble, skin.getDrawable("ic_start_big"));
		cont = new Container<CurrencyButton>(startPanel);
		cont.setBackground(topBg, false);
		cont.setSize(240, 66);
		cont.setPosition(420, getHeight() - 80);
		addActor(cont);
		
		
		// level grid
		table.add().height(130);
		table.row();


		Table bg2 = new Table();
		bg2.setBackground(skin.newDrawable("view_bg"));
		GameHelper.clearPadding(bg2.getBackground());
		
		itemGrid = new GridTable(2, 5);
		itemGrid.setSpacing(40, 40);
		itemGrid.setPadding(40, 90, 20, 90);
		
		int size = data.dungeons.stages.size;
		// Stages are fetched by id from 1 up to the list size and ids with no entry are skipped,
		// so the grid holds one button per found id, in id order.
		for(int i=1; i<=size; i++) {
			StageInfo info = data.dungeons.get(i);
			if(info == null) continue;
			LevelButton btn = new LevelButton(info.id);
			btn.setUserObject(info);
			
			btn.addListener(itemClickListener);
			itemGrid.addItem(btn);
		}
		
		bg2.add(itemGrid).expand().fill().pad(10);
		
		table.add(bg2).expand().fill().pad(0, 30, 50, 30);
		
		// mission label
		missionLabel = new Label(local.getText("text_adventure_mission"), new LabelStyle(g.getDefaultFont(), Color.WHITE));
		missionLabel.setColor(Color.YELLOW);
		missionLabel.pack();
		addActor(missionLabel);
		// Positioned after pack so its measured width centres it, 140 px below the top.
		missionLabel.setPosition((getWidth()-missionLabel.getWidth())/2, getHeight() - missionLabel.getHeight() -140);
		
		
	}
	

	/**
	 * Syncs each button with the profile's best scores, then the counters, then shows one pending
	 * guide tip.
	 */
	public void refresh() {
		IntIntMap bestPasses = ServiceLocator.getInstance().get(GameProfile.class).bestScores;
		
		int count = itemGrid.getItemCount();
		for(int i=0; i<count; i++) {
			LevelButton btn = (LevelButton) itemGrid.getItem(i);
			
			// A missing id returns -1, which disables the stage; a stored 2, for example, enables
			// the button and shows two stars.
			int star = bestPasses.get(((StageInfo)btn.getUserObject()).id, -1);
			
			if(star == -1) {
				btn.setDisabled(true);
			} else {
				btn.setDisabled(false);
				btn.setStarCount(star);
			}
		}

		updateCurrencies();

		// When the GameFlags slot is 11 it is cleared first, so the tip over the fixed rectangle
		// shows only once.
		if(GameFlags.isSlot(11)) {
			GameFlags.resetSlot();
			screen.getController().getGuide().showTip(new Rectangle(148, 354, 147, 174), 1, null);
		}
	}


	public void updateCurrencies() {
		GameProfile data = ServiceLocator.getInstance().get(GameProfile.class);
		
		int currentLv = data.userInfo.dungeonProgress.get();
		int star = data.getTotalBestScore();
		RewardInfo reward = data.dungeonBonus.getRewardInfo(currentLv);
		
		// The glow shows only if a reward exists for the current dungeon progress and the total
		// best score meets its star count: 12 against a 10-star reward shows it, 9 hides it.
		if(reward != null && star >= reward.star) {
			treasureBg.setVisible(true);
		} else {
			treasureBg.setVisible(false);
		}

		orbPanel.setValue( data.userInfo.getGrail());
		startPanel.setValue(data.getTotalBestScore());
	}
}
