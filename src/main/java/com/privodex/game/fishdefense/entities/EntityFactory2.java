/*
 * Builds the game's entities by taking components from the engine with createComponent, filling
 * their fields from call arguments or from configuration held by the service locator (GameProfile,
 * FishConfigs), and then adding the entity to the world. Magic arrow, drag line, drag source, drag
 * target and dungeon progress are single tagged entities: the first call creates and registers
 * each one, and later calls find it through the TagManager, re-enable it and update only its
 * moving parts. clearDragHandles disables the three drag entities again. Other entities are
 * created fresh on every call and most are also placed in a GroupManager group.
 */
package com.privodex.game.fishdefense.entities;

import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.math.MathUtils;
import com.privodex.game.fishdefense.behavior.ActionFactory;
import com.privodex.game.fishdefense.behavior.ChargeState;
import com.privodex.game.fishdefense.behavior.FadeSpawnState;
import com.privodex.game.fishdefense.component.Contacts;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.Chaser;
import com.privodex.game.fishdefense.component.Alpha;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.component.RenderLayer;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.Angle;
import com.privodex.game.fishdefense.component.Bounds;
import com.privodex.game.fishdefense.component.FlagComponent;
import com.privodex.game.fishdefense.component.Marker;
import com.privodex.game.fishdefense.component.MissileInfo;
import com.privodex.game.fishdefense.component.ObjectComponent;
import com.privodex.game.fishdefense.component.Route;
import com.privodex.game.fishdefense.component.Stamina;
import com.privodex.game.fishdefense.component.StateComponent;
import com.privodex.game.fishdefense.component.Text;
import com.privodex.game.fishdefense.component.VertexData;
import com.privodex.game.fishdefense.component.Weapon;
import com.privodex.game.fishdefense.effects.EffectType;
import com.privodex.game.fishdefense.effects2.ComponentRegistry;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.model.AnimationConfig;
import com.privodex.game.fishdefense.model.Item;
import com.privodex.game.fishdefense.model.Bullet;
import com.privodex.game.fishdefense.model.PackageDrop;
import com.privodex.game.fishdefense.util.RandomUtil;

import java.util.ArrayList;

/**
 * Factory methods for creating game entities.
 */
public class EntityFactory2 {
	/**
	 * Returns the single entity tagged "magic_arrow", creating it on the first call. With the
	 * fixed 254 by 230 frame, the centering offsets come out as 127 and 115.
	 */
	public static com.ecs.Entity createMagicArrow(com.ecs.Engine engine2, float worldX, float worldY){
		com.ecs.managers.TagManager tagManager = engine2.getManager(com.ecs.managers.TagManager.class);
		com.ecs.Entity e = tagManager.getEntity("magic_arrow");
		if(e==null)
		{
			e = engine2.createEntity();
			
			RenderSettings rs = engine2.createComponent(RenderSettings.class);
			rs.frameCount = 254;
			rs.frameIndex = 230;
			rs.offsetX = rs.frameCount / 2;
			rs.offsetY = rs.frameIndex / 2;
			rs.label = "shoot_arrow_y";
			e.addComponent(rs);
			
			Offset off = engine2.createComponent(Offset.class);
			off.offsetX = worldX;
			off.offsetY = worldY;
			e.addComponent(off);
			
			Animator animator = engine2.createComponent(Animator.class);
			// The animator starts in its finished state.
			animator.finished = true;
			e.addComponent(animator);
			
			e.addComponent(engine2.createComponent(Marker.class));
			
			// Registering under the tag is what lets the next call reuse this entity instead of
			// creating a second one.
			tagManager.register("magic_arrow", e);
			e.addToWorld();
		}
		
		// The entity may have been disabled since the last call, so it is re-enabled here. The
		// position is then written on every call, including the first, where it matches what the
		// creation block already set.
		if(!e.isEnabled())e.enable();
		Offset m = TypeRegistry.offsets.get(e);
		m.offsetX = worldX;
		m.offsetY = worldY;
		return e;
	}
	/**
	 * Returns the single tagged line entity, which holds a two-vertex VertexData whose ends are
	 * (x, y) and (x2, y2).
	 */
	public static com.ecs.Entity createDragLine(com.ecs.Engine world, float x, float y, float x2, float y2)
	{
		com.ecs.managers.TagManager tagManager = world.getManager(com.ecs.managers.TagManager.class);
		com.ecs.Entity e = tagManager.getEntity("drag_line");
		if(e==null)
		{
			e = world.createEntity();
			
			VertexData vd = world.createComponent(VertexData.class);
			vd.stride = 1;
			// Room for two vertices is reserved before either index is written.
			vd.ensureCapacity(2);
			// Colors are written only when the entity is created. Later calls change only the two
			// end positions.
			vd.setColor(0, 0f, 1f, 0f, 1.0f);
			vd.setPosition(0, x, y);
			vd.setColor(1, 0f, 1f, 0f, 1.0f);
			vd.setPosition(1, x2, y2);
			
			e.addComponent(vd);
			
			tagManager.register("drag_line", e);
			e.addToWorld();
		}
		
		// Both ends are rewritten on every call, so a reused line follows the newest drag points.
		if(!e.isEnabled())e.enable();
		
		VertexData vd = TypeRegistry.vertexDataMapper.get(e);
		vd.setPosition(0, x, y);
		vd.setPosition(1, x2, y2);
		
		return e;
	}
	/**
	 * Creates a new bullet on each call. The damage type picks its hit component, and dist is used
	 * as that component's timer or radius.
	 */
	public static com.ecs.Entity createBullet(com.ecs.Engine engine2, float offsetX, float offsetY, float speed, float ang,
			int target, Bullet bullet, float dist) {
		com.ecs.Entity e = engine2.createEntity();
		
		Offset off = engine2.createComponent(Offset.class);
		off.offsetX = offsetX;
		off.offsetY = offsetY;
		e.addComponent(off);
		
		RenderSettings rs = engine2.createComponent(RenderSettings.class);
		rs.label = bullet.spriteName;
		rs.frameCount = bullet.width;
		rs.frameIndex = bullet.height;
		rs.alpha = 1f;
		// The centering offsets are half the sprite width and height taken from the bullet config.
		rs.offsetX = rs.frameCount / 2;
		rs.offsetY = rs.frameIndex / 2;
		rs.layer = RenderLayer.PARTICLES;
		
		// The looping flag is chosen from the facing and the sign of the speed. For example, with
		// headRight true and speed -3 it becomes true; with headRight false the same speed makes
		// it false. A speed of zero leaves it false in both cases.
		if(bullet.headRight) rs.looping = speed < 0;
		else rs.looping = speed > 0;
		
		// The launch sound plays at creation time, before the entity is added to the world.
		if(bullet.launchSfx != null)
		{
			com.common.gdx.service.ServiceLocator.getInstance().get(SoundManager.class).playSound(bullet.launchSfx);
		}
		
		e.addComponent(rs);
		
		StateComponent state = engine2.createComponent(StateComponent.class);
		// The state component copies the frame width into progress and the frame height into
		// delay, as the other sprite builders here also do.
		state.state = 2;
		state.progress = rs.frameCount;
		state.delay = rs.frameIndex;
		e.addComponent(state);
		
		// The target group is resolved once and shared by whichever hit component is created
		// below.
		com.ecs.utils.EntityBag<com.ecs.Entity> group = GameHelper.getGroupByType(target);
		
		// Damage type 1 adds a Chaser, whose timer is set to dist. Type 2 adds Contacts, whose
		// radius is set to dist. Any other value adds neither, so the bullet gets no hit
		// component.
		switch(bullet.damageType)
		{
		case 1:
			Chaser chaser = engine2.createComponent(Chaser.class);
			chaser.handler = group;
			chaser.owner = EffectType.valueOf(bullet.hitEffect);
			chaser.timer = dist;
			e.addComponent(chaser);
			
			break;
		case 2:
			Contacts contact = engine2.createComponent(Contacts.class);
			contact.handler = group;
			contact.radius = dist;
			contact.owner = EffectType.valueOf(bullet.hitEffect);
			e.addComponent(contact);
			
			break;
		}
		
		Accumulator accumulator = engine2.createComponent(Accumulator.class);
		// The accumulator sum holds the speed and its value holds the angle passed in.
		accumulator.sum = speed;
		accumulator.value = ang;
		e.addComponent(accumulator);
		
		MissileInfo missileInfo = engine2.createComponent(MissileInfo.class);
		e.addComponent(missileInfo);
		
		Stamina stamina = engine2.createComponent(Stamina.class);
		stamina.value = 5f;
		e.addComponent(stamina);
		
		// Particle data is attached only when both the particle file and the particle directory
		// are set. The file goes into the Text component's text field and the directory into its
		// font field.
		if(bullet.particleFile!=null && bullet.particleDir!=null)
		{
			Text text = engine2.createComponent(Text.class);
			text.text = bullet.particleFile;
			text.font = bullet.particleDir;
			text.lineSpacing = 0.1f;
			e.addComponent(text);
		}
		
		Marker marker = engine2.createComponent(Marker.class);
		e.addComponent(marker);
		
		// This uses the shared TypeRegistry group manager, whereas createMissile fetches the
		// GroupManager from the engine.
		TypeRegistry.groupManager.add(e, "bullet");
		
		e.addToWorld();
		return e;
	}
	
	/**
	 * Creates a missile from the profile's missile table entry for missileId. The missile follows
	 * the target entity through Roam and runs a state from ActionFactory on its StateStack. The
	 * heading argument is stored in MissileInfo.lifetime and distance in MissileInfo.damage.
	 */
	public static com.ecs.Entity createMissile(com.ecs.Engine engine2, float offsetX, float offsetY, com.ecs.Entity target, int missileId, int heading, float distance) {
		com.ecs.Entity e = engine2.createEntity();
		GameProfile profile = com.common.gdx.service.ServiceLocator.getInstance().get(GameProfile.class);
		Bullet bullet = profile.missiles.get(missileId);
		
		Offset off = engine2.createComponent(Offset.class);
		off.offsetX = offsetX;
		off.offsetY = offsetY;
		e.addComponent(off);
		
		// An Angle component is attached only when the config asks for rotateAim.
		if(bullet.rotateAim) e.addComponent(engine2.createComponent(Angle.class));
		
		RenderSettings rs = engine2.createComponent(RenderSettings.class);
		rs.frameCount = bullet.width;
		rs.frameIndex = bullet.height;
		rs.label = bullet.spriteName;
		rs.alpha = 1f;
		rs.offsetX = bullet.width / 2;
		rs.offsetY = bullet.height / 2;
		rs.visible = bullet.additive;
		
		if(bullet.launchSfx != null)
		{
			com.common.gdx.service.ServiceLocator.getInstance().get(SoundManager.class).playSound(bullet.launchSfx);
		}
		
		rs.layer = RenderLayer.PARTICLES;
		e.addComponent(rs);
		
		StateComponent state = engine2.createComponent(StateComponent.class);
		state.state = 2;
		state.progress = rs.frameCount;
		state.delay = rs.frameIndex;
		e.addComponent(state);
		
		Roam roam = engine2.createComponent(Roam.class);
		// The follow call is given the target and a factor of 0.1. The config's velocity becomes
		// the horizontal speed, and the spread is fixed at 600.
		roam.follow(target, 0.1f);
		roam.speedX = bullet.velocity;
		roam.spread = 600f;
		e.addComponent(roam);
		
		StateStack stack = engine2.createComponent(StateStack.class);
		stack.push(ActionFactory.obtain());
		e.addComponent(stack);
		
		MissileInfo missileInfo = engine2.createComponent(MissileInfo.class);
		missileInfo.config = bullet;
		missileInfo.damage = distance;
		// The int heading is widened to float when it is stored in lifetime.
		missileInfo.lifetime = heading;
		e.addComponent(missileInfo);
		
		Stamina stamina = engine2.createComponent(Stamina.class);
		// Stamina starts at 30, compared with 5 for bullets.
		stamina.value = 30f;
		e.addComponent(stamina);
		
		Accumulator accumulator = engine2.createComponent(Accumulator.class);
		accumulator.rate = bullet.rotVelocity;
		e.addComponent(accumulator);
		
		if(bullet.particleFile!=null && bullet.particleDir!=null)
		{
			Text text = engine2.createComponent(Text.class);
			text.text = bullet.particleFile;
			text.font = bullet.particleDir;
			text.lineSpacing = 0.1f;
			e.addComponent(text);
		}
		
		// A nonzero scaleRate adds an Alpha component with fadeIn set to that rate, and the sprite
		// then starts at 0.3 scale on both axes. With a scaleRate of 0, no Alpha is added and the
		// default scale is kept.
		if(bullet.scaleRate!=0)
		{
			Alpha alp = engine2.createComponent(Alpha.class);
			alp.fadeOut = 0.0f;
			alp.alpha = 1.0f;
			alp.fadeIn = bullet.scaleRate;
			rs.scaleY = 0.3f;
			rs.scaleX = 0.3f;
			e.addComponent(alp);
		}
		
		Marker marker = engine2.createComponent(Marker.class);
		e.addComponent(marker);
		
		com.ecs.managers.GroupManager gm = engine2.getManager(com.ecs.managers.GroupManager.class);
		gm.add(e, "missile");
		
		e.addToWorld();
		
		return e;
	}

	/**
	 * Creates a one-off effect sprite described by the EffectType. The scale argument sets the
	 * sprite scale, while the effect's own getScale value becomes the entity's stamina.
	 */
	public static com.ecs.Entity createSkillEffect(com.ecs.Engine engine, float offsetX, float offsetY, EffectType effectType, float scale)
	{
		com.ecs.Entity e = engine.createEntity();
		
		Offset off = engine.createComponent(Offset.class);
		off.offsetX = offsetX;
		off.offsetY = offsetY;
		e.addComponent(off);
		
		RenderSettings rs = engine.createComponent(RenderSettings.class);
		rs.label = effectType.getName();
		rs.flipY = true;
		rs.scaleY = scale;
		rs.scaleX = scale;
		rs.zIndex = effectType.getLayer();
		rs.layer = RenderLayer.PARTICLES;
		rs.playMode = PlayMode.NORMAL;
		rs.columns = effectType.getColumns();
		rs.rows = effectType.getRows();
		rs.visible = effectType.isLooping();
		e.addComponent(rs);
		
		Marker marker = engine.createComponent(Marker.class);
		e.addComponent(marker);
		
		Stamina stamina = engine.createComponent(Stamina.class);
		stamina.value = effectType.getScale();
		e.addComponent(stamina);
		
		e.addToWorld();
		return e;
	}
	/**
	 * Creates a particle-layer sprite. Width and height are applied only when both differ from -1.
	 * If either is -1, the frame size keeps the component's default and flipY is set instead. For
	 * example, (64, -1) takes the flipY path and ignores the 64.
	 */
	public static com.ecs.Entity createSpriteEffect(com.ecs.Engine engine2, float offsetX, float offsetY, String spriteName, int width, int height, int layer) {
		com.ecs.Entity e = engine2.createEntity();
		
		Offset off = engine2.createComponent(Offset.class);
		off.offsetX = offsetX;
		off.offsetY = offsetY;
		e.addComponent(off);
		
		RenderSettings rs = engine2.createComponent(RenderSettings.class);
		rs.label = spriteName;
		if(width!=-1 && height!=-1)
		{
			rs.frameCount = width;
			rs.frameIndex = height;
		}
		else
		{
			rs.flipY=true;
		}
		rs.zIndex = layer;
		rs.layer = RenderLayer.PARTICLES;
		rs.playMode = PlayMode.NORMAL;
		e.addComponent(rs);
		
		Marker marker = engine2.createComponent(Marker.class);
		e.addComponent(marker);
		
		e.addToWorld();
		return e;
	}
	/**
	 * Creates a sprite whose size, alignment, additive flag and stamina come from the profile's
	 * frameAnimation entry for spriteName.
	 */
	public static com.ecs.Entity createNamedSprite(com.ecs.Engine engine2, float offsetX, float offsetY, String spriteName, boolean reverse) {
		GameProfile profile = com.common.gdx.service.ServiceLocator.getInstance().get(GameProfile.class);
		AnimationConfig config = profile.frameAnimation.get(spriteName);
		
		com.ecs.Entity e = engine2.createEntity();
		
		Offset off = engine2.createComponent(Offset.class);
		off.offsetX = offsetX;
		off.offsetY = offsetY;
		e.addComponent(off);
		
		RenderSettings rs = engine2.createComponent(RenderSettings.class);
		rs.label = spriteName;
		rs.frameCount = config.width;
		rs.frameIndex = config.height;
		rs.scaleY = 1f;
		rs.scaleX = 1f;
		rs.offsetX = rs.frameCount / 2;
		rs.offsetY = rs.frameIndex / 2;
		rs.zIndex = config.align;
		
		// When the config's flipX is set, looping becomes the opposite of reverse. Otherwise
		// looping equals reverse, and the sprite may also be shifted left.
		if(config.flipX) rs.looping = !reverse;
		else 
		{
			rs.looping = reverse;
			
			// The leftward shift happens only when flipX is off, align is not 34 and reverse is
			// false. It moves the start point left by one frame width, so with a width of 64 an
			// offsetX of 300 becomes 236.
			if(config.align!=34 && !reverse) off.offsetX -= rs.frameCount;
		}
		
		rs.visible = config.additive;
		rs.layer = RenderLayer.PARTICLES;
		rs.playMode = PlayMode.NORMAL;
		e.addComponent(rs);
		
		e.addComponent(engine2.createComponent(Animator.class));
		
		Marker marker = engine2.createComponent(Marker.class);
		e.addComponent(marker);
		
		Stamina stamina = engine2.createComponent(Stamina.class);
		stamina.value = config.duration;
		e.addComponent(stamina);
		
		e.addToWorld();
		
		return e;
	}
	/**
	 * Each call deletes any existing pet_mermaid entity and builds a new one, so only the newest
	 * pet stays registered under the tag.
	 */
	public static com.ecs.Entity createPetMermaid(com.ecs.Engine engine, int level)
	{
		com.ecs.managers.TagManager tagManager = engine.getManager(com.ecs.managers.TagManager.class);
		com.ecs.Entity e = tagManager.getEntity("pet_mermaid");
		
		if(e!=null)
		{
			e.deleteFromWorld();
		}
		e = engine.createEntity();
		
		FishConfigs configs = com.common.gdx.service.ServiceLocator.getInstance().get(FishConfigs.class);
		// The components come from config entry 401. This method adds no Offset or Accumulator of
		// its own, so the offset and accumulator read below are the ones loadComponents attached.
		ComponentRegistry.loadComponents(engine, configs.getEduConfig(401).get("components"), e);
		
		e.addComponent(engine.createComponent(Animator.class));
		e.addComponent(engine.createComponent(Marker.class));
		
		Offset off = TypeRegistry.offsets.get(e);
		off.offsetX = 200f;
		off.offsetY = 200f;
		
		Weapon weapon = engine.createComponent(Weapon.class);
		// The weapon target is looked up for the same id 401 and the given level.
		weapon.target = configs.getBattleFish(401, level);
		e.addComponent(weapon);
		
		// The accumulator loaded from config is cleared before the entity joins the world.
		TypeRegistry.accumulators.get(e).clear();
		
		tagManager.register("pet_mermaid", e);
		e.addToWorld();
		
		return e;
	}
	/**
	 * Creates a moving item entity from the profile's item entry. It sets flags.right to 6,
	 * carries the Item as its Route payload and joins the "game_do" group. The velocity argument
	 * goes into the accumulator value, and the sum starts at 0.
	 */
	public static com.ecs.Entity createFish(com.ecs.Engine engine, int itemId, float offsetX, float offsetY, float velocity)
	{
		com.ecs.Entity e = engine.createEntity();
		
		GameProfile profile = com.common.gdx.service.ServiceLocator.getInstance().get(GameProfile.class);
		Item item = profile.items.getItem(itemId);
		
		RenderSettings rs = engine.createComponent(RenderSettings.class);
		rs.layer = RenderLayer.PARTICLES;
		rs.label = item.spriteName;
		rs.frameCount = item.spriteWidth;
		rs.frameIndex = item.spriteHeight;
		e.addComponent(rs);
		
		e.addComponent(engine.createComponent(Marker.class));
		
		Offset off = engine.createComponent(Offset.class);
		off.offsetX = offsetX;
		off.offsetY = offsetY;
		e.addComponent(off);
		
		FlagComponent flags = engine.createComponent(FlagComponent.class);
		flags.right = 6;
		e.addComponent(flags);
		
		StateComponent state = engine.createComponent(StateComponent.class);
		state.progress = rs.frameCount;
		state.delay = rs.frameIndex;
		state.state = 2;
		// previousState starts at 1000, the same value createGameObject and the battle drops use.
		state.previousState = 1000;
		e.addComponent(state);
		
		Stamina stamina = engine.createComponent(Stamina.class);
		stamina.value = 10f;
		e.addComponent(stamina);
		
		Accumulator acc = engine.createComponent(Accumulator.class);
		acc.sum = 0f;
		acc.value = velocity;
		e.addComponent(acc);
		
		Route route = engine.createComponent(Route.class);
		route.fromId = 3;
		route.payload = item;
		e.addComponent(route);
		
		TypeRegistry.groupManager.add(e, "game_do");
		
		e.addToWorld();
		
		return e;
	}
	/**
	 * Builds a sprite entity, but unlike most builders here it returns without calling addToWorld.
	 * The index argument is stored in rows and flipy is stored in the visible field.
	 */
	public static com.ecs.Entity createSprite(com.ecs.Engine engine, int width, int height, float offsetX, float offsetY,
			String label, int columns, int index, boolean flipy, float duration) {
		com.ecs.Entity e = engine.createEntity();
		
		Offset off = engine.createComponent(Offset.class);
		off.offsetX = offsetX;
		off.offsetY = offsetY;
		e.addComponent(off);
		
		RenderSettings rs = engine.createComponent(RenderSettings.class);
		rs.frameCount = width;
		rs.frameIndex = height;
		rs.label = label;
		rs.rows = index;
		rs.columns = columns;
		rs.visible = flipy;
		rs.offsetX = rs.frameCount / 2;
		rs.offsetY = rs.frameIndex / 2;
		e.addComponent(rs);
		
		Accumulator acc = engine.createComponent(Accumulator.class);
		// The duration argument is stored as the accumulator rate.
		acc.rate = duration;
		e.addComponent(acc);
		
		Marker marker = engine.createComponent(Marker.class);
		e.addComponent(marker);
		
		StateComponent state = engine.createComponent(StateComponent.class);
		state.progress = rs.frameCount;
		state.delay = rs.frameIndex;
		state.state = 2;
		e.addComponent(state);
		
		return e;
	}
	/**
	 * Returns the single tagged drag-source marker. On every call, including reuse, the owner is
	 * written into its ObjectComponent.
	 */
	public static com.ecs.Entity createDragSource(com.ecs.Engine engine, com.ecs.Entity owner)
	{
		com.ecs.managers.TagManager tagManager = engine.getManager(com.ecs.managers.TagManager.class);
		com.ecs.Entity e = tagManager.getEntity("drag_source");
		if(e==null)
		{
			e = engine.createEntity();
			
			RenderSettings rs = engine.createComponent(RenderSettings.class);
			rs.frameCount = 40;
			rs.frameIndex = 40;
			rs.offsetX = rs.frameCount / 2;
			rs.offsetY = rs.frameIndex / 2;
			rs.label = "touch_spot";
			e.addComponent(rs);
			
			Offset off = engine.createComponent(Offset.class);
			// The first creation places the marker at -10000, -10000. Later calls do not change
			// its position.
			off.offsetX = -10000;
			off.offsetY = -10000;
			e.addComponent(off);
			
			ObjectComponent oc = engine.createComponent(ObjectComponent.class);
			oc.x = 0f;
			oc.y = 0f;
			oc.effect = owner;
			e.addComponent(oc);
			
			e.addComponent(engine.createComponent(Marker.class));
			
			tagManager.register("drag_source", e);
			e.addToWorld();
		}
		
		if(!e.isEnabled())e.enable();
		
		ObjectComponent oc = TypeRegistry.objectMapper.get(e);
		oc.effect = owner;
		
		return e;
	}
	/**
	 * Creates a decorator tied to an owner entity through ObjectComponent and adds it to the
	 * "decorators" group. It does not call addToWorld. The explicit width and height win only when
	 * neither is -1; otherwise the size comes from decoratorInfo.
	 */
	public static com.ecs.Entity createDecorator(com.ecs.Engine engine, com.privodex.game.fishdefense.component.EffectType decoratorInfo, com.ecs.Entity owner, int width, int height)
	{
		com.ecs.Entity e = engine.createEntity();
		
		e.addComponent(engine.createComponent(Offset.class));
		
		RenderSettings rs = engine.createComponent(RenderSettings.class);
		if(width!=-1 && height!=-1)
		{
			rs.frameCount = width;
			rs.frameIndex = height;
		}
		else
		{
			rs.frameCount = decoratorInfo.getWidth();
			rs.frameIndex = decoratorInfo.getHeight();
		}
		rs.label = decoratorInfo.getSpriteName();
		rs.alpha = decoratorInfo.getAlpha();
		// Several decorator properties are copied across under different field names: scale into
		// frameDuration, max count into rows, fadeOut into visible, and below, angle into the
		// accumulator rate.
		rs.frameDuration = decoratorInfo.getScale();
		rs.layer = RenderLayer.DECORATOR;
		rs.rows = decoratorInfo.getMaxCount();
		rs.columns = decoratorInfo.getColumns();
		rs.visible = decoratorInfo.isFadeOut();
		
		// These offsets use the frame size chosen above.
		rs.offsetX = rs.frameCount / 2;
		rs.offsetY = rs.frameIndex / 2;
		e.addComponent(rs);
		
		Accumulator acc = engine.createComponent(Accumulator.class);
		acc.rate = decoratorInfo.getAngle();
		e.addComponent(acc);
		
		e.addComponent(engine.createComponent(Marker.class));
		
		ObjectComponent oc = engine.createComponent(ObjectComponent.class);
		oc.x = 0f;
		oc.y = 0f;
		oc.effect = owner;
		e.addComponent(oc);
		
		com.ecs.managers.GroupManager gm = engine.getManager(com.ecs.managers.GroupManager.class);
		gm.add(e, "decorators");
		
		return e;
	}
	/**
	 * Disables whichever of the three drag entities exist and are enabled. It leaves them
	 * registered, so the next create call re-enables the same entity.
	 */
	public static void clearDragHandles(com.ecs.Engine engine)
	{
		com.ecs.managers.TagManager tagManager = engine.getManager(com.ecs.managers.TagManager.class);
		
		com.ecs.Entity e = tagManager.getEntity("drag_source");
		if(e!=null && e.isEnabled())e.disable();
		
		e = tagManager.getEntity("drag_target");
		if(e!=null && e.isEnabled())e.disable();
		
		e = tagManager.getEntity("drag_line");
		if(e!=null && e.isEnabled())e.disable();
	}
	/**
	 * Spawns one drop entity for an item id near (x, y). The horizontal jitter is a float in
	 * -20..20, and the vertical jitter is an int from 20 to 40 inclusive, so y = 100 gives an
	 * offsetY between 120 and 140.
	 */
	public static void spawnBattleDrop(com.ecs.Engine engine, int dropId, float x, float y) {
		
		GameProfile profile = com.common.gdx.service.ServiceLocator.getInstance().get(GameProfile.class);
		Item item = profile.items.getItem(dropId);
		
		com.ecs.Entity e = engine.createEntity();
		
		Offset offset = engine.createComponent(Offset.class);
		offset.offsetX = x + MathUtils.random(-20f,20f);
		offset.offsetY = y + MathUtils.random(20,40);
		e.addComponent(offset);
		
		Accumulator acc = engine.createComponent(Accumulator.class);
		acc.sum = 0f;
		acc.value = 150f;
		e.addComponent(acc);
		
		RenderSettings rs = engine.createComponent(RenderSettings.class);
		rs.frameCount = item.spriteWidth;
		rs.frameIndex = item.spriteHeight;
		// The item's column count is written to rows and its row count to columns.
		rs.rows = item.spriteCols;
		rs.columns = item.spriteRows;
		rs.label = item.spriteName;
		rs.layer = RenderLayer.PARTICLES;
		e.addComponent(rs);
		
		e.addComponent(engine.createComponent(Marker.class));
		
		Animator animator = engine.createComponent(Animator.class);
		animator.playMode = PlayMode.LOOP;
		// The animator loops with a play time of 1/15.
		animator.playTime = 1f/15f;
		e.addComponent(animator);
		
		StateComponent state = engine.createComponent(StateComponent.class);
		state.state = 2;
		state.progress = rs.frameCount;
		state.delay = rs.frameIndex;
		state.previousState = 1000;
		e.addComponent(state);
		
		Bounds bounds = engine.createComponent(Bounds.class);
		bounds.posY = -100;
		bounds.maxY = -80;
		e.addComponent(bounds);
		
		// The flags carry the item's id, type and subtype, so each drop can be traced back to its
		// Item.
		FlagComponent flag = engine.createComponent(FlagComponent.class);
		flag.left = item.id;
		flag.right = item.itemType;
		flag.up = item.itemSubtype;
		e.addComponent(flag);
		
		TypeRegistry.groupManager.add(e, "battle_drop");
		
		e.addToWorld();
	}
	/**
	 * Rolls each entry of the bomb drop list for groupId on its own. Every entry that passes its
	 * probability check spawns one drop, built with the same components as spawnBattleDrop, into
	 * the caller's group. Zero, one or several drops can result.
	 */
	public static void spawnBattleDrops(com.ecs.Engine engine, int groupId, float x, float y, String dropGroup) {
		
		GameProfile profile = com.common.gdx.service.ServiceLocator.getInstance().get(GameProfile.class);
		ArrayList<PackageDrop> packagedrops = profile.bombItems.get(groupId);
		// A missing or empty list spawns nothing.
		if(packagedrops==null || packagedrops.size()==0) return;
		
		int len = packagedrops.size();
		for(int i=0;i<len;i++)
		{
			PackageDrop drop = packagedrops.get(i);
			// Each entry gets an independent roll, so a failed roll only skips that entry and the
			// loop continues.
			if(!RandomUtil.chance(drop.probability)) continue;
			
			// The item is looked up only after a successful roll.
			Item item = profile.items.getItem(drop.itemId);
			
			com.ecs.Entity e = engine.createEntity();
			
			Offset offset = engine.createComponent(Offset.class);
			offset.offsetX = x + MathUtils.random(-20f,20f);
			offset.offsetY = y + MathUtils.random(20,40);
			e.addComponent(offset);
			
			Accumulator acc = engine.createComponent(Accumulator.class);
			acc.sum = 0f;
			acc.value = 150f;
			e.addComponent(acc);
			
			RenderSettings rs = engine.createComponent(RenderSettings.class);
			rs.frameCount = item.spriteWidth;
			rs.frameIndex = item.spriteHeight;
			rs.rows = item.spriteCols;
			rs.columns = item.spriteRows;
			rs.label = item.spriteName;
			rs.layer = RenderLayer.PARTICLES;
			e.addComponent(rs);
			
			e.addComponent(engine.createComponent(Marker.class));
			
			Animator animator = engine.createComponent(Animator.class);
			animator.playMode = PlayMode.LOOP;
			animator.playTime = 1f/15f;
			e.addComponent(animator);
			
			StateComponent state = engine.createComponent(StateComponent.class);
			state.state = 2;
			state.progress = rs.frameCount;
			state.delay = rs.frameIndex;
			state.previousState = 1000;
			e.addComponent(state);
			
			Bounds bounds = engine.createComponent(Bounds.class);
			bounds.posY = -100;
			bounds.maxY = -80;
			e.addComponent(bounds);
			
			FlagComponent flag = engine.createComponent(FlagComponent.class);
			flag.left = item.id;
			flag.right = item.itemType;
			flag.up = item.itemSubtype;
			e.addComponent(flag);
			
			TypeRegistry.groupManager.add(e, dropGroup);
			
			e.addToWorld();
		}
	}
	/**
	 * Creates an entity whose only component is a StateStack holding a FadeSpawnState. The
	 * message, duration, delay and spawn point are all stored on that state, not on components.
	 */
	public static void createFloatingText(com.ecs.Engine engine, String message, float x, float y, float duration, float delay)
	{
		com.ecs.Entity e = engine.createEntity();
		
		StateStack stack = engine.createComponent(StateStack.class);
		
		FadeSpawnState fShow = ActionFactory.obtain(FadeSpawnState.class);
		fShow.dataKey = message;
		fShow.fadeDuration = duration;
		fShow.delay = delay;
		fShow.spawnX = x;
		fShow.spawnY = y;
		stack.push(fShow);
		
		// addComponent returns the entity here, which is what allows addToWorld to be chained on
		// the same line.
		e.addComponent(stack).addToWorld();
	}
	/**
	 * Shows or hides the single tagged dungeon-progress entity, creating it on first use with a
	 * ChargeState on its stack.
	 */
	public static void setDungeonProgressVisible(com.ecs.Engine engine, boolean value)
	{
		com.ecs.managers.TagManager tagManager = engine.getManager(com.ecs.managers.TagManager.class);
		com.ecs.Entity e = tagManager.getEntity("dungeon_progress");
		if(e==null)
		{
			e = engine.createEntity();
			
			StateStack stack = engine.createComponent(StateStack.class);
			stack.push(ActionFactory.obtain(ChargeState.class));
			
			e.addComponent(stack);
			e.addToWorld();
			tagManager.register("dungeon_progress", e);
		}
		// Showing looks up the ChargeState by its id and restarts the charge before enabling.
		// Hiding only disables, so the charge progress stays as it was until the next show.
		if(value)
		{
			/* query state */
			StateStack stack = TypeRegistry.stateStacks.get(e);
			ChargeState state = (ChargeState) stack.find(ChargeState.stateId);
			state.restartCharge();
			e.enable();
		}
		else
			e.disable();
	}
	/**
	 * Returns the single tagged drag-target marker. The position is set only when the entity is
	 * first created; reuse just re-enables it and leaves the old position.
	 */
	public static com.ecs.Entity createDragTarget(com.ecs.Engine engine, float cx, float cy)
	{
		com.ecs.managers.TagManager tagManager = engine.getManager(com.ecs.managers.TagManager.class);
		com.ecs.Entity e = tagManager.getEntity("drag_target");
		if(e==null)
		{
			e = engine.createEntity();
			
			RenderSettings rs = engine.createComponent(RenderSettings.class);
			rs.frameCount = 40;
			rs.frameIndex = 40;
			rs.offsetX = rs.frameCount / 2;
			rs.offsetY = rs.frameIndex / 2;
			rs.label = "touch_spot";
			e.addComponent(rs);
			
			Offset off = engine.createComponent(Offset.class);
			off.offsetX = cx;
			off.offsetY = cy;
			e.addComponent(off);
			
			e.addComponent(engine.createComponent(Marker.class));
			
			tagManager.register("drag_target", e);
			e.addToWorld();
		}
		
		if(!e.isEnabled())e.enable();
		
		return e;
	}
	/**
	 * Creates a moving item entity like createFish but without a Route. Instead, the item's id,
	 * type and subtype go into the flags, and the entity joins the same "game_do" group.
	 */
	public static com.ecs.Entity createGameObject(com.ecs.Engine engine, int gameObjectId, float offsetX, float offsetY, float velocity)
	{
		com.ecs.Entity e = engine.createEntity();
		
		GameProfile profile = com.common.gdx.service.ServiceLocator.getInstance().get(GameProfile.class);
		Item item = profile.items.getItem(gameObjectId);
		
		RenderSettings rs = engine.createComponent(RenderSettings.class);
		rs.layer = RenderLayer.PARTICLES;
		rs.label = item.spriteName;
		rs.frameCount = item.spriteWidth;
		rs.frameIndex = item.spriteHeight;
		e.addComponent(rs);
		
		e.addComponent(engine.createComponent(Marker.class));
		
		Offset off = engine.createComponent(Offset.class);
		off.offsetX = offsetX;
		off.offsetY = offsetY;
		e.addComponent(off);
		
		FlagComponent flags = engine.createComponent(FlagComponent.class);
		flags.left = item.id;
		flags.right = item.itemType;
		flags.up = item.itemSubtype;
		e.addComponent(flags);
		
		StateComponent state = engine.createComponent(StateComponent.class);
		state.progress = rs.frameCount;
		state.delay = rs.frameIndex;
		state.state = 2;
		state.previousState = 1000;
		e.addComponent(state);
		
		Stamina stamina = engine.createComponent(Stamina.class);
		stamina.value = 10f;
		e.addComponent(stamina);
		
		Accumulator acc = engine.createComponent(Accumulator.class);
		acc.sum = 0f;
		acc.value = velocity;
		e.addComponent(acc);
		
		TypeRegistry.groupManager.add(e, "game_do");
		
		e.addToWorld();
		
		return e;
	}
}
