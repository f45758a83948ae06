/*
 * Handles a tap on one of the panel's fish cards. A locked card only plays sfx_click_null.mp3. An
 * unlocked card posts event 2009 carrying its DefenderInfo. If that card has also finished its
 * cooldown, a click sound plays, and if the battle's fish counter covers the card's cost, a
 * ColoredText is built at a random point inside ScreenLayout.centerLeft and posted as event 2001.
 * Every service is looked up on each click, and any exception is printed rather than rethrown.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.ScreenLayout;
import com.privodex.game.fishdefense.entities.FishConfigs;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.model.BattleState2;
import com.privodex.game.fishdefense.model.DefenderInfo;
import com.privodex.game.fishdefense.text.ColoredText;

class CardClickListener extends ClickListener {
    final CardPanel panel;

    CardClickListener(CardPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        try {
            // The listener actor is the card this shared listener was added to, not the touched
            // child, so one instance serves all nine cards CardPanel creates.
            FishCard invokerCard = (FishCard) event.getListenerActor();
            SoundManager soundManager = ServiceLocator.getInstance().get(SoundManager.class);
            if (invokerCard.isLocked()){
                soundManager.playSound("sfx_click_null.mp3");
            }
            else {
                DefenderInfo defenderInfo=(DefenderInfo)invokerCard.getUserObject();
                // This is posted before the readiness check, so it goes out even while the card is
                // still cooling down.
                ServiceLocator.getInstance().get(EventBus.class).post(2009,defenderInfo);
                if (invokerCard.isReady()){
                    soundManager.playSound("sfx_click.mp3");
                    int cost=invokerCard.getCost();
                    BattleState2 battleState2=ServiceLocator.getInstance().get(BattleState2.class);
                    // This only checks that the card is affordable; the counter is not reduced
                    // here.
                    if (battleState2.fishCounter.get()>=cost){
                        FishConfigs configs=ServiceLocator.getInstance().get(FishConfigs.class);
                        ColoredText coloredText=new ColoredText();

                        // random spawn position inside the screen area
                        coloredText.offsetX=(int)MathUtils.random(ScreenLayout.centerLeft.x,ScreenLayout.centerLeft.x+ScreenLayout.centerLeft.width);
                        // MathUtils.random picks a float between the rectangle's edges and the
                        // cast truncates it. For example, x 100 and width 300 give an offset from
                        // 100 to 400.
                        coloredText.offsetY=(int)MathUtils.random(ScreenLayout.centerLeft.y,ScreenLayout.centerLeft.y+ScreenLayout.centerLeft.height);

                        coloredText.text=configs.getBattleFish(defenderInfo.category,defenderInfo.level);
                        coloredText.color=cost;
                        // When getBattleFish finds no text for this category and level, nothing is
                        // posted.
                        if (coloredText.text!=null) ServiceLocator.getInstance().get(EventBus.class).post(2001, coloredText);
                    }
                }
            }



        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

}
