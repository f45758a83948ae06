/*
 * Turns a RemoveEvent into the combat effect of a skill. The skill id in the event's reason field
 * picks the branch, and the skill's BulletInfo comes from the game profile. Most branches follow
 * one pattern: compute an origin from the caster's Offset and facing, spawn a sprite, then test
 * each entity of a target group against a hit rectangle or radius. For each hit they push
 * reactions onto the victim's StateStack and send a damage-carrying event through
 * DispatchEventSystem. Other branches instead create a new entity whose own StateStack runs a
 * timed state (sweep, collision sweep, fireball) once added to the world. Component data comes
 * through the shared TypeRegistry mappers and groups, and sound through the ServiceLocator.
 */
package com.privodex.game.fishdefense.combat;

import com.ecs.Engine;
import com.ecs.Entity;
import com.ecs.utils.EntityBag;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.ScreenLayout;
import com.privodex.game.fishdefense.behavior.ActionFactory;
import com.privodex.game.fishdefense.behavior.FireballBombState;
import com.privodex.game.fishdefense.behavior.MoveState;
import com.privodex.game.fishdefense.behavior.SweepCollisionState;
import com.privodex.game.fishdefense.skill.action.SweepAttackSkill;
import com.privodex.game.fishdefense.component.CombatComponent;
import com.privodex.game.fishdefense.component.Creature;
import com.privodex.game.fishdefense.component.FishComponent;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.component.StateComponent;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.component.RefComponent;
import com.privodex.game.fishdefense.component.Weapon;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.EntityFactory3;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.AttackEvent;
import com.privodex.game.fishdefense.events.DamageEvent;
import com.privodex.game.fishdefense.events.RemoveEvent;
import com.privodex.game.fishdefense.events.SkillEvent;
import com.privodex.game.fishdefense.events.UnitFlagEvent;
import com.privodex.game.fishdefense.model.BulletInfo;
import com.privodex.game.fishdefense.model.TankInfo;
import com.privodex.game.fishdefense.system.DispatchEventSystem;

/**
 * Has no fields, so each call depends only on the event, the world and the shared registries and
 * services; event.delay serves as a parameter (strike delay or target group id) in several
 * branches.
 */
public class SkillEffectSystem extends BaseHandler<RemoveEvent> {

    /**
     * An id that matches no case falls through the switch, and nothing happens beyond the profile
     * lookup.
     */
    @Override
    public void handle(RemoveEvent event, Engine world) {
        Entity entity = event.entity;
        Entity attacker = event.parent;
        // The reason field carries the skill id that selects the branch below.
        int skillId = event.reason;

        // This lookup runs for every id before the switch. Branches 1001, 1004 and 4018 take their
        // numbers from components or event data instead.
        BulletInfo skillInfo = ServiceLocator.getInstance().get(GameProfile.class).actionSkill.get(skillId);
        Entity effect;
        switch (skillId) {
            case 100: {
                // The strike is queued on the caster's own state stack rather than resolved here;
                // event.delay is passed through to it along with the skill damage.
                TypeRegistry.stateStacks.get(entity).push(ActionFactory.obtainStrike(2.0f, skillInfo.damage, "fx_strike1", event.delay, 151, 144, 100, 0));
                break;
            }
            case 102:
            case 106: {
                Offset pos = TypeRegistry.offsets.get(entity);
                RenderSettings info = TypeRegistry.renderSettings.get(entity);
                FishComponent fishComp = TypeRegistry.fishes.get(entity);
                // Facing decides the sign of the skill's horizontal offset. With offsetX 80 at x
                // 500, looping true gives 580 and false gives 420.
                float ox = pos.offsetX + skillInfo.offsetX * (info.looping ? 1 : -1);
                float oy = pos.offsetY + skillInfo.offsetY;

                EntityFactory2.createNamedSprite(world, ox, oy, skillInfo.playName, info.looping);

                // Targets are the group keyed by the owner in the fish's config. A null group
                // skips the hits and the sound, but the sprite above has already been spawned.
                EntityBag<Entity> eduFish = GameHelper.getGroupByType(fishComp.config.owner);

                if (eduFish != null) {
                    Rectangle hitBox = new Rectangle();
                    Rectangle secondBox = new Rectangle();
                    hitBox.setWidth(skillInfo.param1);
                    hitBox.setHeight(skillInfo.param2);
                    // setCenter keeps the param1 by param2 size and moves the box so its middle
                    // sits on the origin. For example, 200 by 100 at (580, 300) spans x 480..680
                    // and y 250..350.
                    hitBox.setCenter(ox, oy);

                    DispatchEventSystem eventSystem = world.getSystem(DispatchEventSystem.class);

                    // Knockback is 300 units in the facing direction, so victims are pushed the
                    // way the skill points.
                    int pushLook = 300;
                    float backX = info.looping ? pushLook : -pushLook;
                    float backY = 0f;
                    int size = eduFish.size();
                    for (int i = 0; i < size; i++) {
                        Entity edu = (eduFish.get(i));

                        Offset pos2 = TypeRegistry.offsets.get(edu);
                        StateComponent position = TypeRegistry.stateMapper.get(edu);

                        // A victim's box takes its width and height from the progress and delay
                        // fields of its StateComponent and is centered on its Offset. One
                        // Rectangle is reused across iterations.
                        secondBox.setWidth(position.progress);
                        secondBox.setHeight(position.delay);
                        secondBox.setCenter(pos2.offsetX, pos2.offsetY);

                        // libGDX overlaps uses strict comparisons, so boxes that only touch along
                        // an edge do not count as a hit.
                        if (hitBox.overlaps(secondBox)) {

                            EntityFactory2.createNamedSprite(world, pos2.offsetX, pos2.offsetY, "fx_hit2", true);

                            StateStack stateStack = TypeRegistry.stateStacks.get(edu);
                            // Victims whose stack already holds a MoveState still get the hit
                            // sprite and the damage, but no knockback.
                            if (!stateStack.contains(MoveState.STATE_ID)) {
                                stateStack.push(ActionFactory.obtainKnockback(0.5f, backX, backY));
                            }
                            // The skill damage passes through damageProtector for this victim, and
                            // the returned value is what the event carries.
                            float damage = GameHelper.damageProtector(world, edu, 0f, skillInfo.damage);
                            // The range field of the AttackEvent carries the damage amount here;
                            // the attacker is the caster.
                            AttackEvent attackEvent = world.createEvent(AttackEvent.class);
                            attackEvent.attacker = entity;
                            attackEvent.victim = edu;
                            attackEvent.range = damage;
                            eventSystem.sendEvent(attackEvent);

                        }
                    }

                    // Sound plays once per cast after the loop, whether or not anything was hit,
                    // but only when the target group exists.
                    SoundManager ss = ServiceLocator.getInstance().get(SoundManager.class);
                    ss.playSound("launch_bullet_arrow1.mp3");
                }
                break;
            }
            case 103: {
                Offset offset = TypeRegistry.offsets.get(entity);
                // The sweep runs on its own new entity. The state is pushed and the stack attached
                // before addToWorld, so the entity enters the world already running it.
                effect = world.createEntity();
                StateStack stateStack = world.createComponent(StateStack.class);

                // The sweep starts at the caster's position with speedX taken from param3, lasts a
                // fixed 3 seconds and uses a 110 by 107 beam; event.delay selects the group it can
                // hit.
                SweepAttackSkill sAttack = ActionFactory.obtain(SweepAttackSkill.class);
                sAttack.originX = offset.offsetX;
                sAttack.originY = offset.offsetY;
                sAttack.speedX = skillInfo.param3;
                sAttack.damageScale = skillInfo.damage;
                sAttack.duration = 3f;
                sAttack.beamWidth = 110;
                sAttack.beamHeight = 107;
                sAttack.beamEffectName = "bullet_storm";
                sAttack.hitEffectName = "fx_hit1";
                sAttack.targetGroup = event.delay;
                sAttack.hitMode = 1;

                stateStack.push(sAttack);
                effect.addComponent(stateStack);

                effect.addToWorld();
                break;
            }
            case 105: {
                Offset pos = TypeRegistry.offsets.get(entity);
                // Rockets are drawn on a fixed 3 by 2 grid of screen points, six sprites in all;
                // only the caster's facing is used, not its position.
                float[] pos1 = {440, 640, 840};
                float[] pos2 = {280, 440};
                String textureName = "fx_rocket";

                Rectangle fireBox = new Rectangle();
                fireBox.setWidth(640);
                fireBox.setHeight(290);
                // The damage area is fixed in screen space. At 640 by 290 centered on (640, 430),
                // it spans x 320..960 and y 285..575, which covers the whole rocket grid.
                fireBox.setCenter(640, 430);

                for (int i = 0; i < pos2.length; i++) {
                    for (int j = 0; j < pos1.length; j++) {
                        RenderSettings info = TypeRegistry.renderSettings.get(entity);
                        // RenderSettings is fetched again on each pass, but it is always the
                        // caster's, so all six sprites share one facing.
                        EntityFactory2.createNamedSprite(world, pos1[j], pos2[i], textureName, info.looping);
                    }
                }

                // event.delay names the target group here. With no group, nothing is damaged, but
                // the explosion sound below still plays.
                EntityBag<Entity> eduBoss = GameHelper.getGroupByType(event.delay);

                if (eduBoss != null) {
                    DispatchEventSystem eventSystem = world.getSystem(DispatchEventSystem.class);
                    Rectangle secondBox = new Rectangle();
                    int size = eduBoss.size();
                    for (int i = 0; i < size; i++) {
                        Entity edu = (eduBoss.get(i));
                        Offset targetPos = TypeRegistry.offsets.get(edu);
                        StateComponent position = TypeRegistry.stateMapper.get(edu);
                        // The box is built from its corner, so the victim's Offset is treated as
                        // its center: x 500 with width 80 gives a box from 460 to 540.
                        secondBox.set(targetPos.offsetX - position.progress / 2f, targetPos.offsetY - position.delay / 2f, position.progress, position.delay);
                        if (fireBox.overlaps(secondBox)) {
                            StateStack stateStack = TypeRegistry.stateStacks.get(edu);
                            // Hit victims shake for 0.8 and get an explosion marker at their
                            // position; unlike branches 102 and 106, no knockback is queued.
                            stateStack.push(ActionFactory.obtainShake(0.8f));

                            EntityFactory2.createFloatingText(world, "fx_explode1", targetPos.offsetX, targetPos.offsetY, 0.2f, 0.5f);

                            float damage = GameHelper.damageProtector(world, edu, 0f, skillInfo.damage);

                            AttackEvent damageEvent = world.createEvent(AttackEvent.class);
                            damageEvent.attacker = entity;
                            damageEvent.victim = edu;
                            damageEvent.range = damage;
                            eventSystem.sendEvent(damageEvent);

                        }
                    }
                }

                // Played on every cast of this skill, with or without a target group or any hit.
                SoundManager ss = ServiceLocator.getInstance().get(SoundManager.class);
                ss.playSound("sfx_squid_explode.mp3");
                break;
            }
            case 1001: {
                CombatComponent comp = TypeRegistry.combats.get(entity);
                // The whole skill is skipped when the caster has no current target: nothing is
                // drawn, damaged or shaken.
                if (comp.target != null) {
                    Offset pos = TypeRegistry.offsets.get(entity);
                    RenderSettings info = TypeRegistry.renderSettings.get(entity);
                    // The strike point is 100 units in front of the caster along its facing, at
                    // the caster's height.
                    float px = (info.looping ? 100 : -100) + pos.offsetX;
                    // Damage comes from the current target's getDamage rather than the skill
                    // profile, and it is sent without passing through damageProtector.
                    float power = comp.target.getDamage();

                    EntityFactory.createNamedSprite(world, px, pos.offsetY, "fx_strike4", true);

                    Rectangle hitBox = new Rectangle();
                    hitBox.width = 150f;
                    hitBox.height = 150f;
                    // The 150 by 150 box is centered on the strike point, reaching 75 units in
                    // each direction.
                    hitBox.setCenter(px, pos.offsetY);
                    Rectangle secondBox = new Rectangle();

                    // Always tests the alien group; no group id from the event is used here.
                    EntityBag<Entity> enemies = TypeRegistry.alienGroup;
                    DispatchEventSystem eventSystem = world.getSystem(DispatchEventSystem.class);
                    int size = enemies.size();
                    for (int i = 0; i < size; i++) {
                        Entity enemy = (enemies.get(i));
                        Offset pos2 = TypeRegistry.offsets.get(enemy);
                        StateComponent position = TypeRegistry.stateMapper.get(enemy);
                        secondBox.set(pos2.offsetX - position.progress / 2f, pos2.offsetY - position.delay / 2f, position.progress, position.delay);
                        if (hitBox.overlaps(secondBox)) {
                            EntityFactory.createNamedSprite(world, pos2.offsetX, pos2.offsetY, "hit10", true);

                            DamageEvent damageEvent = world.createEvent(DamageEvent.class);
                            damageEvent.entity = entity;
                            damageEvent.target = enemy;
                            damageEvent.amount = power;
                            eventSystem.sendEvent(damageEvent);

                            // Damage text and the extra label below only appear while the game is
                            // running; the DamageEvent is sent regardless.
                            if (MainGame.isGameRunning()) {
                                GameHelper.showDamageText(world, enemy, (int) power);
                            }
                            // The extra label appears only for the enemy stored in
                            // GlobalState.bgTexture. Because kind is post-incremented, the first
                            // label sits exactly at anchor.offsetY, and the counter persists on
                            // the RefComponent between casts.
                            if (GlobalState.bgTexture == enemy && MainGame.isGameRunning()) {
                                RefComponent anchor = TypeRegistry.refMapper.get(enemy);
                                float textX = anchor.offsetX;
                                // each new number is stacked 30 units above the previous one
                                float textY = anchor.kind++ * 30 + anchor.offsetY;
                                EntityFactory.createColoredLabel(world, ServiceLocator.getInstance().get(GameAssets.class)
                                        .get(GameAssets.t2FontPath, BitmapFont.class), textX, textY,
                                        String.valueOf((int) power), Color.WHITE, 3f);
                            }
                        }
                    }
                    // The caster shakes once after all hits, and only when it had a target.
                    TypeRegistry.stateStacks.get(entity).push(ActionFactory.obtainShake(0.5f));

                    SoundManager ss = ServiceLocator.getInstance().get(SoundManager.class);
                    ss.playSound("launch_missile2.mp3");
                }
                break;
            }
            case 1004: {
                Offset pos = TypeRegistry.offsets.get(entity);
                CombatComponent comp = TypeRegistry.combats.get(entity);

                // Area Effect
                effect = world.createEntity();
                // The primary weapon's damage is handed to the SweepCollisionState, which runs on
                // a new entity as in case 103.
                float range = comp.primary.damage;
                SweepCollisionState action = ActionFactory.obtain(pos.offsetX, pos.offsetY, 1000f, 3, 1126, 2, range, "hit2", 0);
                StateStack stateStack = world.createComponent(StateStack.class);
                stateStack.push(action);
                effect.addComponent(stateStack);
                effect.addToWorld();

                // Disables the caster's flag component as soon as the effect entity is in the
                // world; nothing in this handler sets it back.
                TypeRegistry.flags.get(entity).enabled = false;
                break;
            }
            case 2001: {
                Offset pos = TypeRegistry.offsets.get(entity);
                RenderSettings info = TypeRegistry.renderSettings.get(entity);
                CombatComponent comp = TypeRegistry.combats.get(entity);
                // Same origin rule as branches 102 and 106. This branch differs in using the fixed
                // fish group, the caster's primary damage and a DamageEvent.
                float ox = pos.offsetX + skillInfo.offsetX * (info.looping ? 1 : -1);
                float oy = pos.offsetY + skillInfo.offsetY;

                EntityFactory.createNamedSprite(world, ox, oy, skillInfo.playName, info.looping);

                EntityBag<Entity> eduFish = TypeRegistry.eduFishGroup;

                if (eduFish != null) {

                    Rectangle hitBox = new Rectangle();
                    Rectangle secondBox = new Rectangle();
                    hitBox.setWidth(skillInfo.param1);
                    hitBox.setHeight(skillInfo.param2);
                    hitBox.setCenter(ox, oy);

                    DispatchEventSystem eventSystem = world.getSystem(DispatchEventSystem.class);

                    int pushLook = 300;
                    float backX = info.looping ? pushLook : -pushLook;
                    float backY = 0f;
                    int size = eduFish.size();
                    for (int i = 0; i < size; i++) {
                        Entity edu = (eduFish.get(i));

                        Offset pos2 = TypeRegistry.offsets.get(edu);
                        StateComponent position = TypeRegistry.stateMapper.get(edu);

                        secondBox.setWidth(position.progress);
                        secondBox.setHeight(position.delay);
                        secondBox.setCenter(pos2.offsetX, pos2.offsetY);

                        if (hitBox.overlaps(secondBox)) {
                            EntityFactory.createNamedSprite(world, pos2.offsetX, pos2.offsetY, "fx_hit2", true);

                            StateStack stateStack = TypeRegistry.stateStacks.get(edu);
                            if (!stateStack.contains(MoveState.STATE_ID)) {
                                stateStack.push(ActionFactory.obtainKnockback(0.5f, backX, backY));
                            }

                            // The base damage is the caster's primary weapon damage, while the hit
                            // box size still comes from the skill profile.
                            float damage = GameHelper.damageProtector(world, edu, 0f, comp.primary.damage);

                            DamageEvent attackEvent = world.createEvent(DamageEvent.class);
                            attackEvent.entity = entity;
                            attackEvent.target = edu;
                            attackEvent.amount = damage;
                            eventSystem.sendEvent(attackEvent);
                        }
                    }

                    SoundManager ss = ServiceLocator.getInstance().get(SoundManager.class);
                    ss.playSound("launch_bullet_arrow1.mp3");
                }
                break;
            }

            case 3001: {
                Offset pos = TypeRegistry.offsets.get(entity);
                RenderSettings info = TypeRegistry.renderSettings.get(entity);
                // Damage in this branch comes from the Weapon component's target damage rather
                // than the skill profile.
                Weapon comp = TypeRegistry.weapons.get(entity);

                float ox = pos.offsetX + skillInfo.offsetX * (info.looping ? 1 : -1);
                float oy = pos.offsetY + skillInfo.offsetY;

                EntityFactory2.createNamedSprite(world, ox, oy, skillInfo.playName, info.looping);

                EntityBag<Entity> defenders = TypeRegistry.defenderGroup;

                if (defenders != null) {

                    Rectangle hitBox = new Rectangle();
                    Rectangle secondBox = new Rectangle();
                    hitBox.setWidth(skillInfo.param1);
                    hitBox.setHeight(skillInfo.param2);
                    hitBox.setCenter(ox, oy);

                    DispatchEventSystem eventSystem = world.getSystem(DispatchEventSystem.class);

                    int size = defenders.size();
                    for (int i = 0; i < size; i++) {
                        Entity edu = (defenders.get(i));

                        Offset pos2 = TypeRegistry.offsets.get(edu);
                        RenderSettings position = TypeRegistry.renderSettings.get(edu);

                        // Defenders are sized from their RenderSettings frameCount and scaleY and
                        // centered on their Offset, unlike the StateComponent-based boxes of the
                        // other branches.
                        secondBox.setWidth(position.frameCount);
                        secondBox.setHeight(position.scaleY);
                        secondBox.setCenter(pos2.offsetX, pos2.offsetY);

                        if (hitBox.overlaps(secondBox)) {
                            EntityFactory2.createNamedSprite(world, pos2.offsetX, pos2.offsetY, "hit6", true);

                            float damage = GameHelper.damageProtector(world, edu, 0f, comp.target.damage);

                            // The result goes out as a UnitFlagEvent with the damage in its value
                            // field; defenders get no knockback or shake here.
                            UnitFlagEvent attackEvent = world.createEvent(UnitFlagEvent.class);
                            attackEvent.entity = entity;
                            attackEvent.target = edu;
                            attackEvent.value = damage;
                            eventSystem.sendEvent(attackEvent);

                        }
                    }

                    SoundManager ss = ServiceLocator.getInstance().get(SoundManager.class);
                    ss.playSound("sfx_battle_lightning.mp3");
                }
                break;
            }
            case 3002: {
                Offset offset = TypeRegistry.offsets.get(entity);
                // The fireball travels from the caster to the centerLeft layout point over 1
                // second, carrying the skill damage; what happens on impact is left to
                // FireballBombState.
                Vector2 dest = GameHelper.getLayoutPoint(ScreenLayout.centerLeft);

                float tx = dest.x;
                float ty = dest.y;
                float ox = offset.offsetX;
                float oy = offset.offsetY;

                effect = world.createEntity();
                StateStack stateStack = world.createComponent(StateStack.class);

                FireballBombState stateFireball = ActionFactory.obtain(FireballBombState.class);
                stateFireball.duration = 1f;

                stateFireball.startX = ox;
                stateFireball.startY = oy;
                stateFireball.large = true;
                stateFireball.textureName = "bullet_fireball";
                stateFireball.endX = tx;
                stateFireball.endY = ty;
                stateFireball.damage = skillInfo.damage;
                stateFireball.kind = 1;

                stateStack.push(stateFireball);
                effect.addComponent(stateStack);
                effect.addToWorld();
                break;
            }

            case 4018: {
                // event.data must be a TankInfo for this skill, or the cast throws
                // ClassCastException.
                TankInfo cannonInfo = (TankInfo) event.data;
                Creature c = TypeRegistry.creatureType.get(entity);

                // Integer param 2 is the hit power, and float param 1 is the hit radius.
                float hited = cannonInfo.getParamI2();
                float hitRange = cannonInfo.getParamF1();

                Offset pos = TypeRegistry.offsets.get(entity);
                RenderSettings render = TypeRegistry.renderSettings.get(entity);

                // The origin sits 20 units ahead along the caster's facing.
                float px = pos.offsetX + 20 * (render.looping ? 1 : -1);
                float py = pos.offsetY;

                EntityFactory3.createNamedEntity(world, px, pos.offsetY, "fx_strike4", true);

                // The target group comes from the team in the caster's Creature model.
                int targetGroup = c.model.team;

                EntityBag<Entity> defenders = GameHelper.getGroupByType(targetGroup);

                DispatchEventSystem eventSystem = world.getSystem(DispatchEventSystem.class);
                // A missing group is treated as empty, so the shake and sound below still happen.
                int size = defenders == null ? 0 : defenders.size();
                for (int i = 0; i < size; i++) {
                    Entity fish = (defenders.get(i));

                    Offset pos2 = TypeRegistry.offsets.get(fish);
                    // Squared distance is compared with the squared radius, so no square root is
                    // needed. With hitRange 100 the limit is 10000; a target 60 across and 80 up
                    // gives exactly 10000, fails the strict test and is missed.
                    float jianli = Vector2.dst2(px, py, pos2.offsetX, pos2.offsetY);

                    if (jianli < hitRange * hitRange) {
                        EntityFactory3.createNamedEntity(world, pos2.offsetX, pos2.offsetY, "hit10", true);
                        // Each hit sends a SkillEvent built by create(2), with the integer power
                        // converted to a float.
                        SkillEvent eventHit = SkillEvent.create(2);
                        eventHit.caster = entity;
                        eventHit.target = fish;
                        eventHit.power = hited;
                        eventSystem.sendEvent(eventHit);
                        // Besides the event, each hit calls extendHealthBar with 0.5 and shows the
                        // power as cost text on the victim.
                        GameHelper.extendHealthBar(fish, 0.5f);
                        GameHelper.showCostText(world, fish, (int) hited);
                    }
                }
                StateStack stateStack = TypeRegistry.stateStacks.get(entity);
                stateStack.push(ActionFactory.obtainShake(0.5f));

                // Unlike the other branches, this one checks isSoundEnabled before playing its
                // sound.
                if (ServiceLocator.getInstance().get(SoundManager.class).isSoundEnabled()) {
                    SoundManager ss = ServiceLocator.getInstance().get(SoundManager.class);
                    ss.playSound("launch_missile2.mp3");
                }
                break;
            }
        }
    }
}
