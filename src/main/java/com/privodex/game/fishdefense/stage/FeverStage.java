/*
 * Builds the in-level stage: a tiled background, a progress actor, the HUD panel, and on demand a
 * level result panel and a red fever overlay. showFever creates the overlay with its own texture
 * and schedules FeverHideTask. FeverHideTask calls clearFever, which removes the overlay and frees
 * the texture, so show and clear must stay paired. enter and exit add and remove the key
 * processor, and taps on the background are reported through TapListener.
 */
package com.privodex.game.fishdefense.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.common.gdx.scene.SceneStage;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.hud.GameHud3;
import com.privodex.game.fishdefense.hud.ProcessActor;
import com.privodex.game.fishdefense.hud.LevelResultPanel;
import com.privodex.game.fishdefense.hud.TiledBackground;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.SoundManager;

public class FeverStage extends SceneStage {
    private static final float[] feverMultipliers;

    static {
        feverMultipliers = new float[]{1.0f, 2.0f, 4.0f};
    }

    float speed = 1.0f;
    GameHud3 panel;
    MainGame game;
    LevelResultPanel menu;
    Image feverImage;
    boolean feverOn;
    ProcessActor infoBar;
    InputAdapter inputHandler;
    TiledBackground hud;

    /**
     * Actors draw in the order added, so the background sits below the progress actor, which sits
     * below the HUD panel.
     */
    public FeverStage(Viewport v, int width, int height, SpriteBatch batch, MainGame game) {
        super(v, width, height, batch);
        this.inputHandler = new FeverInputAdapter(this);
        this.game = game;
        this.hud = new TiledBackground(this);
        // The listener is attached to the background actor only, so taps that land on the panel or
        // other actors above it never reach it.
        TapListener tapListener = new TapListener(this);
        this.hud.getBackground().addListener(tapListener);
        this.panel = new GameHud3(this);
        this.addActor(this.hud);
        this.addActor(this.infoBar = new ProcessActor(game));
        this.addActor(this.panel);
    }

    /**
     * Safe to call when no overlay exists. Because showFever loads a new texture each time, it
     * must be disposed here.
     */
    public void clearFever() {
        if (this.feverImage != null) {
            this.feverImage.remove();
            ((TextureRegionDrawable) this.feverImage.getDrawable()).getRegion().getTexture().dispose();
            this.feverImage = null;
        }
    }

    // Flashes a red overlay the given number of times, then releases it.
    public void showFever(int repeatCount) {
        // While an overlay is already showing, further calls are ignored, including their
        // repeatCount.
        if (this.feverImage == null) {
            this.feverImage = new Image(new Texture(Gdx.files.internal("data/textures/fever_red.png")));
            this.feverImage.setFillParent(true);
            // Inserted just before the panel, so the overlay covers the background and progress
            // actor but stays under the HUD panel.
            this.getRoot().addActorBefore(this.panel, this.feverImage);
            // Each repeat fades alpha from 0 up to 0.6 over 0.5 s and back over 0.5 s. With
            // repeatCount 3 the flashing lasts 3 s before FeverHideTask runs.
            this.feverImage.getColor().a = 0.0f;
            this.feverImage.addAction(Actions.sequence(
                    Actions.repeat(repeatCount,
                            Actions.sequence(
                                    Actions.alpha(0.6f, 0.5f),
                                    Actions.alpha(0.0f, 0.5f)
                            )
                    ),
                    Actions.run(new FeverHideTask(this))
            ));
        }
    }

    public void showMenu() {
        // The result panel is built once and reused; each call makes it visible, refreshes its
        // contents and starts the background music.
        if (this.menu == null) {
            this.menu = new LevelResultPanel(this);
            this.addActor(this.menu);
        }
        this.menu.setVisible(true);
        this.menu.refresh();
        ServiceLocator.getInstance().get(SoundManager.class).playBgm();
    }

    @Override
    public void enter() {
        super.enter();
        this.getInputMultiplexer().addProcessor(this.inputHandler);
    }

    public void hideMenu() {
        if (this.menu != null) {
            this.menu.setVisible(false);
        }
    }

    @Override
    public void exit() {
        super.exit();
        this.getInputMultiplexer().removeProcessor(this.inputHandler);
    }

    public GameHud3 getPanel() {
        return this.panel;
    }

    public MainGame getGame() {
        return this.game;
    }

    /**
     * Only sets the flag; none of the shown methods read it.
     */
    public void enableFever() {
        this.feverOn = true;
    }

    public void disableFever() {
        this.feverOn = false;
    }
}
