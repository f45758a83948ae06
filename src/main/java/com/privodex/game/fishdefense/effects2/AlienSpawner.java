/*
 * Turns a hunt mission record into hunter entities. dispatch picks one of eight layouts from the
 * record type. Each layout announces the wave and creates hunters through EntityFactory3 with the
 * record's category and level. Except for the random layout, each then pushes one move action per
 * hunter onto its state stack, from a fixed start point to a target point at the record's
 * velocity. Hunters enter at x 1280 or 0, and lanes are spread over 720 units.
 */
package com.privodex.game.fishdefense.effects2;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.common.gdx.service.ServiceLocator;
import com.ecs.Engine;
import com.ecs.Entity;
import com.privodex.game.fishdefense.ScreenLayout;
import com.privodex.game.fishdefense.behavior.ActionFactory;
import com.badlogic.gdx.math.Interpolation;
import com.privodex.game.fishdefense.component.Creature;
import com.privodex.game.fishdefense.entities.EntityFactory3;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.HuntMissionRecord;

public class AlienSpawner {

    /**
     * Always logs the count to standard error, but sends a localized message only for counts 5 to
     * 19: 10 to 19 picks the massive text, 5 to 9 the team text, and anything else sends nothing.
     * Callers pass the total number of hunters spawned, so a split-lane wave of quantity 6
     * announces 12 and gets the massive text.
     */
    private static void announceHunt(int q) {
        System.err.println("spawnHuntAlien q=" + q);
        if (q < 20) {
            if (q >= 10) {
                HuntMessages.sendMessage(ServiceLocator.getInstance().get(Localizer.class).getText("hunt_msg_alien_massive"));
            } else if (q >= 5) {
                HuntMessages.sendMessage(ServiceLocator.getInstance().get(Localizer.class).getText("hunt_msg_alien_team"));
            }
        }
    }
    
    /**
     * Type values 1 to 8 select a layout; any other value spawns nothing and sends no message.
     */
    public static void dispatch(Engine engine, HuntMissionRecord r) {
        switch(r.type) {
        case 1: {
            spawnStraightRow(engine, r);
        }
        break;
        case 2: {
            spawnRandomTargets(engine, r);
        }
        break;
        case 3: {
            spawnArcFormation(engine, r);
        }
        break;
        case 4: {
            spawnSplitLanes(engine, r);
        }
        break;
        case 5: {
            spawnBottomRow(engine, r);
        }
        break;
        case 6: {
            spawnSideColumn(engine, r);
        }
        break;
        case 7: {
            spawnPairLanes(engine, r);
        }
        break;
        case 8: {
            spawnTripleLanes(engine, r);
        }
        break;
        }
    }
    
    /**
     * Every hunter gets the same move from (1280, 660) to (960, 660), so all of them follow one
     * path.
     */
    private static void spawnBottomRow(Engine engine, HuntMissionRecord r) {
        announceHunt(r.quantity);
        Entity Hunter;
        
        for (int i = 0; i < r.quantity; ++i) {
            Hunter = EntityFactory3.createHunter(engine, r.category, r.level, 0f, 0f);
            TypeRegistry.stateStacks.get(Hunter).push(ActionFactory.obtain(1280f, 660f, 960f, 660f, r.velocity, 1, (Interpolation) null));
        }
    }
    
    private static void spawnSideColumn(Engine engine, HuntMissionRecord r) {
        announceHunt(r.quantity);
        float y;
        Entity Hunter;
        
        for (int i = 0; i < r.quantity; ++i) {
            Hunter = EntityFactory3.createHunter(engine, r.category, r.level, 0f, 0f);
            // The lane is half the hunter's own height from its size component, not derived from
            // the loop index, so hunters of equal height share one path.
            y = TypeRegistry.sizeMapper.get(Hunter).height / 2;
            TypeRegistry.stateStacks.get(Hunter).push(ActionFactory.obtain(1280f, y, 960f, y, r.velocity, 1, (Interpolation) null));
        }
    }
    
    private static void spawnSplitLanes(Engine engine, HuntMissionRecord r) {
        float y;
        Entity Hunter;
        
        // Both operands are ints, so the spacing is truncated before it becomes a float. Quantity
        // 3 gives 180 and lanes at 180, 360 and 540, while quantity 6 gives 102 and lanes from 102
        // to 612.
        float advance = 720 / (r.quantity + 1);
        
        // Two hunters are spawned per lane, so the announced count is doubled.
        announceHunt(r.quantity * 2);
        
        y = 0;
        for (int i = 0; i < r.quantity; ++i) {
            Hunter = EntityFactory3.createHunter(engine, r.category, r.level, 0f, 0f);
            y += advance;
            TypeRegistry.stateStacks.get(Hunter).push(ActionFactory.obtain(1280f, y, 960f, y, r.velocity, 1, (Interpolation) null));
            // The second hunter on the same lane moves in from the opposite side, from x 0 to 320.
            Hunter = EntityFactory3.createHunter(engine, r.category, r.level, 0f, 0f);
            TypeRegistry.stateStacks.get(Hunter).push(ActionFactory.obtain(0f, y, 320f, y, r.velocity, 1, (Interpolation) null));
        }
    }
    
    
    private static void spawnPairLanes(Engine engine, HuntMissionRecord r) {
        float y1, y2;
        Entity Hunter;
        
        float advance = 240;
        
        announceHunt(r.quantity * 2);
        
        // y1 and y2 are the same on every pass, so quantity passes stack that many hunters at
        // (1280, 240) and as many at (1280, 480).
        for (int i = 0; i < r.quantity; ++i) {
            y1 = 240;
            y2 = 240 + advance;
            Hunter = EntityFactory3.createHunter(engine, r.category, r.level, 0f, 0f);
            TypeRegistry.stateStacks.get(Hunter).push(ActionFactory.obtain(1280f, y1, 960f, y1, r.velocity, 1, (Interpolation) null));
            Hunter = EntityFactory3.createHunter(engine, r.category, r.level, 0f, 0f);
            // This hunter starts at y2 but targets y1, so both hunters of a pair end at (960,
            // 240).
            TypeRegistry.stateStacks.get(Hunter).push(ActionFactory.obtain(1280f, y2, 960f, y1, r.velocity, 1, (Interpolation) null));
        }
    }
    
    
    /**
     * Every pass spawns one hunter at y 180, one at 360 and one at 540, and all three end at y 180.
     */
    private static void spawnTripleLanes(Engine engine, HuntMissionRecord r) {
        float y1, y2;
        Entity Hunter;
        
        float advance = 180;
        
        // Three hunters per pass, so the announced count is tripled.
        announceHunt(r.quantity * 3);
        
        for (int i = 0; i < r.quantity; ++i) {
            y1 = 180;
            y2 = 180 + advance;
            Hunter = EntityFactory3.createHunter(engine, r.category, r.level, 0f, 0f);
            TypeRegistry.stateStacks.get(Hunter).push(ActionFactory.obtain(1280f, y1, 960f, y1, r.velocity, 1, (Interpolation) null));
            Hunter = EntityFactory3.createHunter(engine, r.category, r.level, 0f, 0f);
            TypeRegistry.stateStacks.get(Hunter).push(ActionFactory.obtain(1280f, y2, 960f, y1, r.velocity, 1, (Interpolation) null));
            Hunter = EntityFactory3.createHunter(engine, r.category, r.level, 0f, 0f);
            TypeRegistry.stateStacks.get(Hunter).push(ActionFactory.obtain(1280f, y2 + advance, 960f, y1, r.velocity, 1, (Interpolation) null));
        }
    }
    
    private static void spawnArcFormation(Engine engine, HuntMissionRecord r) {
        
        float angle;
        // Float division spreads the angles over a half-circle. Quantity 3 gives 45 degrees, so
        // the angles are -45, 0 and 45, all strictly between -90 and 90, which keeps every hunter
        // right of x 640.
        float gapAngle = 180f / (r.quantity + 1);
        float cx, cy, tx, ty;
        Entity Hunter;
        
        announceHunt(r.quantity);
        
        angle = -90;
        for (int i = 0; i < r.quantity; ++i) {
            Hunter = EntityFactory3.createHunter(engine, r.category, r.level, 0f, 0f);
            angle += gapAngle;
            float ang = MathUtils.degreesToRadians * angle;
            float dist = 700f;
            // start on a wide circle around the screen centre, end on a smaller one
            cx = MathUtils.cos(ang) * dist + 640;
            cy = MathUtils.sin(ang) * dist + 360;
            
            // The target uses the same angle at radius 300, so each hunter moves straight inward.
            // At angle 0 it goes from (1340, 360) to (940, 360).
            tx = MathUtils.cos(ang) * 300 + 640;
            ty = MathUtils.sin(ang) * 300 + 360;
            TypeRegistry.stateStacks.get(Hunter).push(ActionFactory.obtain(cx, cy, tx, ty, r.velocity, 1, (Interpolation) null));
        }
        
    }
    
    private static void spawnRandomTargets(Engine engine, HuntMissionRecord r) {
        Entity Hunter;
        announceHunt(r.quantity);
        
        for (int i = 0; i < r.quantity; ++i) {
            // Hunters are created directly at a random point of the full screen and get no move
            // action.
            Vector2 alienTarget = GameHelper.randomPointIn(ScreenLayout.fullScreen);
            Hunter = EntityFactory3.createHunter(engine, r.category, r.level, alienTarget.x, alienTarget.y);
            Creature alienState = TypeRegistry.creatureType.get(Hunter);
            // The creature's timer is set to its own speed value right after creation.
            alienState.timer = alienState.speed;
        }
        
    }
    
    /**
     * Same truncated spacing as the split layout, but one hunter per lane, each entering from x
     * 1280.
     */
    private static void spawnStraightRow(Engine engine, HuntMissionRecord r) {
        float y;
        Entity Hunter;
        
        float advance = 720 / (r.quantity + 1);
        
        announceHunt(r.quantity);
        
        y = 0;
        for (int i = 0; i < r.quantity; ++i) {
            Hunter = EntityFactory3.createHunter(engine, r.category, r.level, 0f, 0f);
            y += advance;
            TypeRegistry.stateStacks.get(Hunter).push(ActionFactory.obtain(1280f, y, 960f, y, r.velocity, 1, (Interpolation) null));
        }
        
    }
}
