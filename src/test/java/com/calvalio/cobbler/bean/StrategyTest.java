/*
 * Checks Strategy.matchPatchIds against one fixed device (game g1, app 1.0, brandA, modelA) while
 * varying the Android version.
 */
package com.calvalio.cobbler.bean;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class StrategyTest {

    private static boolean matches(String json, int androidVer) throws Exception {
        Strategy strategy = new Strategy();
        strategy.parse(new JSONObject(json));
        return strategy.matchPatchIds("g1", "1.0", androidVer, "brandA", "modelA");
    }

    @Test
    public void everyListedFilterMustPassAndTheOsOperatorIsHonoured() throws Exception {
        // An empty brandList does not block a match, and a brand list without brandA fails even
        // when the game id matches.
        assertEquals(true, matches("{\"patchId\":\"p\",\"brandList\":[],\"modelList\":[\"modelA\"]}", 30));
        assertEquals(false, matches("{\"patchId\":\"p\",\"gameIdList\":[\"g1\"],\"brandList\":[\"brandB\"]}", 30));
        assertEquals(false, matches("{\"patchId\":\"p\",\"appVerList\":[\"2.0\"]}", 30));

        // With versions 28 and 33 listed, > passes 30 but not 28, < passes 30 but not 33, and =
        // passes 33 but not 30.
        String os = "{\"patchId\":\"p\",\"osStrategy\":{\"version\":[28,33],\"op\":\"%s\"}}";
        assertEquals(true, matches(String.format(os, ">"), 30));
        assertEquals(false, matches(String.format(os, ">"), 28));
        assertEquals(true, matches(String.format(os, "<"), 30));
        assertEquals(false, matches(String.format(os, "<"), 33));
        assertEquals(true, matches(String.format(os, "="), 33));
        assertEquals(false, matches(String.format(os, "="), 30));
    }
}
