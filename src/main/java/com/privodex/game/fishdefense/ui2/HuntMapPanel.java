/*
 * Shows one hunt map: its picture, a node for each stage with lines between them, the scene's star
 * total, the attack count or a cooldown countdown, and diamond and ad buttons for ending the
 * cooldown. showHunt must run first; it sets mapId and stages, builds the nodes and calls refresh,
 * which turns the player's hunt progress into node states, labels and status. The status field set
 * by updateStatus is shared with the click listeners and HuntMapImage: zero is open, a positive
 * value is seconds of cooldown, -1 is locked, and any nonzero value dims the map and blocks node
 * taps.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.hud.HuntMissionPanel;
import com.privodex.game.fishdefense.model.PlayerProgress;
import com.privodex.game.fishdefense.model.SceneProgress;
import com.privodex.game.fishdefense.model.StageData;

import java.util.ArrayList;

/**
 * 狩猎地图
 */
public class HuntMapPanel extends Table {

	/**
	 * Scene id of the map shown; it also selects the thumbnail texture and, in WatchAdCallback,
	 * the reward id.
	 */
	int mapId ;
	/**
	 * Zero when open, positive seconds of cooldown left, -1 when locked; draw shows a lock for -1
	 * and an hourglass for any other nonzero value.
	 */
	int status ;
	ArrayList<StageData> stages ;
	/**
	 * One node for each entry of stages, in the same order, added by showHunt.
	 */
	ArrayList<HuntMapNode> nodes = new ArrayList<HuntMapNode>() ;
	/**
	 * Shared by every node and the attack button; HuntMapClickListener tells them apart by the
	 * listener actor.
	 */
	ClickListener nodeClickListener = new HuntMapClickListener(this);
	Sprite dimSprite ;
	Sprite lockSprite ;
	Sprite hourglassSprite ;
	ShapeRenderer shapeRenderer ;
	TextButton attackButton ;
	Image mapImage ;
	Image titleImage ;
	Image diamondIcon ;
	Image startIcon ;
	ShaderImage adIcon ;
	Label mapNameLabel ;
	Label attackTipLabel ;
	Label starCountLabel ;
	Label countdownLabel ;
	HuntMissionPanel host ;
	
	public HuntMapPanel(HuntMissionPanel host, ShapeRenderer sr) {
		this.shapeRenderer = sr ;
		this.host = host ;
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class) ;
		Skin skin = assets.getSkin() ;
		
		// 加载战场图
		assets.load("data/textures/hunt_thumb1.png", Texture.class);
		// Blocks until the first thumbnail has loaded, because the map image below is built from
		// it; showHunt later swaps in the right map.
		assets.finishLoading();
		
		// A fresh drawable from the skin, so the padding set here (30 at the top, none elsewhere)
		// affects only this panel.
		Drawable pd = skin.newDrawable("hunt_map_bg");
		pd.setLeftWidth(0);
		pd.setRightWidth(0);
		pd.setTopHeight(30);
		pd.setBottomHeight(0);
		
		this.dimSprite = new Sprite(skin.getSprite("black")) ;
		dimSprite.setAlpha(0.8f);
		this.lockSprite = new Sprite(skin.getSprite("ic_lock2")) ;
		this.hourglassSprite = new Sprite(skin.getSprite("ic_hourglass")) ;
		
		this.setBackground(pd);

		this.mapImage = new HuntMapImage(this, assets.get("data/textures/hunt_thumb1.png", Texture.class));
		Table starContainer = new Table() ;
		starContainer.add(startIcon = new Image(skin.getDrawable("ic_start_big"))).bottom().size(40) ;
		starContainer.add(starCountLabel = GameHelper.createLabel("x 20")).padLeft(5) ;
		starCountLabel.setColor(Color.YELLOW);
		add(starContainer).right().padRight(30) ;
		row() ;
		
		add(mapImage).expand().fill().pad(0, 20, 0, 20);
		row() ;
		
		Table attackTipContainer = new Table() ;
		// 攻击次数提示
		attackTipContainer.add(attackTipLabel = GameHelper.createLabel("")).expandX().left().padLeft(20);
		attackTipLabel.setFontScale(0.7f);
		// 阶段倒计时
		attackTipContainer.add(countdownLabel = GameHelper.createLabel(""));
		// 钻石按钮
		attackTipContainer.add(diamondIcon = new Image(skin.getDrawable("ic_diamond_s"), Scaling.fit)).padRight(0).padLeft(20) ;
		// 看广告按钮
		attackTipContainer.add(adIcon = new ShaderImage(skin.getDrawable("icon_ad"), Scaling.fit)).padRight(30).height(30).center() ;
		attackTipContainer.row() ;
		// 垫高
		attackTipContainer.add().height(20).colspan(3);

		// The diamond icon opens the paid clear-cooldown popup, and the ad icon opens the
		// reward-ad offer.
		diamondIcon.addListener(new ClearCooldownClickListener(this, host)) ;
		adIcon.addListener(new WatchAdClickListener(this)) ;
		countdownLabel.setFontScale(0.8f);
		countdownLabel.setColor(Color.YELLOW);
		
		add(attackTipContainer).expandX().fillX() ;
		
		TextButtonStyle buttonStyle = new TextButtonStyle() ;
		buttonStyle.up = skin.newDrawable("value_bar_pb_red") ;
		buttonStyle.down = skin.newDrawable("value_bar_pb_blue") ;
		buttonStyle.disabled = skin.newDrawable("value_bar_pb_gray") ;
		buttonStyle.font = assets.getDefaultFont() ;
		buttonStyle.fontColor = Color.WHITE ;
		GameHelper.clearPadding(buttonStyle.up) ;
		GameHelper.clearPadding(buttonStyle.down) ;
		GameHelper.clearPadding(buttonStyle.disabled) ;
		
		// The title and map name are added as free actors rather than table cells, so layout
		// positions them by hand.
		this.titleImage = new Image(skin.getDrawable("title_chapter_bg"), Scaling.fit) ;
		titleImage.setHeight(70) ;
		addActor(titleImage) ;
		this.mapNameLabel = new Label("", new LabelStyle(assets.getDefaultFont(), Color.valueOf("2faee9"))) ;
		addActor(mapNameLabel) ;
		
		this.attackButton = new TextButton(GameHelper.translateKey("text_attack"), buttonStyle) ;
		attackButton.getLabel().setFontScale(0.6f) ;
		attackButton.getLabelCell().pad(0, 5, 5, 5);
		// Packed once so its size is known when HuntMapClickListener centres it over a stage.
		attackButton.pack();
		attackButton.setVisible(false);
		attackButton.addListener(nodeClickListener);
		addActor(attackButton);
		
		// Listens on the whole panel, so a tap anywhere on a locked map shows the unlock hint.
		addListener(new LockedHintListener(this));
	}

	/**
	 * 绘制连接线
	 */
	final void drawConnections(Matrix4 transform, Matrix4 projection, float xOff, float yOff, float alpha) {
		GameProfile gameProfile = ServiceLocator.getInstance().get(GameProfile.class) ;
		PlayerProgress progress = gameProfile.huntModel ;
		
		// The renderer takes the batch's matrices so the lines share the scene's coordinates; xOff
		// and yOff move stage map points onto the image.
		shapeRenderer.begin(ShapeType.Line);
		shapeRenderer.setTransformMatrix(transform);
		shapeRenderer.setProjectionMatrix(projection);

		int size = stages.size() ;
		for(int i=0; i<size; ++i) {
			StageData stage = stages.get(i) ;
			int unlockState = progress.getUnlockState(stage.id) ;
			int x = stage.mapX ;
			int y = stage.mapY ;
			
			for(int j = 0; j < stage.next.length; ++j) {
				StageData otherStage = gameProfile.huntMap.getById(stage.next[j]) ;
				int otherUnlockState = progress.getUnlockState(otherStage.id);
				// A line is drawn only when neither end has unlock state -2, so links to stages
				// still locked that way are left out.
				if (unlockState != -2 && otherUnlockState != -2) {
					Gdx.gl20.glLineWidth(4.0F);
					shapeRenderer.setColor(1.0F, 1.0F, 1.0F, alpha) ;
					shapeRenderer.line(x +xOff, y +yOff, otherStage.mapX +xOff, otherStage.mapY +yOff) ;
				}
			}

		}

		shapeRenderer.end();
	}

	/**
	 * 刷新界面
	 */
	public void refresh() {
		GameProfile gameProfile = ServiceLocator.getInstance().get(GameProfile.class) ;
		PlayerProgress progress = gameProfile.huntModel ;
		Localizer localizer = ServiceLocator.getInstance().get(Localizer.class) ;
		int sceneStars = progress.getSceneStars(this.mapId);
		// 根据解锁属性和用户进度刷新各点的显示状态
		for(int i=0,size = nodes.size(); i<size; ++i) {
			// Each node's user object is its stage, so the node is updated from that stage's
			// unlock state.
			HuntMapNode node = this.nodes.get(i) ;
			StageData stage = (StageData) node.getUserObject() ;
			int unlockState = progress.getUnlockState(stage.id) ;
			// Type 3 stages depend on the scene's star total. With enough stars they are shown
			// with their state raised to at least -1, so -2 becomes -1 and the node is not greyed;
			// with too few stars they are hidden.
			if (stage.type == 3) {
				if (sceneStars >= stage.star) {
					unlockState = Math.max(unlockState, -1);
					node.setVisible(true);
					node.setState(unlockState);
				} else {
					// 明星不足则隐藏
					node.setVisible(false);
					node.setState(unlockState);
				}
				

			} else {
				node.setState(unlockState);
			}
		}

		SceneProgress sp = progress.getScene(this.mapId) ;
		// When there is no scene progress, the attack count and star labels keep whatever text
		// they had before.
		if (sp != null) {
			attackTipLabel.setText(localizer.formatText("tip_number_of_attack", sp.count, sp.maxCount)) ;
			int totalScore = sp.getTotalScore();
			starCountLabel.setText(String.format("x %d", totalScore)) ;
		}
		
		// 刷新广告解除按钮状态
		if (progress.adBonus.get() == 0) {
			// Greyed when no ad bonus remains; during a cooldown updateStatus also hides the icon
			// in that case.
			adIcon.setGrayscale(true) ;
		}
		
		// 刷新冷却状态
		this.updateStatus(progress.getSceneValue(this.mapId));
	}

	public void showHunt(int mapId) {
		this.mapId = mapId ;
		IntMap<ArrayList<StageData>> huntStages = ServiceLocator.getInstance().get(GameProfile.class).huntMap.getSceneMap() ;
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class) ;
		// stages must hold at least one entry, because the map name below is read from the first
		// one.
		stages = huntStages.get(mapId) ;
		// Example: mapId 2 loads data/textures/hunt_thumb2.png and waits for only that asset.
		String mapPath = String.format("data/textures/hunt_thumb%d.png", mapId) ;
		assets.load(mapPath , Texture.class) ;
		assets.finishLoadingAsset(mapPath) ;
		mapImage.setDrawable(GameHelper.createDrawable(assets.get(mapPath, Texture.class))) ;
		
		// 创建各阶段节点
		for(int i = 0, size = stages.size(); i < size; i++) {
			HuntMapNode node = new HuntMapNode() ;
			StageData stageData = stages.get(i);
			node.setSize(40, 40);
			// The origin is set to the centre so that highlighting scales the node about its
			// middle.
			node.setOrigin(node.getWidth() / 2.0F, node.getHeight() / 2.0F);
			node.setUserObject(stageData);
			node.addListener(nodeClickListener);
			// Centred on the stage's map point, then shifted 30 units right and 60 units up.
			node.setPosition(stageData.mapX - node.getWidth() / 2.0F + 30, stageData.mapY - node.getHeight() / 2.0F + 60);
			addActor(node);
			nodes.add(node);
		}
		// Packed so that layout can centre the label by its new width.
		this.mapNameLabel.setText(GameHelper.translateKey(stages.get(0).sceneName));
		this.mapNameLabel.pack();
		
		// 刷新界面
		refresh();
	}
	
	public void setAttackVisible(boolean visible) {
		attackButton.setVisible(visible);
	}
	
	/**
	 * Stores countdown as the status and shows one of three sets of widgets. Zero shows the attack
	 * count and the stars. A positive value shows the countdown, the diamond icon and, when an ad
	 * bonus remains, the ad icon. A negative value hides them all.
	 */
	public void updateStatus(int countdown) {
		this.status = countdown ;
		if (countdown == 0) {
			attackTipLabel.setVisible(true);
			countdownLabel.setVisible(false);
			diamondIcon.setVisible(false);
			adIcon.setVisible(false);
			starCountLabel.setVisible(true);
			startIcon.setVisible(true);
		} else if (countdown > 0) {
			GameProfile gameProfile = ServiceLocator.getInstance().get(GameProfile.class) ;
			Localizer localizer = ServiceLocator.getInstance().get(Localizer.class) ;
			// Example: 3725 seconds splits into 1 hour, 2 minutes and 5 seconds.
			int hour = countdown / 3600 ;
			int minute = (countdown % 3600) / 60 ;
			int second = (countdown % 60) ;
			attackTipLabel.setVisible(false);
			diamondIcon.setVisible(true);
			countdownLabel.setVisible(true);
			adIcon.setVisible(gameProfile.huntModel.adBonus.get() > 0);
			starCountLabel.setVisible(false);
			startIcon.setVisible(false);
			countdownLabel.setText(localizer.formatText("tip_countdown", hour, minute, second)) ;
		} else {
			attackTipLabel.setVisible(false);
			diamondIcon.setVisible(false);
			countdownLabel.setVisible(false);
			starCountLabel.setVisible(false);
			startIcon.setVisible(false);
			adIcon.setVisible(false);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (status != 0) {
			// The dim sprite covers the map image inset by 12 on the left and right and 6 at the
			// top and bottom, offset by the panel's own position.
			dimSprite.setBounds(getX()+mapImage.getX() + 6*2, getY() + mapImage.getY() + 6, mapImage.getWidth() - 6*4, mapImage.getHeight() - 6*2);
			dimSprite.draw(batch, parentAlpha);
			
			if (status == -1) {
				// 绘制锁
				lockSprite.setPosition(
						dimSprite.getX() + (dimSprite.getWidth() - 64)/2,
						dimSprite.getY() + (dimSprite.getHeight() - 64) / 2) ;
				lockSprite.draw(batch, parentAlpha);
			} else {
				// 绘制沙漏
				hourglassSprite.setPosition(
						dimSprite.getX() + (dimSprite.getWidth() - 64)/2,
						dimSprite.getY() + (dimSprite.getHeight() - 64) / 2) ;
				hourglassSprite.draw(batch, parentAlpha);
			}
			
		}
	}

	@Override
	public void layout() {
		super.layout();
		// Runs after the table has laid out its cells; the title is centred horizontally 10 units
		// below the top, and the name sits 34 units above the title's bottom.
		this.titleImage.setPosition((getWidth() - titleImage.getWidth()) / 2, getHeight() - titleImage.getHeight() - 10);
		this.mapNameLabel.setPosition(
				(getWidth() - mapNameLabel.getWidth()) / 2,
				titleImage.getY() + 34 ) ;
		
	}
	
}
