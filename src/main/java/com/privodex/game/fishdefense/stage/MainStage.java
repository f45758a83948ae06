/*
 * Stage for mission selection. It starts on a mission menu and swaps to a DefenderPanel overlay
 * for a chosen mission. showOverlay and backToMenu toggle visibility between the two. enter and
 * exit register and remove the BACK-key handler.
 */
package com.privodex.game.fishdefense.stage;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.common.gdx.scene.SceneStage;
import com.privodex.game.fishdefense.entities.GameFlags;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.hud.DefenderPanel;
import com.privodex.game.fishdefense.hud.MissionPanel2;

public class MainStage extends SceneStage {
    MissionPanel2 menu;
    InputAdapter inputHandler;
    DefenderPanel overlay;
    MainGame game;

    public MainStage(Viewport v, int width, int height, SpriteBatch batch, MainGame game) {
        super(v, width, height, batch);
        this.inputHandler = new MainInputAdapter(this);
        this.game = game;
        this.addGroup(this.menu = new MissionPanel2(this));
    }

    public MainGame getGame() {
        return this.game;
    }

    /**
     * The overlay is created on first use and reused afterwards. Each call hides the menu, selects
     * mission n, shows and refreshes the overlay.
     */
    public void showOverlay(int n) {
        if (this.overlay == null) {
            this.overlay = new DefenderPanel(this);
            this.addActor(this.overlay);
        }
        this.menu.setVisible(false);
        this.overlay.selectMission(n);
        this.overlay.setVisible(true);
        this.overlay.refresh();
        // While GameFlags slot 8 is set, a tip highlight is shown at a fixed 150 by 150 area. The
        // slot is then reset, so it appears only once.
        if (GameFlags.isSlot(8)) {
            this.game.getTips().showHighlight(1124.0f, 54.0f, 150.0f, 150.0f, true);
            GameFlags.resetSlot();
        }
    }

    public void resetMenu() {
        this.menu.refresh();
    }

    @Override
    public void enter() {
        super.enter();
        this.getInputMultiplexer().addProcessor(this.inputHandler);
    }

    public void backToMenu() {
        this.menu.setVisible(true);
        // The overlay is null until the first showOverlay call, so this can run before any mission
        // was opened.
        if (this.overlay != null) {
            this.overlay.setVisible(false);
        }
    }

    @Override
    public void exit() {
        super.exit();
        this.getInputMultiplexer().removeProcessor(this.inputHandler);
    }

    public MissionPanel2 getMenu() {
        return this.menu;
    }
}
