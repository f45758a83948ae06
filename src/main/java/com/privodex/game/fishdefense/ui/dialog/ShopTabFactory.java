package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.privodex.game.fishdefense.ui.ActorFactory;
import com.privodex.game.fishdefense.ui2.GridView;

/**
 * Builds each shop tab's content when TabPanel asks for an id. Ids 0 to 3 each make a table with
 * the grid from the matching create method filling the top and a 40-pixel GridView for that grid
 * below it. The grid is also stored on the panel, because showTab, buildUi and addSelection reach
 * the grids only through those fields.
 */
class ShopTabFactory implements ActorFactory {

	final ItemShopPanel panel;
	
	ShopTabFactory(ItemShopPanel panel) {
		this.panel = panel;
	}

	@Override
	public Actor createActor(final int id) {
		Actor actor;
		
		switch (id) {
		    case 0: 
		    	final Table table = new Table();
				actor = table;
				// The grid is assigned before buildUi runs; buildUi reads panel.fishGrid and would
				// skip the refresh if it were still null.
				panel.fishGrid = panel.createFishGrid();
				table.add(panel.fishGrid).expand().fill();
				GridView gridView = new GridView(panel.fishGrid);
				table.row();
				table.add(gridView).height(40).center();
				
				panel.buildUi();
				
				break;
			case 1: 
				final Table table1 = new Table();
				actor = table1;
				panel.magicGrid = panel.createMagicGrid();
				table1.add(panel.magicGrid).expand().fill();
				GridView gridView1 = new GridView(panel.magicGrid);
				table1.row();
				table1.add(gridView1).height(40).center();
				
				break;
			case 2: 
				final Table table2 = new Table();
				actor = table2;
				panel.itemGrid = panel.createItemGrid();
				table2.add(panel.itemGrid).expand().fill();
				GridView gridView2 = new GridView(panel.itemGrid);
				table2.row();
				table2.add(gridView2).height(40).center();
				
				break;
			case 3: 
				final Table table3 = new Table();
				actor = table3;
				panel.coinGrid = panel.createCoinGrid();
				table3.add(panel.coinGrid).expand().fill();
				GridView gridView3 = new GridView(panel.coinGrid);
				table3.row();
				table3.add(gridView3).height(40).center();
				
				break;
			// An unknown id gets an empty Image, so TabPanel never receives null.
			default: 
				actor = new Image(); 
				break;
		}
		
		return actor;
	}

}
