/*
 * Turns touches on a scene stage into game actions and also runs as an entity system. startControl
 * attaches it to the stage's input multiplexer with a mode, and the handlers branch on that mode:
 * touchDown picks an entity into GlobalState, drags past slop call batchCollect, touchUp ends the
 * gesture, and CheckClick turns taps into handleClick calls. Touch points are unprojected through
 * the game camera, and world access happens under the platform lock.
 */
package com.privodex.game.fishdefense.system.game;

import com.ecs.Entity;
import com.ecs.managers.TagManager;
import com.ecs.systems.EntitySystemBase;
import com.ecs.utils.EntityBag;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.scene.SceneStage;
import com.privodex.game.fishdefense.GameConfig;
import com.privodex.game.fishdefense.component.FishComponent;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.component.StateComponent;
import com.privodex.game.fishdefense.component.VertexData;
import com.privodex.game.fishdefense.effects2.BattleActions;
import com.privodex.game.fishdefense.effects2.CardEffects;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.BossEvent;
import com.privodex.game.fishdefense.events.ProtectorEvent;
import com.privodex.game.fishdefense.events.SkillEvent;
import com.privodex.game.fishdefense.system.DispatchEventSystem;

public class GameControllerSystem extends EntitySystemBase implements InputProcessor {
	
	/**
	 * Mode values for startControl; handleClick has no case for BATTLEGAME, so taps in that mode
	 * dispatch nothing.
	 */
	final public static int GAME_CONTROLLER_DROPGAME = 1;
	final public static int GAME_CONTROLLER_BATTLEGAME = 2;
	final public static int GAME_CONTROLLER_DUNGEON = 3;
	final public static int GAME_CONTROLLER_HUNT = 4;
	
	/**
	 * Stands in for a stage event in checkClick.touchUp; its listener actor is unset, and
	 * CheckClick.isOver ignores the actor.
	 */
	InputEvent uselessEvent = new InputEvent();
	
	SceneStage controllerScene;
	int controllerType;
	MainGame game;
	Vector3 tempV3 = new Vector3();
	Vector2 tempV2 = new Vector2();
	/**
	 * Receives raw screen coordinates, so its 10-unit tap tolerance is measured in screen pixels.
	 */
	CheckClick checkClick = new CheckClick(this);
	
	/**
	 * Drag tracking in screen pixels, reset by touchDown. Example: down at (100,100), a move to
	 * (105,108) is still a tap; a move to (112,108) passes slop on x and adds about 14.4 to
	 * dragLength, the distance from (100,100).
	 */
	float downX, downY;
	float lastDragX, lastDragY;
	float dragLength;
	boolean consideDrag;
	float slop = 10f;
	
	/**
	 * Called from CheckClick.clicked with screen coordinates, which are converted to world
	 * coordinates before the mode picks an action.
	 */
	final void handleClick(float x, float y) {
		tempV3.set(x, y, 0);
		game.getCamera().unproject(tempV3);
		x = tempV3.x;
		y = tempV3.y;
		
		game.getPlatform().lock();
		DispatchEventSystem dispatcher = game.getDispatcher();
		
		try {
			switch (controllerType) {
			case GAME_CONTROLLER_DROPGAME:
				// A tap on a gameDoGroup entity sends a ProtectorEvent for it; a tap elsewhere
				// sends a BossEvent carrying the point in phase and wave, truncated by the int
				// cast.
				Entity picked = BattleActions.findEntityAt(world, TypeRegistry.gameDoGroup, x, y);
				if (picked != null) {
					ProtectorEvent event = world.createEvent(ProtectorEvent.class);
					event.entity = picked;
					dispatcher.sendEvent(event);
				} else {
					BossEvent event = BossEvent.create(1009);
					event.phase = (int) x;
					event.wave = (int) y;
					dispatcher.sendEvent(event);
				}
				break;
			case GAME_CONTROLLER_HUNT:
				BattleActions.handleTap(world, x, y);
				break;
			case GAME_CONTROLLER_DUNGEON:
				CardEffects.castCard(world, x, y);
				break;
			}
		} finally {
			game.getPlatform().unlock();
		}
	}

	/**
	 * World-space touch-down point, set only by the dungeon and hunt pick methods; batchCollect
	 * measures the arrow pull from it.
	 */
	float touchStageX;
	float touchStageY;
	
	/**
	 * Runs for each drag move past slop: every mode first dispatches its own event with the world
	 * point, then dungeon and hunt modes move or aim what touchDown picked.
	 */
	private void batchCollect(int screenX, int screenY, int pointer) {
		tempV3.set(screenX, screenY, 0);
		game.getCamera().unproject(tempV3);
		float x = tempV3.x;
		float y = tempV3.y;
		game.getPlatform().lock();
		try {
		if (controllerType == GAME_CONTROLLER_BATTLEGAME) {
			BossEvent event = BossEvent.create(2008);
			event.phase = (int) x;
			event.wave = (int) y;
			game.getDispatcher().sendEvent(event);
		} else if (controllerType == GAME_CONTROLLER_DROPGAME) {
			BossEvent event = BossEvent.create(2007);
			event.phase = (int) x;
			event.wave = (int) y;
			game.getDispatcher().sendEvent(event);
		} else if (controllerType == GAME_CONTROLLER_DUNGEON) {
			BossEvent event = BossEvent.create(2026);
			event.phase = (int) x;
			event.wave = (int) y;
			game.getDispatcher().sendEvent(event);
			// A picked entity whose id is not -1 and whose config id is in rareFishIds has its
			// Roam moved to the finger; any other picked fish gets a BossEvent naming it. Without
			// a fish component the pick is dropped.
			if (GlobalState.uiTexture != null && GlobalState.uiTexture.id != -1) {
				FishComponent fishComp = TypeRegistry.fishes.getSafe(GlobalState.uiTexture);
				if (fishComp != null) {
					if (GameConfig.rareFishIds.contains(fishComp.config.id)) {
						TypeRegistry.roams.get(GlobalState.uiTexture).setPosition(x, y, .1f);
					} else {
						event = BossEvent.create(4002);
						event.boss = GlobalState.uiTexture;
						event.phase = (int) x;
						event.wave = (int) y;
						game.getDispatcher().sendEvent(event);
					}
				} else {
					GlobalState.uiTexture = null;
				}
			} else if (GlobalState.currentLevel != null && GlobalState.currentLevel.type == 17) {
				if (GlobalState.currentLevel.isReady()) {
					final Entity magicArrow = world.getManager(TagManager.class).getEntity("magic_arrow");
					if (magicArrow != null && magicArrow.isEnabled()) {
						// update pull value and arrow angle
						float dist = Vector2.dst(x, y, touchStageX, touchStageY);
						tempV2.set(touchStageX, touchStageY);
						tempV2.sub(x, y);
						float dragAngle = 180 + tempV2.angle();
						
						TypeRegistry.animators.get(magicArrow).stateTime = Math.min(dist / 400f, .35f);
						TypeRegistry.renderSettings.get(magicArrow).rotation = dragAngle;
					}
				}
			}
			
			
		} else if (controllerType == GAME_CONTROLLER_HUNT) {
			SkillEvent skillEvent = SkillEvent.create(4);
			skillEvent.level = (int) x;
			skillEvent.stage = (int) y;
			game.getDispatcher().sendEvent(skillEvent);
			if (GlobalState.effectTexture != null && GlobalState.effectTexture.id != -1) {
				Roam roamComponent = TypeRegistry.roams.get(GlobalState.effectTexture);
				if (roamComponent != null) {
					roamComponent.setPosition(x, y, .1f);
				}
			}
		}

		} finally {
			game.getPlatform().unlock();
		}
	}
	
	/**
	 * Hunt-mode touchDown step: records the world point and stores the first hit in
	 * huntDefenderGroup as GlobalState.effectTexture, which touchUp clears. Active entities and
	 * those with id -1 are skipped.
	 */
	private void checkHuntTouchEntity(int screenX, int screenY, int pointer) {
		tempV3.set(screenX, screenY, 0);
		game.getCamera().unproject(tempV3);
		float x = tempV3.x;
		float y = tempV3.y;
		touchStageX = x;
		touchStageY = y;
		
		game.getPlatform().lock();
		try {
		EntityBag<Entity> group = TypeRegistry.huntDefenderGroup;
		final int size = group.size();
		for (int i = 0; i < size; i++) {
			Entity entity = group.get(i);
			StateComponent state = TypeRegistry.stateMapper.get(entity);
			if (state.active || entity.id == -1) continue;
			Offset offset = TypeRegistry.offsets.get(entity);
			
			// Bounds are strict. State 1 is a circle of state.radius, compared squared; state 2 is
			// a box progress wide and delay high centred on the offset, so offset (200,300),
			// progress 80 and delay 40 accept x in (160,240) and y in (280,320). Other states
			// never hit.
			if (state.state == 1) {
				float distance2 = Vector2.dst2(x, y, offset.offsetX, offset.offsetY);
				if (distance2 < state.radius * state.radius) {
					GlobalState.effectTexture = entity;
					break;
				}
			} else if (state.state == 2) {
				if (offset.offsetX - state.progress / 2 < x && x < offset.offsetX + state.progress / 2) {
					if (offset.offsetY - state.delay / 2 < y && y < offset.offsetY + state.delay / 2) {
						GlobalState.effectTexture = entity;
						break;
					}
				}
			}
			
		}
		} finally {
			game.getPlatform().unlock();
		}
	}
	
	/**
	 * Dungeon-mode counterpart of checkHuntTouchEntity over missionDefenderGroup, storing the hit
	 * into GlobalState.uiTexture with the same hit tests.
	 */
	private void checkTouchEntity(int screenX, int screenY, int pointer) {
		tempV3.set(screenX, screenY, 0);
		game.getCamera().unproject(tempV3);
		float x = tempV3.x;
		float y = tempV3.y;
		touchStageX = x;
		touchStageY = y;
		
		game.getPlatform().lock();
		try {
		EntityBag<Entity> group = TypeRegistry.missionDefenderGroup;
		final int size = group.size();
		for (int i = 0; i < size; i++) {
			Entity entity = group.get(i);
			StateComponent state = TypeRegistry.stateMapper.get(entity);
			if (state.active || entity.id == -1) continue;
			Offset offset = TypeRegistry.offsets.get(entity);
			
			if (state.state == 1) {
				float distance2 = Vector2.dst2(x, y, offset.offsetX, offset.offsetY);
				if (distance2 < state.radius * state.radius) {
					GlobalState.uiTexture = entity;
					break;
				}
			} else if (state.state == 2) {
				if (offset.offsetX - state.progress / 2 < x && x < offset.offsetX + state.progress / 2) {
					if (offset.offsetY - state.delay / 2 < y && y < offset.offsetY + state.delay / 2) {
						GlobalState.uiTexture = entity;
						break;
					}
				}
			}
			
		}
		// A non-rare fish posts a BossEvent at the entity's own offset, not at the touch point.
		if (GlobalState.uiTexture != null) {
			Offset offset = TypeRegistry.offsets.get(GlobalState.uiTexture);
			FishComponent fishComp = TypeRegistry.fishes.getSafe(GlobalState.uiTexture);
			if (fishComp != null && !GameConfig.rareFishIds.contains(fishComp.config.id)) {
				BossEvent event = BossEvent.create(4004);
				event.phase = (int) offset.offsetX;
				event.wave = (int) offset.offsetY;
				game.getDispatcher().postEvent(event);	
			}
			
		} else if (GlobalState.currentLevel != null && GlobalState.currentLevel.type == 17) {
			if (GlobalState.currentLevel.isReady()) {
				EntityFactory2.createMagicArrow(world, x, y);
				ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_card_magicarrow_start.mp3");
			}
		}
		
		} finally {
			game.getPlatform().unlock();
		}
	}
	
	@Override
	protected void processSystem() {
		switch (controllerType) {
		case GAME_CONTROLLER_DUNGEON:
			Entity dragLine = world.getManager(TagManager.class).getEntity("drag_line");
			if (dragLine != null) {
				VertexData vertexData = TypeRegistry.vertexDataMapper.get(dragLine);
				if (GlobalState.uiTexture != null && GlobalState.uiTexture.id != -1) {
					Offset offset = TypeRegistry.offsets.get(GlobalState.uiTexture);
					vertexData.setPosition(0, offset.offsetX, offset.offsetY);
				}
				
				float targetX = GlobalState.musicVolume;
				float targetY = GlobalState.sfxVolume;
				
				if (GlobalState.bossTexture != null && GlobalState.bossTexture.id != -1) {
					Offset offset = TypeRegistry.offsets.get(GlobalState.bossTexture);
					
					// Snaps to bossTexture within 50 units, else drops it. Example: boss at
					// (300,300), target (330,340): 900+1600 = 2500, not over the limit, so it
					// snaps; a target of (340,340) gives 3200 and clears it.
					if (Vector2.dst2(offset.offsetX, offset.offsetY, targetX, targetY) > 50 * 50) {
						GlobalState.bossTexture = null;
					} else {
						targetX = offset.offsetX;
						targetY = offset.offsetY;
					}
				}
				vertexData.setPosition(1, targetX, targetY);
				
				// An entity tagged drag_target must exist whenever drag_line does, as its offset
				// is used without a check; it follows vertex 1.
				Entity dragTarget = world.getManager(TagManager.class).getEntity("drag_target");
				Offset offset = TypeRegistry.offsets.get(dragTarget);
				offset.offsetX = targetX;
				offset.offsetY = targetY;
			}
			
			if (dragLine != null) {
				final Entity magicArrow = GlobalState.bossTexture;
			}
			break;
		}
	}
	
	/**
	 * Must run before any touch arrives, since every handler uses game's camera and platform lock.
	 */
	public void initGame(MainGame game) {
		this.game = game;
	}
	
	/**
	 * Unhandled input returns false, leaving it to the multiplexer's other processors.
	 */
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
	
	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}
	
	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
	
	/**
	 * Removing from the previous multiplexer first prevents a double registration, even when the
	 * same scene is passed again.
	 */
	public void startControl(SceneStage controllerScene, int controllerType) {
		if (this.controllerScene != null) {
			this.controllerScene.getInputMultiplexer().removeProcessor(this);
		}
		this.controllerScene = controllerScene;
		this.controllerType = controllerType;
		this.controllerScene.getInputMultiplexer().addProcessor(this);
	}
	
	public void stopControl() {
		if (controllerScene != null) {
			controllerScene.getInputMultiplexer().removeProcessor(this);
			controllerScene = null;
		}
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		downX = lastDragX = screenX;
		downY = lastDragY = screenY;
		dragLength = 0;
		consideDrag = false;
		checkClick.touchDown(null, screenX, screenY, pointer, button);
		
		if (controllerType == GAME_CONTROLLER_DUNGEON) {
			checkTouchEntity(screenX, screenY, pointer);
			
		} else if (controllerType == GAME_CONTROLLER_HUNT) {
			checkHuntTouchEntity(screenX, screenY, pointer);
		}
		return false;
	}
	
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		checkClick.touchDragged(null, screenX, screenY, pointer);
		if (!consideDrag) {
			if (Math.abs(screenX - downX) > slop || Math.abs(screenY - downY) > slop) {
				consideDrag = true;
			}
		}
		if (consideDrag) {
			dragLength += Vector2.dst(lastDragX, lastDragY, screenX, screenY);
			lastDragX = screenX;
			lastDragY = screenY;
			
			batchCollect(screenX, screenY, pointer);
		}
		return false;
	}
	
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// Runs before the lock is taken, so a click reaching handleClick locks on its own without
		// nesting.
		checkClick.touchUp(uselessEvent, screenX, screenY, pointer, button);
		
		game.getPlatform().lock();
		try {
		tempV3.set(screenX, screenY, 0);
		game.getCamera().unproject(tempV3);
		float x = tempV3.x;
		float y = tempV3.y;
		
		// Every release sends the world point and the drag path length in screen pixels, 0 for a
		// tap; only the hunt pick is cleared, while uiTexture stays set.
		BossEvent event = BossEvent.create(4003);
		event.phase = (int) x;
		event.wave = (int) y;
		event.timer = dragLength;
		game.getDispatcher().sendEvent(event);
		GlobalState.effectTexture = null;
		} finally {
			game.getPlatform().unlock();
		}
		
		return false;
	}
	

}
