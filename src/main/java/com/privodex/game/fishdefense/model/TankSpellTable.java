/*
 * Groups spell rows by type into lists sorted by ascending level, and finds one spell by type and
 * level. SpellBonuses.applySpells resolves each profile entry through findSpell.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 炮塔技能表
 */
public class TankSpellTable {
    IntMap<ArrayList<TankSpellInfo>> byType = new IntMap<ArrayList<TankSpellInfo>>();

    private TankSpellTable() {

    }

    public static TankSpellTable load(String json, Json jsonDecoder, JsonReader jsonReader) {
        TankSpellTable tankSpells = new TankSpellTable();

        JsonValue root = jsonReader.parse(json);
        for (int i = 0; i < root.size; i++) {
            TankSpellInfo tankSpell = jsonDecoder.readValue(TankSpellInfo.class, root.get(i));
            // The first row of a type creates its list, and later rows of that type are appended.
            ArrayList<TankSpellInfo> spellList = tankSpells.byType.get(tankSpell.type);
            if (spellList == null) {
                spellList = new ArrayList<TankSpellInfo>();
                tankSpells.byType.put(tankSpell.type, spellList);
            }
            spellList.add(tankSpell);
        }

        TankSpellLevelComparator c =  new TankSpellLevelComparator();
        for(ArrayList<TankSpellInfo> spellList:tankSpells.byType.values()) {
            // Sorting runs once after loading, so each list goes from the lowest level upward.
            Collections.sort(spellList, c);
        }

        return tankSpells;
    }

    public IntMap<ArrayList<TankSpellInfo>> getByType() {
        // Returns the table's own map, so changes to it change the table.
        return byType;
    }

    /**
     * 查找技能
     */
    public TankSpellInfo findSpell(int type, int level) {
        // Scans the list in order and returns the first spell with that level. It returns null if
        // the type has no list or no spell matches.
        ArrayList<TankSpellInfo> spells = byType.get(type);
        if (spells != null) {
            final int size = spells.size();
            for (int i = 0; i < size; i++) {
                TankSpellInfo spell = spells.get(i);
                if (spell.level == level) {
                    return spell;
                }
            }
        }
        return null;
    }

}
