/*
 * Draws one day tile of the sign-in grid as a Table, with a background and a reward icon above a
 * day label. The reward amount, a dimming mask and a check mark are added as loose actors outside
 * the table cells. SignInDialog sets the reward once and then toggles the check, mask and current
 * state for each day. layout places the loose actors after the table has laid out its cells.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.model.SignInReward;

class SignInDayCell extends Table
{
	private Drawable background;
	private Image mask;
    private Label dayLabel;
    private Image rewardIcon;
    private Label rewardLabel;    
    private Image checkIcon;
    
    public SignInDayCell(int day)
    {    	    	    	
    	GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);    	
    	Skin skin = assets.getSkin();    	
    	LabelStyle signinDayStyle = new LabelStyle(assets.getDefaultFont(), Color.WHITE);    	
    	Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
    	
    	background = skin.getDrawable("signin_bg_normal");
    	mask = new Image(skin.getDrawable("signin_mask"));
    	// An alpha of 0.8 keeps the mask translucent, so the tile still shows through it.
    	mask.getColor().a = 0.8f;
    	dayLabel = new Label(localizer.formatText("tip_signin_day_n", day), signinDayStyle);
    	dayLabel.setFontScale(0.7f);
    	rewardIcon = new Image();
    	rewardIcon.setScaling(Scaling.fit);
    	// Placeholder text that setReward overwrites.
    	rewardLabel = new Label(String.format("+%d", 1000), signinDayStyle);
    	rewardLabel.setColor(Color.YELLOW);    	
    	
    	this.setBackground(background);
    	this.add(rewardIcon).center().padTop(38f).size(50).expand();
    	this.row();    	
    	this.add(dayLabel).center().bottom().padBottom(20);
    	
    	// Added as a loose actor rather than a cell, so layout must position it by hand.
    	this.addActor(rewardLabel);
    	    	
    	// Fixed offset inside the tile; layout never moves the mask.
    	mask.setPosition(13, 11);
    	this.addActor(mask);
    	
    	checkIcon = new Image(skin.getDrawable("icon_right"), Scaling.fit);
    	checkIcon.setSize(40, 40);
    	this.addActor(this.checkIcon);
    }
    
    // reward item type: 0: lucky draw, 1: coin, 1009: orb, otherwise an item id
    public void setReward(SignInReward reward)
    {
    	Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();    	
    	
    	// Coin rewards get an 80-unit icon cell instead of the default 50, and the larger size
    	// stays on that cell for later calls.
    	if (reward.itemId == 1)
    	{
    		this.getCell(rewardIcon).size(80);
    	}
    	
    	this.rewardIcon.setDrawable(skin.getDrawable(reward.icon));    	
    	this.rewardLabel.setText("x " + reward.quantity);
    }
    
    public void setMaskVisible(boolean visible)
    {
    	this.mask.setVisible(visible);
    }
    
    public void setCheckVisible(boolean visible)
    {
    	this.checkIcon.setVisible(visible);
    }
    
    public void setCurrent(boolean current)
    {
    	GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);    	
    	Skin skin = assets.getSkin();
    	
    	if (current)
    	{    		
    		// The current day shows without check or mask. The other branch only swaps the
    		// background and leaves both visibilities as they were set before.
    		this.setBackground(skin.getDrawable("signin_bg_current"));    		
    		this.setCheckVisible(false);
    		this.setMaskVisible(false);
    	}
    	else
    	{
    		this.setBackground(skin.getDrawable("signin_bg_normal"));    		
    	}
    }
    
    @Override
    public void layout() 
    {
    	super.layout();
    	
    	rewardLabel.pack();    	
    	// Centres the amount horizontally, 10 units below the top. For example, a 120-wide tile
    	// and a 40-wide label give x = 40.
    	rewardLabel.setPosition((getWidth() - rewardLabel.getWidth())/2, getHeight()-rewardLabel.getHeight()-10);
    	
    	// Centres the check mark both horizontally and vertically over the tile.
    	checkIcon.setPosition((getWidth() - checkIcon.getWidth())/2, (getHeight()-checkIcon.getHeight())/2);    	    
    }
    
}
