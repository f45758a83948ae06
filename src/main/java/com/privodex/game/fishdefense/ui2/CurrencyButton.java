/*
 * A currency display: a button with a right-aligned number, plus an icon that sits outside the
 * table's cell layout and overlaps the button's left edge. setValue formats the number, and the
 * button's listeners come from addButtonListener. spin and pulse run one-off animations on the
 * icon. Each one clears the icon's actions first, so a new animation replaces any that is still
 * running.
 */
package com.privodex.game.fishdefense.ui2;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.ui2.actions.RotationWobbleAction;

import java.text.NumberFormat;
import java.util.Locale;

public class CurrencyButton extends Table {
	public Image icon;
	private Label valueLabel;
	Button button;

	public CurrencyButton(Drawable normal, Drawable press, Drawable iconRegion) {
		GameAssets gameAssets = ServiceLocator.getInstance().get(
				GameAssets.class);

		button = new Button(normal, press, null);
		icon = new Image(iconRegion);
		LabelStyle letterGreenLabelStyle = new LabelStyle();
		letterGreenLabelStyle.font = gameAssets.getDefaultFont();

		// The label is right-aligned and fills the button's width, so numbers of any length end at
		// the same right edge.
		valueLabel = new Label("0", letterGreenLabelStyle);
		valueLabel.setAlignment(Align.right);
		button.stack(valueLabel).expandX().right().fillX().padBottom(5);

		// The origin is set to the center of the 60x60 icon, so rotation and scaling happen around
		// its middle rather than a corner.
		icon.setSize(60, 60);
		icon.setOrigin(icon.getWidth() / 2f, icon.getHeight() / 2f);
		// addActor places the icon at this fixed offset, so the table's layout never moves it. The
		// negative values pull it past the button's lower-left corner.
		icon.setPosition(-5, -10);

		// The 20-unit left pad leaves room under the icon, which overlaps this cell.
		this.add(button).height(42).padLeft(20);
		this.addActor(icon);
	}

	public void spin() {
		// Spin icon
		RotationWobbleAction rotation = Actions
				.action(RotationWobbleAction.class);
		rotation.setDuration(1.2f);
		rotation.amplitude = 20;
		rotation.frequency = MathUtils.PI2 * 4;
		icon.clearActions();
		// Rotation is first set back to 0, so a spin started in the middle of an earlier wobble
		// starts from upright.
		icon.addAction(sequence(rotateTo(0), rotation));
	}

	public void setValue(int count) {
		// The US locale is fixed, so grouping is the same on every device: 1234567 shows as
		// "1,234,567".
		valueLabel.setText(NumberFormat.getInstance(Locale.US).format(count));
	}

	public void addButtonListener(EventListener listener) {
		button.addListener(listener);
	}

	public void pulse() {
		icon.clearActions();
		// The scale is first reset to 1, then grows to 1.3 over 0.2 seconds and returns to 1 over
		// another 0.2 seconds, so a pulse started in the middle of another ends at normal size.
		icon.addAction(sequence(scaleTo(1f, 1f), scaleTo(1.3f, 1.3f, 0.2f,
				Interpolation.pow5Out), scaleTo(1f, 1f, 0.2f, Interpolation.pow5Out)));
	}
}
