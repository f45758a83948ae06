/*
 * Opens the select dialog for the FishSkill held as the tapped actor's user object.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.privodex.game.fishdefense.entities.BuildFlags;
import com.privodex.game.fishdefense.model.FishSkill;

class ArtifactClickListener extends ClickListener
{
	ArtifactClickListener(ShopPanel2 owner)
	{
		this.owner = owner;
	}

	
	final ShopPanel2 owner;
	
	@Override
	public void clicked(InputEvent event, float x, float y) {		
		// When the flag is on, a press whose pointer left the tap square before release is
		// dropped, so drags do not count as taps.
		if ( BuildFlags.requireTapSquare )
		{
			if ( !inTapSquare() )
				return;
		}
		
		// The listener's actor must carry a FishSkill user object, or this cast throws.
		FishSkill user = (FishSkill)event.getListenerActor().getUserObject();
		
		owner.game.showSelectDialog(user);
	}	
}
