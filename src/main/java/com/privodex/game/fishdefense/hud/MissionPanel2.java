/*
 * Mission selection screen sized to the host stage. It holds a background table with the mission
 * list, a back button, star and diamond counters, and a rotating treasure badge behind a tappable
 * treasure image. refresh reads the GameProfile to update the list, both counters and the badge.
 * The back button shares the MissionPanelClickListener held in clickListener, while separate
 * listeners hide the hint box on diamond taps and open the bonus dialog on treasure taps.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.scene.SceneGroup;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameFlags;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.model.Reward2;
import com.privodex.game.fishdefense.stage.MainStage;
import com.privodex.game.fishdefense.ui.MissionPanel;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.ui2.CurrencyButton;

public class MissionPanel2 extends SceneGroup {

    MainStage host;
    Button backButton;
    CurrencyButton startButton;
    CurrencyButton diamondButton;
    MissionPanel missionList;
    Image treasureImage;
    Image treasureBadge;

    ClickListener clickListener = new MissionPanelClickListener(this);

    public MissionPanel2(MainStage host) {
        this.host = host;
        // The size must be set before buildUi, because the back button, counters and treasure
        // widgets are placed from getWidth and getHeight; refresh runs last because it needs the
        // widgets built there.
        setSize(host.getWidth(), host.getHeight());
        buildUi();
        refresh();
    }

    private void buildUi() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);

        Table tableRoot = new Table();
        tableRoot.setFillParent(true);
        tableRoot.setBackground(skin.getDrawable("mission_bg"));

        missionList = new MissionPanel();
        // An empty 100-pixel row on top and a 10-pixel row at the bottom leave room around the
        // list, which expands to fill the rest with 20 pixels of side padding.
        tableRoot.add().height(100);
        tableRoot.row();
        tableRoot.add(missionList).expand().fill().padLeft(20).padRight(20);
        tableRoot.row();
        tableRoot.add().height(10);

        addActor(tableRoot);

        TextButtonStyle greenStyle = new TextButtonStyle(skin.getDrawable("btn_green_normal"),
                skin.getDrawable("btn_green_press"), null, assets.getDefaultFont());
        GameHelper.clearPadding(greenStyle.up);
        GameHelper.clearPadding(greenStyle.down);

        backButton = new Button(skin.getDrawable("btn_return_normal"), skin.getDrawable("btn_return_press"));
        backButton.setSize(110, 110);
        // Places the button in the top-right corner with a 20-pixel right margin and a 10-pixel
        // top margin; on a 1280x720 host it sits at 1150, 600.
        backButton.setPosition(getWidth() - backButton.getWidth() - 20, this.getHeight() - backButton.getHeight() - 10);
        backButton.addListener(clickListener);
        addActor(backButton);

        // player resource info

        TextureRegion regionNormal = skin.getRegion("btn_things_num_bg_normal");
        NinePatch patchNormal = new NinePatch(regionNormal, 20, 46, 21, 20);
        NinePatchDrawable drawableBtn1 = new NinePatchDrawable(patchNormal);

        TextureRegion regionPressed = skin.getRegion("btn_things_num_bg_press");
        NinePatchDrawable drawableBtn2 = new NinePatchDrawable(new NinePatch(regionPressed, 20, 46, 21, 20));

        drawableBtn1.setMinWidth(175);
        drawableBtn1.setMinHeight(42);

        TextureRegion textureTopBg = skin.getRegion("things_top_bg");
        NinePatch patchTopBg = new NinePatch(textureTopBg, 38, 38, 30, 30);
        NinePatchDrawable drawableTop = new NinePatchDrawable(patchTopBg);
        // The copy constructor copies drawableBtn1, including the 175x42 minimum set above, and
        // then only the copy is widened to 180, so the diamond button keeps 175.
        NinePatchDrawable starButtonBgDrawable = new NinePatchDrawable(drawableBtn1);
        starButtonBgDrawable.setMinWidth(180);
        startButton = new CurrencyButton(starButtonBgDrawable, drawableBtn2, skin.getDrawable("ic_start_big"));
        diamondButton = new CurrencyButton(drawableBtn1, drawableBtn2, skin.getDrawable("ic_diamond"));
        diamondButton.addButtonListener(new DiamondClickListener(this));

        Container<CurrencyButton> startButtonContainer = new Container<>(startButton);
        // Passing false leaves the container's padding unchanged, unlike the diamond container,
        // whose background call adjusts padding to the drawable's padding; the start container
        // only gets the 6-pixel right padding set at the end of buildUi.
        startButtonContainer.setBackground(drawableTop, false);
        startButtonContainer.setSize(240, 66);
        startButtonContainer.setPosition(154, this.getHeight() - 80);

        NinePatchDrawable groupBg1 = new NinePatchDrawable(patchTopBg);
        Container<CurrencyButton> diamondButtonContainer = new Container<>(diamondButton);
        diamondButtonContainer.setBackground(groupBg1);
        diamondButtonContainer.setSize(240, 66);
        diamondButtonContainer.setPosition(420, this.getHeight() - 80);

        addActor(startButtonContainer);
        addActor(diamondButtonContainer);

        this.treasureBadge = new Image(skin.getDrawable("treasure_bg"));
        treasureBadge.setSize(150, 150);
        treasureBadge.setOrigin(treasureBadge.getWidth() / 2, treasureBadge.getHeight() / 2);
        treasureBadge.setPosition(10, getHeight() - treasureBadge.getHeight());
        // Spins 90 degrees per second around its centre; touch is disabled so the badge never
        // takes taps.
        treasureBadge.addAction(Actions.forever(Actions.rotateBy(90, 1)));
        treasureBadge.setTouchable(Touchable.disabled);
        addActor(treasureBadge);

        // Added after the badge, so it is drawn over it; Scaling.fit keeps the picture's aspect
        // ratio inside 90x90.
        this.treasureImage = new Image(skin.getDrawable("pic_treasure3_s"), Scaling.fit);
        treasureImage.setSize(90, 90);
        treasureImage.setPosition(36, getHeight() - treasureImage.getHeight() - 20);
        treasureImage.addListener(new TreasureClickListener2(this));
        addActor(treasureImage);

        startButtonContainer.padRight(6);
    }

    public void refresh() {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);

        missionList.refreshSlots();
        startButton.setValue(profile.getTotalStars());

        diamondButton.setValue(profile.userInfo.getDiamonds());
        updateTreasureVisibility();
    }

    /**
     * Updates only the diamond count, without touching the mission list, the stars or the badge.
     */
    public void refreshDiamonds() {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        diamondButton.setValue(profile.userInfo.getDiamonds());

    }

    @Override
    public void enter() {
        super.enter();
        // When GameFlags.isSlot(8) holds, entering the panel asks the tip system to highlight a
        // fixed rectangle.
        if (GameFlags.isSlot(8)) {
            host.getGame().getTips().showHighlight(150, 340, 143, 177, true);
        }
    }

    /**
     * Determines whether the treasure widget is visible or not
     */
    public void updateTreasureVisibility() {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        int missionId = profile.userInfo.missionBonusStar.get();
        int playerStars = profile.getTotalStars();
        Reward2 reward = profile.missionBonus.getMissionInfo(missionId);
        // Only the badge's visibility changes; the treasure image stays visible. For example, a
        // reward needing 30 stars shows the badge at 30 or more stars and hides it at 29, and a
        // missing reward for the current bonus mission id also hides it.
        if (reward != null) {
            int starsNeeded = reward.star;
            if (playerStars >= starsNeeded) {
                this.treasureBadge.setVisible(true);
                return;
            }
        }
        this.treasureBadge.setVisible(false);
    }
}
