/*
 * Builds the in-battle HUD panel: coin and diamond counters on the left, a pause button above a
 * progress counter on the right, and a mission line drawn straight from a font cache. The mission
 * text is set by setMission, measured into the cache in layout() and drawn in drawBackground, so a
 * new text only shows once the invalidation reaches layout. slideIn and slideOut animate the panel
 * on and off the right side and use the busy flag, cleared by HudShowDoneRunnable or
 * HudHideDoneRunnable, to ignore new slides until the current one ends. bounce shakes the counter
 * and is guarded in the same way by the bouncing flag.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.hud.GameHud3;
import com.privodex.game.fishdefense.model.BattleState2;

public class HudPanel extends Table {
    HudValueWidget coinsWidget;
    HudValueWidget diamondWidget;
    Container<Label> priceContainer;
    IconButton pauseButton;

    Label progressLabel;
    BitmapFontCache fontCache;

    /**
     * True from the start of slideIn or slideOut until its finishing runnable runs; while true,
     * both slide methods return without doing anything.
     */
    boolean busy;
    /**
     * True while a shake runs; HudBounceEndRunnable clears it at the end of the sequence.
     */
    boolean bouncing;
    GameHud3 callback;
    /**
     * Starts empty, so the font cache holds no text until setMission is called and the panel lays
     * out again.
     */
    String missionText = "";

    private GlyphLayout glyphLayout = new GlyphLayout();
    private float fontScale = 0.9f;

    public HudPanel(GameHud3 callback) {
        this.callback = callback;

        buildUi();
    }

    private void buildUi() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        setBackground(skin.getDrawable("widget_bg"));

        Table coinsTable = new Table();
        Label.LabelStyle style = new Label.LabelStyle(assets.getDefaultFont(), Color.WHITE);

        // 金钱及钻石
        {
            coinsWidget = new HudValueWidget(this, skin.getSprite("ic_coins"));
            coinsTable.add(coinsWidget).padLeft(20).padTop(50);
            coinsTable.row();

            diamondWidget = new HudValueWidget(this, skin.getSprite("ic_diamond"));
            coinsTable.add(diamondWidget).padLeft(20).padTop(5);
        }

        progressLabel = new Label("05/10", style);
        priceContainer = new Container<Label>(progressLabel);
        priceContainer.setBackground(skin.getDrawable("card_price_bg"));
        priceContainer.pad(0, 5, 8, 5);

        Table toolsTable = new Table();
        pauseButton = new IconButton(skin.getDrawable("icon_pause"));
        toolsTable.add(pauseButton).width(70).height(70).padTop(10);
        toolsTable.row();
        toolsTable.add(priceContainer).padTop(10).height(30).bottom();
        pauseButton.addListener(new HudPauseClickListener(this));

        add(coinsTable).expand().fill();
        add(toolsTable).expand().left().padLeft(10);

        fontCache = new BitmapFontCache(assets.getDefaultFont());
    }

    public void updateCounter() {
        BattleState2 battle = ServiceLocator.getInstance().get(BattleState2.class);
        // Shows the number of entries in TypeRegistry.defenderGroup over battle.unitCounter; for
        // example, 3 defenders and a counter of 10 give "3/10".
        progressLabel.setText(String.format("%d/%d", TypeRegistry.defenderGroup.size(), battle.unitCounter.get()));
    }

    public void setCoins(int coins) {
        coinsWidget.setValue(String.valueOf(coins));
    }

    public void bounce() {
        // Ignored while a shake is running or the panel is hidden, so repeated calls never stack
        // shakes.
        if(!bouncing && isVisible()) {
            bouncing = true;
            priceContainer.clearActions();
            // Actions.action takes the instance from libGDX's action pool instead of creating a
            // new one.
            BounceAction action = Actions.action(BounceAction.class);
            action.setDuration(0.6f);
            SequenceAction action2 = Actions.sequence(action, Actions.run(new HudBounceEndRunnable(this)));
            priceContainer.addAction(action2);
        }
    }

    public void setDiamonds(int diamonds) {
        diamondWidget.setValue(String.valueOf(diamonds));
    }

    public void setMission(int price) {
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        missionText = localizer.formatText("tip_mission", price);
        // invalidateHierarchy makes layout() run again, and that is where the new text is measured
        // into the font cache.
        invalidateHierarchy();
    }

    public boolean isBusy() {
        return busy;
    }

    public void slideIn() {
        if(!busy) {
            busy = true;
            callback.showCounter();
            // busy is cleared one step before the slide-out's final Actions.hide, so clearing here
            // stops a pending hide from running after the panel is shown again.
            clearActions();
            // Made visible before the move because a finished slideOut leaves the panel hidden.
            setVisible(true);
            // The first moveTo has no duration, so the panel jumps at once to x = 1280 + width and
            // then swings in over 0.5 s to end 20 units left of x = 1280; a 400-wide panel, for
            // example, travels from 1680 to 860.
            SequenceAction action = Actions.sequence(
                    Actions.moveTo(getWidth() + 1280f, 720f - getHeight()),
                    Actions.moveTo(1280f - getWidth() - 20, 720f - getHeight(), 0.5f, Interpolation.swingOut),
                    Actions.run(new HudShowDoneRunnable(this))
            );
            addAction(action);
        }
    }

    @Override
    protected void drawBackground(Batch batch, float parentAlpha, float x, float y) {
        super.drawBackground(batch, parentAlpha, x, y);
        // The cache uses the shared default font, so the 0.9 scale is applied only around this
        // draw and the layout in layout(), and reset to 1 afterwards.
        fontCache.getFont().getData().setScale(fontScale);
        // Tints the text with the panel's own color, including its alpha.
        fontCache.setColor(getColor());
        // The text was laid out at 0,0 in layout(), so this moves it to 35 units in from the left
        // edge and 20 units below the top.
        fontCache.setPosition(getX() + 35, getY() + getHeight() - 20);
        fontCache.draw(batch, parentAlpha);
        fontCache.getFont().getData().setScale(1);
    }

    public void slideOut() {
        if(!busy) {
            busy = true;
            // hideCounter is called as the slide starts, not when it ends.
            callback.hideCounter();
            clearActions();
            // Moves to x = 1280 + width, past the right edge, with the same 0.5 s swing; the
            // runnable clears busy before Actions.hide takes the panel out of drawing.
            SequenceAction action = Actions.sequence(
                    Actions.moveTo(1280f + getWidth(), 720f - getHeight(), 0.5f, Interpolation.swingOut),
                    Actions.run(new HudHideDoneRunnable(this)),
                    Actions.hide()
            );
            addAction(action);
        }
    }

    @Override
    public void layout() {
        super.layout();
        fontCache.getFont().getData().setScale(fontScale);
        // The glyph layout has to be measured while the scale is 0.9; otherwise the cached glyph
        // positions would be spaced for scale 1.
        glyphLayout.setText(fontCache.getFont(), missionText);
        fontCache.setText(glyphLayout, 0, 0);
        fontCache.getFont().getData().setScale(1);
    }
}
