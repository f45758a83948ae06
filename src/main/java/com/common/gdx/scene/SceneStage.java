/*
 * A scene2d stage that keeps a separate list of lifecycle children alongside its actors, so enter
 * and exit reach only the groups added through addGroup. It owns an InputMultiplexer whose first
 * processor is the stage itself, and by default it draws with the batch supplied by the EventBus
 * service.
 */
package com.common.gdx.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;

public class SceneStage extends Stage implements Lifecycle{
	
	/**
	 * Looked up once, when the class is first initialized, and shared by every instance.
	 */
	private static EventBus provider = ServiceLocator.getInstance().get(EventBus.class);
	
	protected Array<Lifecycle> children;
	private InputMultiplexer inputMultiplexer;
		
	public SceneStage() {
		// The default setup fits a 1280x720 virtual area into the current window size.
		this(
			new FitViewport(1280, 720, new OrthographicCamera()), 
			Gdx.graphics.getWidth(), 
			Gdx.graphics.getHeight(),
			provider.getBatch()
		);
	}
	
	public SceneStage(Viewport viewport, int width, int height, SpriteBatch batch){
		super(viewport, batch);
		// Passing true centers the camera on the virtual area.
		getViewport().update(width, height, true);
		inputMultiplexer = new InputMultiplexer(this);
		children = new Array<Lifecycle>(10);
	}
	
	/**
	 * A group added here gets both the lifecycle calls and scene membership; one added only with
	 * addActor is drawn but never receives enter or exit.
	 */
	public void addGroup(SceneGroup group){
		children.add(group);
		addActor(group);
	}
	
	@Override
	public void enter(){
		int size = children.size;
		for(int i = 0 ; i < size; i++){
			Lifecycle child = children.get(i);
			child.enter();
		}
	}
	
	@Override
	public void exit(){
		int size = children.size;
		for(int i = 0 ; i < size; i++){
			Lifecycle child = children.get(i);
			child.exit();
		}
	}
	
	public InputMultiplexer getInputMultiplexer(){
		return inputMultiplexer;
	}
}
