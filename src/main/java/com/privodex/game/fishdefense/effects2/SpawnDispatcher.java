/*
 * Turns a spawn entry into fish. dispatch picks a layout from spawnType; each layout creates fish
 * from templates using the entry's category and level and the FishConfigs service, then pushes one
 * move action whose speed is parsed from entry.params. Lane layouts start the move at the right
 * screen edge and stop at a fixed fraction of the screen width, with lane heights taken as
 * fractions of the content area. The aimed layout reads its start and target fractions from the
 * entry instead. Type 2 and unknown types spawn nothing.
 */
package com.privodex.game.fishdefense.effects2;

import com.badlogic.gdx.math.Interpolation;
import com.common.gdx.service.ServiceLocator;
import com.ecs.Engine;
import com.ecs.Entity;
import com.privodex.game.fishdefense.ScreenLayout;
import com.privodex.game.fishdefense.behavior.ActionFactory;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.FishConfigs;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.SpawnEntry;

public class SpawnDispatcher {
    
    /**
     * Lane heights as fractions of the content area height, added to its y. With a height of 600
     * at y 60, the three-lane set gives 210, 360 and 510.
     */
    private static final float[] fractionsTwo = {0.33f, 0.66f};
    private static final float[] fractionsThree = {0.25f, 0.5f, 0.75f};
    private static final float[] fractionsFour = {0.2f, 0.4f, 0.6f, 0.8f};
    
    public static void dispatch(Engine engine, SpawnEntry entry) {
        switch(entry.spawnType) {
        case 1: //single, moves to a target when one is given
            spawnAimedShot(engine, entry);
            break;
        case 7: //two lanes
            spawnTwoLanes(engine, entry);
            break;
        case 3: //three lanes
            spawnThreeLanes(engine, entry);
            break;
        case 4: //four lanes
            spawnFourLanes(engine, entry);
            break;
        case 5: //single, right flank
            spawnFlankShot(engine, entry);
            break;
        case 6: //single, middle
            spawnMidShot(engine, entry);
            break;
        }
    }
    
    private static void spawnFlankShot(Engine engine, SpawnEntry entry) {
        FishConfigs configs = ServiceLocator.getInstance().get(FishConfigs.class);
        // Created at (screenWidth, 150), but the move starts at the content area's y plus half the
        // fish height and stops at three quarters of the screen width.
        Entity fish = EntityFactory.createTemplateEntity(engine, entry.category, entry.level, 
                ScreenLayout.screenWidth, 150f, configs);
        float x = ScreenLayout.screenWidth, 
              y = (TypeRegistry.sizeMapper.get(fish).height / 2) + ScreenLayout.contentArea.y, 
              tx = 0.75f * ScreenLayout.screenWidth, 
              ty = y;
        // Float.valueOf throws NumberFormatException when params is not a number and
        // NullPointerException when it is null.
        float speed = Float.valueOf(entry.params);
        TypeRegistry.stateStacks.get(fish).push(ActionFactory.obtain(x, y, tx, ty, speed, 1, (Interpolation) null));
    }
    
    private static void spawnMidShot(Engine engine, SpawnEntry entry) {
        FishConfigs configs = ServiceLocator.getInstance().get(FishConfigs.class);
        Entity fish = EntityFactory.createTemplateEntity(engine, entry.category, entry.level, 
                ScreenLayout.screenWidth, 0f, configs);
        // Created at y 0, then moved along the middle of the content area to 60 percent of the
        // screen width.
        float x = ScreenLayout.screenWidth, 
              y = 0.5f * ScreenLayout.contentArea.height + ScreenLayout.contentArea.y, 
              tx = 0.6f * ScreenLayout.screenWidth, 
              ty = y;
        float speed = Float.valueOf(entry.params);
        TypeRegistry.stateStacks.get(fish).push(ActionFactory.obtain(x, y, tx, ty, speed, 1, (Interpolation) null));
    }
    
    private static void spawnTwoLanes(Engine engine, SpawnEntry entry) {
        FishConfigs configs = ServiceLocator.getInstance().get(FishConfigs.class);
        Entity fish;
        for (int i = 0; i < 2; ++i) {
            // Created at (0, 0); the move starts at the right edge on lane i and stops at 70
            // percent of the width.
            fish = EntityFactory.createTemplateEntity(engine, entry.category, entry.level, 0f, 0f, configs);
            
            float x = ScreenLayout.screenWidth, 
                    y = (fractionsTwo[i] * ScreenLayout.contentArea.height) + ScreenLayout.contentArea.y, 
                    tx = 0.7f * ScreenLayout.screenWidth, 
                    ty = y;
              float speed = Float.valueOf(entry.params);
              TypeRegistry.stateStacks.get(fish).push(ActionFactory.obtain(x, y, tx, ty, speed, 1, (Interpolation) null));
        }
    }
    
    private static void spawnThreeLanes(Engine engine, SpawnEntry entry) {
        FishConfigs configs = ServiceLocator.getInstance().get(FishConfigs.class);
        Entity fish;
        for (int i = 0; i < 3; ++i) {
            fish = EntityFactory.createTemplateEntity(engine, entry.category, entry.level, 0f, 0f, configs);
            
            float x = ScreenLayout.screenWidth, 
                    y = (fractionsThree[i] * ScreenLayout.contentArea.height) + ScreenLayout.contentArea.y, 
                    tx = 0.7f * ScreenLayout.screenWidth, 
                    ty = y;
              float speed = Float.valueOf(entry.params);
              TypeRegistry.stateStacks.get(fish).push(ActionFactory.obtain(x, y, tx, ty, speed, 1, (Interpolation) null));
        }
    }
    
    private static void spawnFourLanes(Engine engine, SpawnEntry entry) {
        FishConfigs configs = ServiceLocator.getInstance().get(FishConfigs.class);
        Entity fish;
        for (int i = 0; i < 4; ++i) {
            // The creation point scales fromX and fromY by the full screen width and height, while
            // the move still starts at the right edge on lane i.
            float x0 = entry.fromX * ScreenLayout.screenWidth,
                  y0 = entry.fromY * ScreenLayout.screenHeight;
            fish = EntityFactory.createTemplateEntity(engine, entry.category, entry.level, x0, y0, configs);
            
            float x = ScreenLayout.screenWidth, 
                    y = (fractionsFour[i] * ScreenLayout.contentArea.height) + ScreenLayout.contentArea.y, 
                    tx = 0.7f * ScreenLayout.screenWidth, 
                    ty = y;
              float speed = Float.valueOf(entry.params);
              TypeRegistry.stateStacks.get(fish).push(ActionFactory.obtain(x, y, tx, ty, speed, 1, (Interpolation) null));
            }
      }
    
    private static void spawnAimedShot(Engine engine, SpawnEntry entry) {
        FishConfigs configs = ServiceLocator.getInstance().get(FishConfigs.class);
        float x0 = entry.fromX * ScreenLayout.screenWidth,
                y0 = entry.fromY * ScreenLayout.contentArea.height + ScreenLayout.contentArea.y;
        Entity fish = EntityFactory.createTemplateEntity(engine, entry.category, entry.level, x0, y0, configs);
        // -1 marks a missing target
        if (entry.toX != -1 && entry.toY != -1) {
            float x = entry.fromX * ScreenLayout.screenWidth, 
                  y = entry.fromY * ScreenLayout.contentArea.height + ScreenLayout.contentArea.y, 
                  tx = entry.toX * ScreenLayout.screenWidth, 
                  ty = entry.toY * ScreenLayout.contentArea.height + ScreenLayout.contentArea.y;
            float speed = Float.valueOf(entry.params);
            TypeRegistry.stateStacks.get(fish).push(ActionFactory.obtain(x, y, tx, ty, speed, 1, (Interpolation) null));
            // The roam component gets a point 100 units left of the move target.
            TypeRegistry.roams.get(fish).setPosition(tx - 100, ty, 0.1f);
        }
    }

}
