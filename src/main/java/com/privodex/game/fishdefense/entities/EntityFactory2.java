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
import com.privodex.game.fishdefense.component.DecoratorInfo;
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
import com.privodex.game.fishdefense.effect.EffectType;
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
	 * One shared entity exists per tag. The first call builds it and registers it as
	 * "magic_arrow"; later calls reuse it and only move it to worldX, worldY.
	 */
	public static com.a.f createMagicArrow(com.a.n engine2, float worldX, float worldY){
		com.a.b.b_2 tagManager = engine2.a(com.a.b.b_2.class);
		com.a.f e = tagManager.a("magic_arrow");
		if(e==null)
		{
			e = engine2.e();
			
			RenderSettings rs = engine2.e(RenderSettings.class);
			rs.frameCount = 254;
			rs.frameIndex = 230;
			// Half of the frame values: 254 / 2 = 127 and 230 / 2 = 115.
			rs.offsetX = rs.frameCount / 2;
			rs.offsetY = rs.frameIndex / 2;
			rs.label = "shoot_arrow_y";
			e.a(rs);
			
			Offset off = engine2.e(Offset.class);
			off.offsetX = worldX;
			off.offsetY = worldY;
			e.a(off);
			
			Animator animator = engine2.e(Animator.class);
			animator.finished = true;
			e.a(animator);
			
			e.a(engine2.e(Marker.class));
			
			tagManager.a("magic_arrow", e);
			e.e();
		}
		
		if(!e.d())e.h();
		Offset m = TypeRegistry.offsetMapper.a(e);
		m.offsetX = worldX;
		m.offsetY = worldY;
		return e;
	}
	/**
	 * This is a single tagged line entity. Its colours are set only when it is created; later
	 * calls update only the two endpoint positions.
	 */
	public static com.a.f createDragLine(com.a.n world, float x, float y, float x2, float y2)
	{
		com.a.b.b_2 tagManager = world.a(com.a.b.b_2.class);
		com.a.f e = tagManager.a("drag_line");
		if(e==null)
		{
			e = world.e();
			
			VertexData vd = world.e(VertexData.class);
			vd.stride = 1;
			// Two vertices: index 0 is the start (x, y) and index 1 is the end (x2, y2).
			vd.ensureCapacity(2);
			vd.setColor(0, 0f, 1f, 0f, 1.0f);
			vd.setPosition(0, x, y);
			vd.setColor(1, 0f, 1f, 0f, 1.0f);
			vd.setPosition(1, x2, y2);
			
			e.a(vd);
			
			tagManager.a("drag_line", e);
			e.e();
		}
		
		if(!e.d())e.h();
		
		VertexData vd = TypeRegistry.vertexDataMapper.a(e);
		vd.setPosition(0, x, y);
		vd.setPosition(1, x2, y2);
		
		return e;
	}
	public static com.a.f createBullet(com.a.n engine2, float offsetX, float offsetY, float speed, float ang,
			int target, Bullet bullet, float dist) {
		com.a.f e = engine2.e();
		
		Offset off = engine2.e(Offset.class);
		off.offsetX = offsetX;
		off.offsetY = offsetY;
		e.a(off);
		
		RenderSettings rs = engine2.e(RenderSettings.class);
		rs.label = bullet.spriteName;
		rs.frameCount = bullet.width;
		rs.frameIndex = bullet.height;
		rs.alpha = 1f;
		rs.offsetX = rs.frameCount / 2;
		rs.offsetY = rs.frameIndex / 2;
		rs.layer = RenderLayer.PARTICLES;
		
		// The looping flag depends on whether the sprite's facing matches the travel direction.
		// With headRight and speed -3 it is true; with speed 0 it is false in both branches.
		if(bullet.headRight) rs.looping = speed < 0;
		else rs.looping = speed > 0;
		
		if(bullet.launchSfx != null)
		{
			com.c.a.b.a_2.a().a(SoundManager.class).playSound(bullet.launchSfx);
		}
		
		e.a(rs);
		
		StateComponent state = engine2.e(StateComponent.class);
		state.state = 2;
		state.progress = rs.frameCount;
		state.delay = rs.frameIndex;
		e.a(state);
		
		com.a.d.b_2<com.a.f> group = GameHelper.getGroupByType(target);
		
		// Only damageType 1 and 2 attach a hit component. Any other value gives a bullet with
		// neither Chaser nor Contacts. dist becomes the Chaser timer in case 1 and the Contacts
		// radius in case 2.
		switch(bullet.damageType)
		{
		case 1:
			Chaser chaser = engine2.e(Chaser.class);
			chaser.handler = group;
			// Enum.valueOf throws IllegalArgumentException for a name that is not an EffectType
			// constant, and NullPointerException when hitEffect is null.
			chaser.owner = EffectType.valueOf(bullet.hitEffect);
			chaser.timer = dist;
			e.a(chaser);
			
			break;
		case 2:
			Contacts contact = engine2.e(Contacts.class);
			contact.handler = group;
			contact.radius = dist;
			contact.owner = EffectType.valueOf(bullet.hitEffect);
			e.a(contact);
			
			break;
		}
		
		Accumulator accumulator = engine2.e(Accumulator.class);
		accumulator.sum = speed;
		accumulator.value = ang;
		e.a(accumulator);
		
		MissileInfo missileInfo = engine2.e(MissileInfo.class);
		e.a(missileInfo);
		
		Stamina stamina = engine2.e(Stamina.class);
		stamina.value = 5f;
		e.a(stamina);
		
		// The particle Text is attached only when both the file and the directory are set. Its
		// text and font fields carry those two names.
		if(bullet.particleFile!=null && bullet.particleDir!=null)
		{
			Text text = engine2.e(Text.class);
			text.text = bullet.particleFile;
			text.font = bullet.particleDir;
			text.lineSpacing = 0.1f;
			e.a(text);
		}
		
		Marker marker = engine2.e(Marker.class);
		e.a(marker);
		
		TypeRegistry.groupManager.a(e, "bullet");
		
		e.e();
		return e;
	}
	
	public static com.a.f createMissile(com.a.n engine2, float offsetX, float offsetY, com.a.f target, int missileId, int heading, float distance) {
		com.a.f e = engine2.e();
		GameProfile profile = com.c.a.b.a_2.a().a(GameProfile.class);
		// The Bullet is dereferenced without a null check, so missileId must be a key of
		// profile.missiles.
		Bullet bullet = profile.missiles.get(missileId);
		
		Offset off = engine2.e(Offset.class);
		off.offsetX = offsetX;
		off.offsetY = offsetY;
		e.a(off);
		
		// An Angle component is added only for missiles with rotateAim.
		if(bullet.rotateAim) e.a(engine2.e(Angle.class));
		
		RenderSettings rs = engine2.e(RenderSettings.class);
		rs.frameCount = bullet.width;
		rs.frameIndex = bullet.height;
		rs.label = bullet.spriteName;
		rs.alpha = 1f;
		rs.offsetX = bullet.width / 2;
		rs.offsetY = bullet.height / 2;
		rs.visible = bullet.additive;
		
		if(bullet.launchSfx != null)
		{
			com.c.a.b.a_2.a().a(SoundManager.class).playSound(bullet.launchSfx);
		}
		
		rs.layer = RenderLayer.PARTICLES;
		e.a(rs);
		
		StateComponent state = engine2.e(StateComponent.class);
		state.state = 2;
		state.progress = rs.frameCount;
		state.delay = rs.frameIndex;
		e.a(state);
		
		Roam roam = engine2.e(Roam.class);
		roam.follow(target, 0.1f);
		roam.speedX = bullet.velocity;
		roam.spread = 600f;
		e.a(roam);
		
		StateStack stack = engine2.e(StateStack.class);
		stack.push(ActionFactory.obtain());
		e.a(stack);
		
		MissileInfo missileInfo = engine2.e(MissileInfo.class);
		missileInfo.missile = bullet;
		missileInfo.speed = distance;
		missileInfo.lifetime = heading;
		e.a(missileInfo);
		
		Stamina stamina = engine2.e(Stamina.class);
		// Missiles get a stamina of 30; bullets built above get 5.
		stamina.value = 30f;
		e.a(stamina);
		
		Accumulator accumulator = engine2.e(Accumulator.class);
		accumulator.rate = bullet.rotVelocity;
		e.a(accumulator);
		
		if(bullet.particleFile!=null && bullet.particleDir!=null)
		{
			Text text = engine2.e(Text.class);
			text.text = bullet.particleFile;
			text.font = bullet.particleDir;
			text.lineSpacing = 0.1f;
			e.a(text);
		}
		
		// A non-zero scaleRate starts the missile at 0.3 scale and adds an Alpha whose fadeIn is
		// that rate. A rate of zero leaves the scale at the component default.
		if(bullet.scaleRate!=0)
		{
			Alpha alp = engine2.e(Alpha.class);
			alp.fadeOut = 0.0f;
			alp.alpha = 1.0f;
			alp.fadeIn = bullet.scaleRate;
			rs.scaleY = 0.3f;
			rs.scaleX = 0.3f;
			e.a(alp);
		}
		
		Marker marker = engine2.e(Marker.class);
		e.a(marker);
		
		com.a.b.a_2 gm = engine2.a(com.a.b.a_2.class);
		gm.a(e, "missile");
		
		e.e();
		
		return e;
	}

	public static com.a.f createSkillEffect(com.a.n engine, float offsetX, float offsetY, EffectType effectType, float scale)
	{
		com.a.f e = engine.e();
		
		Offset off = engine.e(Offset.class);
		off.offsetX = offsetX;
		off.offsetY = offsetY;
		e.a(off);
		
		RenderSettings rs = engine.e(RenderSettings.class);
		rs.label = effectType.getSpriteName();
		rs.flipY = true;
		rs.scaleY = scale;
		rs.scaleX = scale;
		rs.zIndex = effectType.getLayer();
		rs.layer = RenderLayer.PARTICLES;
		rs.playMode = PlayMode.NORMAL;
		rs.columns = effectType.getColumns();
		rs.rows = effectType.getRows();
		rs.visible = effectType.isLooping();
		e.a(rs);
		
		Marker marker = engine.e(Marker.class);
		e.a(marker);
		
		Stamina stamina = engine.e(Stamina.class);
		// Stamina comes from the effect type's getScale(), independent of the scale argument,
		// which only sizes the sprite.
		stamina.value = effectType.getScale();
		e.a(stamina);
		
		e.e();
		return e;
	}
	public static com.a.f createSpriteEffect(com.a.n engine2, float offsetX, float offsetY, String spriteName, int width, int height, int layer) {
		com.a.f e = engine2.e();
		
		Offset off = engine2.e(Offset.class);
		off.offsetX = offsetX;
		off.offsetY = offsetY;
		e.a(off);
		
		RenderSettings rs = engine2.e(RenderSettings.class);
		rs.label = spriteName;
		// If either size is -1, the frame size stays at the component default and flipY is set
		// instead.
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
		e.a(rs);
		
		Marker marker = engine2.e(Marker.class);
		e.a(marker);
		
		e.e();
		return e;
	}
	public static com.a.f createNamedSprite(com.a.n engine2, float offsetX, float offsetY, String spriteName, boolean reverse) {
		GameProfile profile = com.c.a.b.a_2.a().a(GameProfile.class);
		// config is dereferenced without a null check, so spriteName must be a key of
		// profile.frameAnimation.
		AnimationConfig config = profile.frameAnimation.get(spriteName);
		
		com.a.f e = engine2.e();
		
		Offset off = engine2.e(Offset.class);
		off.offsetX = offsetX;
		off.offsetY = offsetY;
		e.a(off);
		
		RenderSettings rs = engine2.e(RenderSettings.class);
		rs.label = spriteName;
		rs.frameCount = config.width;
		rs.frameIndex = config.height;
		rs.scaleY = 1f;
		rs.scaleX = 1f;
		rs.offsetX = rs.frameCount / 2;
		rs.offsetY = rs.frameIndex / 2;
		rs.zIndex = config.align;
		
		if(config.flipX) rs.looping = !reverse;
		else 
		{
			rs.looping = reverse;
			
			// Without flipX, a forward (non-reversed) sprite is shifted left by one frame width
			// unless align is 34. For example, offsetX 300 with frameCount 64 becomes 236.
			if(config.align!=34 && !reverse) off.offsetX -= rs.frameCount;
		}
		
		rs.visible = config.additive;
		rs.layer = RenderLayer.PARTICLES;
		rs.playMode = PlayMode.NORMAL;
		e.a(rs);
		
		e.a(engine2.e(Animator.class));
		
		Marker marker = engine2.e(Marker.class);
		e.a(marker);
		
		Stamina stamina = engine2.e(Stamina.class);
		stamina.value = config.duration;
		e.a(stamina);
		
		e.e();
		
		return e;
	}
	public static com.a.f createPetMermaid(com.a.n engine, int level)
	{
		com.a.b.b_2 tagManager = engine.a(com.a.b.b_2.class);
		com.a.f e = tagManager.a("pet_mermaid");
		
		// Unlike the other tagged factories, this never reuses an existing entity. Any previous
		// pet gets e.g(), and a new one replaces it under the same tag on every call.
		if(e!=null)
		{
			e.g();
		}
		e = engine.e();
		
		FishConfigs configs = com.c.a.b.a_2.a().a(FishConfigs.class);
		ComponentRegistry.loadComponents(engine, configs.getEduConfig(401).get("components"), e);
		
		e.a(engine.e(Animator.class));
		e.a(engine.e(Marker.class));
		
		// Offset is not added here, so it must come from the components loaded for config 401. The
		// fixed position 200,200 overrides whatever those components set.
		Offset off = TypeRegistry.offsetMapper.a(e);
		off.offsetX = 200f;
		off.offsetY = 200f;
		
		Weapon weapon = engine.e(Weapon.class);
		weapon.target = configs.getBattleFish(401, level);
		e.a(weapon);
		
		// Accumulator is likewise expected from the loaded components. It is cleared so the pet
		// starts from a reset value.
		TypeRegistry.accumulatorMapper.a(e).clear();
		
		tagManager.a("pet_mermaid", e);
		e.e();
		
		return e;
	}
	public static com.a.f createFish(com.a.n engine, int itemId, float offsetX, float offsetY, float velocity)
	{
		com.a.f e = engine.e();
		
		GameProfile profile = com.c.a.b.a_2.a().a(GameProfile.class);
		// itemId must be a key of profile.items; item is used without a null check.
		Item item = profile.items.get(itemId);
		
		RenderSettings rs = engine.e(RenderSettings.class);
		rs.layer = RenderLayer.PARTICLES;
		rs.label = item.spriteName;
		rs.frameCount = item.spriteWidth;
		rs.frameIndex = item.spriteHeight;
		e.a(rs);
		
		e.a(engine.e(Marker.class));
		
		Offset off = engine.e(Offset.class);
		off.offsetX = offsetX;
		off.offsetY = offsetY;
		e.a(off);
		
		FlagComponent flags = engine.e(FlagComponent.class);
		flags.right = 6;
		e.a(flags);
		
		StateComponent state = engine.e(StateComponent.class);
		state.progress = rs.frameCount;
		state.delay = rs.frameIndex;
		state.state = 2;
		state.previousState = 1000;
		e.a(state);
		
		Stamina stamina = engine.e(Stamina.class);
		stamina.value = 10f;
		e.a(stamina);
		
		Accumulator acc = engine.e(Accumulator.class);
		acc.sum = 0f;
		acc.value = velocity;
		e.a(acc);
		
		Route route = engine.e(Route.class);
		route.fromId = 3;
		route.payload = item;
		e.a(route);
		
		TypeRegistry.groupManager.a(e, "game_do");
		
		e.e();
		
		return e;
	}
	public static com.a.f createSprite(com.a.n engine, int width, int height, float offsetX, float offsetY,
			String label, int columns, int index, boolean flipy, float duration) {
		com.a.f e = engine.e();
		
		Offset off = engine.e(Offset.class);
		off.offsetX = offsetX;
		off.offsetY = offsetY;
		e.a(off);
		
		RenderSettings rs = engine.e(RenderSettings.class);
		rs.frameCount = width;
		rs.frameIndex = height;
		rs.label = label;
		rs.rows = index;
		rs.columns = columns;
		rs.visible = flipy;
		rs.offsetX = rs.frameCount / 2;
		rs.offsetY = rs.frameIndex / 2;
		e.a(rs);
		
		Accumulator acc = engine.e(Accumulator.class);
		acc.rate = duration;
		e.a(acc);
		
		Marker marker = engine.e(Marker.class);
		e.a(marker);
		
		StateComponent state = engine.e(StateComponent.class);
		state.progress = rs.frameCount;
		state.delay = rs.frameIndex;
		state.state = 2;
		e.a(state);
		
		return e;
	}
	/**
	 * This is a single tagged entity. owner is written on creation and again on every call, so the
	 * spot always follows the most recent owner.
	 */
	public static com.a.f createDragSource(com.a.n engine, com.a.f owner)
	{
		com.a.b.b_2 tagManager = engine.a(com.a.b.b_2.class);
		com.a.f e = tagManager.a("drag_source");
		if(e==null)
		{
			e = engine.e();
			
			RenderSettings rs = engine.e(RenderSettings.class);
			rs.frameCount = 40;
			rs.frameIndex = 40;
			rs.offsetX = rs.frameCount / 2;
			rs.offsetY = rs.frameIndex / 2;
			rs.label = "touch_spot";
			e.a(rs);
			
			Offset off = engine.e(Offset.class);
			// New spots are parked far outside the play area at -10000, -10000 until something
			// else positions them.
			off.offsetX = -10000;
			off.offsetY = -10000;
			e.a(off);
			
			ObjectComponent oc = engine.e(ObjectComponent.class);
			oc.x = 0f;
			oc.y = 0f;
			oc.effect = owner;
			e.a(oc);
			
			e.a(engine.e(Marker.class));
			
			tagManager.a("drag_source", e);
			e.e();
		}
		
		if(!e.d())e.h();
		
		ObjectComponent oc = TypeRegistry.objectMapper.a(e);
		// This rebinds the reused entity to the owner passed in this call.
		oc.effect = owner;
		
		return e;
	}
	public static com.a.f createDecorator(com.a.n engine, DecoratorInfo decoratorInfo, com.a.f owner, int width, int height)
	{
		com.a.f e = engine.e();
		
		e.a(engine.e(Offset.class));
		
		RenderSettings rs = engine.e(RenderSettings.class);
		// If either size is -1, the frame size comes from decoratorInfo.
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
		rs.frameDuration = decoratorInfo.getScale();
		rs.layer = RenderLayer.DECORATOR;
		rs.rows = decoratorInfo.getMaxCount();
		rs.columns = decoratorInfo.getColumns();
		rs.visible = decoratorInfo.isFadeOut();
		
		// These offsets use the width and height arguments, not the frame size chosen above. With
		// -1 they come out as 0, because int division truncates toward zero (-1 / 2 == 0), even
		// when the size was taken from decoratorInfo.
		rs.offsetX = width / 2;
		rs.offsetY = height / 2;
		e.a(rs);
		
		Accumulator acc = engine.e(Accumulator.class);
		acc.rate = decoratorInfo.getAngle();
		e.a(acc);
		
		e.a(engine.e(Marker.class));
		
		ObjectComponent oc = engine.e(ObjectComponent.class);
		oc.x = 0f;
		oc.y = 0f;
		oc.effect = owner;
		e.a(oc);
		
		com.a.b.a_2 gm = engine.a(com.a.b.a_2.class);
		gm.a(e, "decorators");
		
		return e;
	}
	/**
	 * Each of the three tags is handled on its own. A tag with no entity is skipped, and e.i()
	 * runs only where e.d() holds.
	 */
	public static void clearDragHandles(com.a.n engine)
	{
		com.a.b.b_2 tagManager = engine.a(com.a.b.b_2.class);
		
		com.a.f e = tagManager.a("drag_source");
		if(e!=null && e.d())e.i();
		
		e = tagManager.a("drag_target");
		if(e!=null && e.d())e.i();
		
		e = tagManager.a("drag_line");
		if(e!=null && e.d())e.i();
	}
	/**
	 * This is the same build as each entry in spawnBattleDrops, but always in group "battle_drop".
	 * Keep the two in step.
	 */
	public static void spawnBattleDrop(com.a.n engine, int dropId, float x, float y) {
		
		GameProfile profile = com.c.a.b.a_2.a().a(GameProfile.class);
		Item item = profile.items.get(dropId);
		
		com.a.f e = engine.e();
		
		Offset offset = engine.e(Offset.class);
		// x is shifted by a float in [-20, 20]. y is raised by a whole number from
		// MathUtils.random(int, int), which is inclusive: 20 to 40. For example, x 100 lands
		// between 80 and 120.
		offset.offsetX = x + MathUtils.random(-20f,20f);
		offset.offsetY = y + MathUtils.random(20,40);
		e.a(offset);
		
		Accumulator acc = engine.e(Accumulator.class);
		acc.sum = 0f;
		acc.value = 150f;
		e.a(acc);
		
		RenderSettings rs = engine.e(RenderSettings.class);
		rs.frameCount = item.spriteWidth;
		rs.frameIndex = item.spriteHeight;
		rs.rows = item.spriteCols;
		rs.columns = item.spriteRows;
		rs.label = item.spriteName;
		rs.layer = RenderLayer.PARTICLES;
		e.a(rs);
		
		e.a(engine.e(Marker.class));
		
		Animator animator = engine.e(Animator.class);
		animator.playMode = PlayMode.LOOP;
		// Animation time step of 1/15, about 0.067.
		animator.playTime = 1f/15f;
		e.a(animator);
		
		StateComponent state = engine.e(StateComponent.class);
		state.state = 2;
		state.progress = rs.frameCount;
		state.delay = rs.frameIndex;
		state.previousState = 1000;
		e.a(state);
		
		Bounds bounds = engine.e(Bounds.class);
		bounds.posY = -100;
		bounds.maxY = -80;
		e.a(bounds);
		
		FlagComponent flag = engine.e(FlagComponent.class);
		flag.left = item.id;
		flag.right = item.itemType;
		flag.up = item.itemSubtype;
		e.a(flag);
		
		TypeRegistry.groupManager.a(e, "battle_drop");
		
		e.e();
	}
	public static void spawnBattleDrops(com.a.n engine, int groupId, float x, float y, String dropGroup) {
		
		GameProfile profile = com.c.a.b.a_2.a().a(GameProfile.class);
		ArrayList<PackageDrop> packagedrops = profile.bombItems.get(groupId);
		// A missing or empty drop list spawns nothing.
		if(packagedrops==null || packagedrops.size()==0) return;
		
		int len = packagedrops.size();
		for(int i=0;i<len;i++)
		{
			PackageDrop drop = packagedrops.get(i);
			// Each entry is rolled on its own, so one call spawns anywhere from zero to len drops.
			if(!RandomUtil.chance(drop.probability)) continue;
			
			// drop.itemId must be a key of profile.items, since the Item is used without a null
			// check.
			Item item = profile.items.get(drop.itemId);
			
			com.a.f e = engine.e();
			
			Offset offset = engine.e(Offset.class);
			offset.offsetX = x + MathUtils.random(-20f,20f);
			offset.offsetY = y + MathUtils.random(20,40);
			e.a(offset);
			
			Accumulator acc = engine.e(Accumulator.class);
			acc.sum = 0f;
			acc.value = 150f;
			e.a(acc);
			
			RenderSettings rs = engine.e(RenderSettings.class);
			rs.frameCount = item.spriteWidth;
			rs.frameIndex = item.spriteHeight;
			rs.rows = item.spriteCols;
			rs.columns = item.spriteRows;
			rs.label = item.spriteName;
			rs.layer = RenderLayer.PARTICLES;
			e.a(rs);
			
			e.a(engine.e(Marker.class));
			
			Animator animator = engine.e(Animator.class);
			animator.playMode = PlayMode.LOOP;
			animator.playTime = 1f/15f;
			e.a(animator);
			
			StateComponent state = engine.e(StateComponent.class);
			state.state = 2;
			state.progress = rs.frameCount;
			state.delay = rs.frameIndex;
			state.previousState = 1000;
			e.a(state);
			
			Bounds bounds = engine.e(Bounds.class);
			bounds.posY = -100;
			bounds.maxY = -80;
			e.a(bounds);
			
			FlagComponent flag = engine.e(FlagComponent.class);
			flag.left = item.id;
			flag.right = item.itemType;
			flag.up = item.itemSubtype;
			e.a(flag);
			
			// The group name comes from the caller, unlike spawnBattleDrop.
			TypeRegistry.groupManager.a(e, dropGroup);
			
			e.e();
		}
	}
	/**
	 * The entity carries only a StateStack. The message travels as the FadeSpawnState dataKey,
	 * together with its timing and spawn point.
	 */
	public static void createFloatingText(com.a.n engine, String message, float x, float y, float duration, float delay)
	{
		com.a.f e = engine.e();
		
		StateStack stack = engine.e(StateStack.class);
		
		FadeSpawnState fShow = ActionFactory.obtain(FadeSpawnState.class);
		fShow.dataKey = message;
		fShow.fadeDuration = duration;
		fShow.delay = delay;
		fShow.spawnX = x;
		fShow.spawnY = y;
		stack.push(fShow);
		
		e.a(stack).e();
	}
	public static void setDungeonProgressVisible(com.a.n engine, boolean value)
	{
		com.a.b.b_2 tagManager = engine.a(com.a.b.b_2.class);
		com.a.f e = tagManager.a("dungeon_progress");
		// The tagged entity is built on first use even when value is false, so hiding before any
		// showing still creates it.
		if(e==null)
		{
			e = engine.e();
			
			StateStack stack = engine.e(StateStack.class);
			stack.push(ActionFactory.obtain(ChargeState.class));
			
			e.a(stack);
			e.e();
			tagManager.a("dungeon_progress", e);
		}
		if(value)
		{
			/* query state */
			StateStack stack = TypeRegistry.stateStackMapper.a(e);
			// The cast assumes the stack still holds the ChargeState pushed when the entity was
			// created. restartCharge runs on every call with value true, not only the first.
			ChargeState state = (ChargeState) stack.find(ChargeState.stateId);
			state.restartCharge();
			e.h();
		}
		else
			e.i();
	}
	public static com.a.f createDragTarget(com.a.n engine, float cx, float cy)
	{
		com.a.b.b_2 tagManager = engine.a(com.a.b.b_2.class);
		com.a.f e = tagManager.a("drag_target");
		if(e==null)
		{
			e = engine.e();
			
			RenderSettings rs = engine.e(RenderSettings.class);
			rs.frameCount = 40;
			rs.frameIndex = 40;
			rs.offsetX = rs.frameCount / 2;
			rs.offsetY = rs.frameIndex / 2;
			rs.label = "touch_spot";
			e.a(rs);
			
			Offset off = engine.e(Offset.class);
			off.offsetX = cx;
			off.offsetY = cy;
			e.a(off);
			
			e.a(engine.e(Marker.class));
			
			tagManager.a("drag_target", e);
			e.e();
		}
		
		// A reused target keeps its first position; cx and cy are applied only when it is created.
		if(!e.d())e.h();
		
		return e;
	}
	public static com.a.f createGameObject(com.a.n engine, int gameObjectId, float offsetX, float offsetY, float velocity)
	{
		com.a.f e = engine.e();
		
		GameProfile profile = com.c.a.b.a_2.a().a(GameProfile.class);
		// gameObjectId must be a key of profile.items. Unlike createFish, the flags here copy the
		// item's id, type and subtype.
		Item item = profile.items.get(gameObjectId);
		
		RenderSettings rs = engine.e(RenderSettings.class);
		rs.layer = RenderLayer.PARTICLES;
		rs.label = item.spriteName;
		rs.frameCount = item.spriteWidth;
		rs.frameIndex = item.spriteHeight;
		e.a(rs);
		
		e.a(engine.e(Marker.class));
		
		Offset off = engine.e(Offset.class);
		off.offsetX = offsetX;
		off.offsetY = offsetY;
		e.a(off);
		
		FlagComponent flags = engine.e(FlagComponent.class);
		flags.left = item.id;
		flags.right = item.itemType;
		flags.up = item.itemSubtype;
		e.a(flags);
		
		StateComponent state = engine.e(StateComponent.class);
		state.progress = rs.frameCount;
		state.delay = rs.frameIndex;
		state.state = 2;
		state.previousState = 1000;
		e.a(state);
		
		Stamina stamina = engine.e(Stamina.class);
		stamina.value = 10f;
		e.a(stamina);
		
		Accumulator acc = engine.e(Accumulator.class);
		acc.sum = 0f;
		acc.value = velocity;
		e.a(acc);
		
		TypeRegistry.groupManager.a(e, "game_do");
		
		e.e();
		
		return e;
	}
}
