/*
 * Turns raw touches on the world stage into game actions. A short tap becomes a click, a drag past
 * the slop becomes batch collection, and a press held still for over half a second becomes
 * repeated item drops. The input callbacks only record positions, a timestamp and the consideDrag
 * and batchDropFood flags; the interval tick reads those flags, and CheckClick calls back into
 * handleClick when a touch lifts near where it started. Each action converts screen points to
 * world points through the dungeon scene camera and is reported as events through
 * DispatchEventSystem. initGame must run before any touch arrives, because it supplies the game,
 * the camera and the input registration.
 */
package com.privodex.game.fishdefense.system;

import com.ecs.Entity;
import com.ecs.EntityAspect;
import com.ecs.systems.IntervalEntitySystem;
import com.ecs.utils.EntityBag;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.TimeUtils;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.scene.SceneStage;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.effects2.GameProgress;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.BossEvent;
import com.privodex.game.fishdefense.events.ProtectorEvent;
import com.privodex.game.fishdefense.stage.FeverStage;
import com.privodex.game.fishdefense.system.edu.BatchCollectBonusSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;
import com.privodex.game.fishdefense.util.TouchDragHandler;
import com.privodex.game.fishdefense.effects2.BattleActions;

public class PlayerInputSystem extends IntervalEntitySystem implements InputProcessor {
	DispatchEventSystem des;
	MainGame game;
	TouchDragHandler fishManipulater;
	FeverStage scene;
	EventBus director;
	EntityBag<Entity> entityBounds;
	BatchCollectBonusSystem batchCollectBonusSystem;
	
	/**
	 * Scratch vector shared by every screen-to-world conversion in this class.
	 */
	Vector3 tempV3=new Vector3();
	
	float downX, downY;
	float currentX, currentY;
	/**
	 * Pixels a touch may move on either axis before it counts as a drag.
	 */
	float slop=10;
	
	/**
	 * consideDrag latches on once the slop is exceeded and stays set until touchUp. While disabled
	 * is set, every touch callback does nothing.
	 */
	boolean consideDrag, disabled;
	boolean batchDropFood;

	CheckClick checkClick = new CheckClick(this);
	
	/**
	 * -1 means no finger is down; otherwise this holds the millisecond time of the last touchDown.
	 */
	long touchDownTime=-1;
	InputEvent uselessEvent=new InputEvent();
	
 	Entity lastClickedEntity;
	long lastClickTime=-1;

	public PlayerInputSystem() {
		// Matches no entities; the 0.15 second tick serves only as a timer for held presses.
		super(EntityAspect.empty(), 0.15f);
	}
	
	public void initGame(MainGame mainGame) {
		game=mainGame;
		scene=game.getDungeonScene();
		
		director=ServiceLocator.getInstance().get(EventBus.class);
		
		SceneStage world=game.getWorldScene();
		// Added before the drag handler, and every callback here returns false, so the multiplexer
		// passes each event on to the drag handler as well.
		world.getInputMultiplexer().addProcessor(this);
		
		fishManipulater=new TouchDragHandler(world);
		world.getInputMultiplexer().addProcessor(fishManipulater);
		
		fishManipulater.setEngine(game.getPlatform().getClockHandle());
	}
	
	
	@Override
	protected void initialize() {
		super.initialize();
		des=world.getSystem(DispatchEventSystem.class);
		entityBounds=world.getSystem(BoundsSystem.class).getActives();
		batchCollectBonusSystem=world.getSystem(BatchCollectBonusSystem.class);
	}


	@Override protected void processEntities(EntityBag<Entity> entities) {
		// Promotes a still press to batch dropping once it has lasted over 500 ms. For example, a
		// touch down at 1000 ms that is still held at 1600 ms gives 600 > 500. A drag that starts
		// first blocks this, and once set the flag stays on until touchUp.
		if ((touchDownTime!=-1)&&(!batchDropFood)&&(!consideDrag)) {
			batchDropFood=(TimeUtils.millis()-touchDownTime)>500;
		}
		
		// While set, each tick drops one selected item at the latest touch point, which is roughly
		// six or seven a second. The drops continue until touch-up, though nothing is dropped once
		// consumeItem refuses.
		if (batchDropFood) {
			tempV3.set(currentX, currentY, 0);
			scene.getCamera().unproject(tempV3);
			
			float lx=tempV3.x;
			float ly=tempV3.y;
			
			
			{
				//add item
				if(GlobalState.selectedIndex!=-1) {
					final int index=GlobalState.selectedIndex;
					if(game.getPlatform().clock.gameData.consumeItem(index, 1)) {
						Entity e = EntityFactory.createJitteredDropItem(world, index, lx, ly , false);
						
						BossEvent be;
						
						int status=0;
						// Only 4005 and 4006 get special handling on this path, with a fixed
						// animation, state 8 and a 2021 event. Every other index, 4007 included,
						// gets a 2004 event.
						if (index==4005) {
							status=8;
							
							AssetResourceRegistry res = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
							be = BossEvent.create(2021);
							Animator anim = TypeRegistry.animators.get(e);
							// Setting finished stops SpriteAnimationSystem from advancing this
							// animator's stateTime.
							anim.finished=true;
							anim.setAnimation(res.loadAnimation("apple"));
							
							TypeRegistry.stateMapper.get(e).state=status;
							TypeRegistry.stateMapper.get(e).active=true;
							
						}
						else if (index==4006) {
							status=8;
							
							AssetResourceRegistry res = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
							be = BossEvent.create(2021);
							Animator anim = TypeRegistry.animators.get(e);
							anim.finished=true;
							anim.setAnimation(res.loadAnimation("carrot"));
							
							TypeRegistry.stateMapper.get(e).state=status;
							TypeRegistry.stateMapper.get(e).active=true;
						}
						else {
							be = BossEvent.create(2004);
						}
						
						be.boss=e;
						des.sendEvent(be);
						
						game.getMessageDispatcher().post(3022, null);
						
						ServiceLocator.getInstance().get(GameProgress.class).applyProgress(9, 1, index);
					}
				}								
			}
		}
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

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if (!disabled) {
			downX=currentX=screenX;
			downY=currentY=screenY;
			consideDrag=false;
			
			touchDownTime=TimeUtils.millis();
			// CheckClick works in the same screen pixels, so its 10-unit click radius is measured
			// in pixels.
			checkClick.touchDown(null, screenX, screenY, pointer, button);
		}
		
		return false;
	}


	/**
	 * Called by CheckClick on a tap, and holds the platform lock until finally releases it. An
	 * entity under the point gets a ProtectorEvent; if the same entity was hit under 300 ms
	 * earlier and has a ref component, a 2025 event goes first. A tap on empty space instead drops
	 * one unit of the selected item.
	 */
	final void handleClick (final float screenX, final float screenY) {
			
		tempV3.set(screenX, screenY, 0);
		
		scene.getCamera().unproject(tempV3);
		
		float lx=tempV3.x;
		float ly=tempV3.y;
		
		game.getPlatform().lock();
		
		try {
		
			Entity e = BattleActions.findEntityAt(world, entityBounds, lx, ly);
			if(e!=null) {
				{
					//handle double click
					final long ct=TimeUtils.millis();
					// For example, taps at 1000 ms and 1250 ms on the same entity give dt 250 <
					// 300, which counts as a double click. The time is stored for every hit, so a
					// quick third tap counts again.
					final long dt = ct-lastClickTime;
					if (dt<300) {
						if (lastClickedEntity==e) {
							if (TypeRegistry.refMapper.has(e)) {
								BossEvent be = BossEvent.create(2025);
								be.boss=e;
								des.sendEvent(be);
							}
						}
					}
					lastClickedEntity=e;
					lastClickTime=ct;	
				}
				ProtectorEvent pe = world.createEvent(ProtectorEvent.class);
				pe.entity=e;
				des.sendEvent(pe);
				
			}
			else {
				
				//add item
				if(GlobalState.selectedIndex!=-1) {
					final int index=GlobalState.selectedIndex;
					if(game.getPlatform().clock.gameData.consumeItem(index, 1)) {
						Entity newEntity = EntityFactory.createJitteredDropItem(world, index, lx, ly , false);
						
						BossEvent be;
						
						int status=0;
						if (index==4005) {
							status=8;
							
							AssetResourceRegistry res = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
							be = BossEvent.create(2021);
							Animator anim = TypeRegistry.animators.get(newEntity);
							anim.finished=true;
							anim.setAnimation(res.loadAnimation("apple"));
							
							TypeRegistry.stateMapper.get(newEntity).state=status;
							TypeRegistry.stateMapper.get(newEntity).active=true;
							
						}
						else if (index==4006) {
							status=8;
							
							AssetResourceRegistry res = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
							be = BossEvent.create(2021);
							Animator anim = TypeRegistry.animators.get(newEntity);
							anim.finished=true;
							anim.setAnimation(res.loadAnimation("carrot"));
							
							TypeRegistry.stateMapper.get(newEntity).state=status;
							TypeRegistry.stateMapper.get(newEntity).active=true;
						}
						else if (index==4007) {
							status=10;
							
							be = BossEvent.create(2021);
							TypeRegistry.stateMapper.get(newEntity).state=status;
							TypeRegistry.stateMapper.get(newEntity).active=true;
						}
						else {
							be = BossEvent.create(2004);
						}
						
						be.boss=newEntity;
						des.sendEvent(be);
						
						game.getMessageDispatcher().post(3022, null);
						
						ServiceLocator.getInstance().get(GameProgress.class).applyProgress(9, 1, index);
					}
				}								
			}
		}
		finally {
			game.getPlatform().unlock();
		}
	}	

	private void batchCollect(int screenX, int screenY, int pointer) {
		tempV3.set(screenX, screenY, 0);
		
		scene.getCamera().unproject(tempV3);
		
		float lx=tempV3.x;
		float ly=tempV3.y;
		
		game.getPlatform().lock();
		try {
			
			// The event is posted rather than sent. The world point is truncated to ints in phase
			// and wave, and the pointer index travels in timer.
			BossEvent be = BossEvent.create(2001);
			be.phase=(int) lx;
			be.wave=(int) ly;
			be.timer=pointer;
			des.postEvent(be);
			
		}
		finally {
			game.getPlatform().unlock();
		}
	}

	
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (!disabled) {
			currentX=screenX;
			currentY=screenY;	
			
			checkClick.touchDragged(null, screenX, screenY, pointer);
			
			// The slop is checked against the down point on each axis separately. A move from
			// (100,100) to (105,112) exceeds 10 on y and starts a drag.
			if ((!consideDrag)&&((Math.abs(screenX-downX)>slop)||Math.abs(screenY-downY)>slop)) {
				consideDrag=true;
			}
			
			// Once a drag has started, every further move posts another collection event.
			if (consideDrag) {
				batchCollect(screenX, screenY, pointer);
			}
		}
		
		return false;
	}


	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (!disabled) {
			// The whole release runs under the platform lock, including any handleClick that
			// CheckClick triggers.
			game.getPlatform().lock();

			checkClick.touchUp(uselessEvent, screenX, screenY, pointer, button);
			
			// Resets all gesture state so the next press starts fresh, then ends the current
			// collection batch.
			touchDownTime=-1;
			batchDropFood=false;
			consideDrag=false;
			
			batchCollectBonusSystem.finishBatching();

			game.getPlatform().unlock();
		}
		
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
	 * Does not reset gesture state, so a touch already in progress keeps its flags.
	 */
	public void setTouchDisabled(boolean disabled) {
		this.disabled = disabled;
	}
	
}
