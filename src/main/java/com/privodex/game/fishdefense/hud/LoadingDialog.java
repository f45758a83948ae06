/*
 * Full-screen 1280x720 overlay showing a spinning loading icon over a 70% opaque blank background.
 * act adds each frame's delta in seconds to elapsedTime. A tap on the background removes the
 * dialog only once more than 10 seconds have passed, and reset starts the count again from zero.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;

public class LoadingDialog extends Group {
    float elapsedTime;

    public LoadingDialog() {
        setSize(1280, 720);
        buildUi();
    }

    private void buildUi() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        Image bgImage = new Image(assets.getBlankRegion());
        bgImage.getColor().a = 0.7f;
        bgImage.setFillParent(true);
        bgImage.addListener(new LoadingDismissClickListener(this));
        addActor(bgImage);
        Stack s = new Stack();
        Image img = new Image(skin.getDrawable("pic_loading_bg"));
        s.add(img);
        Image img2 = new Image(skin.getDrawable("pic_loading"));
        img2.pack();
        // The image is packed first so its size is known, and its origin is set to the centre, so
        // the -360 degree turn per second spins it in place.
        img2.setOrigin(img2.getWidth() / 2, img2.getHeight() / 2);
        s.add(img2);

        img2.addAction(Actions.forever(Actions.rotateBy(-360, 1)));
        s.pack();
        s.setPosition((getWidth() - s.getWidth()) / 2, (getHeight() - s.getHeight()) / 2);

        addActor(s);
    }

    protected void dismissIfDone() {
        // Taps in the first 10 seconds, for example at 4.5, do nothing.
        if (elapsedTime > 10) remove();
    }

    @Override
    public void act(float delta) {
        elapsedTime += delta;
        super.act(delta);
    }

    public void reset() {
        this.elapsedTime = 0;

    }

}
