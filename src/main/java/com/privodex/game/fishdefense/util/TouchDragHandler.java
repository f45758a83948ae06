/*
 * Lets the player pick entities from TypeRegistry.eduFishGroup and drag them. touchDown unprojects
 * the touch into stage world space and stores the first inactive entity whose circle or centered
 * rectangle contains the point. After the threshold is passed, touchDragged adds up the screen
 * distance and passes each point to the entity's Roam. touchUp sends a BossEvent after more than
 * 100 pixels of dragging. Otherwise, for the GlobalState.fishTexture entity, it pushes action 10.
 * Entity changes run between GameLoop lock and unlock, and setEngine must come before the first
 * touchDown.
 */
package com.privodex.game.fishdefense.util;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.behavior.ActionFactory;
import com.privodex.game.fishdefense.behavior.WaitState;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.component.StateComponent;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.BossEvent;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.system.SpriteRenderSystem;

/**
 * 处理触摸
 * */
public class TouchDragHandler extends InputAdapter {
	/**
	 * Measured in screen pixels on each axis separately from the press point.
	 */
	float dragThreshold=10;//达到该阈值才认为是拖动
	boolean dragging;//是否已经在拖动
	/**
	 * Sums each segment's length once dragging starts, so a back-and-forth drag counts in full.
	 */
	float dragDistance;//拖动距离
	int downX,downY;//记录按下的位置
	float lastX,lastY;
	
	com.ecs.Entity selected;//选取的对象
	/**
	 * When true, touchDown selects nothing and touchDragged moves nothing.
	 */
	boolean locked;//是不允许拖动的
	Vector3 worldPos=new Vector3();//世界中的触摸位置
	
	Stage stage;//获取触摸映射位置
	com.ecs.Engine engine;
	
	public TouchDragHandler(Stage stage){
		this.stage=stage;
	}
	
	public void setEngine(com.ecs.Engine engine){
		this.engine=engine;
	}
	@Override
	public boolean touchDown (int screenX, int screenY, int pointer, int button) {	
		if(engine.getSystem(SpriteRenderSystem.class).isDisabled()){
			// Returns before locking or resetting any drag state.
			return false;//渲染系统禁用时不处理
		}
		GameLoop gameLoop=ServiceLocator.getInstance().get(GameLoop.class);
		gameLoop.lock();
		downX=screenX;
		lastX=screenX;
		downY=screenY;
		lastY=screenY;
		dragDistance=0;
		dragging=false;
		if(!locked){
			worldPos.set(screenX,screenY,0);
			// Turns screen coordinates into the stage camera's world coordinates.
			stage.getCamera().unproject(worldPos);
			
			// x and y are copied because the circle test below overwrites worldPos.
			float x=worldPos.x;
			float y=worldPos.y;
				
			com.ecs.Entity fish=null;
			// The fish==null condition stops at the first hit, so earlier group entries win where
			// shapes overlap.
			for(int i=0,j=TypeRegistry.eduFishGroup.size();i<j&&fish==null;i++){
				com.ecs.Entity fo=TypeRegistry.eduFishGroup.get(i);
				Offset o=TypeRegistry.offsets.get(fo);
				StateComponent f=TypeRegistry.stateMapper.get(fo);
				
				if(f.active){
					continue;
				}
				
				// state picks the hit shape; an entity with any other value is never selected.
				switch(f.state){
				case 1://将理解为圆形
					// Compares squared distance to squared radius. For example, with radius 30,
					// offset (100,100) and touch (120,110), 400+100 = 500 < 900, so it is a hit.
					if(worldPos.set(x, y, 0).sub(o.offsetX,o.offsetY,0).len2()<f.radius*f.radius){
						fish=fo;
					}
					break;
				case 2://矩形，原点在中心
					// progress is the width and delay is the height. With offset (100,100), 40 and
					// 20, a hit needs x in (80,120) and y in (90,110), edges excluded.
					if(o.offsetX-f.progress/2<x&&x<o.offsetX+f.progress/2&&
							o.offsetY-f.delay/2<y&&y<o.offsetY+f.delay/2){
						fish=fo;
					}
					break;
				}
			}
			// Null when nothing is hit, which drops any earlier selection.
			selected=fish;
		}
		gameLoop.unlock();
		return false;
	}
	@Override
	public boolean touchDragged (int screenX, int screenY, int pointer) {
		if(!locked&&selected!=null){
			StateComponent f=TypeRegistry.stateMapper.get(selected);
			if(f.active){
				return false;
			}
			// Starts dragging once either axis moves more than 10 pixels. The flag stays set until
			// the next touchDown.
			if(!dragging&&(Math.abs(screenX-downX)>dragThreshold||Math.abs(screenY-downY)>dragThreshold)){
				dragging=true;
			}
			if(dragging){
				dragDistance+=Vector2.dst(lastX, lastY, screenX, screenY);
				lastX=screenX;
				lastY=screenY;
				worldPos.set(screenX,screenY,0);
				stage.getCamera().unproject(worldPos);
				
				float x=worldPos.x;
				float y=worldPos.y;		
				
				GameLoop gameLoop=ServiceLocator.getInstance().get(GameLoop.class);
				gameLoop.lock();
				// Only the GlobalState.fishTexture entity loses its WaitState while being dragged.
				if(GlobalState.fishTexture==selected){
					//拖动时移除等待状态
					StateStack stack=TypeRegistry.stateStacks.get(GlobalState.fishTexture);
					stack.markForRemoval(WaitState.stateId);
				}
				Roam roam=TypeRegistry.roams.get(selected);
				roam.hasTarget=false;
				roam.setPosition(x, y, 0.2f);		
				gameLoop.unlock();		
			}
		}	
		return false;
	}
	@Override
	public boolean touchUp (int screenX, int screenY, int pointer, int button) {
		
		// The distance is in screen pixels along the path. Three 40-pixel moves give 120, which is
		// enough.
		if(selected!=null&&dragDistance>100){
			
			GameLoop gameLoop=ServiceLocator.getInstance().get(GameLoop.class);
			gameLoop.lock();
			BossEvent bossEvent=BossEvent.create(2016);
			bossEvent.boss=selected;
			engine.getSystem(DispatchEventSystem.class).sendEvent(bossEvent);
			gameLoop.unlock();
			
		}else if(GlobalState.fishTexture==selected&&selected!=null){
			
			GameLoop gameLoop=ServiceLocator.getInstance().get(GameLoop.class);
			gameLoop.lock();
			StateStack stack=TypeRegistry.stateStacks.get(selected);
			if(!stack.contains(WaitState.stateId)){
				stack.push(ActionFactory.obtain(10));
			}
			gameLoop.unlock();
			
		}
		
		// Cleared on every release, so each drag needs a fresh selection from touchDown.
		selected=null;
		
		return false;
		
	}


}
