/*
 * Lays out a fixed 500×180 result banner made of a top decorator image, three stars and a title,
 * all placed by hand in layout(). setStars clears all stars, sets the success or failure title and
 * animates in up to three of them; a zero count makes draw use the grayscale shader for the whole
 * banner. The preferred size is cached and recomputed after each invalidate.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.graphics.Shaders;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.Localizer;

public class ResultBanner extends WidgetGroup {
    private float prefWidth;
    private float prefHeight;
    private Image topDecorator;
    private StarIcon star1, star2, star3;
    private Label titleLabel;
    /**
     * Set by invalidate and cleared by computePrefSize, so the preferred size is recomputed only
     * when needed.
     */
    private boolean needsLayout = true;
    private int stars = 3;

    public ResultBanner() {
        build();
    }

    private void build() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();

        // star1 sits on the left, star3 in the middle and star2 on the right, as placed in
        // layout().
        star3 = new StarIcon();
        star1 = new StarIcon();
        star2 = new StarIcon();
        topDecorator = new Image(skin.getDrawable("top_decorator"), Scaling.fit);
        titleLabel = new Label("成功", new Label.LabelStyle(assets.getDefaultFont(), Color.WHITE));
        titleLabel.setAlignment(Align.center);
        titleLabel.pack();

        addActor(topDecorator);
        addActor(titleLabel);
        addActor(star1);
        addActor(star2);
        addActor(star3);
    }

    protected void computePrefSize() {
        needsLayout = false;
        prefWidth = 500;
        prefHeight = 180;
    }

    public void setStars(int count) {
        stars = count;
        star1.hideFullStar();
        star3.hideFullStar();
        star2.hideFullStar();

        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        // Any count above 0 counts as success.
        titleLabel.setText(localizer.getText(count > 0 ? "text_success" : "text_failure"));

        // Stars appear left, middle, then right at 0, 0.25 and 0.5 s; a count of 2 shows star1 and
        // then star3.
        if(count > 0) {
            star1.animateIn(0);
        }
        if(count > 1) {
            star3.animateIn(.25f);
        }
        if(count > 2) {
            star2.animateIn(.5f);
        }
        invalidateHierarchy();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(stars == 0) {
            // The shader covers the banner and every child drawn inside super.draw, and is reset
            // to the default afterwards.
            batch.setShader(Shaders.grayscale);
        }
        super.draw(batch, parentAlpha);
        if(stars == 0) {
            batch.setShader(null);
        }
    }

    @Override
    public float getPrefHeight() {
        if (needsLayout) {
            computePrefSize();
        }
        return prefHeight;
    }

    @Override
    public float getPrefWidth() {
        if (needsLayout) {
            computePrefSize();
        }
        return prefWidth;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        needsLayout = true;
    }

    @Override
    public void layout() {
        super.layout();
        float w = getWidth();
        float h = getHeight();

        float topdecroW = Math.min(w, topDecorator.getPrefWidth());
        // Keeps the decorator's 680:175 aspect ratio, so a 500-wide banner gives a height of about
        // 128.7.
        float topdecroH = (175 * topdecroW / 680);
        topDecorator.setSize(topdecroW, topdecroH);
        topDecorator.setPosition((w - topDecorator.getWidth())/2, 0);

        float s = 0.7f;
        float starWidth = star1.getPrefWidth()*s;
        float padding = 20;
        float unit = padding + starWidth;
        // Centres three stars with two 20-unit gaps; with a star preferred width of 100, starWidth
        // is 70, the row is 250 wide and it starts at 125 on a 500-wide banner.
        float offset = (w - (3 * starWidth + 2 * padding)) * 0.5f;
        // Stars sit 30 units below the decorator's top, and the side stars go 20 lower still.
        float starY = topDecorator.getHeight() - 30;
        star1.setOrigin(starWidth/2, starWidth/2);
        star2.setOrigin(starWidth/2, starWidth/2);
        // The side stars tilt in opposite directions and shrink to 80% about their centres.
        star1.setRotation(30);
        star2.setRotation(-30);
        star1.setScale(0.8f);
        star2.setScale(0.8f);
        star1.setBounds(offset, starY - 20, starWidth, starWidth);
        star3.setBounds(offset + unit, starY, starWidth, starWidth);
        star2.setBounds(offset + unit + unit, starY - 20, starWidth, starWidth);

        // Centres the title over the decorator with its top edge at starY.
        titleLabel.setPosition(topDecorator.getX() + (topDecorator.getWidth() - titleLabel.getWidth()) / 2, starY - titleLabel.getHeight());
    }
}
