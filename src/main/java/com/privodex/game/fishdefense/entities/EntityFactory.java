/*
 * Assembles the game's entities, one static method per kind. Each method asks the engine for a new
 * entity, attaches components from aEngine.createComponent with their fields filled in, puts the
 * entity in one or more named groups and, in most methods, calls addToWorld. Fish, cubs, bosses
 * and mission entities start from a JSON component list loaded by ComponentRegistry; they are
 * placed at the requested point and only then get their actions or triggers applied. Bullets,
 * drops, bubbles, labels and effects are put together by hand from GameProfile data found through
 * ServiceLocator. createRotatingSprite, createBackground and createDecorator hand back entities
 * that are not yet in the world.
 */
package com.privodex.game.fishdefense.entities;

import com.ecs.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.JsonValue;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.ErrorLogger;
import com.privodex.game.fishdefense.projectile.ShootAnimation;
import com.privodex.game.fishdefense.behavior.ActionFactory;
import com.privodex.game.fishdefense.behavior.SwayBehavior;
import com.privodex.game.fishdefense.behavior.WobbleState;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.Alpha;
import com.privodex.game.fishdefense.component.Angle;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.Bounds;
import com.privodex.game.fishdefense.component.ChainAttackComponent;
import com.privodex.game.fishdefense.component.Chaser;
import com.privodex.game.fishdefense.component.Contacts;
import com.privodex.game.fishdefense.component.CubFishComponent;
import com.privodex.game.fishdefense.component.EffectMapComponent;
import com.privodex.game.fishdefense.component.FishComponent;
import com.privodex.game.fishdefense.component.FlagComponent;
import com.privodex.game.fishdefense.component.Health;
import com.privodex.game.fishdefense.component.HealthBar;
import com.privodex.game.fishdefense.component.Marker;
import com.privodex.game.fishdefense.component.MissileInfo;
import com.privodex.game.fishdefense.component.ObjectComponent;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.ParticleEmitter;
import com.privodex.game.fishdefense.component.RefComponent;
import com.privodex.game.fishdefense.component.RenderLayer;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.component.Route;
import com.privodex.game.fishdefense.component.Stamina;
import com.privodex.game.fishdefense.component.StateComponent;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.component.Text;
import com.privodex.game.fishdefense.component.TextComponent;
import com.privodex.game.fishdefense.effects.EffectType;
import com.privodex.game.fishdefense.effects2.ComponentRegistry;
import com.privodex.game.fishdefense.model.AnimationConfig;
import com.privodex.game.fishdefense.model.Bullet;
import com.privodex.game.fishdefense.model.Fish;
import com.privodex.game.fishdefense.model.FishInfo;
import com.privodex.game.fishdefense.model.Item;
import com.privodex.game.fishdefense.model.PackageDrop;
import com.privodex.game.fishdefense.model.SavedFish;
import com.privodex.game.fishdefense.model.ShopItemInfo;
import com.privodex.game.fishdefense.model.SkillBonusManager;
import com.privodex.game.fishdefense.model.SpellBonuses;
import com.privodex.game.fishdefense.util.RandomUtil;

import java.util.ArrayList;

/**
 * Holds no fields. Wherever a width and height are at hand, the width is stored in
 * RenderSettings.frameCount and the height in frameIndex, and many methods copy those two into
 * StateComponent.progress and delay.
 */
public class EntityFactory {

    /**
     * Builds a fixed-size "box" entity at (aX, aY) that starts with a WobbleState on its state
     * stack and joins the "npc" group. Every size and timing is a constant; only the position
     * comes from the caller.
     */
    public static Entity createNpc(Engine aEngine, float aX, float aY) {
        Entity e = aEngine.createEntity();

        RenderSettings rs = aEngine.createComponent(RenderSettings.class);
        rs.layer = RenderLayer.PARTICLES;
        rs.label = "box";
        rs.frameCount = 75;
        rs.frameIndex = 81;
        // Half of the 75 by 81 frame goes into offsetX and offsetY. Most sprite factories below
        // derive these offsets the same way from their own frame size.
        rs.offsetX = rs.frameCount / 2;
        rs.offsetY = rs.frameIndex / 2;
        e.addComponent(rs);

        Offset offset = aEngine.createComponent(Offset.class);
        offset.offsetX = aX;
        offset.offsetY = aY;
        e.addComponent(offset);

        StateComponent currentState = aEngine.createComponent(StateComponent.class);
        currentState.progress = 75;
        currentState.delay = 81;
        currentState.state = 2;
        currentState.previousState = 1000;
        e.addComponent(currentState);

        Stamina stamina = aEngine.createComponent(Stamina.class);
        // Stamina 20, the same value both bubble award factories use.
        stamina.value = 20f;
        e.addComponent(stamina);

        Accumulator accumulator = aEngine.createComponent(Accumulator.class);
        accumulator.sum = 0;
        accumulator.value = -60;
        e.addComponent(accumulator);

        StateStack stateStack = aEngine.createComponent(StateStack.class);
        // The stack is filled before the component is attached, so the entity enters the world
        // with a WobbleState already pushed.
        stateStack.push(ActionFactory.obtain(WobbleState.class));

        e.addComponent(stateStack);

        Route r = aEngine.createComponent(Route.class);
        r.fromId = 2;
        e.addComponent(r);

        // Group membership is registered before addToWorld, the same order the other factories
        // follow.
        TypeRegistry.groupManager.add(e, "npc");
        e.addToWorld();
        return e;
    }



    /**
     * Fires a bullet from (aX, aY). The velocity (aVelocityX, aVelocityY) is stored in an
     * Accumulator, team picks the group handed to the hit component, and aBullet.damageType picks
     * between a Chaser and a Contacts component that both take aRadius.
     */
    public static Entity createBullet(Engine aEngine, float aX, float aY, float aVelocityX, float aVelocityY,
                                      int team, Bullet aBullet, float aRadius) {
        Entity entity = aEngine.createEntity();

        Offset offset = aEngine.createComponent(Offset.class);
        offset.offsetX = aX;
        offset.offsetY = aY;
        entity.addComponent(offset);

        RenderSettings rs = aEngine.createComponent(RenderSettings.class);
        rs.label = aBullet.spriteName;
        rs.frameCount = aBullet.width;
        rs.frameIndex = aBullet.height;
        rs.alpha = 1.0f;
        rs.offsetX = rs.frameCount / 2;
        rs.offsetY = rs.frameIndex / 2;

        rs.layer = RenderLayer.PARTICLES;

        // looping is true when the sprite's facing and the horizontal velocity disagree. A
        // headRight bullet with aVelocityX -300 gets true and with +300 gets false; a left-facing
        // bullet is the mirror image. A velocity of exactly 0 gives false in both branches.
        if (aBullet.headRight) {
            rs.looping = (aVelocityX < 0);
        } else {
            rs.looping = (aVelocityX > 0);
        }

        // The launch sound plays once per call, at creation time, before the entity is in the
        // world.
        if (aBullet.launchSfx != null) {
            ServiceLocator.getInstance().get(SoundManager.class).playSound(aBullet.launchSfx);
        }

        entity.addComponent(rs);

        StateComponent currentState = aEngine.createComponent(StateComponent.class);
        currentState.state = 2;
        currentState.progress = rs.frameCount;
        currentState.delay = rs.frameIndex;
        entity.addComponent(currentState);

        // alienGroup is the default. Team 2 selects defenderGroup and team 4 selects eduBossGroup,
        // so any other team value, for example 1 or 3, ends up with alienGroup.
        com.ecs.utils.EntityBag<Entity> group = TypeRegistry.alienGroup;

        if (team == 2) {
            group = TypeRegistry.defenderGroup;
        } else {
            if (team == 4) {
                group = TypeRegistry.eduBossGroup;

            }
        }

        // Only damageType 1 and 2 attach a hit component. For any other value the bullet gets
        // neither a Chaser nor a Contacts and keeps only the components added below.
        switch (aBullet.damageType) {
            case 1:
                Chaser chasingProjectile = aEngine.createComponent(Chaser.class);
                chasingProjectile.handler = group;
                chasingProjectile.owner = EffectType.valueOf(aBullet.hitEffect);
                // For a Chaser, aRadius is stored in timer; for Contacts, the same argument goes
                // into radius.
                chasingProjectile.timer = aRadius;
                entity.addComponent(chasingProjectile);
                break;
            case 2:
                Contacts cont = aEngine.createComponent(Contacts.class);
                cont.handler = group;
                cont.radius = aRadius;
                cont.owner = EffectType.valueOf(aBullet.hitEffect);
                entity.addComponent(cont);
                break;
        }

        Accumulator acc = aEngine.createComponent(Accumulator.class);
        // The velocity is kept as sum for x and value for y.
        acc.sum = aVelocityX;
        acc.value = aVelocityY;
        entity.addComponent(acc);

        // MissileInfo is attached here with its default fields; only createMissile fills in
        // config, damage and lifetime.
        MissileInfo mi = aEngine.createComponent(MissileInfo.class);
        entity.addComponent(mi);

        Stamina stamina = aEngine.createComponent(Stamina.class);
        stamina.value = 5f;
        entity.addComponent(stamina);

        // A Text component is added only when both particleFile and particleDir are set. It holds
        // the file in text and the directory in font, the same mapping createMissile uses.
        if (aBullet.particleFile != null && aBullet.particleDir != null) {
            Text text = aEngine.createComponent(Text.class);
            text.text = aBullet.particleFile;
            text.font = aBullet.particleDir;
            text.lineSpacing = .1f;
            entity.addComponent(text);
        }

        TypeRegistry.groupManager.add(entity, "bullet");
        entity.addToWorld();
        return entity;
    }

    /**
     * Spawns an award bubble whose sprite and Route data depend on awardType. Route.toId always
     * keeps awardType, while fromId starts at 1 and is replaced for types 2007 to 2014.
     */
    public static Entity createBubbleAward(Engine aEngine, float aX, float aY, int awardType) {
        Entity entity = aEngine.createEntity();

        Route route = aEngine.createComponent(Route.class);
        route.fromId = 1;
        route.toId = awardType;
        entity.addComponent(route);

        RenderSettings rs = aEngine.createComponent(RenderSettings.class);
        rs.layer = RenderLayer.PARTICLES;

        // Cases 2002 to 2006 keep fromId 1 and set stage 1001 to 1005 in step, so 2004 gives stage
        // 1003. Cases 2007 to 2014 change fromId and leave stage at its default. Any type outside
        // 2002 to 2014 sets no label at all.
        switch (awardType) {
            case 2002:
                rs.label = "bubble_award_green";
                route.stage = 1001;
                break;

            case 2003:
                rs.label = "bubble_award1";
                route.stage = 1002;
                break;

            case 2004:
                rs.label = "bubble_award2";
                route.stage = 1003;
                break;

            case 2005:
                rs.label = "bubble_award3";
                route.stage = 1004;
                break;

            case 2006:
                rs.label = "bubble_award4";
                route.stage = 1005;
                break;

            case 2007:
                rs.label = "bubble_alien";
                route.fromId = 5;
                break;

            case 2008:
                rs.label = "bubble_alien2";
                route.fromId = 5;
                break;

            case 2009:
                rs.label = "bubble_alien3";
                route.fromId = 5;
                break;

            case 2010:
                rs.label = "bubble_lightning";
                route.fromId = 7;
                break;

            case 2011:
                rs.label = "bubble_exp";
                route.fromId = 6;
                break;

            case 2012:
                rs.label = "bubble_slow";
                route.fromId = 9;
                break;

            case 2013:
                rs.label = "bubble_healing";
                route.fromId = 8;
                break;

            case 2014:
                rs.label = "bubble_kiss";
                route.fromId = 10;
                break;

        }

        // Every award bubble is 60 by 60, whatever its type.
        rs.frameCount = 60;
        rs.frameIndex = 60;

        entity.addComponent(rs);

        Offset offset = aEngine.createComponent(Offset.class);
        offset.offsetX = aX;
        offset.offsetY = aY;
        entity.addComponent(offset);

        Accumulator acc = aEngine.createComponent(Accumulator.class);
        // MathUtils.random() returns a value in [0, 1), so value lands in [50, 80); a roll of 0.5,
        // for example, gives 65.
        acc.value = 50f + MathUtils.random() * 30f;
        entity.addComponent(acc);

        StateComponent currentState = aEngine.createComponent(StateComponent.class);
        // progress and delay are both 92, independent of the 60 by 60 frame.
        currentState.progress = 46*2;
        currentState.delay = 46*2;
        currentState.state = 2;
        currentState.previousState = 1000;
        entity.addComponent(currentState);

        Animator animator = aEngine.createComponent(Animator.class);
        entity.addComponent(animator);

        StateStack stateStack = aEngine.createComponent(StateStack.class);
        // SwayBehavior is pushed before the StateStack is attached, as in createBubbledItem.
        stateStack.push(ActionFactory.obtain(SwayBehavior.class));

        entity.addComponent(stateStack);

        Stamina stamina = aEngine.createComponent(Stamina.class);
        stamina.value = 20f;
        entity.addComponent(stamina);

        TypeRegistry.groupManager.add(entity, "npc");
        entity.addToWorld();

        return entity;
    }

    /**
     * Wraps a store item in a bubble. The item sprite is the entity itself, and a separate BUBBLE
     * decorator entity is linked to it through an EffectMapComponent. Returns null and creates
     * nothing when the store has no item for aItemId.
     */
    public static Entity createBubbledItem(Engine aEngine, float aX, float aY, int aItemId, int aStage) {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        ShopItemInfo shopItemInfo = profile.store.getItem(aItemId);
        if (shopItemInfo == null) {
            return null;
        }
        Entity entity = aEngine.createEntity();

        Route route = aEngine.createComponent(Route.class);
        // Route takes fromId 11, with the item id in toId and the caller's stage.
        route.fromId = 11;
        route.toId = aItemId;
        route.stage = aStage;
        entity.addComponent(route);

        int width = 50;
        int height = width;
        // Item 112 is drawn flatter. The compound assignment casts back to int, so height becomes
        // (int)(50 * 0.375) = 18 while width stays 50.
        if (aItemId == 112) {
            height *= .375f;
        }

        RenderSettings rs = aEngine.createComponent(RenderSettings.class);
        rs.layer = RenderLayer.PARTICLES;
        rs.frameCount = width;
        rs.frameIndex = height;
        rs.label = shopItemInfo.spriteName;

        entity.addComponent(rs);

        Offset offset = aEngine.createComponent(Offset.class);
        offset.offsetX = aX;
        offset.offsetY = aY;
        entity.addComponent(offset);

        Accumulator acc = aEngine.createComponent(Accumulator.class);
        acc.value = 50f + MathUtils.random() * 30f;
        entity.addComponent(acc);

        StateComponent currentState = aEngine.createComponent(StateComponent.class);
        // progress and delay both take width, so item 112 still gets 50 for delay even though its
        // height is 18.
        currentState.progress = width;
        currentState.delay = width;
        currentState.state = 2;
        currentState.previousState = 1000;
        entity.addComponent(currentState);

        EffectMapComponent effectMap = aEngine.createComponent(EffectMapComponent.class);
        // The decorator is 60 by 60, larger than the 50 by 50 item, and points back at this entity
        // through its ObjectComponent.
        Entity bubbleDecorator = createDecorator(aEngine, com.privodex.game.fishdefense.component.EffectType.BUBBLE, entity, 60, 60);
        // createDecorator leaves its entity out of the world, so it is added here, before the item
        // entity itself.
        bubbleDecorator.addToWorld();
        RenderSettings dRender = TypeRegistry.renderSettings.get(bubbleDecorator);
        // Tints the bubble with red 0, green 1 and blue 0.9, using the decorator's RenderSettings
        // fetched through the registry after it joined the world.
        dRender.red = 0.0f;
        dRender.green = 1.0f;
        dRender.blue = 0.9f;

        // Keeps the decorator reachable from the item through the effect map under the BUBBLE key.
        effectMap.putEffect(com.privodex.game.fishdefense.component.EffectType.BUBBLE, bubbleDecorator);

        entity.addComponent(effectMap);

        StateStack stateStack = aEngine.createComponent(StateStack.class);
        stateStack.push(ActionFactory.obtain(SwayBehavior.class));

        entity.addComponent(stateStack);

        Stamina stamina = aEngine.createComponent(Stamina.class);
        stamina.value = 20f;
        entity.addComponent(stamina);

        TypeRegistry.groupManager.add(entity, "npc");
        entity.addToWorld();

        return entity;
    }

    /**
     * Launches a missile described by the profile.missiles entry aId, set to follow aTarget.
     * Damage and lifetime come from the caller and are stored with the config in MissileInfo.
     */
    public static Entity createMissile(Engine aEngine, float aX, float aY, Entity aTarget,
                                       int aId, int aLifeTime, float aDamage) {

        Entity entity = aEngine.createEntity();

        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        Bullet bullet = profile.missiles.get(aId);

        Offset offset = aEngine.createComponent(Offset.class);
        offset.offsetX = aX;
        offset.offsetY = aY;
        entity.addComponent(offset);

        // Only missiles whose config has rotateAim get an Angle component.
        if (bullet.rotateAim) {
            entity.addComponent(aEngine.createComponent(Angle.class));
        }

        RenderSettings rs = aEngine.createComponent(RenderSettings.class);
        rs.label = bullet.spriteName;
        rs.frameCount = bullet.width;
        rs.frameIndex = bullet.height;
        rs.alpha = 1.0f;
        rs.offsetX = rs.frameCount / 2;
        rs.offsetY = rs.frameIndex / 2;
        // visible receives the config's additive flag.
        rs.visible = bullet.additive;

        if (bullet.launchSfx != null) {
            ServiceLocator.getInstance().get(SoundManager.class).playSound(bullet.launchSfx);
        }

        rs.layer = RenderLayer.PARTICLES;

        entity.addComponent(rs);

        StateComponent currentState = aEngine.createComponent(StateComponent.class);
        currentState.state = 2;
        currentState.progress = rs.frameCount;
        currentState.delay = rs.frameIndex;
        entity.addComponent(currentState);

        Roam roam = aEngine.createComponent(Roam.class);
        // Roam follows aTarget with a factor of .1, takes the missile velocity as speedX and uses
        // a fixed spread of 600.
        roam.follow(aTarget, .1f);
        roam.speedX = bullet.velocity;
        roam.spread = 600f;
        entity.addComponent(roam);

        StateStack stack = aEngine.createComponent(StateStack.class);
        // The no-argument obtain is used here, unlike the SwayBehavior and WobbleState stacks
        // elsewhere in this class.
        stack.push(ActionFactory.obtain());
        entity.addComponent(stack);

        MissileInfo mi = aEngine.createComponent(MissileInfo.class);
        mi.config = bullet;
        mi.damage = aDamage;
        mi.lifetime = aLifeTime;
        entity.addComponent(mi);

        Stamina stamina = aEngine.createComponent(Stamina.class);
        stamina.value = 15f;
        entity.addComponent(stamina);

        Accumulator acc = aEngine.createComponent(Accumulator.class);
        // rotVelocity goes into acc.rate; sum and value stay at the component defaults.
        acc.rate = bullet.rotVelocity;
        entity.addComponent(acc);

        if (bullet.particleFile != null && bullet.particleDir != null) {
            Text text = aEngine.createComponent(Text.class);
            text.text = bullet.particleFile;
            text.font = bullet.particleDir;
            text.lineSpacing = .1f;
            entity.addComponent(text);
        }

        // A non-zero scaleRate makes the missile start at 0.3 scale, with an Alpha component whose
        // fadeIn holds the rate. With scaleRate 0, neither the Alpha nor the reduced scale is
        // applied.
        if (bullet.scaleRate != 0f) {
            Alpha alpha = aEngine.createComponent(Alpha.class);
            alpha.fadeOut = 0f;
            alpha.alpha = 1f;
            alpha.fadeIn = bullet.scaleRate;
            rs.scaleY = .3f;
            rs.scaleX = .3f;
            entity.addComponent(alpha);
        }

        // Joins "missile" through the engine's GroupManager rather than TypeRegistry.groupManager.
        aEngine.getManager(com.ecs.managers.GroupManager.class).add(entity, "missile");
        entity.addToWorld();

        return entity;
    }

    /**
     * Rebuilds a cub from a saved CubFishComponent. The entity comes from the edu config for
     * aCubInfo.category, is placed, gets its triggers for that category and level, and then has
     * the saved progress values copied in.
     */
    public static Entity createCub(Engine aEngine, float aX, float aY, CubFishComponent aCubInfo) {

        FishConfigs configs = ServiceLocator.getInstance().get(FishConfigs.class);
        Entity entity = aEngine.createEntity();

        JsonValue config = configs.getEduConfig(aCubInfo.category);

        // Components come only from the config, so the Offset read below and the CubFishComponent
        // read later must be in that list; this method adds just an Animator on top.
        ComponentRegistry.loadComponents(aEngine, config.get("components"), entity);
        entity.addComponent(aEngine.createComponent(Animator.class));

        Offset offset = TypeRegistry.offsets.get(entity);
        offset.offsetX = aX;
        offset.offsetY = aY;
        // Triggers run after the position is written, so they run with the spawn point already in
        // place.
        ComponentRegistry.applyTriggers(aEngine, entity, aCubInfo.category, aCubInfo.level);

        CubFishComponent cubComponent = TypeRegistry.cubFishMapper.get(entity);
        // These fields are copied after applyTriggers, so the saved values replace anything the
        // triggers set in the same component.
        cubComponent.expRate = aCubInfo.expRate;
        cubComponent.cubId = aCubInfo.cubId;

        cubComponent.extendRate = aCubInfo.extendRate;
        cubComponent.energy = aCubInfo.energy;
        cubComponent.life = aCubInfo.life;
        cubComponent.exp = aCubInfo.exp;
        cubComponent.extendLife = aCubInfo.extendLife;
        cubComponent.cubId = CubFishComponent.generateId();

        TypeRegistry.groupManager.add(entity, "cub");
        entity.addToWorld();

        return entity;
    }

    /**
     * Calls {@link #createScaledEffect(n, float, float, EffectType, float)}
     * with effect scale equal to 1
     */
    public static Entity createEffect(Engine aEngine, float aX, float aY, EffectType aType) {
        return createScaledEffect(aEngine, aX, aY, aType, 1.0f);
    }

    /**
     * Creates an effect entity. Effect is usually an explosion or other kind of particle / sprite
     * that needs to be rendered once.
     * @param aX       x position of the origin of the created entity
     * @param aY       y position of the origin of the created entity
     * @param aType    type of the effect to show of the {@link EffectType}
     * @param aScale   scale of the rendered effect
     */
    public static Entity createScaledEffect(Engine aEngine, float aX, float aY, EffectType aType, float aScale) {
        Entity entity = aEngine.createEntity();

        Offset offset = aEngine.createComponent(Offset.class);
        offset.offsetX = aX;
        offset.offsetY = aY;
        entity.addComponent(offset);

        RenderSettings rs = aEngine.createComponent(RenderSettings.class);
        rs.label = aType.getName();
        rs.flipY = true;
        rs.scaleX = aScale;
        rs.scaleY = aScale;
        rs.zIndex = aType.getLayer();
        rs.layer = RenderLayer.PARTICLES;
        rs.playMode = PlayMode.NORMAL;
        rs.columns = aType.getColumns();
        rs.rows = aType.getRows();
        rs.visible = aType.isLooping();

        entity.addComponent(rs);

        entity.addComponent(aEngine.createComponent(Marker.class));

        Stamina stamina = aEngine.createComponent(Stamina.class);
        // Stamina takes aType.getScale(), so the aScale argument changes only the drawn size and
        // not this value.
        stamina.value = aType.getScale();
        entity.addComponent(stamina);

        // Unlike most factories here, no group is assigned before addToWorld.
        entity.addToWorld();
        return entity;
    }

    /**
     * Plays a ShootAnimation at (aX, aY) shifted by the animation's bullet offsets. reverse flips
     * the animation's loop flag, and aScale sets both axes.
     */
    public static Entity createAnimatedSprite(Engine aEngine, float aX, float aY, ShootAnimation aAnim, boolean reverse, float aScale) {
        Entity entity = aEngine.createEntity();

        Offset offset = aEngine.createComponent(Offset.class);
        offset.offsetX = aX + aAnim.getBulletOffsetX();
        // For example, aX 100 with a getBulletOffsetX() of 12 places the entity at x 112.
        offset.offsetY = aY + aAnim.getBulletOffsetY();

        entity.addComponent(offset);

        RenderSettings rs = aEngine.createComponent(RenderSettings.class);
        rs.label = aAnim.getAnimName();
        rs.frameDuration = aAnim.getFrameDuration();
        rs.flipY = true;
        // zIndex takes the animation's frame count.
        rs.zIndex = aAnim.getFrameCount();
        rs.layer = RenderLayer.PARTICLES;
        rs.scaleX = aScale;
        rs.scaleY = aScale;
        // With reverse true, the stored looping is the opposite of isLoop(): a looping animation
        // gets false and a non-looping one gets true.
        if (reverse) {
            rs.looping = !aAnim.isLoop();
        } else {
            rs.looping = aAnim.isLoop();
        }

        Animator animator = aEngine.createComponent(Animator.class);
        // The Animator's playTime reuses the frame duration that is also stored in
        // rs.frameDuration.
        animator.playTime = aAnim.getFrameDuration();
        entity.addComponent(animator);

        entity.addComponent(rs);
        entity.addComponent(aEngine.createComponent(Marker.class));

        Stamina stamina = aEngine.createComponent(Stamina.class);
        // Stamina is a fixed 1.1, regardless of the animation length.
        stamina.value = 1.1f;
        entity.addComponent(stamina);

        entity.addToWorld();
        return entity;
    }


    /**
     * Places a sprite named frameName. Passing -1 for either frame size keeps the RenderSettings
     * defaults for both sizes and turns on flipY instead.
     */
    public static Entity createSprite(Engine aEngine, float aX, float aY, String frameName,
                                      int frameWidth, int frameHeight, int frameCount) {
        Entity entity = aEngine.createEntity();

        Offset offset = aEngine.createComponent(Offset.class);
        offset.offsetX = aX;
        offset.offsetY = aY;

        entity.addComponent(offset);

        RenderSettings rs = aEngine.createComponent(RenderSettings.class);
        rs.label = frameName;

        // Both sizes must be given. For example, 64 and -1 take the else branch, so neither size
        // is written and flipY becomes true.
        if (frameWidth != -1 && frameHeight != -1)  {
            rs.frameCount = frameWidth;
            rs.frameIndex = frameHeight;
        } else {
            rs.flipY = true;
        }

        // The frameCount argument goes to zIndex, while RenderSettings.frameCount receives
        // frameWidth.
        rs.zIndex = frameCount;
        rs.layer = RenderLayer.PARTICLES;
        rs.playMode = PlayMode.NORMAL;

        entity.addComponent(rs);

        // No Stamina or group is added.
        entity.addToWorld();
        return entity;
    }

    /**
     * @param aEngine engine for which the created {@link com.ecs.Entity} will be associated
     * @param aX      x position
     * @param aY      y position
     * @param aName   name of the {@link com.privodex.game.fishdefense.model.AnimationConfig} of the created entity
     * @param bounceX if animation needs to be perfectly mirrored
     * @return created {@link com.ecs.Entity} object
     */
    public static Entity createNamedSprite(Engine aEngine, float aX, float aY, String aName, boolean bounceX) {
        // Looks up the animation config by aName. The label is that same name, and the size,
        // origin, draw order, visibility and Stamina all come from the config.
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        AnimationConfig config = profile.frameAnimation.get(aName);

        Entity entity = aEngine.createEntity();

        Offset offset = aEngine.createComponent(Offset.class);
        offset.offsetX = aX;
        offset.offsetY = aY;
        entity.addComponent(offset);

        RenderSettings rs = aEngine.createComponent(RenderSettings.class);
        rs.label = aName;
        rs.frameCount = config.width;
        rs.frameIndex = config.height;
        rs.offsetX = rs.frameCount / 2;
        rs.offsetY = rs.frameIndex / 2;
        rs.scaleX = 1.0f;
        rs.scaleY = 1.0f;
        rs.zIndex = config.align;

        // Configs marked flipX store the inverse of bounceX in looping; the others store bounceX
        // as it is.
        if (config.flipX) {
            rs.looping = !bounceX;
        } else {
            rs.looping = bounceX;
            // For a non-flipped config whose align is not 34 and with bounceX false, the entity
            // moves left by its full width: width 100 at aX 500 ends up at x 400.
            if (config.align != 34 && !bounceX) {
                offset.offsetX -= rs.frameCount;
            }
        }

        rs.visible = config.additive;
        rs.layer = RenderLayer.PARTICLES;
        rs.playMode = PlayMode.NORMAL;
        entity.addComponent(rs);

        Animator animator = aEngine.createComponent(Animator.class);
        entity.addComponent(animator);

        Stamina stamina = aEngine.createComponent(Stamina.class);
        // Stamina takes the config's duration.
        stamina.value = config.duration;
        entity.addComponent(stamina);

        entity.addToWorld();
        return entity;
    }


    public static Entity createDropItem(Engine aEngine, int aId, float aX, float aY) {
        // Same as createJitteredDropItem with jitter on.
        return createJitteredDropItem(aEngine, aId, aX, aY, true);
    }

    /**
     * Creates a drop for item aId at (aX, aY), optionally scattered a little, tags it with the
     * item's id, type and subtype, and puts it in "dropable".
     */
    public static Entity createJitteredDropItem(Engine aEngine, int aId, float aX, float aY, boolean aJittered) {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);

        Item item = profile.items.getItem(aId);
        Entity entity = aEngine.createEntity();

        Offset offset = aEngine.createComponent(Offset.class);
        // MathUtils.random(int, int) includes both ends, so a jittered drop gets 20 to -20 added
        // to aX and 20 to 40 added to aY; without jitter it sits exactly on the point.
        offset.offsetX = (aJittered ? MathUtils.random(-20, 20) : 0) + aX;
        offset.offsetY = (aJittered ? MathUtils.random(20, 40) : 0) + aY;
        entity.addComponent(offset);

        Accumulator accumulator = aEngine.createComponent(Accumulator.class);
        accumulator.sum = 0;
        // The reward bonus shifts the starting value: a bonus of 0 gives -80, and a bonus of 30
        // gives -50.
        accumulator.value = SpellBonuses.rewardBonus - 80;
        entity.addComponent(accumulator);

        RenderSettings renderSettings = aEngine.createComponent(RenderSettings.class);
        renderSettings.frameCount = item.spriteWidth;
        renderSettings.frameIndex = item.spriteHeight;
        renderSettings.offsetX = renderSettings.frameCount / 2;
        renderSettings.offsetY = renderSettings.frameIndex / 2;
        // As in the other item factories here, rows receives spriteCols and columns receives
        // spriteRows.
        renderSettings.rows = item.spriteCols;
        renderSettings.columns = item.spriteRows;
        renderSettings.label = item.spriteName;
        renderSettings.layer = RenderLayer.PARTICLES;
        entity.addComponent(renderSettings);

        Animator animator = aEngine.createComponent(Animator.class);
        animator.playMode = PlayMode.LOOP;
        // 1/15 of a second per frame, that is 15 frames per second in LOOP mode.
        animator.playTime = 1f / 15f;
        entity.addComponent(animator);

        StateComponent currentState = aEngine.createComponent(StateComponent.class);
        currentState.state = 2;
        // progress and delay are 1.3 times the frame size, so a 40 by 30 item gives 52 and 39.
        currentState.progress = 1.3f * renderSettings.frameCount;
        currentState.delay = 1.3f * renderSettings.frameIndex;
        currentState.previousState = 1000;
        entity.addComponent(currentState);

        // Only subtype 1 sets active; all other subtypes leave the component default.
        if (item.itemSubtype == 1) {
            currentState.active = true;
        }

        FlagComponent fc = aEngine.createComponent(FlagComponent.class);
        // FlagComponent carries the item id in left, its type in right and its subtype in up.
        // createDropBurst, createBomb and spawnDrops fill it the same way.
        fc.left = item.id;
        fc.right = item.itemType;
        fc.up = item.itemSubtype;
        entity.addComponent(fc);

        aEngine.getManager(com.ecs.managers.GroupManager.class).add(entity, "dropable");

        entity.addToWorld();
        return entity;
    }

    /**
     * Builds a mission entity from the edu config for aCategory. It is filed under "mission_alien"
     * or "mission_defender" depending on whether its FishComponent turns out active.
     */
    public static Entity createMissionEntity(Engine aEngine, int aCategory, int aLevel, float aX, float aY) {

        FishConfigs configs = ServiceLocator.getInstance().get(FishConfigs.class);

        Entity entity = aEngine.createEntity();

        JsonValue config = configs.getEduConfig(aCategory);

        ComponentRegistry.loadComponents(aEngine, config.get("components"), entity);

        // No Offset is created here, so the config's component list must provide one.
        Offset offset = TypeRegistry.offsets.get(entity);
        offset.offsetX = aX;
        offset.offsetY = aY;

        // adding missing components
        entity.addComponent(aEngine.createComponent(Animator.class));
        entity.addComponent(aEngine.createComponent(Marker.class));
        entity.addComponent(aEngine.createComponent(EffectMapComponent.class));
        FishComponent fishComponent = aEngine.createComponent(FishComponent.class);
        entity.addComponent(fishComponent);

        // The actions run after the extra components are attached, so all four are on the entity
        // at that point.
        ComponentRegistry.applyActions(aEngine, entity, aCategory, aLevel);

        // fishComponent.config is read right after applyActions, so the config or the actions must
        // have set it by then. For exp 10 the counter starts at 5 with rate 1; with exp 0 or less,
        // both keep their defaults.
        if (fishComponent.config.exp > 0) {
            fishComponent.counter = fishComponent.config.exp / 2;
            fishComponent.rate = 1.0f;
        }
        fishComponent.activate();

        // The group choice depends on activate() having run first: active entities go to
        // "mission_alien" and the others to "mission_defender".
        if (fishComponent.isActive()) {
            TypeRegistry.groupManager.add(entity, "mission_alien");
        } else {
            TypeRegistry.groupManager.add(entity, "mission_defender");
        }
        entity.addToWorld();
        return entity;
    }


    /**
     * Creates a new cub of aCategory and aLevel at (aX, aY). Only expRate comes from the caller,
     * plus a fresh id; unlike createCub, no saved progress is copied.
     */
    public static Entity createCubAt(Engine aEngine, int aCategory, int aLevel, float aX, float aY, float aExpRate) {

        FishConfigs configs = ServiceLocator.getInstance().get(FishConfigs.class);

        Entity entity = aEngine.createEntity();

        JsonValue config = configs.getEduConfig(aCategory);

        ComponentRegistry.loadComponents(aEngine, config.get("components"), entity);
        entity.addComponent(aEngine.createComponent(Animator.class));

        Offset offset = TypeRegistry.offsets.get(entity);
        offset.offsetX = aX;
        offset.offsetY = aY;

        // Triggers run with the position already set and before expRate and cubId are written, so
        // those two values replace anything the triggers put in the same fields.
        ComponentRegistry.applyTriggers(aEngine, entity, aCategory, aLevel);

        CubFishComponent cub = TypeRegistry.cubFishMapper.get(entity);
        cub.expRate = aExpRate;
        cub.cubId = CubFishComponent.generateId();

        TypeRegistry.groupManager.add(entity, "cub");
        entity.addToWorld();
        return entity;
    }

    /**
     * Spawns a fish from its fish config, read with getFishConfig rather than the edu config used
     * elsewhere. It is put in every group listed under "group" and gets its skill bonuses before
     * it is added to the world.
     */
    public static Entity createTemplateEntity(Engine aEngine, int aId, int aLevel, float aX, float aY, FishConfigs aFishConfigs) {
        Entity e = aEngine.createEntity();
        JsonValue config = aFishConfigs.getFishConfig(aId);

        ComponentRegistry.loadComponents(aEngine, config.get("components"), e);

        Offset offset = TypeRegistry.offsets.get(e);
        offset.offsetX = aX;
        offset.offsetY = aY;

        e.addComponent(aEngine.createComponent(Marker.class));
        // Only id 301 has a spawn sound; every other id is silent here.
        switch (aId) {
            case 301:
                ServiceLocator.getInstance().get(SoundManager.class).playSound("alien_appear_gus.mp3");
                break;
        }
        // The action runs after the Marker is added and the position is set.
        ComponentRegistry.triggerAction(aEngine, e, aId, aLevel);

        // The config needs a "group" array; an entity listing two names, for example ["alien",
        // "boss"], joins both.
        JsonValue groups = config.get("group");
        com.ecs.managers.GroupManager gm = aEngine.getManager(com.ecs.managers.GroupManager.class);
        for (int i = 0; i < groups.size; i++) {
            gm.add(e, groups.getString(i));
        }
        // Bonuses are applied for this id after the groups are set and before addToWorld.
        ServiceLocator.getInstance().get(SkillBonusManager.class).applyBonus(e, aId);
        e.addToWorld();

        return e;
    }

    // the created entity is not added to the world here
    public static Entity createRotatingSprite(Engine aEngine, int width, int height, float aX, float aY, String aLabel,
                                         int aColumns, int aRows, boolean aVisible, float aRate) {
        Entity entity = aEngine.createEntity();

        Offset offset = aEngine.createComponent(Offset.class);
        offset.offsetX = aX;
        offset.offsetY = aY;
        entity.addComponent(offset);

        RenderSettings rs = aEngine.createComponent(RenderSettings.class);
        rs.frameCount = width;
        rs.frameIndex = height;
        rs.label = aLabel;
        rs.rows = aRows;
        rs.columns = aColumns;
        rs.visible = aVisible;
        // width and height are ints here, so the origin uses integer division: a width of 75 gives
        // 37.
        rs.offsetX = width / 2;
        rs.offsetY = height / 2;
        entity.addComponent(rs);

        Accumulator acc = aEngine.createComponent(Accumulator.class);
        // aRate goes into acc.rate; sum and value stay at their defaults.
        acc.rate = aRate;
        entity.addComponent(acc);

        StateComponent currentState = aEngine.createComponent(StateComponent.class);
        currentState.progress = rs.frameCount;
        currentState.delay = rs.frameIndex;
        currentState.state = 2;
        entity.addComponent(currentState);

        return entity;
    }

    public static Entity createLabel(Engine aEngine, BitmapFont aFont, float aX, float aY, String aText) {
        // The default label uses a white tint and scale 3, which also gives it a Stamina of 3.
        return createColoredLabel(aEngine, aFont, aX, aY, aText, Color.WHITE, 3);
    }

    /**
     * @param aScale  scale of the text, also used as the stamina of the label
     */
    public static Entity createColoredLabel(Engine aEngine, BitmapFont aFont, float aX, float aY, String aText, Color aColor, float aScale) {
        Entity entity = aEngine.createEntity();

        Offset offset = aEngine.createComponent(Offset.class);
        offset.offsetX = aX;
        offset.offsetY = aY;
        entity.addComponent(offset);

        Stamina stamina = aEngine.createComponent(Stamina.class);
        stamina.value = aScale;
        entity.addComponent(stamina);

        TextComponent textComponent = aEngine.createComponent(TextComponent.class);
        textComponent.text = aText;
        textComponent.font = aFont;
        textComponent.tint.set(aColor);
        textComponent.scale = aScale;
        entity.addComponent(textComponent);

        entity.addToWorld();
        return entity;
    }

    /**
     * Makes a decorator entity linked to aEffect through an ObjectComponent with a zero offset.
     * The sprite, alpha, sheet layout and rotation rate come from aEffType. The decorator joins
     * "decorators" but is returned without addToWorld, so callers add it themselves, as
     * createBubbledItem does.
     */
    public static Entity createDecorator(Engine aEngine, com.privodex.game.fishdefense.component.EffectType aEffType, Entity aEffect,
                                         int aWidth, int aHeight) {
        Entity decorator = aEngine.createEntity();

        // Offset starts at its defaults; nothing here sets it from aEffect.
        decorator.addComponent(aEngine.createComponent(Offset.class));

        RenderSettings dRender = aEngine.createComponent(RenderSettings.class);
        // Passing -1 for either dimension takes the size from aEffType. The offsets below use
        // the resulting frame size.
        if (aWidth != -1 && aHeight != -1) {
            dRender.frameCount = aWidth;
            dRender.frameIndex = aHeight;
        } else {
            dRender.frameCount = aEffType.getWidth();
            dRender.frameIndex = aEffType.getHeight();
        }

        dRender.label = aEffType.getSpriteName();
        dRender.alpha = aEffType.getAlpha();
        // frameDuration receives aEffType.getScale(), rows receives getMaxCount() and visible
        // receives isFadeOut().
        dRender.frameDuration = aEffType.getScale();

        dRender.layer = RenderLayer.DECORATOR;
        dRender.rows = aEffType.getMaxCount();
        dRender.columns = aEffType.getColumns();
        dRender.visible = aEffType.isFadeOut();

        dRender.offsetX = dRender.frameCount / 2;
        dRender.offsetY = dRender.frameIndex / 2;

        decorator.addComponent(dRender);
        decorator.addComponent(aEngine.createComponent(Animator.class));

        Accumulator acc = aEngine.createComponent(Accumulator.class);
        // The effect type's angle becomes the Accumulator rate.
        acc.rate = aEffType.getAngle();
        decorator.addComponent(acc);

        ObjectComponent oc = aEngine.createComponent(ObjectComponent.class);
        oc.x = 0;
        oc.y = 0;
        oc.effect = aEffect;
        decorator.addComponent(oc);

        aEngine.getManager(com.ecs.managers.GroupManager.class).add(decorator, "decorators");
        return decorator;
    }

    /**
     * Builds an edu boss from a SavedFish. Being static synchronized, it cannot run on two threads
     * at once. On any Exception it logs the error, the fish category and level, and the components
     * the entity holds so far, then returns null instead of an entity.
     */
    public static synchronized Entity createBoss(Engine aEngine, SavedFish aFish, FishConfigs aFishConfigs, float aX, float aY) {

        Entity e = aEngine.createEntity();
        try {
            JsonValue config = aFishConfigs.getEduConfig(aFish.category);

            ComponentRegistry.loadComponents(aEngine, config.get("components"), e);

            e.addComponent(aEngine.createComponent(Animator.class));

            Offset offset = TypeRegistry.offsets.get(e);
            offset.offsetX = aX;
            offset.offsetY = aY;

            // executeAction runs before the health bar is built, so the bar copies whatever
            // current and max Health values it leaves behind.
            ComponentRegistry.executeAction(aEngine, e, aFish);

            Health health = TypeRegistry.healths.get(e);
            HealthBar hpBar = aEngine.createComponent(HealthBar.class);

            hpBar.fadeTime = 0;
            hpBar.value = health.current;
            hpBar.maxValue = health.max;
            // The palette index is the level minus one, clamped into range. Level 1 gives index 0,
            // level 0 also gives 0, and a level past the palette length reuses the last colour.
            hpBar.color = HealthBar.PALETTE[MathUtils.clamp(aFish.level - 1, 0, HealthBar.PALETTE.length - 1)];

            e.addComponent(hpBar);

            RefComponent refComponent = aEngine.createComponent(RefComponent.class);
            refComponent.offsetX = aX;
            refComponent.offsetY = aY;
            // The RefComponent points at the boss itself and keeps (aX, aY) in its own fields, so
            // that point stays fixed even if Offset changes.
            refComponent.effect = e;
            e.addComponent(refComponent);

            TypeRegistry.groupManager.add(e, "edu_boss");
            e.addToWorld();

            return e;
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
            ErrorLogger.logMessage("category=" + aFish.category + " level=" + aFish.level);

            // Collects the entity's component types so that the log shows how far construction
            // got.
            com.ecs.utils.Bag<com.ecs.ComponentType> bag = new com.ecs.utils.Bag<>();
            e.getComponents(bag);

            ErrorLogger.logMessage("bag.size=" + bag.size() + " e="+ e);
            int size = bag.size();
            for (int i = 0; i < size; i++) {
                ErrorLogger.logMessage("class=" + bag.get(i));
            }
            return null;
        }
    }

    /**
     * Builds an edu fish from a Fish at (aX, aY), with a health bar copied from its Health.
     * Categories 210 and 402 replace the y position.
     */
    public static Entity createEduFish(Engine aEngine, Fish aFish, float aX, float aY, FishConfigs aFishConfigs) {
        Entity e = aEngine.createEntity();
        JsonValue config = aFishConfigs.getEduConfig(aFish.category);

        ComponentRegistry.loadComponents(aEngine, config.get("components"), e);

        e.addComponent(aEngine.createComponent(Animator.class));

        e.addComponent(aEngine.createComponent(EffectMapComponent.class));

        Offset offset = TypeRegistry.offsets.get(e);
        offset.offsetX = aX;
        offset.offsetY = aY;

        // Same order as createBoss: position first, then the fish action, and only then does the
        // health bar read Health.
        ComponentRegistry.executeFishAction(aEngine, e, aFish);

        Health health = TypeRegistry.healths.get(e);
        HealthBar hpBar = aEngine.createComponent(HealthBar.class);

        hpBar.fadeTime = 0;
        hpBar.value = health.current;
        hpBar.maxValue = health.max;

        e.addComponent(hpBar);

        // Category 210 replaces aY with half the frame height, so a frameIndex of 120 gives y 60;
        // category 402 uses a third, 40 for the same height. Both read the RenderSettings loaded
        // from the config.
        if (aFish.category == 210) {
            RenderSettings settings = TypeRegistry.renderSettings.get(e);
            offset.offsetY = settings.frameIndex/2;
        }

        if (aFish.category == 402) {
            RenderSettings settings = TypeRegistry.renderSettings.get(e);
            offset.offsetY = settings.frameIndex/3;
        }

        aEngine.getManager(com.ecs.managers.GroupManager.class).add(e, "edu_fish");
        e.addToWorld();

        return e;
    }

    /**
     * Launches a big object from a random x in 0 to 1280 and a y between -300 and -100, with an
     * upward speed and a sideways rate derived from that start point. It carries Health and a
     * health bar from info and joins "big_stuff".
     */
    public static Entity createBigStuff(Engine aEngine, FishInfo info) {
        // MathUtils.random(int) returns 0 to 1280 inclusive, and random(100, 300) is inclusive
        // too, so posY lies between -300 and -100.
        float posX = MathUtils.random(1280);
        float posY = -MathUtils.random(100, 300);

        // v runs from 700 to 900. speed = sqrt(200 * v) is the speed that falls to zero after
        // rising v units under a steady deceleration of 100. For posY -100, v is 700 and speed is
        // about 374.2.
        float v = 600 - posY;
        float speed = (float)Math.sqrt(2 * 100 * v);

        Entity e = aEngine.createEntity();

        Offset offset = aEngine.createComponent(Offset.class);
        offset.offsetX = posX;
        offset.offsetY = posY;
        e.addComponent(offset);

        Accumulator accumulator = aEngine.createComponent(Accumulator.class);
        // speed / 100 is the time that speed takes to fall to zero at a rate of 100, and doubling
        // it gives a full time T. sum is twice the gap to x 640 divided by T, so over T / 2 it
        // covers exactly that gap. For example, posX 1000 with speed 374.2 gives -720 / 7.48,
        // about -96.2.
        accumulator.sum = (1280/2 - posX) * 2f / (speed/100 * 2);
        accumulator.value = speed;

        e.addComponent(accumulator);

        Bounds bounds = aEngine.createComponent(Bounds.class);
        // Bounds posY is -100; createDropBurst and spawnDrops set the same posY along with a maxY
        // of -80.
        bounds.posY = -100;
        e.addComponent(bounds);

        RenderSettings rs = aEngine.createComponent(RenderSettings.class);
        rs.frameCount = info.width;
        rs.frameIndex = info.height;

        rs.layer = RenderLayer.PARTICLES;
        rs.label = info.spriteName;

        rs.offsetX = rs.frameCount / 2;
        rs.offsetY = rs.frameIndex / 2;

        e.addComponent(rs);

        Stamina stamina = aEngine.createComponent(Stamina.class);
        stamina.value = 15f;
        e.addComponent(stamina);

        StateComponent stateComponent = aEngine.createComponent(StateComponent.class);
        stateComponent.state = 2;
        stateComponent.progress = rs.frameCount;
        stateComponent.delay = rs.frameIndex;
        stateComponent.previousState = 1000;
        e.addComponent(stateComponent);

        Route r = aEngine.createComponent(Route.class);
        r.fromId = 4;
        r.payload = info;

        e.addComponent(r);

        Health health = aEngine.createComponent(Health.class);
        // The chained assignment starts both current and max at info.hp.
        health.current = health.max = info.hp;
        e.addComponent(health);

        HealthBar hpBar = aEngine.createComponent(HealthBar.class);

        // fadeTime is -1 here, while the edu fish and boss bars use 0.
        hpBar.fadeTime = -1;
        hpBar.value = hpBar.maxValue = health.max;
        hpBar.width = info.width;
        // The palette index is the level minus one, capped at the last entry: level 1 picks the
        // first colour, and a level above the palette size picks the last.
        hpBar.color = HealthBar.PALETTE[Math.min(info.level - 1, HealthBar.PALETTE.length - 1)];

        e.addComponent(hpBar);

        TypeRegistry.groupManager.add(e, "big_stuff");
        e.addToWorld();

        return e;
    }

    /**
     * Returns a background-layer sprite whose origin is half its int width and height, with
     * integer division, so 801 gives 400. Like createRotatingSprite, it is not added to the world
     * and joins no group.
     */
    public static Entity createBackground(Engine aEngine, String aLabel, int width, int height, float aX, float aY) {

        Entity e = aEngine.createEntity();
        Offset offset = aEngine.createComponent(Offset.class);
        offset.offsetX = aX;
        offset.offsetY = aY;
        e.addComponent(offset);

        RenderSettings rs = aEngine.createComponent(RenderSettings.class);
        rs.frameCount = width;
        rs.frameIndex = height;
        rs.label = aLabel;
        rs.layer = RenderLayer.BACKGROUND;
        rs.visible = true;
        rs.offsetX = width / 2;
        rs.offsetY = height / 2;

        e.addComponent(rs);
        return e;
    }

    public static void createSoundTrigger(Engine aEngine, float aX, float aY, String aSound, String aPath, boolean aLoop) {
        // Does nothing while MainGame.isGameRunning() is false, so sound triggers requested
        // outside a running game are dropped rather than queued.
        if (!MainGame.isGameRunning()) {
            return;
        }

        Entity e = aEngine.createEntity();

        Offset offset = aEngine.createComponent(Offset.class);
        offset.offsetX = aX;
        offset.offsetY = aY;
        e.addComponent(offset);

        ParticleEmitter emitter = aEngine.createComponent(ParticleEmitter.class);
        // The ParticleEmitter holds the sound name in effectName, the path in pathName and the
        // loop flag in enabled.
        emitter.effectName = aSound;
        emitter.pathName = aPath;
        emitter.enabled = aLoop;

        e.addComponent(emitter);
        e.addToWorld();
    }

    /**
     * Scatters one drop of item aItemId around (aX, aY), within radius on either side
     * horizontally. An unknown item id returns without creating anything.
     */
    public static void createDropBurst(Engine aEngine, int aItemId, float aX, float aY, float radius) {
        Item item = ServiceLocator.getInstance().get(GameProfile.class).items.getItem(aItemId);
        if (item == null) {
            return;
        }

        Entity entity = aEngine.createEntity();

        Offset offset = aEngine.createComponent(Offset.class);
        // The x jitter is a float in [-radius, radius), and the y jitter is an int from 30 to 80
        // inclusive.
        offset.offsetX = aX + MathUtils.random(-radius, radius);
        offset.offsetY = aY + MathUtils.random(30, 80);
        entity.addComponent(offset);

        Accumulator accumulator = aEngine.createComponent(Accumulator.class);
        accumulator.sum = 0;
        // Every burst drop starts with value 150, the same as spawnDrops, instead of the
        // bonus-based value of createJitteredDropItem.
        accumulator.value = 150;
        entity.addComponent(accumulator);

        RenderSettings renderSettings = aEngine.createComponent(RenderSettings.class);
        renderSettings.rows = item.spriteCols;
        renderSettings.columns = item.spriteRows;
        renderSettings.label = item.spriteName;
        renderSettings.frameCount = item.spriteWidth;
        renderSettings.frameIndex = item.spriteHeight;
        renderSettings.layer = RenderLayer.PARTICLES;
        entity.addComponent(renderSettings);

        Animator animator = aEngine.createComponent(Animator.class);
        animator.playMode = PlayMode.LOOP;
        animator.playTime = 1f / 15f;
        // A random starting stateTime in [0, 1) staggers the animation, so drops spawned together
        // do not start on the same animation time.
        animator.stateTime = MathUtils.random();
        entity.addComponent(animator);

        StateComponent stateComponent = aEngine.createComponent(StateComponent.class);
        stateComponent.state = 2;
        // progress and delay equal the frame size, without the 1.3 factor used in
        // createJitteredDropItem.
        stateComponent.progress = renderSettings.frameCount;
        stateComponent.delay = renderSettings.frameIndex;
        stateComponent.previousState = 1000;
        entity.addComponent(stateComponent);

        Bounds bounds = aEngine.createComponent(Bounds.class);
        bounds.posY = -100;
        bounds.maxY = -80;
        entity.addComponent(bounds);

        FlagComponent flags = aEngine.createComponent(FlagComponent.class);
        flags.left = item.id;
        flags.right = item.itemType;
        flags.up = item.itemSubtype;
        entity.addComponent(flags);

        TypeRegistry.groupManager.add(entity, "dropable");

        entity.addToWorld();
    }

    /**
     * The arguments are stored under different field names. aInfo goes to type, aRange to interval,
     * aSpeed to totalAttacks, maxHits to kind and aType to targetType, so callers must pass them by position
     * and not by the field names.
     */
    public static void addMoveComponent(Engine aEngine, Entity aCaster, int aType, int maxHits, int aInfo, int aLevel,
                                        float aRange, float aSpeed) {
        Entity e = aEngine.createEntity();

        // The caster must have an Offset. Its x and y are copied as numbers now, so mover.x and y
        // keep this moment's position even if the caster moves later.
        Offset offset = TypeRegistry.offsets.get(aCaster);

        ChainAttackComponent mover = aEngine.createComponent(ChainAttackComponent.class);
        mover.type = aInfo;
        mover.interval = aRange;
        mover.x = offset.offsetX;
        mover.y = offset.offsetY;
        mover.power = aLevel;
        // The cast truncates toward zero, so 3.9 becomes 3.
        mover.totalAttacks = (int) aSpeed;
        // spriteId holds the caster entity itself.
        mover.spriteId = aCaster;
        mover.kind = maxHits;
        mover.targetType = aType;

        // The new entity carries only the ChainAttackComponent, with no Offset or RenderSettings
        // of its own.
        e.addComponent(mover);
        e.addToWorld();
    }

    /**
     * Releases a burst of 12 to 20 bubbles around (aX, aY); MathUtils.random(12, 20) includes both
     * ends.
     */
    public static void spawnBubbles(Engine aEngine, float aX, float aY) {
        int total = MathUtils.random(12, 20);

        for (int i = 0; i < total; i++) {
            Entity entity = aEngine.createEntity();

            Offset offset = aEngine.createComponent(Offset.class);
            // Bubbles spread up to 10 either way on x and up to 60 either way on y.
            offset.offsetX = aX + MathUtils.random(-10, 10);
            offset.offsetY = aY + MathUtils.random(-60, 60);
            entity.addComponent(offset);

            Accumulator accumulator = aEngine.createComponent(Accumulator.class);
            accumulator.sum = 0;
            // Each bubble gets a value in [80, 110).
            accumulator.value = 80f + MathUtils.random() * 30f;
            entity.addComponent(accumulator);

            // The size truncates 3 + r * 12 with r in [0, 1), giving 3 to 14.
            int size = (int)(3f + MathUtils.random() * 12f);

            RenderSettings renderSettings = aEngine.createComponent(RenderSettings.class);
            renderSettings.frameCount = size;
            renderSettings.frameIndex = size;
            renderSettings.alpha = 0.8f;
            renderSettings.label = "bubble";
            renderSettings.layer = RenderLayer.PARTICLES;
            entity.addComponent(renderSettings);

            Stamina stamina = aEngine.createComponent(Stamina.class);
            // Stamina lies in [4, 9).
            stamina.value = 4f + MathUtils.random() * 5f;
            entity.addComponent(stamina);

            // These bubbles join no group, unlike createBubble's, which go into "bubble".
            entity.addToWorld();
        }
    }

    /**
     * One ambient bubble of aSize by aSize rising from just below the bottom edge at aX. It joins
     * the "bubble" group, which BubbleSystem sways and fades, and lives long enough to cross the
     * 720 high screen.
     */
    public static Entity createBubble(Engine aEngine, float aX, int aSize) {
        Entity entity = aEngine.createEntity();

        Offset offset = aEngine.createComponent(Offset.class);
        offset.offsetX = aX;
        // Starts at minus aSize, one full bubble size below y 0.
        offset.offsetY = -aSize;
        entity.addComponent(offset);

        Accumulator accumulator = aEngine.createComponent(Accumulator.class);
        accumulator.sum = 0;
        accumulator.value = 80f + MathUtils.random() * 30f;
        entity.addComponent(accumulator);

        RenderSettings renderSettings = aEngine.createComponent(RenderSettings.class);
        renderSettings.frameCount = aSize;
        renderSettings.frameIndex = aSize;
        renderSettings.alpha = 0.8f;
        renderSettings.label = "bubble";
        renderSettings.layer = RenderLayer.PARTICLES;
        entity.addComponent(renderSettings);

        Stamina stamina = aEngine.createComponent(Stamina.class);
        // Stamina is the distance 720 + 2 * aSize divided by the rise value, so aSize 20 with
        // value 100 gives 760 / 100 = 7.6.
        stamina.value = (720f + 2 * aSize) / accumulator.value;
        entity.addComponent(stamina);

        TypeRegistry.groupManager.add(entity, "bubble");
        entity.addToWorld();
        return entity;
    }

    /**
     * Drops bomb item aId at (aX, aY) with a Chaser aimed at alienGroup and a HIT2 effect, and
     * puts it in "dropable". An unknown id prints a message to standard error and creates nothing.
     */
    public static void createBomb(Engine aEngine, float aX, float aY, int aId) {

        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        Item item = profile.items.getItem(aId);
        if (item == null) {
            System.err.println("create bomb id=" + aId + " not found");
            return;
        }
        Entity e = aEngine.createEntity();

        Offset offset = aEngine.createComponent(Offset.class);
        offset.offsetX = aX;
        offset.offsetY = aY;

        e.addComponent(offset);

        Accumulator accumulator = aEngine.createComponent(Accumulator.class);
        accumulator.sum = 0;
        // value is -100, the opposite sign of the 150 used by burst drops.
        accumulator.value = -100;
        e.addComponent(accumulator);

        RenderSettings rs = aEngine.createComponent(RenderSettings.class);
        rs.frameCount = item.spriteWidth;
        rs.frameIndex = item.spriteHeight;
        rs.rows = item.spriteCols;
        rs.columns = item.spriteRows;
        rs.label = item.spriteName;

        rs.layer = RenderLayer.PARTICLES;
        e.addComponent(rs);

        StateComponent currentState = aEngine.createComponent(StateComponent.class);
        currentState.state = 2;
        currentState.progress = rs.frameCount;
        currentState.delay = rs.frameIndex;
        currentState.previousState = 1000;
        e.addComponent(currentState);

        Chaser mover = aEngine.createComponent(Chaser.class);
        mover.handler = TypeRegistry.alienGroup;
        // The item's point1 goes into the Chaser's timer, just as aRadius does for chasing
        // bullets.
        mover.timer = item.point1;
        mover.owner = EffectType.HIT2;
        e.addComponent(mover);

        FlagComponent flags = aEngine.createComponent(FlagComponent.class);
        flags.left = item.id;
        flags.right = item.itemType;
        flags.up = item.itemSubtype;
        e.addComponent(flags);

        e.addComponent(aEngine.createComponent(Marker.class));
        aEngine.getManager(com.ecs.managers.GroupManager.class).add(e, "dropable");
        e.addToWorld();

    }

    /**
     * Rolls each PackageDrop configured for aId in profile.bombItems and spawns its item near (aX,
     * aY). A missing or empty list spawns nothing.
     */
    public static void spawnDrops(Engine aEngine, int aId, float aX, float aY) {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        ArrayList<PackageDrop> drops = profile.bombItems.get(aId);

        if (drops == null || drops.size() == 0) {
            return;
        }
        int size = drops.size();
        for (int i = 0; i < size; i++) {
            PackageDrop drop = drops.get(i);

            // Each entry is rolled on its own, so one call may yield none, some or all of the
            // listed items.
            if (!RandomUtil.chance(drop.probability)) {
                continue;
            }

            // A probability above 1 doubles as a count: 3.7 gives 3 copies, while 1 or less gives
            // one.
            int total = drop.probability > 1 ? (int)drop.probability : 1;

            for (int q = 0; q < total; q++) { // integer value denotes number of drops
                Item item = profile.items.getItem(drop.itemId);

                Entity entity = aEngine.createEntity();

                Offset offset = aEngine.createComponent(Offset.class);
                // Each copy gets its own scatter of up to 40 either way on x and 30 to 80 on y.
                offset.offsetX = aX + (MathUtils.random(-40f, 40f));
                offset.offsetY = aY + MathUtils.random(30, 80);
                entity.addComponent(offset);

                Accumulator accumulator = aEngine.createComponent(Accumulator.class);
                accumulator.sum = 0;
                accumulator.value = 150;
                entity.addComponent(accumulator);

                RenderSettings renderSettings = aEngine.createComponent(RenderSettings.class);
                renderSettings.frameCount = item.spriteWidth;
                renderSettings.frameIndex = item.spriteHeight;
                renderSettings.rows = item.spriteCols;
                renderSettings.columns = item.spriteRows;
                renderSettings.label = item.spriteName;
                renderSettings.layer = RenderLayer.PARTICLES;
                entity.addComponent(renderSettings);

                Animator animator = aEngine.createComponent(Animator.class);
                animator.playMode = PlayMode.LOOP;
                animator.playTime = 1f / 15f;
                // A random start time keeps the copies from starting on the same animation time.
                animator.stateTime = MathUtils.random();
                entity.addComponent(animator);

                StateComponent stateComponent = aEngine.createComponent(StateComponent.class);
                stateComponent.state = 2;
                stateComponent.progress = renderSettings.frameCount;
                stateComponent.delay = renderSettings.frameIndex;
                stateComponent.previousState = 1000;
                entity.addComponent(stateComponent);

                Bounds bounds = aEngine.createComponent(Bounds.class);
                bounds.posY = -100;
                bounds.maxY = -80;
                entity.addComponent(bounds);

                FlagComponent flags = aEngine.createComponent(FlagComponent.class);
                flags.left = item.id;
                flags.right = item.itemType;
                flags.up = item.itemSubtype;
                entity.addComponent(flags);

                TypeRegistry.groupManager.add(entity, "dropable");
                entity.addToWorld();
            }
        }
    }


    /**
     * Spawns exactly two heart sprites near (aX, aY), which join the "bubble" group alongside
     * createBubble's bubbles.
     */
    public static void spawnHearts(Engine aEngine, float aX, float aY) {
        for (int i = 0; i < 2; i++) {
            Entity entity = aEngine.createEntity();

            Offset offset = aEngine.createComponent(Offset.class);
            offset.offsetX = aX + MathUtils.random(-10, 10);
            offset.offsetY = aY + MathUtils.random(-20, 20);
            entity.addComponent(offset);

            Accumulator accumulator = aEngine.createComponent(Accumulator.class);
            accumulator.sum = 0;
            // Each heart gets a value in [50, 80).
            accumulator.value = 50f + MathUtils.random() * 30f;
            entity.addComponent(accumulator);

            // The size truncates 10 + r * 12, giving 10 to 21.
            int size = (int)(10f + MathUtils.random() * 12f);

            RenderSettings renderSettings = aEngine.createComponent(RenderSettings.class);
            renderSettings.frameCount = size;
            renderSettings.frameIndex = size;
            renderSettings.alpha = 1;
            renderSettings.label = "redheart";
            renderSettings.layer = RenderLayer.PARTICLES;
            entity.addComponent(renderSettings);

            entity.addComponent(aEngine.createComponent(Marker.class));

            Stamina stamina = aEngine.createComponent(Stamina.class);
            // Stamina lies in [2, 4).
            stamina.value = MathUtils.random() * 2 + 2;
            entity.addComponent(stamina);

            TypeRegistry.groupManager.add(entity, "bubble");
            entity.addToWorld();
        }
    }


}
