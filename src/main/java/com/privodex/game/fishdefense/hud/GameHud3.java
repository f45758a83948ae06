/*
 * Builds and drives a heads-up layer over a FeverStage. The group is sized to the screen and lays
 * out the card bar, info card, side panel with its toggle, unit counter, spell bar and star
 * rating. Small public methods forward game state to those widgets. Tips and the critical-hit
 * counter are created on first use, and floating texts are pooled. A countdown runs between
 * showCountdownText and CountdownCallback through the shared remaining field, and refresh
 * reapplies the saved side-panel state and may schedule a delayed level-1 tip.
 */
package com.privodex.game.fishdefense.hud;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.common.engine.actions.CallbackAction.callbackAction;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Pool;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.GamePrefs;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameFlags;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.BattleState2;
import com.privodex.game.fishdefense.model.DefenderInfo;
import com.privodex.game.fishdefense.stage.FeverStage;
import com.privodex.game.fishdefense.ui.CardPanel;
import com.privodex.game.fishdefense.ui.CollapseBar;
import com.privodex.game.fishdefense.ui.CounterGroup;
import com.privodex.game.fishdefense.ui.HudPanel;
import com.privodex.game.fishdefense.ui.PriceBar;
import com.privodex.game.fishdefense.ui2.SpellBar;
import com.privodex.game.fishdefense.ui2.StarRating;
import com.privodex.game.fishdefense.ui2.UpgradeCard;

import java.util.ArrayList;

public class GameHud3 extends Group {
    Skin skin;

    CardPanel bottomBar;
    StarRating scoreBoard;
    CounterGroup criticalHit;

    PriceBar counterBar;
    CollapseBar toggleButton;
    Container<Label> tipContainer;

    SpellBar timerBar;
    HudPanel sidePanel;
    UpgradeCard infoPanel;

    FeverStage screen;

    /**
     * Countdown step shared with CountdownCallback. 3, 2 and 1 pick the text3, text2 and text1
     * drawables, 0 shows an empty image, and dropping below 0 ends the countdown. For example,
     * starting at 3 the steps run 3, 2, 1, 0 and then reach -1; resetRemaining sets it back to 3.
     */
    int remaining = 3;

    /**
     * FreeLabelRunnable frees each floating label back into this pool after its animation.
     */
    Pool<Label> labelPool = new FloatingLabelPool(this);

    /**
     * setSize must run before buildUi, because buildUi places the toggle and the star rating from
     * getWidth and getHeight.
     */
    public GameHud3(FeverStage screen) {
        this.screen = screen;

        setSize(screen.getWidth(), screen.getHeight());

        buildUi();
    }

    /**
     * Children draw in the order they are added, so later widgets here overlap earlier ones. Each
     * widget is packed before it is placed because its own size sets its corner offset.
     */
    private void buildUi() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        skin = assets.getSkin();

        float screenW = screen.getWidth();
        float screenH = screen.getHeight();

        bottomBar = new CardPanel();
        // The bottom strip is 150 high and spans the full width.
        bottomBar.setBounds(0, 0, screenW, 150);
        addActor(bottomBar);

        infoPanel = new UpgradeCard();
        infoPanel.pack();
        // Anchored top-left, 50 in from the left and 20 below the top edge.
        infoPanel.setPosition(50, screenH - infoPanel.getHeight() - 20);
        addActor(infoPanel);

        sidePanel = new HudPanel(this);
        sidePanel.pack();
        // Anchored to the top-right corner with a 20 inset from the right.
        sidePanel.setPosition(screenW - sidePanel.getWidth() - 20, screenH - sidePanel.getHeight());
        addActor(sidePanel);

        toggleButton = new CollapseBar();
        toggleButton.pack();
        // Placed at the right edge, 10 below the top, and starting in the showRight state to match
        // the default.
        toggleButton.setPosition(getWidth()-toggleButton.getWidth(), getHeight()-toggleButton.getHeight()-10);
        toggleButton.showRight();
        toggleButton.addListener(new PanelToggleListener(this));
        addActor(toggleButton);

        counterBar = new PriceBar();
        counterBar.pack();
        counterBar.setPosition(screenW - counterBar.getWidth(), screenH-counterBar.getHeight());
        // The counter starts hidden; showCounter and hideCounter later slide it.
        counterBar.setVisible(false);
        addActor(counterBar);

        timerBar = new SpellBar(this);
        timerBar.pack();
        // At y 160 it sits just above the 150-high bottom bar.
        timerBar.setPosition(20, 160);
        addActor(timerBar);

        scoreBoard = new StarRating();
        scoreBoard.pack();
        // Centred horizontally and 40 below the top.
        float scoreBoardX = (getWidth()-scoreBoard.getWidth())/2;
        float scoreBoardY = getHeight() - scoreBoard.getHeight() - 40;
        scoreBoard.setPosition(scoreBoardX, scoreBoardY);
        addActor(scoreBoard);
    }

    public void hideCounter() {
        counterBar.slideIn();
    }

    public void setBottomItems(ArrayList<DefenderInfo> list) {
        bottomBar.setCards(list);
    }

    /**
     * The tip container is built once, on the first call. Later calls only swap the text, repack
     * and restart the animation.
     */
    public void showTip(String text) {
        if (tipContainer == null) {
            GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
            Label.LabelStyle style = new Label.LabelStyle(assets.getDefaultFont(), Color.WHITE);
            Label label = new Label(text, style);
            tipContainer = new Container<Label>(label);
            tipContainer.setBackground(skin.getDrawable("tip_bg"));
            tipContainer.pad(15);
            tipContainer.center();
            tipContainer.fill();
            addActor(tipContainer);
        }

        // With wrapping off, pack sizes the container to the text's single-line width.
        tipContainer.getActor().setWrap(false);
        tipContainer.getActor().setText(text);
        tipContainer.pack();
        float tipX = (getWidth() - tipContainer.getWidth())/2;
        float tipY = getHeight() - tipContainer.getHeight() - 30;
        // Clearing actions cancels a still-running earlier tip, so its delayed fade-out cannot
        // hide the new text.
        tipContainer.clearActions();
        // The tip jumps 300 above its target and alpha(1) undoes an earlier fade-out. It then
        // eases down over 0.5s, holds 4s and fades over 0.5s, about 5s in all, and stays attached
        // at alpha 0 afterwards.
        tipContainer.addAction(
                sequence(
                        moveTo(tipX, tipY + 300),
                        alpha(1),
                        Actions.moveBy(0, -300, 0.5f, Interpolation.pow5Out),
                        delay(4f),
                        fadeOut(.5f)
                ));
    }

    /**
     * Centres a pooled label on (x, y). It fades in while rising 40 over 0.5s, holds 0.8s, then
     * fades out while rising another 100 over 0.3s, and finally returns itself to the pool.
     */
    public void showFloatingText(String text, float x, float y, Color color) {
        final Label label = labelPool.obtain();
        label.setText(text);
        label.setColor(color);

        // The first step, alpha(0), overrides the alpha of the colour set above, so the text
        // always starts invisible.
        SequenceAction seq = sequence(
                alpha(0),
                parallel(
                        Actions.moveBy(0, 40, .5f,Interpolation.exp5In),
                        fadeIn(0.5f)),
                delay(.8f),
                parallel(
                        fadeOut(.3f),
                        Actions.moveBy(0, 100, .3f, Interpolation.pow2Out)),
                run(new FreeLabelRunnable(this, label)));

        // pack must come first so that the width and height used for the origin and centring
        // belong to the new text.
        label.pack();
        label.setOrigin(label.getWidth()/2, label.getHeight()/2);
        label.setBounds(x - label.getWidth()/2, y - label.getHeight()/2, label.getWidth(), label.getHeight());
        addActor(label);
        label.addAction(seq);
    }

    public void addInfoEntry(DefenderInfo info) {
        infoPanel.bind(info);
    }

    public void setScore(int score) {
        scoreBoard.showStars(score);
    }

    /**
     * The counter group is created on the first call with its origin at its centre and reused
     * afterwards. Each call sets hit and total and replays animateIn.
     */
    public void showCriticalHit(int hit, int total) {
        if(null == criticalHit) {
            criticalHit = new CounterGroup(this);
            criticalHit.pack();
            criticalHit.setOrigin(criticalHit.getWidth()/2, criticalHit.getHeight()/2);
            addActor(criticalHit);
        }
        
        criticalHit.setCount(hit, total);
        criticalHit.animateIn();
    }

    public void showCounter() {
        counterBar.slideOut();
    }

    /**
     * Binds the info card to dInfo and sets the bottom card of the same category to its level.
     */
    public void addFloatingItem(DefenderInfo dInfo) {
        infoPanel.bind(dInfo);
        bottomBar.updateCardLevel(dInfo.category, dInfo.level);
    }

    public void setBottomLevel(int level) {
        bottomBar.resetCard(level);
    }

    public void refreshCoins() {
        timerBar.refreshCooldowns();
    }

    public void setPanelValue(int coins) {
        sidePanel.setMission(coins);
    }

    /**
     * Re-syncs the widgets in order: counter text, spell bar rebuild and cooldowns, and hidden
     * stars. It then restores the side panel to the state saved in preferences.
     */
    public void refresh() {
        updateCounter();
        timerBar.rebuild();
        refreshCoins();
        scoreBoard.hideStars();

        boolean panelOpen = GamePrefs.isMissionWidgetOpened();
        if(panelOpen) {
            sidePanel.slideIn();
            toggleButton.showLeft();
        } else {
            sidePanel.slideOut();
            toggleButton.showRight();
        }

        final BattleState2 state = ServiceLocator.getInstance().get(BattleState2.class);
        // The tip appears only on level 1 of a running battle while flag 4 is unset. It is
        // scheduled on the screen, so it is shown one second later through ShowTipRunnable2.
        if(state.running && state.level == 1 && !GameFlags.hasFlag(4)) {
            Localizer loc = ServiceLocator.getInstance().get(Localizer.class);
            final String text = loc.getText("tip_talk4_1") ;
            screen.addAction(delay(1f, run(new ShowTipRunnable2(this, text))));
        }
    }
    
    public void updateWave(int wave) {
        sidePanel.setCoins(wave);
        counterBar.setIconName(String.valueOf(wave));

        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        // Diamonds are read from the profile again on every call rather than cached.
        sidePanel.setDiamonds(profile.userInfo.getDiamonds());
    }

    /**
     * Shows one countdown step. If any defender exists, the countdown is cancelled: remaining goes
     * back to 3 and nothing is shown.
     */
    public void showCountdownText() {
        if(TypeRegistry.defenderGroup.size() > 0) { 
            resetRemaining();
            return; 
        }
        
        Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
        final Image text = new Image();

        // At remaining 0 no drawable is set and no sound plays, so an empty image runs the same
        // 0.8s animation. That silent last beat ends when CountdownCallback sees -1.
        if (remaining > 0) {
            text.setDrawable(skin.getDrawable(remaining == 1 ? "text1" : remaining == 2 ? "text2" : "text3"));
            ServiceLocator.getInstance().get(SoundManager.class).playSound("sound_dida.mp3");
        }

        text.pack();
        float w = text.getWidth();
        float h = text.getHeight();
        // The image starts at 3x scale and fully transparent. It shrinks to 1x while fading in
        // (0.3s), holds 0.3s, then fades while stretching to 3 by 0.3 (0.2s), 0.8s per step.
        text.setScale(3, 3);
        text.getColor().a = 0;
        // Centred on the screen using the unscaled size; the origin at the middle makes the
        // scaling pivot around the centre.
        text.setBounds((screen.getWidth() - w) * .5f, (screen.getHeight() - h) * .5f, w, h);
        text.setOrigin(w * 0.5f, h * 0.5f);
        text.addAction(sequence(
                parallel(
                        scaleTo(1, 1, .3f),
                        fadeIn(0.3f)),
                delay(0.3f),
                parallel(
                        fadeOut(0.2f),
                        scaleTo(3, 0.3f, 0.2f)),
                callbackAction(new CountdownCallback(this, text))));

        addActor(text);
    }
    
    /**
     * Shows a tip and a non-touchable hand that fades in over 0.3s. The hand three times jumps to
     * (600, 300) and swipes 300 right and 100 up, 1.6s per pass, then fades over 0.4s. It then
     * records the hint as shown and removes itself, about 5.5s in all.
     */
    public void showSwipeHint() {
        Image hand = new Image(skin.getDrawable("hand"));
        hand.setTouchable(Touchable.disabled);
        showTip("Swipe screen to collect items.");

        hand.getColor().a = 0;
        addActor(hand);
        hand.addAction(sequence(
                fadeIn(0.3f),
                repeat(3, sequence(
                        moveTo(600, 300),
                        delay(0.5f),
                        Actions.moveBy(300, 100, .6f, Interpolation.sineOut),
                        delay(0.5f))),
                fadeOut(0.4f),
                run(new EnableInputRunnable(this)),
                Actions.removeActor()
        ));
    }
    
    public void resetRemaining() {
        remaining = 3;
    }

    /**
     * Resets the countdown first, then posts event 2013 with a null payload on the shared
     * EventBus.
     */
    public void finishTutorial() {
        resetRemaining();
        
        ServiceLocator.getInstance().get(EventBus.class).post(2013, null);
    }

    public void refreshBottomBar() {
        bottomBar.readyAllCards();
    }

    public UpgradeCard getInfoPanel() {
        return infoPanel;
    }

    public void resetCounter() {
        counterBar.playShake();
        sidePanel.bounce();
    }

    /**
     * The price text shows current defenders over the battle's unit counter; for example 4
     * defenders and a counter of 10 give "4/10".
     */
    public void updateCounter() {
        sidePanel.updateCounter();

        BattleState2 state = ServiceLocator.getInstance().get(BattleState2.class);
        counterBar.setPriceText(String.format("%d/%d",
                TypeRegistry.defenderGroup.size(),
                state.unitCounter.get()
        ));
    }

    public CardPanel getBottomBar() {
        return bottomBar;
    }
}
