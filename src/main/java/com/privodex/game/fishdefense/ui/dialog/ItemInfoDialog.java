/*
 * Shows one item's icon, its localized name with a fixed " x 1" suffix, and a description. The
 * constructor builds the layout with a placeholder card icon. setItem later fills in the icon,
 * name and description from a TankInfo, and relies on the labels and icon that the constructor has
 * already created.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.model.TankInfo;
import com.privodex.game.fishdefense.ui.GameDialog;
import com.privodex.game.fishdefense.ui2.IconFrameGroup;

public class ItemInfoDialog extends GameDialog
{
    public ItemInfoDialog(ScreenManager screen)
    {
        super(screen.getSkin());
        this.screen = screen;
        buildUi();
    }

    public void setItem(TankInfo itemInfo)
    {
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);

        // itemInfo.icon must name a drawable in the skin, and itemInfo.name is a localization key
        // rather than display text.
        icon.setIconDrawable(skin.getDrawable(itemInfo.icon));
        nameLabel.setText(localizer.getText(itemInfo.name));
        descLabel.setText(GameHelper.getSkillCardDescription(itemInfo));
    }

    private void buildUi()
    {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        Label.LabelStyle labelStyle = new Label.LabelStyle(assets.getDefaultFont(), Color.WHITE);

        Table table = new Table();
        // Placeholder icon shown until setItem replaces it.
        icon = new IconFrameGroup(skin.getDrawable("sk_card11"));

        table.add(icon).pad(20);
        Table textTable = new Table();
        textTable.add(nameLabel = new Label("", labelStyle)).left();
        textTable.add(new Label(" x 1", labelStyle)).left().expandX();
        textTable.row();
        // The description spans both columns in a fixed 400 by 100 box, wrapped, scaled to 0.7 and
        // anchored top-left.
        textTable.add(descLabel = new Label("", labelStyle)).width(400).height(100).colspan(2).padTop(10);
        descLabel.setFontScale(0.7f);
        descLabel.setWrap(true);
        descLabel.setAlignment(Align.topLeft);

        table.add(textTable).padLeft(10);
        setContent(table, 30, 40, 30, 40);

        setCloseVisible(true);
        hideButtons(false, true);
        setMinSize(600, 400);
    }

    private Label nameLabel;
    private Label descLabel;
    private IconFrameGroup icon;
    private ScreenManager screen;
}
