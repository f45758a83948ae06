/*
 * Fills a row template into a JSON array and parses it through ItemTable.parse, then checks the
 * goals map: it is keyed by type, a later row with a duplicate type replaces the earlier one,
 * target_value is read as an int array, and an absent type gives null.
 */
package com.privodex.game.fishdefense.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import org.junit.Test;

public class ItemTableTest {
    private static final String ROW = "{\"type\":%d,\"name\":\"%s\",\"desc\":\"d\",\"icon\":\"i\",\"achievement_id\":\"a\","
            + "\"target_value\":\"[10,20]\",\"bonus\":\"[1,2]\"}";

    @Test
    public void parsesGoalsByTypeAndLaterDuplicateReplaces() {
        // Two rows share type 3, so three rows yield two goals.
        String data = "[" + String.format(ROW, 3, "first") + "," + String.format(ROW, 3, "second") + ","
                + String.format(ROW, 5, "other") + "]";
        ItemTable table = ItemTable.parse(data, new Json(), new JsonReader());
        assertEquals(2, table.goals.size);
        assertEquals("second", table.goals.get(3).name);
        assertArrayEquals(new int[] {10, 20}, table.goals.get(5).targetValue);
        assertNull(table.goals.get(4));
    }
}
