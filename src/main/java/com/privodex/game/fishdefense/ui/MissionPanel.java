/*
 * Builds a paged grid of 30 level buttons for the mission screen, with a title label drawn over
 * the top. A button is enabled and shows its star count when the profile holds a result for its
 * level, and is disabled otherwise; refreshSlots reapplies that rule to the existing buttons.
 * Every button shares one MissionSlotListener, which handles their clicks.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.ui.GridTable;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.model.MissionResult;
import com.privodex.game.fishdefense.ui2.GridView;
import com.privodex.game.fishdefense.ui2.LevelButton;

public class MissionPanel extends Table {

    GridTable missionGrid;
    Label titleLabel;
    Image topDecorator;
    GlyphLayout glyphLayout = new GlyphLayout();
    BitmapFontCache fontCache;
    /**
     * One listener instance for every level button; it finds the clicked button from the event, so
     * it needs no per-button state.
     */
    ClickListener slotListener = new MissionSlotListener(this);

    public MissionPanel() {
        buildLayout();
    }

    private void buildLayout() {
        final GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        final GameProfile gameProfile = ServiceLocator.getInstance().get(GameProfile.class);
        final Skin uiSkin = assets.getSkin();
        final Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);

        topDecorator = new Image(uiSkin.getDrawable("top_decorator"));
        topDecorator.pack();
        fontCache = new BitmapFontCache(assets.getStageFont());

        setBackground(uiSkin.getDrawable("dialog_bg"));
        GameHelper.clearPadding(getBackground());


        // The 30 buttons are laid out by this GridTable and paged through the GridView built from
        // it below.
        missionGrid = new GridTable(2, 5);
        missionGrid.setSpacing(50, 50);
        missionGrid.setPadding(20, 90, 0, 90);

        // add mission buttons
        for (int i=0; i<30; i++) {
            // Levels are numbered from 1, so index i becomes level i+1: index 0 is level 1 and
            // index 29 is level 30.
            final LevelButton button = new LevelButton(i+1);

            MissionResult result = gameProfile.getMissionResult(button.getLevel());
            // A level without a stored result is disabled; its clicks still reach the listener,
            // which plays the null click sound.
            if (result == null) {
                button.setDisabled(true);
            } else {
                button.setDisabled(false);
                button.setStarCount(result.star);
            }

            button.addListener(slotListener);
            missionGrid.addItem(button);
        }

        // grid pager
        final GridView pager = new GridView(missionGrid);
        pager.top();


        // layout
        add(missionGrid).expand().fill().pad(80, 30, 20, 30);
        row();
        add(pager).height(60).center().padBottom(0);

        // label
        titleLabel = new Label(localizer.getText("text_dungeon_mission"), new Label.LabelStyle(assets.getDefaultFont(), Color.WHITE));
        titleLabel.setColor(Color.YELLOW);
        titleLabel.pack();
        // Added outside the table cells, so layout has to position it by hand.
        addActor(titleLabel);
    }

    /**
     * Casts every grid item to LevelButton, which holds because buildLayout adds only those; call
     * it after the profile's mission results change.
     */
    public void refreshSlots() {
        final GameProfile gameProfile = ServiceLocator.getInstance().get(GameProfile.class);
        final int count = missionGrid.getItemCount();
        for (int i=0; i<count; i++) {
            LevelButton button = (LevelButton) missionGrid.getItem(i);

            MissionResult result = gameProfile.getMissionResult(button.getLevel());
            if (result == null) {
                button.setDisabled(true);
            } else {
                button.setDisabled(false);
                button.setStarCount(result.star);
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // draw children
        super.draw(batch, parentAlpha);
    }

    @Override
    public void layout() {
        super.layout();
        // Centres the title horizontally 50 units below the top edge; it runs after super.layout
        // so the panel size is final.
        titleLabel.setPosition((getWidth() - titleLabel.getWidth()) / 2, getHeight() - titleLabel.getHeight() - 50);
    }
}
