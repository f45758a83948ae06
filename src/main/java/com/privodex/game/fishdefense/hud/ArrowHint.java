/*
 * Overlays a full-screen 1280x720 hint that darkens the scene through a light shader, points a
 * bouncing arrow at a target rectangle and can show a centered message. show records the target
 * and options, places the arrow and label and computes the light position. act counts time and
 * removes the group once a positive lifetime has passed. drawChildren draws the shaded overlay
 * through a separate batch before the children. hit lets touches through inside the target, or
 * everywhere when input isn't blocked, and setStage moves a capture listener to whichever stage
 * the group joins.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.events2.HudManager;
import com.privodex.game.graphics.Shaders;

public class ArrowHint extends Group{
	Label hintLabel;
	Image arrowImage;
	Rectangle targetArea = new Rectangle();
	private HudManager game;
    private Stage stage;
	SpriteBatch batch;
	Sprite arrowSprite;
	private int mode;
	private float elapsed;
	/**
	 * Scales the overlay's opacity in drawChildren.
	 */
	private float brightness = 0.8f;
	/**
	 * When false, hit returns null everywhere and the hint never swallows touches.
	 */
	boolean blockInput = true;
	private boolean lightEnabled = true;
	/**
	 * Seconds before act removes the hint; zero or less means no timeout.
	 */
	private float lifetime =0;
	public ArrowHint(HudManager game) {
		this.game = game;
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		assets.getSkin();
		// The overlay sprite uses the black texture and gets its alpha set every frame in
		// drawChildren.
		arrowSprite = new Sprite(assets.getBlackTexture());
		// Shared batch from the assets, used only for the shaded pass so the stage's batch keeps
		// its own shader.
		batch = assets.batch;
		setSize(1280,720);
		Texture arrowTex = new Texture(Gdx.files.internal("data/textures/arrow.png"));
		arrowTex.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		arrowImage = new Image(arrowTex);
		// Arrow and label ignore touches, so hit decisions come only from this group's hit
		// override.
		arrowImage.setTouchable(Touchable.disabled);
		arrowImage.pack();
		addActor(arrowImage);
		hintLabel = new Label("", new LabelStyle(assets.getDefaultFont(), Color.WHITE));
		hintLabel.setWrap(true);
		hintLabel.setSize(700, 100);
		hintLabel.setColor(Color.YELLOW);
		hintLabel.setAlignment(Align.center);
		hintLabel.setTouchable(Touchable.disabled);
		addActor(hintLabel);
	}

	/**
	 * Can be called again on the same instance; every option is overwritten and the timer
	 * restarts.
	 */
	public void show(Rectangle rect, int mode, String text, boolean blockInput, boolean lightEffect, float lifetime){
		targetArea.set(rect);
		this.mode = mode;
		this.lightEnabled = lightEffect;
		this.blockInput = blockInput;
		this.lifetime = lifetime;
		elapsed = 0;

		float imgX = 0;
		float imgY = 0;

		// Every mode currently places the arrow horizontally centered on the target and resting on
		// its top edge.
		switch (mode){
		case 1://top
			imgX = rect.x +rect.width/2 -arrowImage.getWidth()/2;
			imgY = rect.y + rect.height;
			break;
		default:
			imgX = rect.x +rect.width/2 -arrowImage.getWidth()/2;
			imgY = rect.y + rect.height;
		}

		if (text!=null){
			hintLabel.setText(text);
			hintLabel.setVisible(true);
			// With the 1280x720 group and the 700x100 label this puts the label at (290, 434).
			hintLabel.setPosition( (getWidth()-hintLabel.getWidth())/2, (getHeight()-hintLabel.getHeight() )*0.7f );
		}else{
			hintLabel.setVisible(false);
		}

		arrowImage.setVisible(true);
		// Clearing first keeps repeated show calls from stacking bounce loops on top of each
		// other.
		arrowImage.clearActions();
		arrowImage.setPosition(imgX, imgY);
		// Bounces up 50 units in 0.4 s and back down in 0.5 s, repeating forever from the position
		// just set.
		arrowImage.addAction(Actions.forever(Actions.sequence(
				Actions.moveBy(0, 50, 0.4f, Interpolation.pow3In),
				Actions.moveBy(0, -50, 0.5f,Interpolation.pow3Out)
				))
				);

		float centerX = rect.x+ rect.width/2f;
		float centerY = rect.y+ rect.height/2f;
		// Light position is the target center scaled to 0..1 with y flipped; a target (991, 561,
		// 70, 70) has center (1026, 596), giving about (0.80, 0.17).
		lightPos[0] = centerX/getWidth();
		lightPos[1] = 1f - centerY/getHeight();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		elapsed += delta;
		if (lifetime > 0 && elapsed > lifetime){
			remove();
		}
	}

    /**
     * Starts at the screen center; show overwrites only the first two entries.
     */
    float[] lightPos = {0.5f,0.5f,0.2f}; //point light coords

    @Override
    protected void drawChildren(Batch batch, float parentAlpha) {
    	// The stage's batch must end before the second batch begins, and is restarted afterwards,
    	// so the two never draw at the same time.
    	if (lightEnabled){
			batch.end();
	    	this.batch.setShader(Shaders.lightShader);
	        this.batch.begin();
	    	// The uniform is set after begin because begin binds the shader that receives it.
	    	Shaders.lightShader.setUniform3fv("u_light", lightPos, 0, 3);
	    	// Opacity follows the group's alpha times brightness, e.g. 1.0 * 0.8 = 0.8.
	    	arrowSprite.setAlpha(getColor().a*brightness);
	    	arrowSprite.draw(this.batch);

	        this.batch.end();
			this.batch.setShader(null);
	        batch.begin();
    	}
    	super.drawChildren(batch, parentAlpha);
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Returning null lets the touch reach actors beneath, so the target stays usable while
		// every other point is taken by this group.
		return (!blockInput ||targetArea.contains(x, y) ) ? null : this;
	}

    /**
     * Registered as a stage capture listener, so it sees events before the actors they target.
     */
    private InputListener captureListener = new DismissTouchListener(this);
	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);
		// Detaches from the previous stage first so the listener is not left behind on it.
		if (this.stage!=null) {
			this.stage.removeCaptureListener(captureListener);
		}
		if (stage!=null){
			stage.addCaptureListener(captureListener);
			this.stage = stage;
		}
	}
}
