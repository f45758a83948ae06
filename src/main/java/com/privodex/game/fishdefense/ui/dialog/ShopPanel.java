/*
 * Builds a shop dialog that lists every store item of category 3 as a card, sorted by index, below
 * a row holding a free-diamonds label and an ad icon. The cards share one purchase listener that
 * reads the item from each card's user object, while the ad icon gets its own ad listener. While
 * the dialog acts, it re-checks the platform service every half second and shows the diamond row
 * only when that service reports ready, shrinking the row's cell otherwise.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.privodex.game.fishdefense.platform.PlatformService;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.IntMap;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.ui.GridGroup;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.model.ShopItemInfo;
import com.privodex.game.fishdefense.ui.GameDialog;
import com.privodex.game.fishdefense.ui2.ShopItemCard;

import java.util.ArrayList;
import java.util.Collections;

public class ShopPanel extends GameDialog {
	private Table root;
	/**
	 * Seconds since the last platform check; act() resets it to 0 after each refresh.
	 */
	private float elapsedTime;
    private Image adIcon;
	private HorizontalGroup diamondRow;
    private GridGroup itemGrid;
	/**
	 * A single instance serves every item card and tells the cards apart by the clicked actor's
	 * user object.
	 */
	private ClickListener purchaseListener = new PurchaseClickListener(this);
	ScreenManager gameContext;

	public ShopPanel(ScreenManager gameContext, Skin uiSkin) {
		super(uiSkin);
		this.gameContext = gameContext;
		buildLayout();
	}

	private void buildLayout() {
        Skin goodsTileSkin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
		
        root = new Table();
        itemGrid = new GridGroup(1, 4);
        itemGrid.setSpacing(20, 0);

        //fill in data
        IntMap<ShopItemInfo> items = ServiceLocator.getInstance().get(GameProfile.class).store.items;
        // IntMap has no defined iteration order, so the items are copied into a list that can be
        // sorted.
        ArrayList<ShopItemInfo> itemList = new ArrayList<ShopItemInfo>();
        for (ShopItemInfo item : items.values()) {
            if (item.category == 3) {
                itemList.add(item);
            }
        }

        //sort by index
        Collections.sort(itemList, new ItemPriceComparator(this));

        int count = itemList.size();
        for (int i = 0; i < count; ++i) {
            ShopItemInfo itemInfo = itemList.get(i);
            ShopItemCard shopItemCard = new ShopItemCard();
            GameHelper.disableChildrenTouch(shopItemCard);
            shopItemCard.bindItem(itemInfo);
            // This user object must stay paired with the shared listener, which casts it back to
            // ShopItemInfo on click.
            shopItemCard.setUserObject(itemInfo);
            shopItemCard.addListener(purchaseListener);
            itemGrid.addActor(shopItemCard);
        }

		diamondRow = new HorizontalGroup();
		diamondRow.space(20);

        Label freeDiamondLabel = GameHelper.createLabel(GameHelper.translateKey("tip_v4vc_free_diamonds"));
		diamondRow.addActor(freeDiamondLabel);
		freeDiamondLabel.setFontScale(0.9f);
		freeDiamondLabel.setColor(Color.YELLOW);

		adIcon = new Image(goodsTileSkin.getDrawable("icon_ad"));
		diamondRow.addActor(adIcon);
        adIcon.addListener(new AdButtonListener(this));

		root.add(diamondRow).expandX().center().padTop(5);
		root.row();
		root.add(itemGrid).expand().fill().pad(20, 30, 50, 30);

		setContent(root, 20, 20, 20, 20);
		resetButtons();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		elapsedTime += delta;
		// The counter resets to 0 instead of subtracting 0.5. With a delta of 0.2, the refresh
		// runs on the third frame (0.6), and the extra 0.1 is dropped.
		if (elapsedTime > 0.5f) {
			elapsedTime = 0;

			buildUi();
		}
	}

	public void buildUi() {
		GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
		if (ServiceLocator.getInstance().get(PlatformService.class).isReady()) {
			diamondRow.setVisible(true);
			// getCell needs diamondRow to already be in root. buildLayout, run from the
			// constructor, adds it before any act() call.
			root.getCell(diamondRow).height(50);
			root.invalidateHierarchy();
		} else {
			diamondRow.setVisible(false);
			// A cell height of 1 keeps the row's cell in the table while the row is hidden.
			// invalidateHierarchy makes the table lay out again with the new height.
			root.getCell(diamondRow).height(1);
			root.invalidateHierarchy();
		}
	}
}
