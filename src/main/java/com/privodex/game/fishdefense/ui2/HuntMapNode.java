/*
 * Builds one tappable map spot with three small star images above it, and setState swaps their
 * drawables to show progress. Negative states hide the stars: -2 shows a grey spot and removes any
 * highlight, while other negatives show the normal spot. A state of zero or more lights that many
 * stars, up to three. Highlighting scales the whole node to 1.2.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;

class HuntMapNode extends Table {
	Image spotImage ;
	Image star1, star2, star3 ;

	/**
	 * Unlock state as last given to setState; HuntMapClickListener refuses to select a node whose
	 * state is -2.
	 */
	int state ;
	
	public HuntMapNode() {
		GameAssets gameAssets = ServiceLocator.getInstance().get(GameAssets.class);
		Skin skin = gameAssets.getSkin() ;
		// Transform must be on so that the scale set by setHighlighted changes how the node and
		// its stars are drawn.
		setTransform(true);
		spotImage = new Image(skin.getDrawable("ic_spot")) ;
		add(spotImage) ;
		
		star1 = new Image(skin.getDrawable("ic_start_disabled"), Scaling.fit) ;
		star2 = new Image(skin.getDrawable("ic_start_disabled"), Scaling.fit) ;
		star3 = new Image(skin.getDrawable("ic_start_disabled"), Scaling.fit) ;
		
		star1.setTouchable(Touchable.disabled);
		star2.setTouchable(Touchable.disabled);
		star3.setTouchable(Touchable.disabled);
		
		star1.setSize(24, 24) ;
		star2.setSize(24, 24) ;
		star3.setSize(24, 24) ;
		
		// The stars sit above the spot in a shallow arc, with the middle one 5 units higher than
		// the outer two.
		star1.setPosition(-12, 38) ;
		star2.setPosition(8, 43) ;
		star3.setPosition(28, 38) ;
		
		addActor(star1);
		addActor(star2);
		addActor(star3);
		
		this.setTouchable(Touchable.enabled);
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
		GameAssets gameAssets = ServiceLocator.getInstance().get(GameAssets.class);
		Skin skin = gameAssets.getSkin() ;
		
		if (state < 0) {
			// 未解锁
			star1.setVisible(false);
			star2.setVisible(false);
			star3.setVisible(false);
			if (state == -2) {
				spotImage.setDrawable(skin.getDrawable("ic_spot_gray")) ;
				setHighlighted(false);
			} else {
				spotImage.setDrawable(skin.getDrawable("ic_spot")) ;
			}
		} else {
			star1.setVisible(true);
			star2.setVisible(true);
			star3.setVisible(true);
			
			// Example: state 2 lights star1 and star2 and leaves star3 disabled; any state of 3 or
			// more lights all three.
			star1.setDrawable(skin.getDrawable(state>0 ? "ic_start_focus" : "ic_start_disabled")) ;
			star2.setDrawable(skin.getDrawable(state>1 ? "ic_start_focus" : "ic_start_disabled")) ;
			star3.setDrawable(skin.getDrawable(state>2 ? "ic_start_focus" : "ic_start_disabled")) ;
			spotImage.setDrawable(skin.getDrawable("ic_spot")) ;
		}
	}
	
	public void setHighlighted(boolean hl) {
		setScale(hl ? 1.2F : 1);
	}
	
}
