/*
 * Starts the client with the FPS and ping readouts on and ms shown. In one singleplayer
 * screenshot, some rate near the reported one must match the FPS readout, and the ping line must
 * not appear.
 */
package com.dalvetix.zenith.zenithclient;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvetix.zenith.zenithclient.gui.ZenithFont;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class FpsHudTest {
    private static boolean fpsShown(Game game, BufferedImage shot, int fps) {
        // 1000 / fps is integer division. At 144 fps the text reads "FPS: 144 (6 ms)".
        String text = "FPS: " + fps + " (" + 1000 / fps + " ms)";
        // Colour bands: 60 and over uses the theme colour, 30 to 59 uses 0xFFFFCC00, and below 30
        // uses 0xFFFF4444.
        int color = fps >= 60 ? ZenithTheme.primary() : fps >= 30 ? 0xFFFFCC00 : 0xFFFF4444;
        int x = game.topRightText(text);
        return game.shows(shot, ctx -> ZenithFont.drawShadow(ctx, game.client.field_1772, text, x, 11, color));
    }

    @Test
    void fpsShowsTheLiveRateWithMsInItsRateColourAndPingStaysHiddenInSingleplayer() throws Exception {
        Game game = Game.start("fps-hud", "config/zenithclient.json", "{\"fpsDisplay\": true, \"pingDisplay\": true}",
                "config/zenithclient/module_settings.json", "{\"fpsShowMs\": true}");
        game.enterWorld(false);
        BufferedImage shot = game.screenshot();
        // The rate changes from frame to frame, so any value in the range shownFps gives around
        // the screenshot is accepted.
        assertTrue(game.shownFps().anyMatch(n -> fpsShown(game, shot, n)), "the live fps");
        // The ping line would sit at y 33, under the FPS box. In singleplayer it must not be
        // drawn.
        int pingX = game.topRightText("Ping: 0 ms");
        assertFalse(game.shows(shot, ctx -> ZenithFont.drawShadow(ctx, game.client.field_1772, "Ping: 0 ms", pingX, 33,
                0xFF55FF55)));
    }
}
