package com.dalvetix.zenith.zenithclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.dalvetix.zenith.zenithclient.gui.ZenithCrosshairEditorScreen;
import com.dalvetix.zenith.zenithclient.modules.ModuleSettings;
import com.google.gson.JsonObject;

import org.junit.jupiter.api.Test;

class SettingsPanelTest {
    @Test
    void panelControlsChangeAndSaveEachSettingAndThePanelMovesAndCloses() throws Exception {
        Game game = Game.start("settings-panel");
        game.openSettings();
        game.click(145, 208); // Visual: Fullbright, Zoom, Crosshair, ...
        game.click(3, 300, 148); // right-click Zoom; its panel spans y 74 to 286 from x 205
        Game.pause(500);
        game.click(407, 179); // Smooth Zoom
        game.drag(320, 145, 440, 145); // Zoom Level: pressed half way (5.75), dragged past the end
        game.click(386, 255); // Keybind, then V
        game.key("v");
        game.click(386, 255); // again, then Escape cancels
        game.key("Escape");
        JsonObject saved = game.json("config/zenithclient/module_settings.json");
        assertFalse(saved.get("zoomSmooth").getAsBoolean());
        assertEquals(10f, saved.get("zoomLevel").getAsFloat());
        assertEquals(86, saved.get("zoomKey").getAsInt());

        game.drag(320, 84, 360, 104); // the header moves the panel 40 right and 20 down
        game.click(447, 237); // Scroll Adjust, where it now stands
        assertFalse(game.call(ModuleSettings::isZoomScrollAdjust));
        game.key("Escape");
        Game.pause(700);
        game.click(3, 300, 196); // Crosshair: Size, Theme Color, Edit Pixels
        Game.pause(500);
        game.click(20, 20); // outside closes the panel, the screen stays
        Game.pause(700);
        game.click(145, 134); // HUD: Coordinates first, its Position the fifth row
        game.click(3, 300, 100);
        Game.pause(500);
        game.click(386, 274);
        assertEquals(1, game.json("config/zenithclient/module_settings.json").get("coordsPosition").getAsInt());
        game.key("Escape");
        Game.pause(700);

        game.click(145, 208);
        game.click(3, 300, 196);
        Game.pause(500);
        game.click(386, 236); // Edit Pixels
        game.await("the crosshair editor", () -> game.client.field_1755 instanceof ZenithCrosshairEditorScreen);
    }
}
