/*
 * Builds HUD widgets on first use and reuses each instance afterwards: the arrow bubble, tutorial
 * hand, overlay, banner, loading box, talk dialog, result popup, tip toast, fish info panel and
 * level panel. Most `show` methods remove the widget, set it up, then add it to the message
 * dispatcher's stage. That keeps a widget from being parented twice and places it above what was
 * added earlier. The matching `hide` methods only detach it, so state such as the panel or bubble
 * stays reachable through the public fields. `showItem` locks the platform and `hideItem` unlocks
 * it.
 */
package com.privodex.game.fishdefense.events2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Rectangle;
import com.common.gdx.scene.SceneStage;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameFlags;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.hud.ArrowHint;
import com.privodex.game.fishdefense.hud.FishInfoPanel;
import com.privodex.game.fishdefense.hud.FloatingMessages;
import com.privodex.game.fishdefense.hud.GameContext;
import com.privodex.game.fishdefense.hud.LevelCompleteView;
import com.privodex.game.fishdefense.hud.LoadingDialog;
import com.privodex.game.fishdefense.hud.ResultPanel;
import com.privodex.game.fishdefense.hud.TalkDialog;
import com.privodex.game.fishdefense.hud.TipPanel;
import com.privodex.game.fishdefense.hud.TutorialHand;
import com.privodex.game.fishdefense.model.BattleState;
import com.privodex.game.fishdefense.model.TankInfo;
import com.privodex.game.fishdefense.entities.AnimationCache;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.SoundManager;

public class HudManager {
    
    /**
     * Game object that supplies the default stage through `getMessageDispatcher` and the platform
     * lock.
     */
    MainGame context;
    
    LoadingDialog hintBox;
    
    public ResultPanel popup;
    
    public TipPanel toast;
    
    public GameContext overlay;
    
    public FishInfoPanel item;
    
    public ArrowHint bubble;

    FloatingMessages banner;

    TalkDialog delayedAction;

    public LevelCompleteView panel;

    TutorialHand highlight;

    public HudManager(MainGame context) {
        this.context = context;
    }

    /**
     * Shorthand that passes `lock` and `showAnim` as true and `time` as 0.
     */
    public ArrowHint showTip(Rectangle r, int dir, String text) {
        return showTipFull(r, dir, text, true, true, 0);
    }
    
    /**
     * The bubble is removed before `show` and re-added afterwards, so calling this while a tip is
     * up replaces that tip instead of stacking a second copy.
     */
    public ArrowHint showTipFull(Rectangle bounds, int dir, String text, boolean lock, boolean showAnim, float time) {
        if(bubble == null) {
            bubble = new ArrowHint(this);
        }

        bubble.remove();
        bubble.show(bounds, dir, text, lock, showAnim, time);
        context.getMessageDispatcher().getStage().addActor(bubble);
        return bubble;
    }

    /**
     * The hit area covers the given rectangle and the hand moves to its centre: x=10, y=20, w=40,
     * h=30 puts the hand at (30, 35). A null stage falls back to the message dispatcher's stage.
     */
    public TutorialHand showHighlight(float x, float y, float w, float h, boolean animate, SceneStage stage) {
        if(highlight == null) {
            highlight = new TutorialHand();
        }
        
        if(highlight.hasParent()) {
            highlight.remove();
        }
            
        highlight.setHitArea(x, y, w, h);
        highlight.moveHand(x+w/2, y+h/2, animate);

        if(stage==null) {
            stage = context.getMessageDispatcher().getStage();
        }
        stage.addActor(highlight);
        return highlight;
    }

    public TutorialHand showHighlight(float x, float y, float w, float h, boolean animate) {
        return showHighlight(x, y, w, h, animate, null);
    }

    public TutorialHand showHighlightRect(Rectangle bounds, boolean animate) {
        return showHighlight(bounds.x, bounds.y, bounds.width, bounds.height, animate);
    }

    /**
     * Unlike the other `show` methods, this does not remove the overlay first.
     */
    public void showOverlay() {
        if(overlay == null) {
            overlay = new GameContext(this);
        }

        context.getMessageDispatcher().getStage().addActor(overlay);
    }

    public void showBanner(Animation anim, int playMode) {
        if(banner == null) {
            banner = new FloatingMessages();
        }

        banner.remove();
        banner.showEffect(anim, playMode);
        context.getMessageDispatcher().getStage().addActor(banner);
    }

    public void showBannerText(String text) {
        showColoredBanner(text, Color.RED);
    }

    public void showColoredBanner(String text, Color color) {
        if(banner == null) {
            banner = new FloatingMessages();
        }

        banner.remove();
        banner.showText(text, color);
        context.getMessageDispatcher().getStage().addActor(banner);
    }

    /**
     * Nulls the field after removing the overlay, so the next `showOverlay` builds a fresh
     * `GameContext`; the other `hide` methods keep their instance.
     */
    public void hideOverlay() {
        if(overlay != null) {
            overlay.remove();
            overlay = null;
        }
    }

    public void showHintBox() {
        if(hintBox == null) {
            hintBox = new LoadingDialog();
        }
        hintBox.remove();
        // `reset` runs on every show, so the loading box starts over rather than continuing from
        // its last display.
        hintBox.reset();
        context.getMessageDispatcher().getStage().addActor(hintBox);
    }

    public boolean isHintBoxShowing() {
        return hintBox != null && hintBox.hasParent();
    }

    public void hideHintBox() {
        if(hintBox != null) {
            hintBox.remove();
        }
    }

    /**
     * Only one `TalkDialog` exists, so a new call takes down any dialog still pending from an
     * earlier call. A null stage means the message dispatcher's stage.
     */
    public void runDelayedOn(SceneStage stage, int textTag, Runnable action, float delayTime) {
        if(delayedAction == null) {
            delayedAction = new TalkDialog();
        }
        
        delayedAction.remove();
        delayedAction.show(stage==null?context.getMessageDispatcher().getStage():stage, textTag, action, delayTime);
    }

    public void schedule(int textTagId, Runnable action, float delayTime) {
        runDelayedOn(null, textTagId, action, delayTime);
    }

    public void showPopup(BattleState state) {
        if(popup == null) {
            popup = new ResultPanel(this);
        }
        popup.remove();
        popup.showResult(state);
        context.getMessageDispatcher().getStage().addActor(popup);
        // The background music restarts whenever a result is shown; `showPanel` does the same.
        ServiceLocator.getInstance().get(SoundManager.class).playBgm();
    }

    public void hidePopup() {
        if(popup != null) {
            popup.remove();
        }
    }

    public void showToast(int textTagId) {
        if(toast == null) {
            toast = new TipPanel(this);
        }
        
        toast.remove();
        toast.setTip(textTagId);
        context.getMessageDispatcher().getStage().addActor(toast);
    }

    public void hideToast() {
        if(toast != null) {
            toast.remove();
        }
    }

    /**
     * Shows a card's info panel and locks the platform until `hideItem`.
     */
    public void showItem(int textTagId, int textTagDesc, TankInfo info) {
        if(item == null) {
            item = new FishInfoPanel(this);
        }
        
        item.remove();
        item.showFish(textTagId, textTagDesc, info);
        context.getMessageDispatcher().getStage().addActor(item);
        context.getPlatform().lock();

        // show tip 
        if(GameFlags.isSlot(14)) {
            hideHighlight();

            schedule(1033, new TipRunnable(this), 1f);
        }
    }

    public boolean isItemShowing() {
        return item != null && item.hasParent();
    }

    public void hideItem() {
        if(item != null) {
            item.remove();
            // The unlock here pairs with the lock taken in `showItem`.
            context.getPlatform().unlock();
        }
    }

    public boolean isBubbleShowing() {
        return bubble != null && bubble.hasParent();
    }

    public void hideBubble() {
        if(bubble != null) {
            bubble.remove();
        }
    }

    /**
     * The panel is refreshed on every show, so it reflects state at the moment of the call.
     */
    public LevelCompleteView showPanel() {
        if(panel == null) {
            panel = new LevelCompleteView(this);
        }
        panel.remove();
        panel.refresh();
        context.getMessageDispatcher().getStage().addActor(panel);
        ServiceLocator.getInstance().get(SoundManager.class).playBgm();
        return panel;
    }

    /** The hunt's result panel, made on first use. */
    public LevelCompleteView getPanel() {
        if (panel == null) {
            panel = new LevelCompleteView(this);
        }
        return panel;
    }

    /** Shows a card the player has been given, e.g. the one from the hunt's chest. */
    public void grant(TankInfo card) {
        // The card's sprite name is the key into `AnimationCache`; play mode 1 is passed through
        // to `FloatingMessages.showEffect`.
        showBanner(ServiceLocator.getInstance().get(AnimationCache.class).getAnimation(card.sprite), 1);
    }

    public void hidePanel() {
        if(panel != null) {
            panel.remove();
        }
    }

    public TutorialHand getHighlight() {
        return highlight;
    }

    public boolean isHighlightShowing() {
        // Also requires `isVisible`, so a hand that is attached but hidden counts as not showing.
        return highlight != null && highlight.isVisible() && highlight.hasParent();
    }

    public void hideHighlight() {
        if(highlight != null) {
            highlight.remove();
        }
    }

    public MainGame getContext() {
        return context;
    }

    /**
     * Takes down the pending guide before a new one is scheduled: the talk dialog (without running
     * or posting its action), the arrow bubble and the highlight.
     */
    public void clear() {
        if(delayedAction != null) {
            // TalkDialog.remove() only detaches; hide() would post 1026 with the old action.
            delayedAction.remove();
        }
        hideBubble();
        hideHighlight();
    }

    /**
     * Moves the talk dialog on by one line, as a tap on it does. Does nothing while no talk dialog
     * is on a stage.
     */
    public void next() {
        if(delayedAction != null && delayedAction.hasParent()) {
            // Only a dialog attached to a stage advances; a dialog that exists but was removed is
            // left alone.
            delayedAction.advance();
        }
    }

}
