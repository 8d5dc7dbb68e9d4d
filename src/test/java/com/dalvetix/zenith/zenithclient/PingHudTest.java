/*
 * Joins a server world with the ping display on and checks that the 42 ms latency is drawn green.
 * After Color Code is turned off in the panel, it checks that the latency is drawn in the theme's
 * primary colour.
 */
package com.dalvetix.zenith.zenithclient;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvetix.zenith.zenithclient.gui.ZenithFont;

import org.junit.jupiter.api.Test;

class PingHudTest {
    private static boolean ping(Game game, int color) {
        String text = "Ping: 42 ms";
        // topRightText gives the x that right-aligns the text. The reference is drawn with a
        // shadow at y 11 in the colour under test.
        int x = game.topRightText(text);
        return game.shows(game.screenshot(), ctx -> ZenithFont.drawShadow(ctx, game.client.field_1772, text, x, 11, color));
    }

    @Test
    void onTheServerPingShowsThePlayersLatencyColourCoded() throws Exception {
        Game game = Game.start("ping-hud", "config/zenithclient.json", "{\"pingDisplay\": true}");
        game.enterWorld(true);
        assertTrue(ping(game, 0xFF55FF55), "42 ms is green");
        game.clickInPanel(134, 244, 407, 179); // HUD: Ping is the fourth row, Color Code its first setting
        assertTrue(ping(game, ZenithTheme.primary()), "without colour codes, the theme colour");
    }
}
