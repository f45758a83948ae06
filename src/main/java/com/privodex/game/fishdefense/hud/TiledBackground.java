/*
 * Non-touchable, full-screen background image drawn from one texture. It keeps the texture's
 * aspect ratio by widening the horizontal UV span instead of stretching the texture. The span can
 * go past 1, so the texture repeats mirrored across the screen while its full height fills the
 * screen height.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.stage.FeverStage;

public class TiledBackground extends Group {
    private FeverStage screen;
    private GameAssets resources;

    private Image background;
    
    public TiledBackground(FeverStage screen) {
        this.screen = screen;
        setSize(screen.getWidth(), screen.getHeight());

        resources = ServiceLocator.getInstance().get(GameAssets.class);
        // This is height over width; for a 1280 by 720 screen it is 0.5625.
        float screenAspect = screen.getHeight() / screen.getWidth();

        Texture texture = resources.loadTexture(GameAssets.missionBgPath);
        // Mirrored repeat lets U values above 1 tile with every second copy flipped. V stays
        // within 0 to 1, so clamping is enough vertically.
        texture.setWrap(Texture.TextureWrap.MirroredRepeat, Texture.TextureWrap.ClampToEdge);
        // horizontal texture span (in UV units) that keeps the texture's aspect ratio on screen
        float sourceAspect = (float) texture.getHeight() / texture.getWidth();
        // For a square texture (aspect 1) on a 1280 by 720 screen, the span is 1 / 0.5625, about
        // 1.78. Each copy is then 720 wide, matching its 720-high drawn height.
        float targetWidth = sourceAspect / screenAspect;

        background = new Image();
        background.setBounds(0, 0, screen.getWidth(), screen.getHeight());
        addActor(background);

        // The region spans U from 0 to targetWidth and V from 0 to 1, and the Image stretches it
        // over the full bounds.
        TextureRegion region = new TextureRegion(texture, 0, 0, targetWidth, 1);
        background.setDrawable(new TextureRegionDrawable(region));
        
        setTouchable(Touchable.disabled);
    }

    public Image getBackground() {
        return background;
    }
}
