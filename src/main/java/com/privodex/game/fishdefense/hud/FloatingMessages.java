/*
 * Shows short-lived, centred messages that stack upward and fade out: plain text lines, or a
 * reward icon with an amount. Each message comes from one of two pools and is placed 150 pixels
 * above the group's centre. It then gets an action sequence that waits four seconds, fades over
 * 0.2 seconds and runs a remover, which detaches the message and frees it back to its pool. Every
 * new message shifts the older ones up. Once no children remain, act detaches the group itself, so
 * it has to be added back to a parent before later messages appear.
 */
package com.privodex.game.fishdefense.hud;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.SnapshotArray;

public class FloatingMessages extends Group {
	Pool<Label> labelPool = new MessageLabelPool(this, 6);
	Pool<RewardEffect> effectPool = new EffectPool(this, 6);

	public FloatingMessages() {
		setSize(1280, 720);
		setTouchable(Touchable.disabled);
	}

	public void showEffect(Animation animation, int amount) {
		RewardEffect l = effectPool.obtain();
		l.setAnimation(animation, amount);
		l.pack();
	
		l.setPosition((getWidth() - l.getWidth()) * 0.5f, (getHeight() - l.getHeight()) * 0.5f + 150);
		l.addAction(sequence(alpha(1), delay(4), fadeOut(0.2f), run(new EffectRemover(this, l))));
	
		// push the older messages upwards
		float y = l.getY();
		SnapshotArray<Actor> children = getChildren();
		// Walks from the newest child (added last) to the oldest, placing each 40 higher than the
		// one before. With a new message at y=400, three older ones land at 440, 480 and 520.
		for (int i = children.size - 1; i >= 0; --i) {
			Actor c = children.get(i);
			y += 40;
			c.setPosition(c.getX(), y);
		}
	
		addActor(l);
		setVisible(true);
	}

	public void showText(String text, Color color) {
		int idx = text.indexOf("\n");
		// Only a newline after the first character splits the text, showing each line separately
		// with the last line lowest. A leading newline (idx 0) is shown as one label.
		if (idx > 0) {
			String textLines[] = text.split("\\n");
			for (int j = 0; j < textLines.length; ++j) {
				showText(textLines[j], color);
			}
			return;
		}
	
		Label l = labelPool.obtain();
		l.setText(text);
		l.setColor(color);
		l.pack();
	
		l.setPosition((getWidth() - l.getWidth()) * 0.5f, (getHeight() - l.getHeight()) * 0.5f + 150);
		l.addAction(sequence(alpha(1), delay(4), fadeOut(0.2f), run(new LabelRemover2(this, l))));
	
		// push the older messages upwards
		float y = l.getY();
		SnapshotArray<Actor> children = getChildren();
		for (int i = children.size - 1; i >= 0; --i) {
			Actor c = children.get(i);
			y += 40;
			c.setPosition(c.getX(), y);
		}
	
		addActor(l);
		setVisible(true);
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		if (getChildren().size == 0) {
			remove();
		}
	}
}
