/*
 * Builds the content for one shop tab. It asks ShopPanel2 for a paged grid, puts a 40-high
 * GridView under it, and stores both in ShopPanel2's fields so its refresh methods can reach them.
 * Tabs 0, 2 and 3 fill or refresh their grid right away. Tab 1 leaves the fish grid empty until
 * refreshFishList runs. Any index outside 0 to 3 yields null.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.ui2.GridView;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.ui.ActorFactory;

class ShopTabFactory2 implements ActorFactory {
    final ShopPanel2 shopPanel;

    ShopTabFactory2(ShopPanel2 shopPanel) {
        this.shopPanel = shopPanel;
    }

    @Override
    public Actor createActor(int index) {
        ServiceLocator.getInstance()
                .get(GameAssets.class)
                .getSkin();
        Table content;
        switch (index) {
            case 0: {
                content = new Table();
                // Both fields must be assigned before refreshTankList below, because it reads
                // tankGrid and fishScroll.
                shopPanel.tankGrid = shopPanel.createTankGrid();
                // fishScroll pages the tank grid. The names are swapped relative to tab 1.
                shopPanel.fishScroll = new GridView(shopPanel.tankGrid);
                content.add(shopPanel.tankGrid)
                        .expand()
                        .fill();
                content.row();
                content.add(shopPanel.fishScroll)
                        .height(40)
                        .center();
                shopPanel.refreshTankList();
                break;
            }
            case 1: {
                content = new Table();
                shopPanel.fishGrid = shopPanel.createFishGrid();
                // tankScroll is the view for fishGrid, and refreshFishList updates it.
                shopPanel.tankScroll = new GridView(shopPanel.fishGrid);
                content.add(shopPanel.fishGrid)
                        .expand()
                        .fill();
                content.row();
                content.add(shopPanel.tankScroll)
                        .height(40)
                        .center();
                break;
            }
            case 2: {
                content = new Table();
                // createSpellGrid already adds the panels, and refreshSpells then updates each
                // one.
                shopPanel.spellGrid = shopPanel.createSpellGrid();
                shopPanel.spellScroll = new GridView(shopPanel.spellGrid);
                content.add(shopPanel.spellGrid)
                        .expand()
                        .fill();
                content.row();
                content.add(shopPanel.spellScroll)
                        .height(40)
                        .center();
                shopPanel.refreshSpells();
                break;
            }

            case 3: {
                content = new Table();
                shopPanel.potionGrid = shopPanel.createPotionGrid();
                shopPanel.potionScroll = new GridView(shopPanel.potionGrid);
                content.add(shopPanel.potionGrid)
                        .expand()
                        .fill();
                content.row();
                content.add(shopPanel.potionScroll)
                        .height(40)
                        .center();
                shopPanel.refreshPotions();
                break;
            }

            default:
                content = null;
        }
        return content;
    }

}
