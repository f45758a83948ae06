/*
 * Turns player-cast cards and fish skills into changes in the ECS engine. castCard takes the
 * current Skill from GlobalState and gates each branch on the BattleState service's spend result.
 * Depending on the card type, it spawns an effect entity, pushes states onto defenders'
 * StateStacks or pushes nearby defenders away from the tap. applyDefenderEffect and applySkill
 * look up a BulletInfo in GameProfile.actionSkill and switch on its type to send events, retarget
 * a Roam or queue a state. applyStatusEffect applies a card to every entity in
 * TypeRegistry.missionDefenderGroup. The static weighted pool and two rectangles are scratch
 * objects shared by every call.
 */
package com.privodex.game.fishdefense.effects2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.common.gdx.service.ServiceLocator;
import com.ecs.Engine;
import com.ecs.Entity;
import com.ecs.utils.EntityBag;
import com.privodex.game.fishdefense.animation.Animated;
import com.privodex.game.fishdefense.behavior.ActionFactory;
import com.privodex.game.fishdefense.behavior.AttackBehavior;
import com.privodex.game.fishdefense.behavior.TypeIdProvider;
import com.privodex.game.fishdefense.behavior.ChaseTargetState;
import com.privodex.game.fishdefense.behavior.ShakeState;
import com.privodex.game.fishdefense.behavior.ChargeLightningState;
import com.privodex.game.fishdefense.behavior.LightningStrikeState;
import com.privodex.game.fishdefense.behavior.MoveToState2;
import com.privodex.game.fishdefense.behavior.PregoShootState;
import com.privodex.game.fishdefense.skill.action.AreaVolleySkill;
import com.privodex.game.fishdefense.skill.action.HomingShotSkill;
import com.privodex.game.fishdefense.skill.action.SquidChargeSkill;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.CoinFlight;
import com.privodex.game.fishdefense.component.Cooldown;
import com.privodex.game.fishdefense.component.CounterComponent;
import com.privodex.game.fishdefense.component.EffectMapComponent;
import com.privodex.game.fishdefense.component.EffectType;
import com.privodex.game.fishdefense.component.FishComponent;
import com.privodex.game.fishdefense.component.FlagComponent;
import com.privodex.game.fishdefense.component.Health;
import com.privodex.game.fishdefense.component.Labels;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderLayer;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.component.Size;
import com.privodex.game.fishdefense.component.Stamina;
import com.privodex.game.fishdefense.component.StateComponent;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.GameFlags;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.AttackEvent;
import com.privodex.game.fishdefense.events.BossEvent;
import com.privodex.game.fishdefense.events.MoveEvent;
import com.privodex.game.fishdefense.events.RemoveEvent;
import com.privodex.game.fishdefense.model.BattleState;
import com.privodex.game.fishdefense.model.BulletInfo;
import com.privodex.game.fishdefense.model.Drop;
import com.privodex.game.fishdefense.model.FloatingText;
import com.privodex.game.fishdefense.model.Item;
import com.privodex.game.fishdefense.model.Skill;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;
import com.privodex.game.fishdefense.util.IntWeightedPool;

/**
 * All members are static, so callers use the class directly with the Engine they pass in.
 */
public class CardEffects {
    /**
     * applySkill clears and refills this pool on every call, so items from an earlier call never
     * take part in a later pick.
     */
    private static IntWeightedPool helper = new IntWeightedPool();
    /**
     * hitFishAt resizes this box to 5 by 5 and re-centres it on each tap, so no rectangle is
     * allocated per tap.
     */
    private static Rectangle hitBox = new Rectangle();
    /**
     * hitFishAt rebuilds this box for each candidate entity from that entity's offset and its
     * StateComponent progress and delay.
     */
    private static Rectangle targetBox = new Rectangle();

    /**
     * Applies the current card at world point (x, y). It returns at once when there is no current
     * skill or the skill is not ready. A branch resets the charge only after its cost is accepted,
     * so a failed spend leaves the card charged and posts event 3030 instead. Card types with no
     * branch do nothing.
     */
    public static void castCard(Engine engine, float x, float y) {
        if (GlobalState.currentLevel == null) return;
        Skill c = GlobalState.currentLevel;
        if (c.isReady() == false) return;

        // These volume values, the drag handles and the two textures are changed before the card
        // type is checked. They change even when the spend later fails or the type has no branch.
        GlobalState.musicVolume = -10000f;
        GlobalState.sfxVolume = -10000f;
        EntityFactory2.clearDragHandles(engine);
        GlobalState.uiTexture = null;
        GlobalState.bossTexture = null;
        // The BattleState is fetched once and shared by every branch. Its trySpend result is the
        // success test in all branches except type 10.
        BattleState model = ServiceLocator.getInstance().get(BattleState.class);
        // For type 1, a tap first tries to collect an entity through hitFishAt. The cost is spent,
        // and the object with id getValue1i created at the tap, only when nothing was hit. A
        // successful collect spends nothing and keeps the charge.
        if(c.type == 1){
            if (!hitFishAt(engine, x, y)){
                int cost = c.getCost();
                if (model.trySpend(cost)){
                    Entity boss = EntityFactory2.createGameObject(engine, c.getValue1i(),
                            x, y, -60f);
                    // The new object is announced through a BossEvent with code 4007, which
                    // carries the created entity.
                    BossEvent e = BossEvent.create(4007);
                    e.boss= boss;
                    engine.getSystem(DispatchEventSystem.class).sendEvent(e);
                    c.resetCharge();
                    // When game flag slot 9 is set, the slot is reset and the tips queue is
                    // cleared and rescheduled with tip 1024. The tips are touched only when
                    // MainGame and its tips exist.
                    if (GameFlags.isSlot(9)){
                        GameFlags.resetSlot();
                        if (MainGame.instance != null && MainGame.instance.getTips() != null){
                            MainGame.instance.getTips().clear();
                            MainGame.instance.getTips().schedule(1024, null, 0.5f);
                        }
                    }
                }
                else {
                    // Every branch reports a rejected spend with this same event code and no
                    // payload.
                    GameHelper.postGameEvent(3030, null);
                }
            }
        }else if(c.type == 5){
            // For type 5, defenders inside a circle of radius getValue2i around the tap are pushed
            // outward. The distance is compared squared to avoid a square root. With radius 100,
            // r2 is 10000, and a defender at offset (60, 80) from the tap has dst2 of exactly
            // 10000, so the strict test leaves it out.
            int cost = c.getCost();
            if (model.trySpend(cost)){
                EntityFactory2.createNamedSprite(engine, x, y,"charge105", true);
                EntityBag<Entity> defenders = TypeRegistry.missionDefenderGroup;
                float r2 = (float)Math.pow(c.getValue2i(), 2.0);
                float speed = c.getValue1f();
                int distance = c.getValue1i();
                // One vector is reused for every defender and rebuilt before each use, so no
                // vector is allocated inside the loop.
                Vector2 v = new Vector2();
                int count = defenders.size();
                for (int i = 0; i < count; i++) {
                    Entity fish = defenders.get(i);
                    Offset o2 = TypeRegistry.offsets.get(fish);
                    if (Vector2.dst2(x, y, o2.offsetX, o2.offsetY) < r2){
                        // Only the top of each defender's stack is checked. A defender whose top
                        // state is neither MoveToState2 nor ChaseTargetState stays where it is
                        // even when it is in range.
                        StateStack stateStack = TypeRegistry.stateStacks.get(fish);
                        TypeIdProvider b = stateStack.top();
                        int type = b.getTypeId();
                        // The MoveToState2 is marked for removal, and the Roam is sent distance
                        // units along the unit vector from the tap to the fish. With the tap at
                        // (0, 0), the fish at (30, 40) and distance 50, the direction is (0.6,
                        // 0.8) and the new destination is (60, 80).
                        if (type == MoveToState2.typeId){
                            MoveToState2 state = (MoveToState2) b;
                            stateStack.markForRemoval(MoveToState2.typeId);
                            Roam r = TypeRegistry.roams.get(fish);
                            v.set(o2.offsetX, o2.offsetY);
                            v.sub(x, y);
                            v.nor();
                            r.speedScale = speed;
                            r.setPosition(o2.offsetX + (v.x * distance),
                                    o2.offsetY + (v.y * distance), 0.1f);
                            // The state's target entity also drops its MoveToState2. It is sent to
                            // the point computed from this fish's position, because v is rebuilt
                            // from o2 and not from the target's own offset.
                            if (state.target != null){
                                StateStack stateStack2 = TypeRegistry.stateStacks.get(state.target);
                                stateStack2.markForRemoval(MoveToState2.typeId);
                                Roam r2a = TypeRegistry.roams.get(state.target);
                                v.set(o2.offsetX, o2.offsetY);
                                v.sub(x, y);
                                v.nor();
                                r2a.speedScale = speed;
                                r2a.setPosition(o2.offsetX + (v.x * distance),
                                        o2.offsetY + (v.y * distance), 0.1f);
                            }
                        }else if (type == ChaseTargetState.ID){
                            Roam r = TypeRegistry.roams.get(fish);
                            v.set(o2.offsetX, o2.offsetY);
                            v.sub(x, y);
                            v.nor();
                            r.speedScale = speed;
                            r.setPosition(o2.offsetX + (v.x * distance),
                                    o2.offsetY + (v.y * distance), 0.1f);
                        }
                    }
                }
                c.resetCharge();
                ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_card_escape.mp3");
            }else {
                GameHelper.postGameEvent(3030, null);
            }
        }else if(c.type == 10){
            // For type 10, the counter is compared with the cost before any search. A square of
            // side getValue1i centred on the tap is then scanned for the defender nearest by
            // squared distance. With side 40 and the tap at (100, 100), the square spans 80 to 120
            // on both axes.
            int cost = c.getCost();
            if (model.counter.get() >= cost){
                Rectangle rect = new Rectangle();
                rect.setSize(c.getValue1i());
                rect.setCenter(x, y);
                EntityBag<Entity> defenders = TypeRegistry.missionDefenderGroup;
                Entity closest = null;
                // Starting at Float.MAX_VALUE means the first defender found inside the square
                // always becomes the candidate.
                float minDist = Float.MAX_VALUE;
                int count = defenders.size();
                for (int i = 0; i < count; i++) {
                    Entity fish = defenders.get(i);
                    Offset o2 = TypeRegistry.offsets.get(fish);
                    if (rect.contains(o2.offsetX, o2.offsetY)){
                        float dist = Vector2.dst2(x, y, o2.offsetX, o2.offsetY);
                        if (dist < minDist){
                            minDist = dist;
                            closest = fish;
                        }
                    }
                }
                // When no defender lies in the square, the cost is not spent, the charge is kept
                // and no 3030 event is posted.
                if (closest != null){
                    StateStack stateStack = TypeRegistry.stateStacks.get(closest);
                    stateStack.push(ActionFactory.obtain("charge106", RenderLayer.ACTORS_2,
                            10, 0f, 18f, 0.3f, 1));
                    // The earlier counter comparison gates this branch. The result of trySpend is
                    // not read here, and the spend happens after the action is pushed.
                    model.trySpend(cost);
                    c.resetCharge();
                    ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_card_copy.mp3");
                }
            }else {
                GameHelper.postGameEvent(3030, null);
            }
        }
        else if(c.type == 12){
            // For type 12, a standalone effect entity is built at the tap with Offset, a Stamina
            // of 1.5, an Accumulator and a StateStack holding the fx_freeze action. The card's own
            // type is passed into that action.
            if (model.trySpend(c.getCost())){
                Entity effect = engine.createEntity();
                Offset o = engine.createComponent(Offset.class);
                o.offsetX = x;
                o.offsetY = y;
                Stamina s = engine.createComponent(Stamina.class);
                s.value = 1.5f;
                StateStack stack = engine.createComponent(StateStack.class);
                stack.push(ActionFactory.obtain("fx_freeze",
                        RenderLayer.ACTORS_2, c.type, 0f, 0f, 0.1f, 0.44f, 1));
                effect.addComponent(o);
                effect.addComponent(stack);
                effect.addComponent(s);
                effect.addComponent(engine.createComponent(Accumulator.class));

                // All components are attached before addToWorld, so the entity joins the world
                // with its full set.
                effect.addToWorld();
                c.resetCharge();
                ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_card_freeze.mp3");
            }else {
                GameHelper.postGameEvent(3030, null);
            }
        }
        else if(c.type == 13) {
            // Type 13 mirrors type 12 but places the effect 30 units left of and 96 units above
            // the tap. With the tap at (200, 100), the entity sits at (170, 196). It uses the
            // fx_stone action with its own timing arguments.
            if (model.trySpend(c.getCost())) {
                Entity e = engine.createEntity();
                Offset o = engine.createComponent(Offset.class);
                o.offsetX = x - 30;
                o.offsetY = 96 + y;
                Stamina s = engine.createComponent(Stamina.class);
                s.value = 1.5f;
                StateStack stack = engine.createComponent(StateStack.class);
                stack.push(ActionFactory.obtain("fx_stone",
                        RenderLayer.ACTORS_2, 13, 0f, 0f, 0.3f, 1f, 1));
                e.addComponent(o);
                e.addComponent(stack);
                e.addComponent(s);
                e.addComponent(engine.createComponent(Accumulator.class));

                e.addToWorld();
                c.resetCharge();
                ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_card_stone.mp3");
            } else {
                GameHelper.postGameEvent(3030, null);
            }
        }
        else if(c.type == 14) {
            // For type 14, a lightning entity gets only an Offset and a LightningStrikeState. The
            // hit count is getValue1f truncated by the int cast, so 3.9 becomes 3. The caster
            // comes from getValue2i and the radius from getValue1i.
            if (model.trySpend(c.getCost())) {
                Entity e = engine.createEntity();
                Offset o = engine.createComponent(Offset.class);
                o.offsetX = x;
                o.offsetY = y;
                StateStack stack = engine.createComponent(StateStack.class);
                LightningStrikeState strike = ActionFactory.obtain(LightningStrikeState.class);
                strike.remainingHits = (int)c.getValue1f();
                strike.caster = c.getValue2i();
                strike.radius = c.getValue1i();
                stack.push(strike);
                e.addComponent(o);
                e.addComponent(stack);
                e.addToWorld();
                ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_card_lightning.mp3");
                c.resetCharge();
            } else {
                GameHelper.postGameEvent(3030, null);
            }
        }
        else if(c.type == 16) {
            // For type 16, an aura entity carries damage from getValue1f, range from getValue1i
            // and duration from getValue2i. The integer values are widened to float before they
            // reach the aura factory.
            if (model.trySpend(c.getCost())) {
                Entity e = engine.createEntity();
                Offset o = engine.createComponent(Offset.class);
                o.offsetX = x;
                o.offsetY = y;
                float damage = c.getValue1f();
                float range = c.getValue1i();
                float duration = c.getValue2i();
                StateStack stack = engine.createComponent(StateStack.class);
                stack.push(ActionFactory.obtainDrugAuraState(damage, range, duration));
                e.addComponent(o);
                e.addComponent(stack);
                e.addToWorld();
                c.resetCharge();
                ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_card_poision.mp3");
            } else {
                GameHelper.postGameEvent(3030, null);
            }
        }
    }

    /**
     * Resolves contact between the entity `bullet`, whose FishComponent supplies the damage, and
     * the entity `fish`. It uses the action skill keyed by `type`, and returns without effect when
     * GameProfile has no BulletInfo for that key. The base value is config damage scaled by the
     * bonus: damage 20 with bonus 0.25 gives 25.
     */
    public static void applyDefenderEffect(Engine engine, Entity bullet, Entity fish, int type) {
        final BulletInfo skill = ServiceLocator.getInstance().get(GameProfile.class).actionSkill.get(type);
        if (skill == null) return;
        FishComponent fc = TypeRegistry.fishes.get(bullet);
        float value = fc.config.damage * (1 + fc.bonus);
        // Only skill types 2, 3, 8, 9 and 14 have a case. Any other type leaves both entities
        // untouched.
        switch (skill.type) {
            // Case 2 optionally plays the bullet's labelled animation at 0.9. It then passes the
            // base value through damageProtector with the Accumulator angle, converted to degrees
            // by the factor 180/π, and sends the result as an AttackEvent.
            case 2:
                Labels labels = TypeRegistry.labels.get(bullet);
                if (labels != null && labels.description != null){
                    TypeRegistry.stateStacks.get(bullet).push(ActionFactory.obtain(
                            ServiceLocator.getInstance().get(AssetResourceRegistry.class).loadAnimation(labels.description),
                            0.9f));
                }
                Accumulator vec = TypeRegistry.accumulators.get(bullet);
                float damage = GameHelper.damageProtector(engine, fish,
                        MathUtils.atan2(vec.value, vec.sum) * 57.295776f, value);
                AttackEvent e = engine.createEvent(AttackEvent.class);
                e.attacker = bullet;e.victim = fish;e.range = damage;
                engine.getSystem(DispatchEventSystem.class).sendEvent(e);
                // The hit sprite is drawn at the victim's offset, and only when the skill names
                // one.
                if (skill.playName != null){
                    Offset o = TypeRegistry.offsets.get(fish);
                    EntityFactory2.createNamedSprite(engine, o.offsetX, o.offsetY,skill.playName, true);
                }
                ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_defender_hit.mp3");
                break;
            // Case 3 widens the bullet's Roam spread to 600. It then sends a RemoveEvent for the
            // bullet with the victim as parent, the skill id as reason and the config owner value
            // as delay.
            case 3:
                Roam r = TypeRegistry.roams.get(bullet);
                r.spread = 600;
                RemoveEvent f = engine.createEvent(RemoveEvent.class);
                f.entity = bullet;
                f.parent = fish;
                f.reason = skill.id;
                f.delay = fc.config.owner;
                engine.getSystem(DispatchEventSystem.class).sendEvent(f);
                break;

            // Case 8 draws a charging sprite at the bullet's own position and pushes an action
            // built from the config power, paramA, the base value, 100 and owner.
            case 8:
                StateStack stateStack = TypeRegistry.stateStacks.get(bullet);
                Offset o2 = TypeRegistry.offsets.get(bullet);
                EntityFactory2.createNamedSprite(engine, o2.offsetX, o2.offsetY, "charging_y", true);
                stateStack.push(ActionFactory.obtain(fc.config.power, fc.config.paramA, value,
                        100, fc.config.owner, 1));
                break;
            // Case 9 sets the spread to 600 on every contact, even when a charge already on the
            // stack means no new one is pushed.
            case 9:
                StateStack stateStack2 = TypeRegistry.stateStacks.get(bullet);
                Roam rx = TypeRegistry.roams.get(bullet);
                rx.spread = 600;
                // only one charge at a time
                if (!stateStack2.contains(ShakeState.TYPE_ID)){
                    stateStack2.push(ActionFactory.obtain(30f, 0.40f,
                            skill.id, fc.config.owner, skill.chargeName, "sfx_charge2.mp3", 1, null));
                }
                break;

            // Case 14 deals damage as in case 2. It reads Labels without a null check, so the
            // bullet must carry a Labels component. It then uses the CounterComponent as a
            // redirect budget.
            case 14:
                vec = TypeRegistry.accumulators.get(bullet);
                damage = GameHelper.damageProtector(engine, fish, MathUtils.atan2(vec.value, vec.sum) * 57.295776f, value);
                AttackEvent e7 = engine.createEvent(AttackEvent.class);
                e7.attacker = bullet;e7.victim = fish;e7.range = damage;
                engine.getSystem(DispatchEventSystem.class).sendEvent(e7);
                // animation for defender
                labels = TypeRegistry.labels.get(bullet);
                if (labels.description != null){
                    TypeRegistry.stateStacks.get(bullet).push(ActionFactory.obtain(
                            ServiceLocator.getInstance().get(AssetResourceRegistry.class).loadAnimation(labels.description),
                            0.95f));
                }
                // Each contact while currentValue is below maxValue retargets the bullet and
                // counts one. With maxValue 3, the first three contacts redirect, and the third
                // removes the counter. Later contacts then skip redirection, because getSafe
                // returns no counter.
                CounterComponent counter = TypeRegistry.counters.getSafe(bullet);
                if (counter != null) {
                    if (counter.currentValue < counter.maxValue){
                        // The contact's type is stored on fc before the search, which receives fc.
                        fc.bulletId = type;
                        // find target & assign
                        Entity target = GameHelper.findRedirectTarget(bullet, fc);
                        Roam rxc = TypeRegistry.roams.get(bullet);
                        if (target != null){
                            rxc.follow(target, 0.1f);
                            rxc.setBoost(true);
                        }else {
                            // With no redirect target, the bullet wanders instead of following,
                            // but the redirect is still counted.
                            rxc.wander();
                        }
                        counter.currentValue++;
                        if (counter.currentValue >= counter.maxValue){
                            // The entity is re-added after the component removal so that the world
                            // sees the change.
                            bullet.removeComponent(counter).addToWorld();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Draws one skill from the fish config, using skillIds as the items and the matching
     * skillChances entries as weights. The two arrays are read by the same index, so skillChances
     * must be at least as long as skillIds. When the drawn id has no BulletInfo, the method
     * returns before bulletId changes.
     */
    public static void applySkill(Engine engine, Entity fish, FishComponent fc) {
        // pick a skill by weight from the fish configuration
        helper.clear();
        int length = fc.config.skillIds.length;
        for (int i = 0; i < length; i++) {
            helper.addItem(fc.config.skillIds[i], fc.config.skillChances[i]);
        }
        int typeId = helper.pick();
        final BulletInfo skill = ServiceLocator.getInstance().get(GameProfile.class).actionSkill.get(typeId);
        if (skill == null) return;
        // bulletId records the drawn skill before dispatch, even when the chosen case later finds
        // no target and does nothing.
        fc.bulletId = skill.id;
        float value = fc.config.damage * (1 + fc.bonus);

        // Skill types outside the handled cases do nothing, apart from the bulletId update above.
        switch (skill.type) {

            case 1:
                fireVolley(engine, fish, fc);
                break;
            // Types 2, 3, 8 and 9 only start the approach here: a very wide spread, a follow on
            // the redirect target and boost. applyDefenderEffect has its own cases for the same
            // type codes.
            case 2:
            case 3:
            case 8:
            case 9:
                Entity target = GameHelper.findRedirectTarget(fish, fc);
                if (target != null){
                    Roam r2 = TypeRegistry.roams.get(fish);
                    r2.spread = 5000;
                    r2.follow(target, 0.05f);
                    r2.setBoost(true);
                }
                break;
            // Case 4 pushes a charge state only when a redirect target exists and no ShakeState is
            // already stacked. It uses 0.3 and sfx_charge1, where applyDefenderEffect case 9 uses
            // 0.40 and sfx_charge2.
            case 4:
                if (GameHelper.findRedirectTarget(fish, fc) != null){
                    StateStack stateStack4 = TypeRegistry.stateStacks.get(fish);
                    // only one charge at a time
                    if (!stateStack4.contains(ShakeState.TYPE_ID)){
                        stateStack4.push(ActionFactory.obtain(30f, 0.3f,
                                skill.id, fc.config.owner, skill.chargeName, "sfx_charge1.mp3", 1, null));
                    }
                }
                break;
            case 5:
                castDamage(engine, fish, fc);
                break;
            // Case 6 needs at least one member in missionAlienGroup. It is skipped while a
            // typeId11 behaviour is on the stack, so repeated picks never stack it.
            case 6:
                if (TypeRegistry.missionAlienGroup.size() > 0){
                    StateStack stateStack7 = TypeRegistry.stateStacks.get(fish);
                    if (!stateStack7.contains(AttackBehavior.typeId11)){
                        stateStack7.push(ActionFactory.obtain(fc.config.paramA, fc.config.paramB,
                                value, fc.config.owner, 1));
                    }
                }
                break;
            // Case 7 has no duplicate guard: each pick with a target pushes another state.
            case 7:
                if (GameHelper.findRedirectTarget(fish, fc) != null){
                    TypeRegistry.stateStacks.get(fish).push(ActionFactory.obtain(fc.config.paramA,
                            value, fc.config.owner, 1));
                }
                break;
            // Case 10 configures a SquidChargeSkill with targetX and targetY from skill param1 and
            // param2. spawnCount is the drawn typeId, spawnDelay is the config owner, and the
            // effect is charge101, flipped. It is pushed only when none is already present.
            case 10:
                if (GameHelper.findRedirectTarget(fish, fc) != null){
                    StateStack stateStack5 = TypeRegistry.stateStacks.get(fish);
                    if (!stateStack5.contains(SquidChargeSkill.TYPE_ID)){
                        SquidChargeSkill behaviour = ActionFactory.obtain(SquidChargeSkill.class);
                        behaviour.targetX = skill.param1;
                        behaviour.targetY = skill.param2;
                        behaviour.spawnCount = typeId;
                        behaviour.spawnDelay = fc.config.owner;
                        behaviour.effectName = "charge101";
                        behaviour.flipped = true;
                        stateStack5.push(behaviour);
                    }
                }
                break;
            // Case 11 uses the fish's Labels description as the animation argument. The charge
            // sound plays only while GlobalState reports the running state.
            case 11:
                if (GameHelper.findRedirectTarget(fish, fc) != null){
                    AreaVolleySkill state = ActionFactory.obtain(TypeRegistry.labels.get(fish).description,
                            0.4f, "charging_y", fc.config.owner, fc.config.paramA,
                            fc.config.paramB, value, 1,null);
                    TypeRegistry.stateStacks.get(fish).push(state);
                    if (GlobalState.isRunningState()){
                        ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_charge1.mp3");
                    }
                }
                break;
            // Case 12 finds its target through the config owner rather than the redirect search.
            // The follow, the homing state and the sound happen together, and only when no
            // HomingShotSkill is already on the stack.
            case 12:
                Entity target12 = GameHelper.findTargetForOwner(fc.config.owner);
                if (target12 != null){
                    StateStack s12 = TypeRegistry.stateStacks.get(fish);
                    if (!s12.contains(HomingShotSkill.TYPE_ID)){
                        Roam r12 = TypeRegistry.roams.get(fish);
                        r12.follow(target12, 0.05f);
                        s12.push(ActionFactory.obtain(skill.param1, skill.param2,
                                value, fc.config.owner, skill.chargeName, 1));
                        ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_charge1.mp3");
                    }
                }
                break;
            // Case 13 needs no target search: it only requires a non-empty alien group and no
            // ChargeLightningState already stacked.
            case 13:
                StateStack s13 = TypeRegistry.stateStacks.get(fish);
                if (!s13.contains(ChargeLightningState.typeId) && TypeRegistry.missionAlienGroup.size() > 0){
                    ChargeLightningState state = ActionFactory.obtain(ChargeLightningState.class);
                    state.power = value;
                    state.targetIndex = fc.config.owner;
                    state.mode = 1;
                    s13.push(state);
                }
                break;
            // Case 14 creates the CounterComponent if it is missing and resets it to 0 with
            // maxValue from param1. applyDefenderEffect case 14 consumes this redirect budget.
            // With param1 3, the bullet may be redirected three times.
            case 14:
                Entity target14 = GameHelper.findRedirectTarget(fish, fc);
                if (target14 != null){
                    CounterComponent counter = TypeRegistry.counters.getSafe(fish);
                    if (counter == null){
                        counter = engine.createComponent(CounterComponent.class);
                        // The entity is re-added after attaching the new counter, the same pattern
                        // used when applyDefenderEffect removes it.
                        fish.addComponent(counter).addToWorld();
                    }
                    counter.currentValue = 0;
                    counter.maxValue = skill.param1;
                    // assign follow movement and boost
                    Roam r14 = TypeRegistry.roams.get(fish);
                    r14.follow(target14, 0.05f);
                    r14.setBoost(true);
                }
                break;
            // Case 15 follows the entity found by findNearestType2 from the fish's current offset,
            // and does nothing when none is found.
            case 15:
                Offset o3 = TypeRegistry.offsets.get(fish);
                Entity target15 = GameHelper.findNearestType2(o3.offsetX, o3.offsetY);
                if (target15 != null){
                    Roam r3 = TypeRegistry.roams.get(fish);
                    r3.follow(target15, 0.05f);
                    r3.setBoost(true);
                }
                break;
        }
    }

    /**
     * Applies a card's lasting effect. No cost is spent here. Cases 1, 2, 3, 4, 6, 7, 8, 9, 11 and
     * 15 act, and every other type leaves the game untouched.
     */
    public static void applyStatusEffect(Engine engine, Skill c) {
        EntityBag<Entity> defenders;
        int duration, delay;
        switch (c.type){
            // Case 1 only plays the card sound.
            case 1:
                ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_card_damage.mp3");
                break;
            case 2:
                defenders = TypeRegistry.missionDefenderGroup;
                ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_card_damage.mp3");
                for (int i = 0, i1 = defenders.size(); i < i1; i++) {
                    Entity fish = defenders.get(i);
                    FishComponent fc = TypeRegistry.fishes.get(fish);
                    Health health = TypeRegistry.healths.get(fish);
                    // Max HP is recomputed from the config HP as hp × (1 + v/100), so repeated
                    // casts do not compound. HP 200 with value 25 gives 250. Current HP is left as
                    // it is, and the health bar maximum is synced to the new max.
                    health.max = fc.config.hp * (1f + c.getValue1i()/100f);
                    TypeRegistry.healthBars.get(fish).maxValue = health.max;
                    // Writes each defender's config id and its current and max HP to standard
                    // output.
                    System.out.println("mf.category="+fc.config.id+" current="+health.current+" max="+health.max);
                }
                break;
            case 3:
                defenders = TypeRegistry.missionDefenderGroup;
                // Case 3 gives a Cooldown only to defenders that have none, with timer from
                // getValue2i and duration from getValue1i. Existing cooldowns keep their values.
                duration = c.getValue1i();
                delay = c.getValue2i();
                for (int i = 0, i1 = defenders.size(); i < i1; i++) {
                    Entity fish = defenders.get(i);
                    if (TypeRegistry.cooldowns.has(fish) == false){
                        Cooldown cd = engine.createComponent(Cooldown.class);
                        cd.timer = delay;
                        cd.duration = duration;
                        fish.addComponent(cd).addToWorld();
                    }
                }
                ServiceLocator.getInstance().get(SoundManager.class).playSound("spell_walter_die.mp3");
                break;
            case 4:
                defenders = TypeRegistry.missionDefenderGroup;
                ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_card_damage.mp3");
                for (int i = 0, i1 = defenders.size(); i < i1; i++) {
                    Entity fish = defenders.get(i);
                    FishComponent fc = TypeRegistry.fishes.get(fish);
                    // The bonus is overwritten, not added. A value of 30 gives 0.3, so damage
                    // computed elsewhere as damage × (1 + bonus) becomes damage × 1.3.
                    fc.bonus = c.getValue1i()/100f;
                }
                break;
            case 6:
                defenders = TypeRegistry.missionDefenderGroup;
                for (int i = 0, i1 = defenders.size(); i < i1; i++) {
                    Entity test = defenders.get(i);
                    // Case 6 adds a Size only to defenders lacking one. posX comes from
                    // getValue1f, and width and height are percentages divided by 100, so 150
                    // gives 1.5.
                    if (TypeRegistry.sizeMapper.has(test) == false){
                        Size buff = engine.createComponent(Size.class);
                        buff.posX = c.getValue1f();
                        buff.width = c.getValue1i()/100f;
                        buff.height = c.getValue2i()/100f;
                        test.addComponent(buff).addToWorld();
                    }
                }
                ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_card_rage.mp3");
                break;
            case 7:
                defenders = TypeRegistry.missionDefenderGroup;
                ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_card_damage.mp3");
                for (int i = 0, i1 = defenders.size(); i < i1; i++) {
                    Entity fish = defenders.get(i);
                    FishComponent fc = TypeRegistry.fishes.get(fish);
                    // The speed bonus is likewise replaced on each cast rather than accumulated.
                    fc.speedBonus = c.getValue1i()/100f;
                }
                break;
            case 8:
                defenders = TypeRegistry.missionDefenderGroup;
                float level = c.getValue2i();
                ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_card_shield.mp3");
                for (int i = 0, i1 = defenders.size(); i < i1; i++) {
                    Entity fish = defenders.get(i);
                    FishComponent fc = TypeRegistry.fishes.get(fish);
                    StateStack stateStack = TypeRegistry.stateStacks.get(fish);
                    // The shield grows by getValue2i but is capped at getValue1f. A shield of 5
                    // plus 4 with a cap of 8 gives 8. shieldTime is overwritten, and each defender
                    // gets a charge104 action.
                    fc.shield = Math.min(c.getValue1f(), fc.shield + level);
                    fc.shieldTime = c.getValue1i();
                    stateStack.push(ActionFactory.obtain("charge104",
                            RenderLayer.ACTORS_2, c.type, 0f, 0f, 0.3f, 1));
                }
                break;
            case 9:
                // Case 9 creates a standalone entity holding only a StateStack with the booster.
                // magnitude and duration are percentages divided by 100, so 150 becomes 1.5.
                Entity booster = engine.createEntity();
                float speed = c.getValue1f();
                float magnitude = c.getValue1i()/100f;
                float duration2 = c.getValue2i()/100f;
                StateStack stack = engine.createComponent(StateStack.class);
                stack.push(ActionFactory.obtainBooster(speed, magnitude, duration2));
                booster.addComponent(stack);
                booster.addToWorld();
                ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_card_accelerate.mp3");
                break;

            case 11:
                // Case 11 runs the fever through its own entity. The overlay is shown for the same
                // duration, and only when MainGame is available.
                int duration3 = c.getValue2i();
                float modifier = c.getValue1i()/100f;
                Entity gold = engine.createEntity();
                StateStack gs = engine.createComponent(StateStack.class);
                gs.push(ActionFactory.obtainFever(duration3, modifier));
                gold.addComponent(gs).addToWorld();
                if (MainGame.isAvailable()){
                    MainGame.instance.getWorldScene().showOverlay(
                            "data/textures/fever_blue.png", duration3);
                }
                break;

            case 15:
                // Case 15 sets the BattleState luckFactor directly to getValue1i, replacing any
                // earlier value.
                ServiceLocator.getInstance().get(BattleState.class).luckFactor = c.getValue1i();
                ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_card_damage.mp3");
                break;
        }
    }

    /**
     * Creates objects with id paramA just below the owner, at offsetY minus half the Size height,
     * so the owner must carry a Size component. Config id 111 is handled separately: with a count
     * above 10 it creates paramB objects at once, and otherwise it queues a PregoShootState.
     */
    private static void fireVolley(Engine engine, Entity owner, FishComponent fc) {
        int id = fc.config.paramA;
        Offset o = TypeRegistry.offsets.get(owner);
        Size truck = TypeRegistry.sizeMapper.get(owner);
        if (fc.config.id == 111){
            if (fc.config.count > 10){
                int dots = fc.config.paramB;
                float x = o.offsetX;
                float y = o.offsetY - (truck.height / 2);
                // Each object starts 10 units below the previous one. With paramB 3 and a start y
                // of 100, they are placed at 100, 90 and 80.
                for (int i = 0; i < dots; i++) {
                    Entity bullet = EntityFactory2.createGameObject(engine, id,
                            x, y, -60f);
                    Animator anim = engine.createComponent(Animator.class);
                    // A random stateTime in [0, 1) gives each object its own animation phase, so
                    // the objects do not animate in lockstep.
                    anim.stateTime = MathUtils.random();
                    bullet.addComponent(anim);
                    y = y - 10f;
                }
            }else {
                StateStack s = TypeRegistry.stateStacks.get(owner);
                // The shoot state is pushed only when none is on the stack, so shots in progress
                // are not restarted. Its shot total is paramB and its entity id is paramA.
                if (!s.contains(PregoShootState.STATE_ID)){
                    PregoShootState state = ActionFactory.obtain(PregoShootState.class);
                    state.shotsTotal = fc.config.paramB;
                    state.entity = fc.config.paramA;
                    s.push(state);
                }
            }
        }else {
            Entity bullet = EntityFactory2.createGameObject(engine, id,
                    o.offsetX, o.offsetY - (truck.height / 2), -60f);
            Animator anim = engine.createComponent(Animator.class);
            anim.stateTime = MathUtils.random();
            bullet.addComponent(anim);
        }
    }

    /**
     * Tests a 5 by 5 box at the tap against each entity in gameDoGroup. A candidate must have an
     * inactive StateComponent, a FlagComponent that is not visible, and an up flag other than 1.
     * The first overlap is collected and the method returns true, so one tap collects at most one
     * entity.
     */
    private static boolean hitFishAt(Engine engine, float x, float y){
        hitBox.setSize(5f);
        hitBox.setCenter(x, y);
        EntityBag<Entity> fishes = TypeRegistry.gameDoGroup;
        int size = fishes.size();
        for (int i = 0; i < size; i++) {
            Entity entity = fishes.get(i);
            if (entity != null){
                StateComponent statec = TypeRegistry.stateMapper.get(entity);
                Offset o = TypeRegistry.offsets.get(entity);
                if (statec.active == false){
                    FlagComponent flags = TypeRegistry.flags.get(entity);
                    if (flags.isVisible() == false && flags.up != 1){
                        // The target box uses progress as its width and delay as its height,
                        // centred on the offset. An offset of (100, 50) with progress 40 and delay
                        // 20 spans x 80 to 120 and y 40 to 60.
                        targetBox.set(o.offsetX - statec.progress / 2f, o.offsetY - statec.delay / 2f,
                                statec.progress, statec.delay);
                        if (hitBox.overlaps(targetBox)){
                            // The entity is marked active at once, so it fails the active check on
                            // any later tap.
                            statec.active = true;
                            // add component to entity
                            CoinFlight cf = engine.createComponent(CoinFlight.class);
                            // The CoinFlight flies toward the fixed point (1042, 635) and copies
                            // stage and timeout from the flags. The floating text shows the sell
                            // price of the item with id stage.
                            cf.targetX = 1042f;
                            cf.targetY = 635f;
                            cf.stage = flags.stage;
                            cf.timeout = flags.timeout;
                            GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
                            Item item = profile.items.getItem(flags.stage);
                            FloatingText floatingText = new FloatingText("+"+item.sellPrice,
                                    o.offsetX + 30f, o.offsetY, Color.WHITE);
                            GameHelper.postGameEvent(3031, floatingText);
                            ServiceLocator.getInstance().get(SoundManager.class).playSound("point_s.mp3");
                            entity.addComponent(cf);
                            entity.addToWorld();
                            // The entity is added to the world with its CoinFlight, then leaves
                            // the game_do group, so later scans of that group skip it.
                            TypeRegistry.groupManager.remove(entity, "game_do");

                            // The MoveEvent copies stage, timeout and up from the flags into its
                            // speed, lane and direction fields.
                            MoveEvent e = engine.createEvent(MoveEvent.class);
                            e.entity = entity;
                            e.speed = flags.stage;
                            e.lane = flags.timeout;
                            e.direction = flags.up;
                            engine.getSystem(DispatchEventSystem.class).sendEvent(e);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Chooses a damage target by config id. Ids 106 and 116 create their missile and return
     * directly. Id 108 and every other id fall through to the shared tail, which either queues a
     * labelled attack state or creates a missile.
     */
    private static void castDamage(Engine engine, Entity fish, FishComponent fc) {
        int bullet_id = fc.config.paramA;
        float damage = fc.config.damage * (1 + fc.bonus);
        int category = fc.config.id;
        Offset o2 = TypeRegistry.offsets.get(fish);
        Entity target = null;
        switch (category){
            case 106:
                // A current target whose id is -1 is treated as no target. A current target
                // carrying the PROTECTOR effect is skipped.
                if (fc.target != null && fc.target.id != -1){
                    EffectMapComponent targetEffects = TypeRegistry.effectMaps.getSafe(fc.target);
                    if (targetEffects == null || targetEffects.hasEffect(EffectType.PROTECTOR) == false){
                        target = fc.target;
                    }
                }
                // Without a usable current target, the fallback picks at random among defenders
                // lacking PROTECTOR. When every defender has it, no missile is fired.
                if (target == null){
                    Array<Entity> ents = new Array<>();
                    EntityBag<Entity> defenders = TypeRegistry.missionDefenderGroup;
                    int count = defenders.size();
                    for (int i = 0; i < count; i++) {
                        Entity fxx = defenders.get(i);
                        EffectMapComponent effectMap = TypeRegistry.effectMaps.getSafe(fxx);
                        if (effectMap == null || effectMap.hasEffect(EffectType.PROTECTOR) == false){
                            ents.add(fxx);
                        }
                    }
                    if (ents.size > 0){
                        target = ents.random();
                    }
                }
                if (target != null){
                    Labels label = TypeRegistry.labels.get(fish);
                    // The eat animation plays only when the label defines one. The missile is
                    // created either way.
                    if (label.eatAnimation != null){
                        Animated anim = ServiceLocator.getInstance()
                                .get(AssetResourceRegistry.class).loadAnimation(label.eatAnimation);
                        TypeRegistry.stateStacks.get(fish).push(ActionFactory.obtain(anim, 0.95f));
                    }
                    Entity bullet = EntityFactory2.createMissile(engine, o2.offsetX, o2.offsetY,
                            target, bullet_id, fc.config.owner, damage);
                    // The missile carries a Drop with id paramB, chance from power and a count of
                    // 1.
                    Drop drop = new Drop();
                    drop.id = fc.config.paramB;
                    drop.chance = fc.config.power;
                    drop.count = 1;
                    TypeRegistry.payloads.get(bullet).payload = drop;
                    return;
                }
                break;
            case 108:
                // Id 108 keeps its current target while that target's HP ratio is below 1.
                // Otherwise it takes the most damaged entity from group 5, and it drops the target
                // when that turns out to be the fish itself.
                if (fc.target != null && fc.target.id != -1){
                    Health health = TypeRegistry.healths.get(fc.target);
                    target = health != null && health.ratio() < 1f ? fc.target : GameHelper.findMostDamagedInGroup(5);
                }else {
                    target = GameHelper.findMostDamagedInGroup(5);
                }
                if (target == fish) target = null; // cannot target itself
                break;
            case 116:
                // Id 116 stores the config power as the missile's payload and fixes its lifetime
                // at 116. With no redirect target, the shared tail sees a null target and does
                // nothing.
                target = GameHelper.findRedirectTarget(fish, fc);
                if (target != null){
                    Entity bullet = EntityFactory2.createMissile(engine, o2.offsetX, o2.offsetY,
                            target, bullet_id, fc.config.owner, damage);
                    TypeRegistry.payloads.get(bullet).payload = fc.config.power;
                    TypeRegistry.payloads.get(bullet).lifetime = 116;
                    return;
                }
                break;
            default:
                target = GameHelper.findRedirectTarget(fish, fc);
                break;
        }
        // With a label description, the fish queues an action carrying owner, bullet id and damage
        // instead of firing at once. Otherwise a missile is created with the config id as its
        // lifetime.
        if (target != null){
            Labels label = TypeRegistry.labels.get(fish);
            if (label.description != null){
                StateStack stateStack = TypeRegistry.stateStacks.get(fish);
                stateStack.push(ActionFactory.obtain(label.description, fc.config.owner, bullet_id, damage, 0f, 0f,  1, false));
            }else {
                Entity bullet = EntityFactory2.createMissile(engine, o2.offsetX, o2.offsetY,
                    target, bullet_id, fc.config.owner, damage);
                TypeRegistry.payloads.get(bullet).lifetime = fc.config.id;
            }
        }
    }
}
