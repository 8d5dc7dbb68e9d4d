/*
 * Starts the client with the crosshair at size 2. It samples one pattern cell to check four cases:
 * the theme colour, the white texture after the Theme Color toggle, nothing drawn while F1 hides
 * the HUD, and the darkened scene under the HUD editor.
 */
package com.dalvetix.zenith.zenithclient;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvetix.zenith.zenithclient.gui.ZenithHudEditorScreen;

import org.junit.jupiter.api.Test;

class CrosshairTest {
    // At Size 2 the 15x15 pattern spans (305, 165) to (335, 195); its cell (7, 3) is at (319, 171).
    private static int cell(Game game) {
        // Takes a new screenshot on each call, so every read shows the state after the step before
        // it.
        return Game.at(game.screenshot(), 319, 171);
    }

    @Test
    void thePatternReplacesTheGamesCrosshairInThemeColourOrTextureButNotWhileHidden() throws Exception {
        Game game = Game.start("crosshair", "config/zenithclient.json", "{\"crosshair\": true}",
                "config/zenithclient/module_settings.json", "{\"crosshairSize\": 2.0}");
        game.enterWorld(false);
        assertTrue(Game.close(cell(game), ZenithTheme.primary(), 8));
        // The screen centre, where the game's cross would be, must show the scene colour instead.
        assertTrue(Game.close(Game.at(game.screenshot(), 320, 180), 0xFF5B8C32, 8), "the game's cross is gone");

        game.clickInPanel(208, 196, 407, 198); // Visual: Crosshair third; Theme Color its second setting
        assertTrue(Game.close(cell(game), 0xFFFFFFFF, 8), "the white texture");

        // F1 hides the HUD. The pattern goes with it, so the cell shows the scene behind it.
        game.key("F1");
        assertTrue(Game.close(cell(game), 0xFF8A8A8A, 8), "hidden with the HUD: the tower shows");
        game.key("F1");
        game.openSettings();
        game.click(145, 312);
        game.await("the HUD editor", () -> game.client.field_1755 instanceof ZenithHudEditorScreen);
        Game.pause(400);
        // Opening the HUD editor puts a screen over the game. The cell is compared against a
        // near-black colour within 6 per channel, and its hex value goes into the failure message.
        int dimmed = cell(game);
        assertTrue(Game.close(dimmed, 0xFF141414, 6), "under a screen, the tower darkened twice: " + Integer.toHexString(dimmed));
    }
}
