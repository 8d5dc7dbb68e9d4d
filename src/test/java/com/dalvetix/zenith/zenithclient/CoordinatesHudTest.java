/*
 * Starts the client with the coordinates HUD at scale 2 with the biome shown. It checks the three
 * text lines and the box colour at spawn, then again after walking into the river. The expected
 * text is drawn again and matched against each screenshot.
 */
package com.dalvetix.zenith.zenithclient;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvetix.zenith.zenithclient.gui.ZenithFont;

import java.awt.image.BufferedImage;

import net.minecraft.class_746;

import org.junit.jupiter.api.Test;

class CoordinatesHudTest {
    /** The three lines at twice the size, from (10, 10) inside the box at the top left. */
    private static boolean shown(Game game, BufferedImage shot, String biome) {
        // Reads the position on the game thread and formats it with %.0f, as the HUD line does.
        // For example, 12.6 shows as 13.
        class_746 p = game.call(() -> game.client.field_1724);
        String xyz = game.call(() -> String.format("X: %.0f  Y: %.0f  Z: %.0f", p.method_23317(), p.method_23318(),
                p.method_23321()));
        return game.shows(shot, ctx -> {
            // Uses the same transform as the HUD: move to (10, 10), then double. Line i at local y
            // 10 × i lands at GUI y 10 + 20 × i, so the biome line is at y 50.
            ctx.method_51448().pushMatrix().translate(10, 10).scale(2f, 2f);
            String[] lines = {xyz, "Facing: SOUTH", "Biome: " + biome};
            for (int i = 0; i < 3; i++)
                ZenithFont.drawShadow(ctx, game.client.field_1772, lines[i], 0, 10 * i, ZenithTheme.primary());
            ctx.method_51448().popMatrix();
        });
    }

    @Test
    void coordinatesFollowThePlayerWithFacingBiomeBackgroundAndScale() throws Exception {
        Game game = Game.start("coordinates-hud", "config/zenithclient.json", "{\"coordinates\": true}",
                "config/zenithclient/module_settings.json", "{\"coordsShowBiome\": true, \"coordsScale\": 2.0}");
        game.enterWorld(false);
        BufferedImage start = game.screenshot();
        assertTrue(shown(game, start, "Plains"));
        // Probes (20, 7), inside the box above the first line. The channels may differ by at most
        // 8.
        assertTrue(Game.close(Game.at(start, 20, 7), 0xFF283755, 8), "the box, 0xAA000000 over the sky");
        game.keyDown("w");
        // Walks until method_23321 exceeds 9. The 200 ms pause gives the HUD time to show the new
        // biome.
        game.await("the river", () -> game.client.field_1724.method_23321() > 9);
        game.keyUp("w");
        Game.pause(200);
        assertTrue(shown(game, game.screenshot(), "River"));
    }
}
