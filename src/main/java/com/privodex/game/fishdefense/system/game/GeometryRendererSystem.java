/*
 * Draws each entity with VertexData as immediate-mode geometry through the game camera; initGame
 * must run before the first process call, since it supplies the camera and creates the renderer.
 */
package com.privodex.game.fishdefense.system.game;

import com.ecs.Entity;
import com.ecs.EntityAspect;
import com.ecs.systems.EntityProcessingSystem;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.privodex.game.fishdefense.component.VertexData;
import com.privodex.game.fishdefense.effects2.GameModule;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.entities.TypeRegistry;

public class GeometryRendererSystem extends EntityProcessingSystem implements GameModule {
	Camera camera;
	ImmediateModeRenderer20 renderer;
	
	public GeometryRendererSystem() {
		super(EntityAspect.all(VertexData.class));
	}
	
	@Override
	public void initGame(MainGame game) {
		camera = game.getCamera();
		renderer = new ImmediateModeRenderer20(false, true, 0);
	}
	
	@Override
	protected void process(Entity e) {
		VertexData vertexData = TypeRegistry.vertexDataMapper.get(e);
		
		// The second argument of begin is the GL primitive type, here vertexData.stride; each
		// entity is its own begin/end batch.
		renderer.begin(camera.combined, vertexData.stride);
		// Colors are packed four floats per vertex and positions two, so vertex 2 reads
		// colors[8..11] and positions[4..5]; z is always 0.
		for (int i = 0; i < vertexData.vertexCount; i++) {
			renderer.color(vertexData.colors[i * 4], vertexData.colors[i * 4 + 1], vertexData.colors[i * 4 + 2], vertexData.colors[i * 4 + 3]);
			renderer.vertex(vertexData.positions[i * 2], vertexData.positions[i * 2 + 1], 0);
		}
		renderer.end();
	}
}
