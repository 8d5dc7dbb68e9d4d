/*
 * Fixes the time at 18000 ticks and checks that a sky pixel is dark. It then turns on Fullbright
 * in the Visual category and checks that method_3174 returns exactly 1.0 and that the same pixel
 * is lit.
 */
package com.dalvetix.zenith.zenithclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_757;

import org.junit.jupiter.api.Test;

class FullbrightTest {
    @Test
    void fullbrightAsksANightVisionStrengthOfOneAndLightsTheWorldAtNight() throws Exception {
        Game game = Game.start("fullbright", "config/zenithclient.json", "{\"timeChanger\": true}",
                "config/zenithclient/module_settings.json", "{\"timeTicks\": 18000.0}");
        game.enterWorld(false);
        // Before Fullbright, the sky probe at (20, 40) must match the dark colour within 8 per
        // channel.
        assertTrue(Game.close(Game.at(game.screenshot(), 20, 40), 0xFF0C101A, 8), "midnight sky");
        game.openSettings();
        game.click(145, 208);
        game.click(522, 100); // Fullbright, first in Visual
        game.key("Escape");
        game.await("the game", () -> game.client.field_1755 == null);
        // Called on the game thread with 0 as its second argument. The result is compared with
        // 1.0f exactly, with no tolerance.
        assertEquals(1.0f, game.call(() -> class_757.method_3174(game.client.field_1724, 0f)));
        assertTrue(Game.close(Game.at(game.screenshot(), 20, 40), 0xFF78A7FF, 8), "the sky lit");
    }
}
