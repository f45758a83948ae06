/*
 * Builds game entities through static factory methods on an ECS engine. Most methods create an
 * entity, give it an Offset at the requested position and a RenderSettings for its sprite, then
 * add behavior components and a Flag. Settings come from the arguments or from GameProfile or
 * FishConfigs, fetched through ServiceLocator. Several methods register the entity in a named
 * group. Those that call addToWorld do so only after every component is attached.
 * createPlainEntity and createDecorator return the entity without calling addToWorld.
 */
package com.privodex.game.fishdefense.entities;

import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.math.MathUtils;
import com.privodex.game.fishdefense.behavior.ActionFactory;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.Alpha;
import com.privodex.game.fishdefense.component.Angle;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.Bounds;
import com.privodex.game.fishdefense.component.Chaser;
import com.privodex.game.fishdefense.component.Contacts;
import com.privodex.game.fishdefense.component.Creature;
import com.privodex.game.fishdefense.component.EffectMapComponent;
import com.privodex.game.fishdefense.component.Flag;
import com.privodex.game.fishdefense.component.FlagComponent;
import com.privodex.game.fishdefense.component.MissileInfo;
import com.privodex.game.fishdefense.component.ObjectComponent;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderLayer;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.component.Stamina;
import com.privodex.game.fishdefense.component.StateComponent;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.component.Text;
import com.privodex.game.fishdefense.effects.EffectType;
import com.privodex.game.fishdefense.effects2.ComponentRegistry;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.model.AnimationConfig;
import com.privodex.game.fishdefense.model.Bullet;
import com.privodex.game.fishdefense.model.Item;
import com.privodex.game.fishdefense.model.PackageDrop;
import com.privodex.game.fishdefense.util.RandomUtil;

import java.util.ArrayList;

public class EntityFactory3 {

	/**
	 * Creates a projectile moving with velocity (velX, velY) that targets the group for
	 * handlerType. Its frame size and sprite come from the Bullet config, and info is handed to
	 * whichever targeting component damageType selects.
	 */
	public static com.ecs.Entity createBullet(com.ecs.Engine engine, float x, float y, float velX, float velY, int handlerType, Bullet missile, float info) {
    	com.ecs.Entity bullet = engine.createEntity();

		Offset offset = engine.createComponent(Offset.class);
		offset.offsetX = x;
		offset.offsetY = y;
		bullet.addComponent(offset);
		
        RenderSettings renderSettings = engine.createComponent(RenderSettings.class);
		renderSettings.label = missile.spriteName;
		renderSettings.frameCount = missile.width;
		renderSettings.frameIndex = missile.height;
		renderSettings.alpha = 1f;
		renderSettings.offsetX = renderSettings.frameCount / 2;
		renderSettings.offsetY = renderSettings.frameIndex / 2;
		renderSettings.layer = RenderLayer.PARTICLES;
		
		// mirror the sprite so it faces its direction of travel
		if (missile.headRight) {
			renderSettings.looping = (velX < 0);
		} else {
			renderSettings.looping = (velX > 0);
		}
		
		// The launch sound plays whenever launchSfx is set, with no check of the game state,
		// unlike createMissile.
		if (missile.launchSfx != null) {
			com.common.gdx.service.ServiceLocator.getInstance().get(SoundManager.class).playSound(missile.launchSfx);
		}
		
		bullet.addComponent(renderSettings);
		
		StateComponent state = engine.createComponent(StateComponent.class);
		// The state is fixed at 2, with progress and delay copied from the sprite's frame width
		// and height, the same pattern used by createMissile, createPlainEntity and spawnEffects.
		state.state = 2;
		state.progress = renderSettings.frameCount;
		state.delay = renderSettings.frameIndex;
		
		bullet.addComponent(state);

		// The group is looked up for every damageType, but it is read only in the two cases below.
		// For any other damageType, neither Chaser nor Contacts is added and info goes unused.
		com.ecs.utils.EntityBag<com.ecs.Entity> huntHandler = GameHelper.getGroupByType(handlerType);
		
		switch(missile.damageType) {
			case 1:
				Chaser chaser = engine.createComponent(Chaser.class);
				chaser.handler = huntHandler;
				chaser.owner = EffectType.valueOf(missile.hitEffect);
				// For damageType 1, info becomes the Chaser timer. For damageType 2, it becomes
				// the Contacts radius.
				chaser.timer = info;
				bullet.addComponent(chaser);
				break;
			case 2:
				Contacts contacts = engine.createComponent(Contacts.class);
				contacts.handler = huntHandler;
				contacts.radius = info;
				contacts.owner = EffectType.valueOf(missile.hitEffect);
				bullet.addComponent(contacts);
				break;
		}
		
		Accumulator accum = engine.createComponent(Accumulator.class);
		// Velocity is kept in the Accumulator, with x in sum and y in value.
		accum.sum = velX;
		accum.value = velY;
		
		bullet.addComponent(accum);
		
		MissileInfo missileInfo = engine.createComponent(MissileInfo.class);
		bullet.addComponent(missileInfo);
		
		Stamina stamina = engine.createComponent(Stamina.class);
		// Bullets start with 5 units of Stamina, against 30 for missiles made by createMissile.
		stamina.value = 5f;
		bullet.addComponent(stamina);
		
		// The Text component is added only when both the particle file and the particle directory
		// are set. If either is null, the bullet has no Text.
		if (missile.particleFile != null && missile.particleDir != null) {
            Text text = engine.createComponent(Text.class);
            text.text = missile.particleFile;
            text.font = missile.particleDir;
            text.lineSpacing = .1f;
            bullet.addComponent(text);
		}
		
		bullet.addComponent(engine.createComponent(Flag.class));
		
		// The bullet is registered through TypeRegistry.groupManager, while createMissile goes
		// through the engine's GroupManager.
		TypeRegistry.groupManager.add(bullet, "bullet");
		
		bullet.addToWorld();
		
		return bullet;
	}
    
    /**
     * missileId must resolve in profile.missiles, because the result is used without a null check.
     * damage is stored in MissileInfo.damage and missileType in MissileInfo.lifetime.
     */
    public static com.ecs.Entity createMissile(com.ecs.Engine engine, float x, float y, com.ecs.Entity source, int missileId, int missileType, float damage) {
    	com.ecs.Entity missile = engine.createEntity();
    	
        GameProfile profile = com.common.gdx.service.ServiceLocator.getInstance().get(GameProfile.class);
    	Bullet bullet = profile.missiles.get(missileId);

		Offset offset = engine.createComponent(Offset.class);
		offset.offsetX = x;
		offset.offsetY = y;
		missile.addComponent(offset);
		
		// An Angle component is attached only when the config asks for rotateAim. Otherwise the
		// missile has none.
		if (bullet.rotateAim) {
			Angle angle = engine.createComponent(Angle.class);
			missile.addComponent(angle);
		}
		
        RenderSettings renderSettings = engine.createComponent(RenderSettings.class);
		renderSettings.label = bullet.spriteName;
		renderSettings.frameCount = bullet.width;
		renderSettings.frameIndex = bullet.height;
		renderSettings.alpha = 1f;
		renderSettings.offsetX = renderSettings.frameCount / 2;
		renderSettings.offsetY = renderSettings.frameIndex / 2;
		// The additive flag of the config is carried into RenderSettings.visible, as
		// createNamedEntity also does.
		renderSettings.visible = bullet.additive;
		
		// The launch sound is skipped unless GlobalState reports the running state.
		if (bullet.launchSfx != null 
				&& GlobalState.isRunningState()) {
			com.common.gdx.service.ServiceLocator.getInstance().get(SoundManager.class).playSound(bullet.launchSfx);
		}
		
		renderSettings.layer = RenderLayer.PARTICLES;
		
		missile.addComponent(renderSettings);
		
		StateComponent state = engine.createComponent(StateComponent.class);
		state.state = 2;
		state.progress = renderSettings.frameCount;
		state.delay = renderSettings.frameIndex;
		
		missile.addComponent(state);
		
		Roam follow = engine.createComponent(Roam.class);
		// The missile follows the source entity with a factor of 0.1, takes the config velocity as
		// speedX and uses a fixed spread of 600.
		follow.follow(source, 0.1f);
		follow.speedX = bullet.velocity;
		follow.spread = 600f;
		
		missile.addComponent(follow);
		
		StateStack stack = engine.createComponent(StateStack.class);
		// The state stack starts with exactly one action from ActionFactory.obtain().
		stack.push(ActionFactory.obtain());
		
		missile.addComponent(stack);

		MissileInfo missileInfo = engine.createComponent(MissileInfo.class);
		missileInfo.config = bullet;
		missileInfo.damage = damage;
		missileInfo.lifetime = missileType;
		missile.addComponent(missileInfo);
		
		Stamina timer = engine.createComponent(Stamina.class);
		timer.value = 30f;
		missile.addComponent(timer);
		
		Accumulator accum = engine.createComponent(Accumulator.class);
		// Only the Accumulator rate is set, from the config's rotation velocity. Its sum and value
		// keep their component defaults.
		accum.rate = bullet.rotVelocity;
		missile.addComponent(accum);
		
		// missiles with a scale rate start small and grow
		if (bullet.scaleRate != 0) {
			Alpha alpha = engine.createComponent(Alpha.class);
			// Alpha here drives growth: fadeIn takes the scale rate while the render scale starts
			// at 0.3 on both axes.
			alpha.fadeOut = 0;
			alpha.alpha = 1f;
			alpha.fadeIn = bullet.scaleRate;
			renderSettings.scaleX = renderSettings.scaleY = 0.3f;
			
			missile.addComponent(alpha);
		}
		
		missile.addComponent(engine.createComponent(Flag.class));

        engine.getManager(com.ecs.managers.GroupManager.class).add(missile, "missile");

		missile.addToWorld();
        
        return missile;
    }

    /**
     * Same as createUnitWithScale with a scale of 1.
     */
    public static com.ecs.Entity createUnit(com.ecs.Engine engine, float x, float y, EffectType unitType) {
    	return createUnitWithScale(engine, x, y, unitType, 1f);
    }
    
    /**
     * Builds a unit whose sprite name, z-index, grid size and looping come from unitType. The
     * visual scale comes from the argument, while Stamina takes unitType.getScale(). The unit
     * joins no group.
     */
    public static com.ecs.Entity createUnitWithScale(com.ecs.Engine engine, float x, float y, EffectType unitType, float scale) {
    	com.ecs.Entity unit = engine.createEntity();

		Offset offset = engine.createComponent(Offset.class);
		offset.offsetX = x;
		offset.offsetY = y;
		unit.addComponent(offset);

        RenderSettings renderSettings = engine.createComponent(RenderSettings.class);
		renderSettings.label = unitType.getName();
		// flipY is always set for units, whatever the scale or type.
		renderSettings.flipY = true;
		renderSettings.scaleX = renderSettings.scaleY = scale;
		renderSettings.zIndex = unitType.getLayer();
		renderSettings.layer = RenderLayer.PARTICLES;
		renderSettings.playMode = PlayMode.NORMAL;
		renderSettings.columns = unitType.getColumns();
		renderSettings.rows = unitType.getRows();
		renderSettings.visible = unitType.isLooping();
		
		unit.addComponent(renderSettings);

		unit.addComponent(engine.createComponent(Flag.class));
		
		Stamina stamina = engine.createComponent(Stamina.class);
		stamina.value = unitType.getScale();
		
		unit.addComponent(stamina);
		
		unit.addToWorld();
		
        return unit;
    }
    
    /**
     * Creates a stationary sprite effect with no Stamina and no group.
     */
    public static com.ecs.Entity createEffect(com.ecs.Engine engine, float x, float y, String effectName, int effectWidth, int effectHeight, int layer) {
    	com.ecs.Entity effect = engine.createEntity();

		Offset offset = engine.createComponent(Offset.class);
		offset.offsetX = x;
		offset.offsetY = y;
		effect.addComponent(offset);
		
        RenderSettings renderSettings = engine.createComponent(RenderSettings.class);
		renderSettings.label = effectName;
		// If either dimension is -1, flipY is set and frameCount and frameIndex keep the component
		// defaults. The centering offsets below are then computed from those defaults.
		if (effectWidth == -1 || effectHeight == -1) {
			renderSettings.flipY = true;
		} else {
			renderSettings.frameCount = effectWidth;
			renderSettings.frameIndex = effectHeight;
		}
		// Offsets are half the frame size, so an effect of 64 by 32 gets offsets 32 and 16.
		renderSettings.offsetX = renderSettings.frameCount / 2;
		renderSettings.offsetY = renderSettings.frameIndex / 2;
		renderSettings.zIndex = layer;
		renderSettings.layer = RenderLayer.PARTICLES;
		renderSettings.playMode = PlayMode.NORMAL;
		
		effect.addComponent(renderSettings);
		
		effect.addComponent(engine.createComponent(Flag.class));
		
		effect.addToWorld();
		
		return effect;
    }
    
    /**
     * Creates an animated entity from the AnimationConfig registered under animationName. The name
     * must exist in profile.frameAnimation, because config is dereferenced without a null check.
     */
    public static com.ecs.Entity createNamedEntity(com.ecs.Engine engine, float x, float y, String animationName, boolean flip) {
        GameProfile profile = com.common.gdx.service.ServiceLocator.getInstance().get(GameProfile.class);
    	AnimationConfig config = profile.frameAnimation.get(animationName);
    	
    	com.ecs.Entity effect = engine.createEntity();

		Offset offset = engine.createComponent(Offset.class);
		offset.offsetX = x;
		offset.offsetY = y;
		effect.addComponent(offset);
		
        RenderSettings renderSettings = engine.createComponent(RenderSettings.class);
		renderSettings.label = animationName;
		renderSettings.frameCount = config.width;
		renderSettings.frameIndex = config.height;
		renderSettings.offsetX = renderSettings.frameCount / 2;
		renderSettings.offsetY = renderSettings.frameIndex / 2;
		renderSettings.scaleX = renderSettings.scaleY = 1f;
		renderSettings.zIndex = config.align;

		// looping ends up true when exactly one of config.flipX and flip is true. For example,
		// flipX true with flip false gives true, and both true gives false.
		if (config.flipX) {
			renderSettings.looping = !flip;
		} else {
			renderSettings.looping = flip;
			
			// For configs without flipX, an unflipped entity whose align is not 34 is shifted left
			// by one frame width. With x of 100 and frameCount of 40, offsetX becomes 60.
			if (config.align != 34 && !flip) {
				offset.offsetX -= renderSettings.frameCount;
			}
		}

		renderSettings.visible = config.additive;
		
		renderSettings.layer = RenderLayer.PARTICLES;
		renderSettings.playMode = PlayMode.NORMAL;
		
		effect.addComponent(renderSettings);
		
		Animator animator = engine.createComponent(Animator.class);
		effect.addComponent(animator);
		
		effect.addComponent(engine.createComponent(Flag.class));
		
		Stamina stamina = engine.createComponent(Stamina.class);
		// The entity's Stamina is the animation's configured duration.
		stamina.value = config.duration;
		effect.addComponent(stamina);
		
		effect.addToWorld();
		
		return effect;
    }
    
    /**
     * Creates a creature whose components are first loaded from the "components" entry of the
     * type's config, then completed with positioning, animation and control components.
     */
    public static com.ecs.Entity createHunter(com.ecs.Engine engine, int type, int mode, float x, float y) {
        FishConfigs configs = com.common.gdx.service.ServiceLocator.getInstance().get(FishConfigs.class);
    	com.ecs.Entity hunter = engine.createEntity();
        ComponentRegistry.loadComponents(engine, configs.getEduConfig(type).get("components"), hunter);
        
        // Relies on the loaded components having supplied an Offset, which is fetched from
        // TypeRegistry.offsets and overwritten with the spawn point.
        Offset offset = TypeRegistry.offsets.get(hunter);
        offset.offsetX = x;
        offset.offsetY = y;
        
        hunter.addComponent(engine.createComponent(Animator.class));
        hunter.addComponent(engine.createComponent(Flag.class));
        hunter.addComponent(engine.createComponent(EffectMapComponent.class));
        // The auto-fire skill a skill card gives suspends the hunter's controls and marks its effect.
        hunter.addComponent(engine.createComponent(com.privodex.game.fishdefense.component.Controls.class));
        hunter.addComponent(engine.createComponent(com.privodex.game.fishdefense.component.EffectTypeHolder.class));

        Creature creature = engine.createComponent(Creature.class);
        hunter.addComponent(creature);
        
        // Movement for type and mode is set up through ComponentRegistry, and rollSpeed runs after
        // it.
        ComponentRegistry.move(engine, hunter, type, mode);
        
        creature.rollSpeed();
        
        // The group is chosen only after movement and speed are set: active creatures join
        // "hunt_alien", all others "hunt_defender".
        if (creature.isActive()) {
        	TypeRegistry.groupManager.add(hunter, "hunt_alien");
        } else {
        	TypeRegistry.groupManager.add(hunter, "hunt_defender");
        }

        hunter.addToWorld();
        
        return hunter;
    }
    
    /**
     * Builds a generic sprite entity from explicit size, grid and rotation rate. It is returned
     * without addToWorld.
     */
    public static com.ecs.Entity createPlainEntity(com.ecs.Engine engine, int width, int height, float x, float y, String label, int columns, int rows, boolean visible, float rate) {
    	com.ecs.Entity entity = engine.createEntity();

		Offset offset = engine.createComponent(Offset.class);
		offset.offsetX = x;
		offset.offsetY = y;
		entity.addComponent(offset);
		
        RenderSettings settings = engine.createComponent(RenderSettings.class);
        settings.frameCount = width;
        settings.frameIndex = height;
        settings.label = label;
        settings.rows = rows;
        settings.columns = columns;
        settings.visible = visible;
        // width and height are ints, so centering uses integer division: a width of 33 gives an
        // offset of 16.
        settings.offsetX = width / 2;
        settings.offsetY = height / 2;

        entity.addComponent(settings);
        
        Accumulator accumulator = engine.createComponent(Accumulator.class);
        accumulator.rate = rate;
        entity.addComponent(accumulator);
        
        entity.addComponent(engine.createComponent(Flag.class));
		
        StateComponent state = engine.createComponent(StateComponent.class);
        state.progress = settings.frameCount;
        state.delay = settings.frameIndex;
        state.state = 2;

        entity.addComponent(state);
        
        return entity;
    }
    
    /**
     * Creates a decorator attached to another entity through ObjectComponent. The decorator's
     * Offset keeps its defaults, and it is returned without addToWorld after joining the
     * "decorators" group.
     */
    public static com.ecs.Entity createDecorator(com.ecs.Engine engine, com.privodex.game.fishdefense.component.EffectType type, com.ecs.Entity effect, int width, int height) {
    	com.ecs.Entity decorator = engine.createEntity();
    	
    	decorator.addComponent(engine.createComponent(Offset.class));
    	
        RenderSettings renderSettings = engine.createComponent(RenderSettings.class);
        // -1 means use the decorator type's own size
        if (width == -1 || height == -1) {
            renderSettings.frameCount = type.getWidth();
            renderSettings.frameIndex = type.getHeight();
        } else {
            renderSettings.frameCount = width;
            renderSettings.frameIndex = height;
        }
        
        renderSettings.label = type.getSpriteName();
        // Alpha, frameDuration, rows, columns and visibility all come from the decorator type,
        // with rows taken from getMaxCount.
        renderSettings.alpha = type.getAlpha();
        renderSettings.frameDuration = type.getScale();
        renderSettings.layer = RenderLayer.DECORATOR;
        renderSettings.rows = type.getMaxCount();
        renderSettings.columns = type.getColumns();
        renderSettings.visible = type.isFadeOut();
        renderSettings.offsetX = renderSettings.frameCount / 2;
        renderSettings.offsetY = renderSettings.frameIndex / 2;
        
        decorator.addComponent(renderSettings);

        Accumulator accumulator = engine.createComponent(Accumulator.class);
        // The type's angle becomes the Accumulator rate.
        accumulator.rate = type.getAngle();
        decorator.addComponent(accumulator);
        decorator.addComponent(engine.createComponent(Animator.class));
        decorator.addComponent(engine.createComponent(Flag.class));
        
        ObjectComponent objectComponent = engine.createComponent(ObjectComponent.class);
        // The relative position to the linked effect starts at zero on both axes.
        objectComponent.x = 0f;
        objectComponent.y = 0f;
		objectComponent.effect = effect;
        decorator.addComponent(objectComponent);

        engine.getManager(com.ecs.managers.GroupManager.class).add(decorator, "decorators");
        
        return decorator;
    }
    
    /**
     * Rolls the drop table registered for entityId in profile.bombItems and spawns one item sprite
     * for each drop that succeeds. A missing or empty table spawns nothing.
     */
    public static void spawnEffects(com.ecs.Engine engine, int entityId, float x, float y, String groupName) {
        GameProfile profile = com.common.gdx.service.ServiceLocator.getInstance().get(GameProfile.class);
    	ArrayList<PackageDrop> drops = profile.bombItems.get(entityId);
    	if (drops == null || drops.size() == 0) return;
    	
    	int size = drops.size();
    	
    	for (int i = 0; i < size; i++) {
    		PackageDrop drop = drops.get(i);
    		
    		// Each drop rolls independently against its own probability, so one call may spawn
    		// none, some or all of the listed items.
    		if (!RandomUtil.chance(drop.probability)) continue;
    		
    		// The item is looked up by the drop's itemId. Its sprite fields are used directly,
    		// with no null check.
    		Item item = profile.items.getItem(drop.itemId);
    		
            com.ecs.Entity particle = engine.createEntity();
            
            Offset offset = engine.createComponent(Offset.class);
            // The spawn point is scattered around (x, y): up to 20 units left or right, and 20 to
            // 40 units above, picked as an integer.
            offset.offsetX = MathUtils.random(-20f, 20f) + x;
            offset.offsetY = MathUtils.random(20, 40) + y;
            particle.addComponent(offset);
            
            Accumulator accum = engine.createComponent(Accumulator.class);
            // The Accumulator starts with a value of 150 and a sum of 0.
            accum.value = 150f;
            accum.sum = 0f;
            
            particle.addComponent(accum);
            
            RenderSettings renderSettings = engine.createComponent(RenderSettings.class);
            renderSettings.frameCount = item.spriteWidth;
            renderSettings.frameIndex = item.spriteHeight;
            renderSettings.rows = item.spriteCols;
            renderSettings.columns = item.spriteRows;
            renderSettings.label = item.spriteName;
            renderSettings.layer = RenderLayer.PARTICLES;
            
            particle.addComponent(renderSettings);
            particle.addComponent(engine.createComponent(Flag.class));
            
            Animator animator = engine.createComponent(Animator.class);
            animator.playMode = PlayMode.LOOP;
            // Frames advance every 1/15 of a second in a loop.
            animator.playTime = 1f / 15f;
            particle.addComponent(animator);
            
            StateComponent state = engine.createComponent(StateComponent.class);
            state.state = 2;
            state.progress = renderSettings.frameCount;
            state.delay = renderSettings.frameIndex;
            // previousState is set to 1000 only for dropped items. The other factories leave it at
            // its default.
            state.previousState = 1000;
            particle.addComponent(state);
            
            Bounds bounds = engine.createComponent(Bounds.class);
            // Vertical bounds are set with posY at -100 and maxY at -80.
            bounds.posY = -100f;
            bounds.maxY = -80f;
            particle.addComponent(bounds);
            
            FlagComponent itemComponent = engine.createComponent(FlagComponent.class);
            // The item's id, type and subtype are stored in the FlagComponent's left, right and up
            // fields.
            itemComponent.left = item.id;
            itemComponent.right = item.itemType;
            itemComponent.up = item.itemSubtype;
            particle.addComponent(itemComponent);
            
            // Items join the group named by the caller rather than a fixed group.
            TypeRegistry.groupManager.add(particle, groupName);
            
            particle.addToWorld();
    	}
    }
}
