/*
 * Vertical column of CooldownImage spell icons, one for each key in BattleState2.cooldowns.
 * rebuild resizes the grid, reuses existing icons by index, and adds or removes icons to match the
 * spell count. Each act then copies every spell's remaining cooldown from the battle state, using
 * the spell id stored as each icon's user object. All icons share one SpellClickListener.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntFloatMap;
import com.badlogic.gdx.utils.SnapshotArray;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.ui.GridGroup;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.hud.GameHud3;
import com.privodex.game.fishdefense.model.BattleState2;
import com.privodex.game.fishdefense.model.TankSpellInfo2;

public class SpellBar extends GridGroup {
    float padding;
    /**
     * A single listener instance serves every icon; it finds the clicked icon from the event
     * itself.
     */
    ClickListener clickListener = new SpellClickListener(this);
    GameHud3 source;
    
    public SpellBar(GameHud3 source) {
        super(4, 1, true);
        padding = 10;
        setSpacing(0, padding);
        this.source = source;
    }

    public void refreshCooldowns() {
        BattleState2 battle2 = ServiceLocator.getInstance().get(BattleState2.class);  
        SnapshotArray<Actor> children = getChildren();
        int size = children.size;
        for (int i = 0; i < size; ++i) {
            // Every child must be a CooldownImage whose user object is an Integer spell id, as
            // rebuild sets up. Before the first rebuild there are no children and the loop does
            // nothing.
            CooldownImage im = (CooldownImage) children.get(i);
            im.setCooldown(battle2.getCooldown((int) im.getUserObject()));
        }
    }
    
    @Override
    public void act (float delta) {
        super.act(delta);
        // Cooldowns are polled from the battle state every frame, after the actions have run.
        refreshCooldowns();
    }
    
    /**
     * Rebuild the ui, call on user's spell assignment has changed
     */
    public void rebuild() {
        BattleState2 battle2 = ServiceLocator.getInstance().get(BattleState2.class);
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        IntFloatMap cooldowns = battle2.cooldowns;
        // Icons follow the map's key iteration order, which is not sorted by spell id.
        IntArray spells = battle2.cooldowns.keys().toArray();
        setGrid(spells.size, 1);
        
        SnapshotArray<Actor> cache = getChildren();
        int oldSize = cache.size;
        
        // cooldown bar goes vertically
        for (int i =0, n = spells.size; i < n; ++i) {
            int id = spells.get(i);
            float cd = cooldowns.get(id, 0);
            // The level 1 record is read only for its icon.
            TankSpellInfo2 info = profile.battleSpells.getSpell(id, 1);
            Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
            CooldownImage image = null;
            
            // An icon already at slot i is reused and simply given the new id, max cooldown and
            // drawable.
            if (i < oldSize) {
                image = (CooldownImage) cache.get(i);
            } else {
                image = new CooldownImage(skin.getDrawable("ic_spell3"));
                image.addListener(clickListener);
                addActor(image);
            }

            image.setMaxCooldown(cd);
            image.setUserObject(id);
            image.setDrawable(skin.getDrawable(info.icon));
        }
        // Icons of spells no longer held are removed, from the last down.
        for (int i = oldSize - 1; i >= spells.size; --i) {
            // Removing from the end keeps the indices of the remaining lower children unchanged
            // while the loop runs.
            removeActor(cache.get(i));
        }
        
        float w = 60;
        // For 3 spells the height is 60*3 + 10*2 = 200. For 0 spells it is 0, because Math.max
        // stops the spacing term going negative.
        float h = w * spells.size + padding * Math.max(0, spells.size - 1);
        
        setSize(w, h);
    }
}
