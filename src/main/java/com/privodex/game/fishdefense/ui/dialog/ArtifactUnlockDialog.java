/*
 * Presents one adventure artifact and offers two ways to unlock it. The ok button spends grail
 * equal to cost[0] directly, while the other button opens a confirmation popup that charges
 * cost[0]/10 diamonds through ArtifactUnlockCallback. The constructor builds the widgets once;
 * setArtifact then fills them and enables each button only when the profile can afford that price.
 * setArtifact must run before result, which reads the stored artifact.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.model.SkillConfig;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.ui.GameDialog;

public class ArtifactUnlockDialog extends GameDialog
{
    Image artifactIcon;
    Label nameLabel;
    Label descriptionLabel;
    Label applyLabel;
    /**
     * Filled with cost[0] by setArtifact; it sits in the info table, while orbLabel repeats the
     * same number on the ok button.
     */
    Label orbCountLabel;//消耗多少个水晶
    Label gemCountLabel;
    Label orbLabel;
    /**
     * Set by setArtifact and read both by result and by ArtifactUnlockCallback through its owner
     * reference, so both payment paths act on the same artifact.
     */
    SkillConfig artifact;
    /**
     * Supplies the skin, popups, tip bar and the artifactDialog that both unlock paths rebuild.
     */
    ScreenManager screen;

    public ArtifactUnlockDialog(ScreenManager screen)
    {
        super(screen.getSkin());
        this.screen = screen;
        // The widgets must exist before setArtifact can fill them, so the layout is built here
        // once per dialog.
        buildUi();

    }

    private void buildUi()
    {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        Table content = new Table();
        Localizer strings = ServiceLocator.getInstance().get(Localizer.class);
        LabelStyle labelStyle = new LabelStyle(assets.getDefaultFont(), Color.WHITE);

        // Two-column layout: the icon on the left, and on the right a nested table holding the
        // name, separator, applicable category, orb cost and description rows.
        content.add(artifactIcon = new Image())
               .padBottom(10);
        Table table = new Table();
        table.add(nameLabel = new Label("", labelStyle))
             .left()
             .colspan(2)
             .padLeft(20);
        table.row();
        // The separator spans both columns of the nested table, as the name row does, so the first
        // column's width comes only from the caption labels below.
        table.add(new Image(skin.getDrawable("line")))
             .expandX()
             .fillX()
             .colspan(2)
             .height(1.2f)
             .padTop(14)
             .padBottom(14);
        table.row();
        Label title = new Label(strings.getText("tip_artifact_apply_fish"), labelStyle);
        table.add(title);
        title.setFontScale(0.8f);
        table.add(applyLabel = new Label("", labelStyle))
             .expandX()
             .left().padLeft(20);
        applyLabel.setFontScale(0.8f);

        table.row();
        table.add(new Image(skin.getDrawable("ic_orb")))
             .size(36)
             .right().bottom();

        table.add(orbCountLabel = new Label("", labelStyle))
             .expandX()
             .left()
             .padLeft(20);

        table.row();
        Label descLabel = new Label(strings.getText("tip_description"), labelStyle);
        table.add(descLabel)
             .right().top();
        descLabel.setFontScale(0.8f);
        // A fixed 400×120 cell with wrapping and top-left alignment keeps long descriptions from
        // resizing the dialog.
        table.add(descriptionLabel = new Label("", labelStyle))
             .left()
             .size(400, 120)
             .padLeft(20);
        descriptionLabel.setAlignment(Align.topLeft);
        descriptionLabel.setWrap(true);
        descriptionLabel.setFontScale(0.8f);

        content.add(table).padLeft(10);
        okButton.getLabel().setFontScale(0.8f);
        okButton.setText(strings.getText("text_spend"));
        cancelButton.setText(strings.getText("text_spend"));
        cancelButton.getLabel().setFontScale(0.8f);

        // The diamond icon and count are free actors placed on top of the cancel button at
        // absolute positions. The label cell's right padding reserves room so the button text does
        // not run under them. Touchable.disabled lets taps on them fall through to the button
        // itself.
        Image gemIcon = new Image(skin.getDrawable("ic_diamond"));
        gemIcon.setSize(60, 60);
        gemIcon.setPosition(110, 20);
        gemIcon.setTouchable(Touchable.disabled);

        gemCountLabel = new Label("x 100", labelStyle);
        gemCountLabel.setTouchable(Touchable.disabled);
        gemCountLabel.setPosition(170, 32);
        cancelButton.addActor(gemIcon);
        cancelButton.addActor(gemCountLabel);
        cancelButton.getLabelCell().padRight(120);
        // The up and down drawables are changed in place, giving the button at least 280×90 in
        // both states. Anything else using the same drawable objects also gets these minimums.
        cancelButton.getStyle().up.setMinWidth(280);
        cancelButton.getStyle().up.setMinHeight(90);
        cancelButton.getStyle().down.setMinWidth(280);
        cancelButton.getStyle().down.setMinHeight(90);

        // Same overlay scheme for the ok button, using the orb icon at a slightly smaller size.
        Image orbIcon = new Image(skin.getDrawable("ic_orb"));
        orbIcon.setSize(50, 50);
        orbIcon.setPosition(108, 20);
        orbIcon.setTouchable(Touchable.disabled);

        orbLabel = new Label("x 100", labelStyle);
        orbLabel.setTouchable(Touchable.disabled);
        orbLabel.setPosition(160, 32);
        okButton.addActor(orbIcon);
        okButton.addActor(orbLabel);
        okButton.getLabelCell().padRight(130);
        okButton.getStyle().up.setMinWidth(280);
        okButton.getStyle().up.setMinHeight(90);
        okButton.getStyle().down.setMinWidth(280);
        okButton.getStyle().down.setMinHeight(90);
        setContent(content, 40, 50, 30, 50);
        setCloseVisible(true);
        setMinSize(800, 380);
    }

    public void setArtifact(SkillConfig artifact)
    {
        this.artifact = artifact;
        Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
        GameProfile player = ServiceLocator.getInstance().get(GameProfile.class);
        Localizer strings = ServiceLocator.getInstance().get(Localizer.class);

        artifactIcon.setDrawable(skin.getDrawable(artifact.icon));
        nameLabel.setText(strings.getText(artifact.name));
        descriptionLabel.setText(GameHelper.getArtifactDescription(artifact));

        // The applicable-fish text is looked up as a store item using the artifact's category as
        // the item id.
        applyLabel.setText(strings.getText(player.store.getItem(artifact.category).description));

        //开启要用的n多个水晶球
        orbCountLabel.setText(String.format("x %d", artifact.cost[0]));

        // The grail count is the balance checked against the orb price; the "x 100" placeholders
        // from buildUi are overwritten on every call.
        int currentCount = player.userInfo.getGrail();
        orbLabel.setText(String.format("x %d", artifact.cost[0]));
        // The diamond price is a tenth of the orb price, using integer division. For example,
        // cost[0] = 250 gives "x 25", and cost[0] = 9 gives "x 0", which leaves the diamond button
        // enabled for any balance.
        gemCountLabel.setText(String.format("x %d", artifact.cost[0] / 10));

        // The two buttons are enabled independently, so a player with enough of either currency
        // can still take that path.
        okButton.setDisabled(currentCount < artifact.cost[0]);
        cancelButton.setDisabled(player.userInfo.getDiamonds() < artifact.cost[0] / 10);
    }

    @Override
    protected void result(Object object)
    {
        GameLoop platform = ServiceLocator.getInstance().get(GameLoop.class);
        GameProfile player = ServiceLocator.getInstance().get(GameProfile.class);

        // The loop is locked before spending and unlocked only after the whole branch. Spend,
        // upgrade, UI rebuild, message, sound, banner and tracking therefore all run under the
        // lock. A failed spend just unlocks with no feedback.
        if ("ok" == object) {
            platform.lock();

            int orbCost = artifact.cost[0];
            if (player.userInfo.spendGrail(orbCost)) {
                player.tank.upgradeAdvArtifact(artifact.type);
                screen.artifactDialog.buildUi();
                platform.clock.eventDispatcher.postEmptyMessage(2028);
                Localizer strings = ServiceLocator.getInstance().get(Localizer.class);
                //播放声音
                ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_unlock_spell.mp3");
                //显示提示消息
                screen.getGame().getTipBar().showColoredBanner(strings.getText("tip_unlock_adventure_artiafct_success"), Color.YELLOW);
                // The grail balance is read after the spend, so tracking logs the remaining
                // amount.
                platform.getScreen().trackSpend("解锁冒险神器", "彩蛋", orbCost, player.userInfo.getGrail());
            }

            platform.unlock();
        } else {
            Localizer strings = ServiceLocator.getInstance().get(Localizer.class);
            String messsage = strings.formatText("tip_unlock_adventure_artifact", strings.getText(artifact.name));
            int gems = artifact.cost[0] / 10;
            screen.showPopupDialog(messsage, gems, new ArtifactUnlockCallback(this, player, gems, platform, strings));
        }
    }
}
