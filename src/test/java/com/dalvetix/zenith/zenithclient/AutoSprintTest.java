/*
 * Holds real keys and samples method_5624 on field_1724 on the game thread. With the default
 * settings only forward counts. After Omni is toggled, back and sideways count too. After walking
 * into water, forward counts only once the in-water setting is toggled.
 */
package com.dalvetix.zenith.zenithclient;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AutoSprintTest {
    /**
     * Holding for 250 ms lets several ticks see the key, and the value is read while the key is
     * still down. The 150 ms after release lets the next check start from a stop.
     */
    private static boolean sprintsWhileHolding(Game game, String key) {
        game.keyDown(key);
        Game.pause(250);
        boolean sprinting = game.call(() -> game.client.field_1724.method_5624());
        game.keyUp(key);
        Game.pause(150);
        return sprinting;
    }

    @Test
    void movingForwardOrAnyWayWithOmniSprintsButNotInWaterUnlessAllowed() throws Exception {
        Game game = Game.start("auto-sprint", "config/zenithclient.json", "{\"sprint\": true}");
        game.enterWorld(false);
        assertTrue(sprintsWhileHolding(game, "w"));
        assertFalse(sprintsWhileHolding(game, "s"));
        game.clickInPanel(171, 100, 407, 198); // Movement: Sprint; its settings Auto, Omni, in Water
        assertTrue(sprintsWhileHolding(game, "s"));
        assertTrue(sprintsWhileHolding(game, "a"));

        game.keyDown("w");
        // Walks forward until method_23321 exceeds 9, the point where the next check expects the
        // in-water case.
        game.await("the water", () -> game.client.field_1724.method_23321() > 9);
        game.keyUp("w");
        Game.pause(150);
        assertFalse(sprintsWhileHolding(game, "w"), "in water");
        game.clickInPanel(171, 100, 407, 236); // Sprint in Water
        assertTrue(sprintsWhileHolding(game, "w"));
    }
}
