/*
 * A level-select tile: a centred level number above a row of three star images, on a frame that
 * switches to a pressed frame while touched. setStarCount lights stars and setDisabled greys them.
 * When disabled, draw renders the whole tile through the disabled shader and adds a lock sprite at
 * its top-left corner. Only the table itself takes touch, since the label and stars are made
 * untouchable.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.graphics.Shaders;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameAssets;

public class LevelButton extends Table {

    private Sprite lockSprite;
    private Label levelLabel;
    private HorizontalGroup stars;
    Drawable normalBackground, pressBackground;
    /**
     * Attached to the table at the end of the constructor; isPressed and draw read its visual
     * pressed state.
     */
    ClickListener pressListener = new ClickListener();
    private boolean disabled;

    private int level;

    public LevelButton(int level) {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        this.level = level;

        normalBackground = skin.getDrawable("frame_bg_normal");
        pressBackground = skin.getDrawable("frame_bg_press");
        // Only the normal frame gets the 150 x 180 minimum, and it is the background in place when
        // the table is first laid out.
        normalBackground.setMinWidth(150);
        normalBackground.setMinHeight(180);
        GameHelper.clearPadding(normalBackground);
        GameHelper.clearPadding(pressBackground);

        setBackground(normalBackground);
        setTouchable(Touchable.enabled);

        Label.LabelStyle labelStyle5 = new Label.LabelStyle();
        labelStyle5.font = assets.getStageFont();

        levelLabel = new Label(String.valueOf(level), labelStyle5);
        levelLabel.setAlignment(Align.center);
        levelLabel.setTouchable(Touchable.disabled);

        stars = new HorizontalGroup();
        stars.setTouchable(Touchable.disabled);
        for (int i = 0; i < 3; i++) {
            stars.addActor(new Image(skin.getDrawable("ic_start_unfocus")));
        }

        add(levelLabel).expand().center();
        row();
        add(stars);
        row();
        // An empty cell 30 pixels high keeps space below the stars.
        add().height(30);

        lockSprite = skin.getSprite("ic_lock");

        addListener(pressListener);
    }

    public int getLevel() {
        return level;
    }

    public void setStarCount(int starCount) {
        // Clamped to 0..3 so the index stays within the three stars, e.g. 5 lights all three and
        // -2 lights none. Only the first count stars change; the rest keep their current drawable.
        int count = MathUtils.clamp(starCount, 0, 3);
        Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
        for (int i = 0; i < count; ++i) {
            ((Image) (stars.getChildren().get(i))).setDrawable(skin.getDrawable("ic_start_focus"));
        }
    }

    public void setDisabled(boolean disabled) {
        Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
        this.disabled = disabled;
        SnapshotArray<Actor> array = stars.getChildren();
        // Sets every star, so this also clears stars lit by an earlier setStarCount.
        for (int i = 0, n = array.size; i < n; ++i) {
            ((Image) array.get(i)).setDrawable(
                    skin.getDrawable(disabled ? "ic_start_disabled" : "ic_start_unfocus"));
        }
    }

    public boolean isPressed() {
        // In libGDX isVisualPressed stays true for a short while after a quick tap, so the pressed
        // frame is still visible after a fast click.
        return pressListener.isVisualPressed();
    }

    public boolean isDisabled() {
        return disabled;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // While disabled, the background is not swapped. The shader applies to the background,
        // label, stars and lock sprite, since all of them draw inside super.draw. Resetting it
        // afterwards keeps later actors drawing normally.
        if (disabled) {
            batch.setShader(Shaders.disabledShader);
        } else {
            setBackground(isPressed() ? pressBackground : normalBackground);
        }
        super.draw(batch, parentAlpha);
        if (disabled) {
            batch.setShader(null);
        }
    }

    @Override
    protected void drawChildren(Batch batch, float parentAlpha) {
        super.drawChildren(batch, parentAlpha);
        if (disabled) {
            float x = getX();
            float y = getY();
            // Hangs the lock over the top-left corner. For example, a 40 x 40 sprite on a tile at
            // (100, 200) with height 180 lands at (92, 348), which puts 20% of it past the left
            // edge and 20% above the top.
            lockSprite.setPosition(x - lockSprite.getWidth() * .2f,
                    y + getHeight() - lockSprite.getHeight() * .8f);
            lockSprite.draw(batch, parentAlpha);
        }
    }
}
