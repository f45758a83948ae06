/*
 * A stage that draws two other stages, one behind the other, while tweens run on their root
 * groups, and that serves as the tween callback ending the transition. enter records the roots'
 * positions and exit puts them back. act advances both roots along with itself so that their
 * actions progress. On completion, the front stage is handed to the EventBus as the current stage.
 */
package com.common.gdx.scene.transition;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquation;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.scene.SceneStage;

public class TransitionStage extends SceneStage implements TweenCallback {
	
	private static EventBus provider = ServiceLocator.getInstance().get(EventBus.class);
	private SceneStage front;
	private SceneStage back;
	private Group fromGroup;
	private Group toGroup;
	private int distance;
	private TweenEquation curve;
	private float savedFromX;
	private float savedFromY;
	private float savedToX;
	private float savedToY;
	/**
	 * Set by exit; once it is true, draw shows only the front stage.
	 */
	private boolean snapshotTaken;
	
	public Group getFromGroup() {
		return fromGroup;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}
	
	@Override
	public void onEvent(int type, BaseTween<?> source) {
		switch (type) {
		case TweenCallback.COMPLETE:
			// Makes the front stage the active one when the timeline carrying this callback ends.
			provider.setStage(front);
			break;

		default:
			break;
		}
	}

	public void setCurve(TweenEquation curve) {
		this.curve = curve;
	}

	public void setFromGroup(Group fromGroup) {
		this.fromGroup = fromGroup;
	}

	public void setFront(SceneStage front) {
		this.front = front;
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		// Acting both roots advances the tween actions attached to them.
		fromGroup.act(delta);
		toGroup.act(delta);
	}

	public Group getToGroup() {
		return toGroup;
	}
	
	public void setToGroup(Group toGroup) {
		this.toGroup = toGroup;
	}
	
	public void setBack(SceneStage back) {
		this.back = back;
	}
	
	@Override
	public void enter() {
		snapshotTaken = false;
		savedFromX = fromGroup.getX();
		savedFromY = fromGroup.getY();
		savedToX = toGroup.getX();
		savedToY = toGroup.getY();
	}

	public int getDistance() {
		return this.distance;
	}
	
	@Override
	public void draw() {
		if(!snapshotTaken){
			// The back stage is drawn first so that the front stage appears on top of it.
			back.draw();
		}
		front.draw();
	}
	
	@Override
	public void exit() {
		snapshotTaken = true;
		fromGroup.setX(savedFromX);
		fromGroup.setY(savedFromY);
		toGroup.setX(savedToX);
		toGroup.setY(savedToY);
	}
	
	public TweenEquation getCurve() {
		return this.curve;
	}

}
