/*
 * A confirm dialog that shows a wrapped message above a diamond icon and a yellow price. open sets
 * the message, the formatted amount and the callback, then shows the dialog on the stage. The "ok"
 * result goes to onConfirm, and the close button goes to onCancel through CancelClickListener.
 * Each open replaces the callback, so the buttons always act on the latest request.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.ui.GameDialog;
import com.common.gdx.service.ServiceLocator;

import java.text.NumberFormat;
import java.util.Locale;

public class SpendDiamondDialog extends GameDialog {

	Label messageLabel2;
	Label amountLabel;
	DialogCallback callback;
	
	public SpendDiamondDialog(Skin skin) {
		super(skin);
		Localizer strings = ServiceLocator.getInstance().get(Localizer.class);
		GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		
		LabelStyle style = new LabelStyle();
		style.font = assets.getDefaultFont();
		style.fontColor = Color.WHITE;
		
		Label messageLabel1 = new Label(strings.getText("tip_spend_diamond"), style);
		HorizontalGroup messageGroup = new HorizontalGroup();
		messageGroup.addActor(messageLabel1);
		messageGroup.addActor(new Image(skin.getDrawable("ic_diamond")));
		// " x 10" is only shown until open replaces it with the real amount.
		messageGroup.addActor(amountLabel = new Label(" x 10", style));
		amountLabel.setColor(Color.YELLOW);
		
		// The message label sits in the upper row, wraps and is centered at 0.8 scale; the icon
		// and price row goes below it.
		getContentTable().add(messageLabel2=new Label("", style)).center().expand().pad(60, 50, 0, 50).fill();
		messageLabel2.setAlignment(Align.center);
		messageLabel2.setWrap(true);
		messageLabel2.setFontScale(0.8f);
		getContentTable().row();
		getContentTable().add(messageGroup).center().expand();
		
		setCloseVisible(true);
		okButton.setText(strings.getText("text_confirm"));	
		hideButtons(false, true);
		
		pad(20, 0, 0, 0);
		setMinSize(600,250);
		
		// The close button does not go through result, so a separate listener is what delivers
		// onCancel.
		closeButton.addListener(new CancelClickListener(this));
	}
	
	public void open(final String message, final int amount, Stage stage, DialogCallback callback) {
		this.callback = callback;
		messageLabel2.setText(message);
		// The amount is grouped with US separators whatever the device locale, so 12345 shows as "
		// x 12,345".
		amountLabel.setText(" x " + NumberFormat.getInstance(Locale.US).format(amount));
		show(stage);
	}
	
	
	@Override
	protected void result(Object object) {
		if (callback != null) {
			// Only the "ok" result calls onConfirm; any other result object, or a null callback,
			// does nothing here.
			if (object == "ok") callback.onConfirm();
		}
	}
	
	
}
