/*
 * Input handler for grabbing and dragging a roaming entity. touchDown converts the screen point to
 * world space through the FeverStage camera, looks up a target there, saves its Roam dirY and sets
 * it to zero. touchDragged moves a held target's Roam to the touch point at speedScale 3 and puts
 * the saved dirY back. touchUp calls wander on the target and lets it go.
 */
package com.privodex.game.fishdefense.input;

import com.ecs.Entity;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector3;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.stage.FeverStage;

public class TouchDragHandler extends InputAdapter {
	private Vector3 touchPoint = new Vector3();
	private float touchX;
	private float touchY;
	private Entity pressedTarget;
	private float savedVelocity;
	private FeverStage screen;
	public TouchDragHandler(FeverStage game){
		screen = game;
	}
	private Entity findTargetAt(float x, float y) {
		return null;
	}
	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		touchX = screenX;
		touchY = screenY;
		touchPoint.set(screenX, screenY, 0);	
		// unproject rewrites touchPoint in place, from screen pixels with y pointing down to the
		// camera's world coordinates.
		screen.getCamera().unproject(touchPoint);
		float x=touchPoint.x;
		float y=touchPoint.y;
		pressedTarget = findTargetAt(x, y);
		if (pressedTarget != null) {
			Roam controller = TypeRegistry.roams.get(pressedTarget);
			// Kept so touchDragged can restore the vertical direction once the drag starts.
			savedVelocity = controller.dirY;
			controller.dirY = 0;
		}
		
		// Returning true marks the press as handled in libGDX input processing, while touchDragged
		// and touchUp return false and let later processors see those events.
		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (pressedTarget != null) {

			touchPoint.set(screenX, screenY, 0);	
			screen.getCamera().unproject(touchPoint);
			float x=touchPoint.x;
			float y=touchPoint.y;
			Roam controller = TypeRegistry.roams.get(pressedTarget);
			// Moves toward the touch point with the target's own turnRate; speedScale is forced to
			// 3 on every drag event.
			controller.setPosition(x, y, controller.turnRate);
			controller.speedScale = 3;
			controller.dirY = savedVelocity;

		}
		return false;
	}
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (pressedTarget != null) {
			TypeRegistry.roams.get(pressedTarget).wander();
			// Cleared so later drag events without a new press do nothing.
			pressedTarget = null;
		}

		return false;
	}
}
