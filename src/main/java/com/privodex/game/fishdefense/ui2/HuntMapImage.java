/*
 * Draws the hunt map picture and then, only when the panel's status is zero, the connection lines
 * between stages on top of it.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

class HuntMapImage extends Image {
	final HuntMapPanel panel;

	HuntMapImage(HuntMapPanel panel, Texture texture) {
		super(texture) ;
		this.panel = panel;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		// 暂停批处理以绘制连接线
		if (panel.status == 0) {
			// The sprite batch is ended because ShapeRenderer uses its own begin and end; the
			// batch is begun again so later actors can draw.
			batch.end();
			panel.drawConnections(batch.getTransformMatrix(), batch.getProjectionMatrix(), getX() + 12, getY(), parentAlpha);
			batch.begin();
		}
	}
	
	
}
