/*
 * Offers to clear a tower spell's remaining cooldown for diamonds. setTarget stores the tower and
 * turns on a refresh that act repeats every half second, working out the remaining cooldown and
 * price again while the game loop is locked. result stops the refresh and works out the price
 * again. On a successful spendDiamonds it zeroes the matching BattleSession cooldown and
 * dispatches SkillEvent 11, 12 or 13 for towers 1 to 3. target must be set before the dialog is
 * used, because every path reads target.id.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.events.SkillEvent;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.model.BattleSession;
import com.privodex.game.fishdefense.model.Tower;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.ui.GameDialog;

public class SpellCastDialog extends GameDialog {
    Tower target;
    Label descriptionLabel;

    Label costLabel;

    float elapsed;
    boolean refreshing;

    ScreenManager game;

    public SpellCastDialog(ScreenManager game) {
        super(game.getSkin());
        this.game = game;
        buildUi7();
    }

    private void buildUi7() {
        Table contentTable = new Table();
        descriptionLabel = GameHelper.createLabel("");
        descriptionLabel.setWrap(true);
        descriptionLabel.setAlignment(Align.center);
        contentTable.add(descriptionLabel).size(600, 100).colspan(2);

        contentTable.row();
        contentTable.add(new Image(skin.getDrawable("ic_diamond"))).expandX().right();
        costLabel = GameHelper.createLabel("x 10");
        contentTable.add(costLabel).expandX().left();

        setContent(contentTable, 20, 40, 30, 40);

        hideButtons(false, true);
        setMinSize(640, 250);
    }

    public void buildUi() {
        GameLoop gameLoop = ServiceLocator.getInstance().get(GameLoop.class);
        BattleSession battle = ServiceLocator.getInstance().get(BattleSession.class);
        int cd = 0;
        gameLoop.lock();
        switch (target.id) {
            case 1:
                cd = battle.spell1Cooldown;
                break;
            case 2:
                cd = battle.spell2Cooldown;
                break;
            case 3:
                cd = battle.spell3Cooldown;
                break;
            default:
                // Towers other than 1 to 3 use a cooldown of 10 for the price shown.
                cd = 10;
                break;
        }

        // The price scales with the remaining share of the cooldown and is at least 1. For
        // example, cd 5 of getCd 10 with castCost 8 gives 5/10*8 = 4, and cd 0 gives 0, raised to
        // 1. The float division keeps the fraction until the cast truncates it.
        int costCd = Math.max(1, (int)((float)cd / target.getCd() * target.castCost));

        descriptionLabel.setText(GameHelper.translate("tip_cast_hunt_spell_diamond",
                new Object[]{cd, GameHelper.translateKey(target.name)}));

        costLabel.setText(String.format("x %d", costCd));
        gameLoop.unlock();
    }

    public void setTarget(Tower target) {
        this.target = target;

        // Turns on the periodic refresh in act; result turns it off again.
        refreshing = true;
        buildUi();
    }

    @Override
    public void act(float arg0) {
        super.act(arg0);
        elapsed += arg0;

        // elapsed adds up frame deltas and resets after each refresh, so the text updates about
        // twice a second while refreshing is on.
        if (elapsed > 0.5f && refreshing) {
            elapsed = 0;
            buildUi();
        }
    }

    @Override
    protected void result(Object object) {
        refreshing = false;
        GameLoop session = ServiceLocator.getInstance().get(GameLoop.class);
        GameProfile player = ServiceLocator.getInstance().get(GameProfile.class);
        BattleSession battle = ServiceLocator.getInstance().get(BattleSession.class);
        // Ids outside 1 to 3 keep 10 for pricing here, and the second switch has no case for them.
        int cd = 10;

        // Reading the cooldown, charging for it and clearing it all happen between lock and
        // unlock, and both branches reach the unlock.
        session.lock();
        switch (target.id) {
            case 1:
                cd = battle.spell1Cooldown;
                break;
            case 2:
                cd = battle.spell2Cooldown;
                break;
            case 3:
                cd = battle.spell3Cooldown;
                break;
            default:
                break;
        }

        int costCd = Math.max(1, (int)((float)cd / target.getCd() * target.castCost));
        if (player.userInfo.spendDiamonds(costCd)) {
            switch (target.id) {
                case 1:
                    battle.spell1Cooldown = 0;
                    SkillEvent s1 = SkillEvent.create(11);
                    session.clock.eventDispatcher.sendEvent(s1);
                    break;
                case 2:
                    battle.spell2Cooldown = 0;
                    s1 = SkillEvent.create(12);
                    session.clock.eventDispatcher.sendEvent(s1);
                    break;
                case 3:
                    battle.spell3Cooldown = 0;
                    s1 = SkillEvent.create(13);
                    session.clock.eventDispatcher.sendEvent(s1);
                    break;
            }

            // Logged with the diamond balance read after the spend.
            session.getScreen().trackSpend("钻石施放战场魔法", "钻石", costCd, player.userInfo.getDiamonds());
        } else {
            game.showNotEnoughDiamonds();
        }

        session.unlock();
    }
}
