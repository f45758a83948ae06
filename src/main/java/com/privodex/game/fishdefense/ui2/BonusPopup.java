/*
 * Pops up a panel that grows in, counts a number up from zero to a given bonus, then fades out and
 * hides itself. show starts an action sequence on this Table, and midway through, that sequence
 * runs a BonusStartTask, which calls startCounting. From then on, act advances the shown number
 * each frame for half a second. layout keeps the particle effect centred.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.common.gdx.service.ServiceLocator;
import com.framework.core.widget.ParticleActor;
import com.privodex.game.fishdefense.entities.GameAssets;

public class BonusPopup extends Table {

    private Label label;
    private float elapsed;
    private int displayValue;
    private int bonusValue;
    private boolean counting;
    private ParticleActor particles;
    private BitmapFont font;

    public BonusPopup(BitmapFont font) {
        this.font = font;
        buildUi();
        // Scale actions only change how a group's children are drawn when the group transforms, so
        // the scaleTo steps in show depend on this.
        setTransform(true);
    }

    private void buildUi() {
        Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
        setBackground(skin.getDrawable("bonus_bg"));
        Label.LabelStyle labelStyle = new Label.LabelStyle(font, Color.WHITE);
        label = new Label("85236", labelStyle);
        label.setFontScale(0.7f);

        ParticleEffect effect = new ParticleEffect();
        effect.load(Gdx.files.internal("particles/ui/bonus/star.p"), Gdx.files.internal("particles/ui/bonus/"));
        particles = new ParticleActor(effect);
        particles.setEffectScale(0.5f);
        addActor(particles);

        // 5 = bottom | center
        add(label).height(80).align(5).expand().padBottom(10);
    }

    final void startCounting(int value) {
        counting = true;
        elapsed = 0;
        bonusValue = value;
        displayValue = 0;
    }

    public void show(int collectValue) {
        setOrigin(getWidth()/2, getHeight()/2);
        particles.start();
        label.setText("");
        setVisible(true);
        // The timeline restores opacity after a previous fade-out and collapses the panel to scale
        // 0 at once. It then swings out to 1.8x over 0.4s, starts counting, holds 1.5s, fades for
        // 0.5s and hides.
        SequenceAction action = Actions.sequence(Actions.alpha(1),
                Actions.scaleTo(0, 0),
                Actions.scaleTo(1.8f, 1.8f, 0.4f, Interpolation.swingOut),
                Actions.run(new BonusStartTask(this, collectValue)),
                Actions.delay(1.5f),
                Actions.fadeOut(0.5f),
                Actions.hide()
        );
        clearActions();
        addAction(action);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // counts the shown value up to the bonus over half a second
        if (counting) {
            elapsed += delta;
            // This is a linear share of the bonus: with a bonus of 200 and 0.25s elapsed,
            // (int)(200*0.25/0.5) = 100, shown as +100.
            displayValue = (int) (bonusValue * elapsed / 0.5f);
            if (elapsed > 0.5f) {
                counting = false;
                // The last step writes the exact bonus, because the formula overshoots once
                // elapsed passes 0.5.
                label.setText("+" + String.valueOf(bonusValue));
            } else {
                label.setText("+" + String.valueOf(displayValue));
            }
        }
    }

    @Override
    public void layout() {
        super.layout();
        // particles was added with addActor, not as a table cell, so Table layout does not place
        // it; it is centred here after each pass.
        particles.setPosition(getWidth()/2, getHeight()/2);
    }

}
