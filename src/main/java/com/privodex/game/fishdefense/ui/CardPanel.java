/*
 * Hosts a row of nine FishCard slots and an AddCardPanel, and keeps the cards in step with the
 * player's defenders. setCards fills slots in list order, pricing each one from FishConfigs plus
 * any SkillBonusManager price bonus, and locks every slot beyond the list. Later calls find a card
 * through the DefenderInfo stored as its user object, matched on category. resetCard restarts that
 * card's cooldown, and updateCardLevel reprices it for a new level. Every card shares one
 * CardClickListener, which reads the same user object.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.SnapshotArray;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.ui.GridGroup;
import com.privodex.game.fishdefense.entities.FishConfigs;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.model.DefenderInfo;
import com.privodex.game.fishdefense.model.FishSkillBonus;
import com.privodex.game.fishdefense.model.SkillBonusManager;
import com.privodex.game.fishdefense.model.TankInfo2;
import com.privodex.game.fishdefense.ui2.AnimationDrawable;

import java.util.ArrayList;

public class CardPanel extends Table {
    ClickListener cardClickListener=new CardClickListener(this);
    GridGroup cardGrid;
    AddCardPanel infoPanel;

    public CardPanel() {
        build();
    }
    private void build(){
        GameAssets gameAssets=ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin=gameAssets.getSkin();
        setBackground(skin.getDrawable("region_bg"));
        cardGrid=new GridGroup(1,9);
        cardGrid.setSpacing(10,0);
        cardGrid.setPadding(0,10,0,10);
        int cardCount=9;
        for (int i = 0; i < cardCount; i++) {
            FishCard card=new FishCard();
            card.addListener(cardClickListener);
            cardGrid.addActor(card);
        }
        add(cardGrid).expand().fillX();
        infoPanel=new AddCardPanel();
        add(infoPanel).width(108).height(134).padRight(10).padBottom(0);
    }
    /**
     * Empty slots have a null user object after setCards, so only slots holding a defender skip
     * straight to ready.
     */
    public void readyAllCards(){
        SnapshotArray<Actor> children=cardGrid.getChildren();
        for (int i = 0; i < children.size; i++) {
            FishCard card=(FishCard)children.get(i);
            DefenderInfo defenderInfo=(DefenderInfo)card.getUserObject();
            if (defenderInfo!=null){
                card.makeReady();
            }
        }
    }

    public void setCards(ArrayList<DefenderInfo> list){
        SnapshotArray<Actor> children=cardGrid.getChildren();
        FishConfigs fishConfigs=ServiceLocator.getInstance().get(FishConfigs.class);
        SkillBonusManager skillBonusManager=ServiceLocator.getInstance().get(SkillBonusManager.class);
        // A list longer than nine leaves the extras unused. A shorter list leaves the remaining
        // slots to the second loop.
        int count=Math.min(list.size(),children.size);
        int i=0;
        for (; i < count; i++) {
            DefenderInfo defenderInfo=list.get(i);
            FishCard card=(FishCard)children.get(i);
            // The cooldown here always comes from the level 0 config, whatever the defender's
            // level. updateCardLevel later switches to the cd of the level it is given.
            TankInfo2 info2= fishConfigs.getBattleFish(defenderInfo.category,0);
            card.setUserObject(defenderInfo);
            // setPipCount draws level + 1 pips, so a level 0 defender shows one pip.
            card.setPipCount(defenderInfo.level);
            card.setFishSprite(new AnimationDrawable(defenderInfo.animation));
            card.setLocked(false);
            card.setReadyTime(info2.defenderCd);
            // Zeroes progress so a newly assigned card starts its cooldown from the beginning.
            card.reset();
            FishSkillBonus skillBonus=skillBonusManager.getBonus(defenderInfo.category);
            int cost=fishConfigs.getBattleFishPrice(defenderInfo.category,defenderInfo.level);
            if (skillBonus!=null){
                // The bonus is added as a fraction of the base price and the cast drops the
                // remainder. For example, price 100 with priceScale 0.25 gives 125, and price 10
                // with 0.333 gives 13. A negative scale lowers the cost.
                cost+=(int)(skillBonus.priceScale*cost);
            }
            card.setCost(cost);
            if (i==0){
                card.setHighlighted(true);
            }
            else card.setHighlighted(false);
        }
        // This loop starts at list.size(), so a list of four clears slots 4 to 8, and a list of
        // nine or more skips the loop.
        for (int j = list.size(); j < children.size; j++) {
            FishCard card=(FishCard)children.get(j);
            card.setUserObject(null);
            card.setCost(0);
            // A pip count of -1 removes every pip. Locked cards skip the mask and cost drawing in
            // FishCard.draw, so the cost of 0 is never shown.
            card.setPipCount(-1);
            card.setLocked(true);
        }
    }
    /**
     * Only the first card whose category matches is reset; if none matches, nothing happens.
     */
    public void resetCard(int id){
        SnapshotArray<Actor> children=cardGrid.getChildren();
        int size=children.size;
        for (int i = 0; i < size; i++) {
            FishCard card=(FishCard)children.get(i);
            DefenderInfo defenderInfo=(DefenderInfo)card.getUserObject();
            if (defenderInfo!=null && defenderInfo.category==id){
                card.reset();
                break;
            }
        }
    }
    /**
     * The cost comes from TankInfo2.cost for the given level, with the same bonus scaling as
     * setCards. progress is left alone, so the running cooldown continues against the new
     * readyTime.
     */
    public void updateCardLevel(int id,int level){
        SnapshotArray<Actor> children=cardGrid.getChildren();
        for (int i = 0; i < children.size; i++) {
            FishCard card=(FishCard)children.get(i);
            DefenderInfo defenderInfo=(DefenderInfo)card.getUserObject();
            if (defenderInfo!=null && defenderInfo.category==id){
                FishConfigs fishConfigs=ServiceLocator.getInstance().get(FishConfigs.class);
                SkillBonusManager skillBonusManager=ServiceLocator.getInstance().get(SkillBonusManager.class);
                TankInfo2 info2= fishConfigs.getBattleFish(id,level);
                int cost=info2.cost;
                FishSkillBonus skillBonus=skillBonusManager.getBonus(id);
                if (skillBonus!=null){
                    cost+=(int)(skillBonus.priceScale*cost);
                }
                card.setCost(cost);
                card.setReadyTime(info2.cd);
                card.setPipCount(level);
                break;
            }
        }
    }
    /**
     * A positive value is shown as the add price and enables adding. Zero or a negative value
     * shows "Max!" and disables it.
     */
    public void setInfoValue(int val){
        if (val>0){
            infoPanel.setPrice(String.valueOf(val));
            infoPanel.setAddDisabled(false);
        }
        else {
            infoPanel.setPrice("Max!");
            infoPanel.setAddDisabled(true);
        }

    }
}
