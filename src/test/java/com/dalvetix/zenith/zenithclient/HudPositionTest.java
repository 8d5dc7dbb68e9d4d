/*
 * Joins the server with the FPS and ping readouts on. It checks that ping stacks under FPS at the
 * top right and moves up once FPS is moved to the bottom left. After ping is dragged in the HUD
 * editor, it must be drawn where it was dropped.
 */
package com.dalvetix.zenith.zenithclient;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvetix.zenith.zenithclient.gui.ZenithFont;
import com.dalvetix.zenith.zenithclient.gui.ZenithHudEditorScreen;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class HudPositionTest {
    /**
     * Matches text drawn with shadow at GUI (x, y) in the given colour against the shot.
     */
    private static boolean at(Game game, BufferedImage shot, String text, int x, int y, int color) {
        return game.shows(shot, ctx -> ZenithFont.drawShadow(ctx, game.client.field_1772, text, x, y, color));
    }

    @Test
    void elementsStackPerCornerMoveWithTheirPositionAndADraggedOneWins() throws Exception {
        Game game = Game.start("hud-position", "config/zenithclient.json", "{\"fpsDisplay\": true, \"pingDisplay\": true}",
                "config/zenithclient/module_settings.json", "{\"fpsShowMs\": false}");
        game.enterWorld(true);
        String ping = "Ping: 42 ms";
        // Both readouts are top right, so ping sits in the second slot at y 33, 22 below the first
        // slot's text at y 11.
        assertTrue(at(game, game.screenshot(), ping, game.topRightText(ping), 33, 0xFF55FF55), "below FPS, top right");

        game.clickInPanel(134, 148, 386, 236); // HUD: FPS Display second; its Position (third) to Bot Left
        BufferedImage moved = game.screenshot();
        // With FPS gone from the corner, ping moves up to the first slot at y 11.
        assertTrue(at(game, moved, ping, game.topRightText(ping), 11, 0xFF55FF55), "alone at the top right");
        // fpsShowMs is off, so the text has no ms part. Any rate near the shot counts, drawn at
        // (10, 319) in its band colour.
        assertTrue(game.shownFps().anyMatch(n ->
                at(game, moved, "FPS: " + n, 10, 319, n >= 60 ? ZenithTheme.primary() : n >= 30 ? 0xFFFFCC00 : 0xFFFF4444)), "bottom left");

        game.openSettings();
        game.click(145, 312);
        game.await("the HUD editor", () -> game.client.field_1755 instanceof ZenithHudEditorScreen);
        // The ping box's left edge is 4 left of its text.
        int x = game.topRightText(ping) - 4;
        game.drag(x + 4, 10, 104, 104); // the ping box, from (x, 6) to (100, 100)
        game.key("Escape");
        game.key("Escape");
        game.await("the game", () -> game.client.field_1755 == null);
        // The text sits 4 right of and 5 below the box's dropped corner, which is (100, 100).
        assertTrue(at(game, game.screenshot(), ping, 104, 105, 0xFF55FF55), "where it was dragged");
    }
}
