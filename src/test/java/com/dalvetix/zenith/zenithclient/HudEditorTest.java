/*
 * Opens the HUD editor with the FPS readout on. It checks that dragging to the corner clamps the
 * saved position. It checks that a quick second press and Reset All both clear entries from
 * hud_layout.json, that a drop on Reset All is kept, and that Escape returns to settings.
 */
package com.dalvetix.zenith.zenithclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvetix.zenith.zenithclient.gui.ZenithFont;
import com.dalvetix.zenith.zenithclient.gui.ZenithHudEditorScreen;
import com.dalvetix.zenith.zenithclient.gui.ZenithSettingsScreen;
import com.google.gson.JsonArray;

import org.junit.jupiter.api.Test;

class HudEditorTest {
    @Test
    void dragMovesAndClampsABoxAQuickSecondPressAndResetAllResetADropOnResetAllStaysAndEscapeReturns() throws Exception {
        Game game = Game.start("hud-editor", "config/zenithclient.json", "{\"fpsDisplay\": true}");
        game.openSettings();
        game.click(145, 312); // HUD Editor
        game.await("the HUD editor", () -> game.client.field_1755 instanceof ZenithHudEditorScreen);
        // The box is the text "FPS: 120" plus 8 px of padding, measured on the game thread.
        int w = game.call(() -> ZenithFont.width(game.client.field_1772, "FPS: 120") + 8);
        // The box stands 6 from the right edge. Each drag grabs it 4 px inside its top-left
        // corner.
        int x = 640 - w - 6, y = 6; // the FPS box, top right
        // The grab point ends at (639, 359), which puts the box past the screen. The saved x is
        // clamped to 640 - w and the saved y to 360 - 18.
        game.drag(x + 4, y + 4, 639, 359);
        JsonArray fps = game.json("config/zenithclient/hud_layout.json").getAsJsonArray("FPS");
        assertEquals(640 - w, fps.get(0).getAsInt(), "clamped to the right edge");
        assertEquals(360 - 18, fps.get(1).getAsInt(), "clamped to the bottom edge");

        // Hovers 4 px inside the clamped box. It then presses twice about 140 ms apart, within the
        // 400 ms the assertion below names.
        game.move(640 - w + 4, 346);
        for (int press = 0; press < 2; press++) {
            Game.xdotool("mousedown", "1");
            Game.pause(70);
            Game.xdotool("mouseup", "1");
            Game.pause(70);
        }
        // The second press removes the FPS entry from the layout file.
        assertFalse(game.json("config/zenithclient/hud_layout.json").has("FPS"), "second press within 400 ms");

        game.drag(x + 4, y + 4, 100, 100);
        Game.pause(500);
        // Reset All leaves the layout file as an empty object.
        game.click(320, 340); // Reset All
        assertEquals(0, game.json("config/zenithclient/hud_layout.json").size());
        // The release lands on the Reset All button, but the saved layout must still hold the FPS
        // entry.
        game.drag(x + 4, y + 4, 320, 340); // dropped over Reset All: the drop is kept
        assertTrue(game.json("config/zenithclient/hud_layout.json").has("FPS"));

        game.key("Escape");
        game.await("the settings screen", () -> game.client.field_1755 instanceof ZenithSettingsScreen);
    }
}
