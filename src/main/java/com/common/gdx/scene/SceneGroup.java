/*
 * A scene2d group that passes lifecycle calls and pointer input down to those direct children that
 * are themselves SceneGroups, so nested groups form a tree that receives enter, exit and touch
 * events from the top. Key and scroll input are declined, and the group never reports itself as
 * the hit target, only its children.
 */
package com.common.gdx.scene;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.SnapshotArray;

public class SceneGroup extends Group implements InputProcessor, Lifecycle {

	/**
	 * Visits children in order and recurses only into SceneGroup children; plain actors are
	 * skipped.
	 */
	@Override
	public void enter(){
		SnapshotArray<Actor> children = getChildren();
		int size = children.size;
		for(int i = 0 ; i < size; i++){
			Actor actor = children.get(i);
			if(actor instanceof SceneGroup){
				((SceneGroup)actor).enter();
			}
		}
	}

	/**
	 * Mirrors enter, with the same child order and the same skipping of plain actors.
	 */
	@Override
	public void exit(){
		SnapshotArray<Actor> children = getChildren();
		int size = children.size;
		for(int i = 0 ; i < size; i++){
			Actor actor = children.get(i);
			if(actor instanceof SceneGroup){
				((SceneGroup)actor).exit();
			}
		}
	}
	
	/**
	 * Returning null when the hit lands on the group itself lets touches on its empty area pass
	 * through to whatever lies below, while hits on its children are still returned.
	 */
	@Override
	public Actor hit (float x, float y, boolean touchable) {
		Actor actor = super.hit(x, y, touchable);
		if(actor == this){
			return null;
		}
		return actor;
	}
	
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	/**
	 * Offers the event to SceneGroup children in order and stops at the first that handles it. The
	 * coordinates are passed on unchanged, as screen coordinates, and the result is false when no
	 * such child exists.
	 */
	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		SnapshotArray<Actor> children = getChildren();
		int size = children.size;
		boolean result = false;
		for(int i = 0 ; i < size && !result; i++){
			Actor actor = children.get(i);
			if(actor instanceof SceneGroup){
				result = result || ((SceneGroup)actor).mouseMoved(screenX, screenY);
			}
		}
		return result;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	/**
	 * Uses the same first-handler-wins forwarding as mouseMoved.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		SnapshotArray<Actor> children = getChildren();
		int size = children.size;
		boolean result = false;
		for(int i = 0 ; i < size && !result; i++){
			Actor actor = children.get(i);
			if(actor instanceof SceneGroup){
				result = result || ((SceneGroup)actor).touchDown(screenX, screenY, pointer, button);
			}
		}
		return result;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		SnapshotArray<Actor> children = getChildren();
		int size = children.size;
		boolean result = false;
		for(int i = 0 ; i < size && !result; i++){
			Actor actor = children.get(i);
			if(actor instanceof SceneGroup){
				result = result || ((SceneGroup)actor).touchDragged(screenX, screenY, pointer);
			}
		}
		return result;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		SnapshotArray<Actor> children = getChildren();
		int size = children.size;
		boolean result = false;
		for(int i = 0 ; i < size && !result; i++){
			Actor actor = children.get(i);
			if(actor instanceof SceneGroup){
				result = result || ((SceneGroup)actor).touchUp(screenX, screenY, pointer, button);
			}
		}
		return result;
	}

}
