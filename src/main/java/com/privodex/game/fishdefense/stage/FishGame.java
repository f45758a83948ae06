/*
 * Main battle stage: it stacks a backdrop, an actor that runs game modules each frame, a process
 * actor and a base HUD (hud2), and swaps other HUD layers in on top. The battle, result and bonus
 * HUDs are built on first use and reused; each show method removes and re-adds its layer so it is
 * drawn last, and hides hud2 while it is up. resetHud and exitHud5 bring hud2 back and set the
 * idle global state. enter and exit add and remove the back-key handler.
 */
package com.privodex.game.fishdefense.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.scene.SceneStage;
import com.privodex.game.fishdefense.effects2.CardAssets;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.hud.GameHud;
import com.privodex.game.fishdefense.hud.GameHud2;
import com.privodex.game.fishdefense.hud.GameHud4;
import com.privodex.game.fishdefense.hud.GameHud5;
import com.privodex.game.fishdefense.hud.ProcessActor;
import com.privodex.game.fishdefense.model.BattleSession;
import com.privodex.game.fishdefense.model.BattleState;

public class FishGame extends SceneStage {

	GameHud hud;
	GameHud2 hud2;
	GameHud4 hud4;
	GameHud5 hud5;
	Image overlay;
	Backdrop backdrop;
	ProcessActor processActor;
	BehaviorActor behaviorActor;
	MainGame game;

	/**
	 * Created once per stage and added to the input multiplexer in enter and removed in exit, so
	 * the same instance is used for both.
	 */
	InputAdapter inputHandler = new FishGameInputHandler(this);

	/**
	 * Child order sets draw order: backdrop first, then the module actor, the process actor and
	 * hud2 on top.
	 */
	public FishGame(MainGame game) {
		this.game = game;
		backdrop = new Backdrop();
		addActor(backdrop);

		behaviorActor = new BehaviorActor(this);
		addActor(behaviorActor);

		processActor = new ProcessActor(game);
		addActor(processActor);

		hud2 = new GameHud2(this);
		addGroup(hud2);
	}

	public GameHud4 getHud4() {
		return hud4;
	}

	public void setBackdropTexture(Texture texture) {
		backdrop.setTexture(texture);
	}

	/**
	 * remove() before addActor moves an already attached hud to the end of the children, so it
	 * draws above everything added earlier.
	 */
	public void showBattle(BattleState state) {
		if( hud == null ) {
			hud = new GameHud(this);
		}
		hud.remove();
		addActor(hud);

		backdrop.setTexture(CardAssets.getCardTexture(state));
		hud.setBattle(state);
		hud2.setVisible(false);
	}

	/**
	 * Does nothing while an overlay is still showing. The overlay goes under hud2 and pulses from
	 * alpha 0 to 0.6 and back, 1 second per pulse, so repeatCount 3 runs 3 seconds before
	 * DisposeOverlayRunnable frees its texture.
	 */
	public void showOverlay(String path, int repeatCount) {
		if( overlay == null ) {
			overlay = new Image(new Texture(Gdx.files.internal(path)));
			overlay.setFillParent(true);
			getRoot().addActorBefore(hud2, overlay);

			overlay.getColor().a = 0;
			overlay.addAction(Actions.sequence(
									Actions.repeat(repeatCount,
											Actions.sequence(Actions.alpha(0.6f, 0.5f), Actions.alpha(0f, 0.5f)))
									,Actions.run(new DisposeOverlayRunnable(this))));
		}
	}

	public GameHud getHud() {
		return hud;
	}

	@Override
	public void enter() {
		super.enter();
		getInputMultiplexer().addProcessor(inputHandler);
	}

	public GameHud2 getHud2() {
		return hud2;
	}

	@Override
	public void exit() {
		super.exit();
		getInputMultiplexer().removeProcessor(inputHandler);
	}

	/**
	 * The overlay owns the texture made in showOverlay, so it is disposed here; Image(Texture)
	 * wraps it in a TextureRegionDrawable, which the cast relies on. Setting overlay to null lets
	 * the next showOverlay build a new one.
	 */
	public void disposeOverlay() {
		if (overlay != null) {
			((TextureRegionDrawable) overlay.getDrawable()).getRegion().getTexture().dispose();
			overlay.remove();
			overlay = null;
		}
	}

	public MainGame getController() {
		return game;
	}

	public GameHud5 getHud5() {
		return hud5;
	}

	public void resetHud() {
		hud2.setVisible(true);
		hideHud4();
		if (hud != null) {
			hud.remove();
		}
		GlobalState.setIdleState();
	}

	/**
	 * hud4 is built on first use, and its status is refreshed each time it is shown.
	 */
	public void showResultHud() {
		if( hud4 == null ) {
			hud4 = new GameHud4(this);
		}
		hud4.remove();
		addActor(hud4);
		hud4.refreshStatus();
		hud4.setTitleVisible(true);
		hud2.setVisible(false);

		BattleSession session = ServiceLocator.getInstance().get(BattleSession.class);

		// When the session result is ready, the stage's map texture is queued and
		// finishLoadingAsset blocks until it is loaded, so get can return it in the same call.
		if( session.isResultReady() ) {
			GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);

			String mapResource = GameHelper.getMapTexturePath(session.stage.scene);
			assets.load(mapResource, Texture.class);
			assets.finishLoadingAsset(mapResource);
			backdrop.setTexture(assets.get(mapResource, Texture.class));
		}
	}

	public void hideHud4() {
		if( hud4 != null ) {
			hud4.remove();
		}
	}

	/**
	 * Unlike the other show methods, remove() is guarded by hasParent, and the bonus table and
	 * countdown are set up before hud5 is attached.
	 */
	public void showHud5() {
		GlobalState.setMenuState();
		if( hud5 == null ) {
			hud5 = new GameHud5(this);
		}
		if( hud5.hasParent() ) {
			hud5.remove();
		}
		hud5.showBonusTable();
		hud5.showCountdown();
		addActor(hud5);
		hud2.setVisible(false);
	}

	/**
	 * Shows the plain mission background in place of a battle card texture, stretched by
	 * Backdrop.setTexture.
	 */
	public void showMissionBackdrop() {
		if( hud != null ) {
			hud.remove();
		}
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		Texture texture = assets.get(GameAssets.missionBgPath, Texture.class);
		backdrop.setTexture(texture);
	}

	public void exitHud5() {
		if( hud5 != null ) {
			hud5.remove();
		}
		GlobalState.setIdleState();
		hud2.setVisible(true);
	}
}
