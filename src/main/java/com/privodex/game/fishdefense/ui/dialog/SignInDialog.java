/*
 * Shows a seven-day sign-in calendar and grants the chosen day's reward. buildUi creates the seven
 * SignInDayCell tiles in rows of four and three and gives each its reward. updateForDate must run
 * before the dialog is confirmed: it computes signDay and signDate from the stored last sign-in
 * and streak, then marks the tiles. result pays out the reward for signDay under the game loop
 * lock and stores signDate and the new streak in the profile.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.AnimationCache;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.events2.HudManager;
import com.privodex.game.fishdefense.model.Item;
import com.privodex.game.fishdefense.model.SignInReward;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.ui.GameDialog;
import com.privodex.game.fishdefense.util.IntWeightedPool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SignInDialog extends GameDialog
{
	/**
	 * The day to award next, from 1 to 7, or 0 when nothing can be claimed; result does nothing
	 * outside 1 to 7.
	 */
	int signDay;
	/**
	 * The formatted date of the pending sign-in, which result writes to the profile.
	 */
	String signDate;
	
	ScreenManager screen;
	
	/**
	 * Index i holds the tile for day i+1.
	 */
	SignInDayCell[] dayCells = new SignInDayCell[7];
	
	
	public SignInDialog(ScreenManager screen) 
	{
		super(screen.getSkin());
		
		this.screen = screen;
		this.buildUi();
	}
	
	private void buildUi()
	{
		Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
		Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
		
		Table root = new Table();
		HorizontalGroup firstLine = new HorizontalGroup();
		firstLine.space(20);
		
		GameProfile gameData = ServiceLocator.getInstance().get(GameProfile.class);
		for (int i = 1; i <= 4; i++)
		{
			SignInDayCell cell = new SignInDayCell(i);
			this.dayCells[i-1] = cell;
			cell.setReward(gameData.signin.getReward(i));	
			firstLine.addActor(cell);
		}
		
		root.add(firstLine).center().colspan(2);
		root.row();
		
		// Empty spacer row, 20 units tall, between the two lines of tiles.
		root.add().height(20).colspan(2);
		
		// second line
		HorizontalGroup secondLine = new HorizontalGroup();
		
		
		secondLine.space(20);
		
		for (int i = 5; i <= 7; i++)
		{
			SignInDayCell cell = new SignInDayCell(i);
			this.dayCells[i-1] = cell;
			cell.setReward(gameData.signin.getReward(i));	
			secondLine.addActor(cell);
		}		
		
		root.row();
		root.add(secondLine).center().colspan(2);
		
		this.setMinSize(600, 300);
		this.setContent(root, 30,50,40,50);
		// Only the ok button stays, relabelled as the sign-in action.
		this.hideButtons(false, true);
		this.okButton.setText(localizer.getText("text_signin"));
		
	}
	
	/**
	 * signDay is 0 when today is already signed. It is 1 when there is no record or the last
	 * sign-in was not yesterday, and streak+1 when it was yesterday. Since signDay is capped at
	 * 7, each consecutive day after day 7 offers day 7 again.
	 */
	public void updateForDate(Date date)
	{
		GameProfile gameData = ServiceLocator.getInstance().get(GameProfile.class);		
		String lastSignDate = gameData.userInfo.lastSignIn;		
		
		int streak = gameData.userInfo.signInDays.get();  // 0~7
		
		// Dates are compared as yyyy-MM-dd strings in the default time zone, so the time of day in
		// date is ignored.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		
	    int signDay = 0;
		
	    if (lastSignDate == null)
	    {
	    	signDay = 1;
	    }	    
	    else
	    {
	    	if (lastSignDate.equals(sdf.format(date)))
	    	{
	    		signDay = 0; // today alredy signed	    		
	    	}
	    	else
	    	{
	    		// not signed, see is continuous day
	    		try 
		        {
		            Date date1 = sdf.parse(lastSignDate);
		            Calendar cal = Calendar.getInstance();
		            cal.setTime(date1);
		            // Calendar.add rolls over month and year ends, so the day after the last
		            // sign-in can be compared as a string with today.
		            cal.add(Calendar.DAY_OF_YEAR, 1);  // adding 1 day
		            String newDate = sdf.format(cal.getTime()); 
		            
		            String today = sdf.format(date);
		            if (newDate.equals(today))
		            {
		            	// For example, streak 3 with a sign-in yesterday gives day 4, while streak
		            	// 7 stays at day 7.
		            	signDay = Math.min(7, streak + 1);
		            }
		            else
		            {
		            	signDay = 1;
		            }
		                		            
		        } 
		        catch (ParseException e) 
		        {
		            // On a parse failure signDay stays 0, so the dialog acts as if today were
		            // already signed.
		            e.printStackTrace();
		            
		        }		    		    		    		
	    	}
	    	
	    }       
	    
		this.signDay = signDay;
		this.signDate = sdf.format(date);
		
		// update UI
		if (signDay == 0)
		{
			for (int i = 0; i < this.dayCells.length; i++)
			{
				if (i < streak )
				{
					this.dayCells[i].setCheckVisible(true);
					this.dayCells[i].setCurrent(false);
				}
				else
				{
					this.dayCells[i].setCheckVisible(false);
					this.dayCells[i].setCurrent(false);
				}
			}		
			this.okButton.setDisabled(true);
		}
		else
		{
			// Tiles before signDay are checked and the signDay tile is current. For example,
			// signDay 4 checks indexes 0 to 2 and highlights index 3.
			int maskBound = signDay - 1; 
			
			for (int i = 0; i < this.dayCells.length; i++)
			{
				if (i < maskBound)
				{
					this.dayCells[i].setCheckVisible(true);
					this.dayCells[i].setCurrent(false);
				}
				else if (i==maskBound)
				{
					this.dayCells[i].setCheckVisible(false);
					this.dayCells[i].setCurrent(true);
				}
				else
				{
					this.dayCells[i].setCheckVisible(false);
					this.dayCells[i].setCurrent(false);
				}
			}		
			this.okButton.setDisabled(false);			
		}
	}
	

		
	@Override
	protected void result(Object object) 
	{
		if (this.signDay <= 0 || this.signDay>7)
			return;
		
		GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class);		
		HudManager hud = this.screen.getGame().getHud();				
		Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
		AnimationCache animations = ServiceLocator.getInstance().get(AnimationCache.class);
		Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
						
		// The profile changes below happen between lock and unlock of the game loop.
		loop.lock();	
		 
		GameProfile gameData = ServiceLocator.getInstance().get(GameProfile.class);
		SignInReward reward = gameData.signin.getReward(this.signDay);
		
		if (reward.itemId == 1)
		{
			gameData.tank.addCoins(reward.quantity);
			loop.getScreen().trackSpend("签到奖励", "金币", reward.quantity, gameData.tank.getCoins());
			
			hud.showColoredBanner(localizer.formatText("tip_gain_coin", reward.quantity), Color.YELLOW);
			GameHelper.postGameEvent(3001, null);
		}
		else if (reward.itemId == 1009)
		{
			// 彩蛋
			gameData.userInfo.addGrail(reward.quantity);
			hud.showBanner(animations.getAnimation("ic_orb"), reward.quantity);
			
			loop.getScreen().trackSpend("签到奖励", "彩蛋", reward.quantity, gameData.userInfo.getGrail());					
		}				
		else if (reward.itemId == 0)
		{
			// 幸运抽奖
			IntWeightedPool pool = new IntWeightedPool();
			pool.addItem(1, 14);
			pool.addItem(2, 4);
			pool.addItem(3, 3);

			int choice = pool.pick();
			switch (choice)
			{
				case 1:
					gameData.tank.addCoins(100000);
					loop.getScreen().trackSpend("签到奖励", "金币", 100000L, gameData.tank.getCoins());
					
					hud.showColoredBanner(localizer.formatText("tip_gain_coin", 100000), Color.YELLOW);
					GameHelper.postGameEvent(3001, null);						
					break;
					
				case 2:						
					gameData.userInfo.addDiamonds (20);
					hud.showBanner(new Animation(1.0f, skin.getRegion("ic_diamond")), 20);
					GameHelper.postGameEvent(3004, null);
					loop.getScreen().trackSpend("签到奖励", "钻石", 20L, gameData.userInfo.getDiamonds());						
					break;
					
				case 3:
					gameData.userInfo.addGrail(400);
					loop.getScreen().trackSpend("签到奖励", "彩蛋", 400L, gameData.userInfo.getGrail());						
					hud.showBanner(animations.getAnimation("ic_orb"), 400);
					break;
					
				default:
					break;
			}							
		}			
		else
		{
			// Any other id is looked up as an item. If none is found nothing is granted, but the
			// sign-in below is still recorded.
			Item item = gameData.items.getItem(reward.itemId);
			if (item!=null)
			{
				gameData.grantItem(item.id, reward.quantity);
				hud.showBanner(animations.getAnimation(item.spriteName), reward.quantity);
			}	
		}
				
		// Recording signDate makes a later updateForDate on the same date return 0.
		gameData.userInfo.lastSignIn = this.signDate;
		// Capped at 7, the last cell; updateForDate also caps streak+1 at 7.
		gameData.userInfo.signInDays.set(Math.min(7, this.signDay));			
		// The profile is saved here only when gameTime exceeds 3000; otherwise the update stays in
		// memory.
		if (gameData.userInfo.gameTime > 3000)
		{
			gameData.save();						
		}	
				
		loop.unlock();
		// Refreshes the sign-in indicator after the lock is released.
		this.screen.getGame().getWorldScene().getHud2().updateSignin();
		
		ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_quest_complete.mp3");
	}	
}
