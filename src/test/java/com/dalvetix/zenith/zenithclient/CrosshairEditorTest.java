/*
 * Opens the pixel editor from the crosshair module's panel. It drives presses, drags and the three
 * buttons, and reads crosshairPixels back from module_settings.json after each step. Last, it
 * checks that Done and Escape both return to the settings screen.
 */
package com.dalvetix.zenith.zenithclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvetix.zenith.zenithclient.gui.ZenithCrosshairEditorScreen;
import com.dalvetix.zenith.zenithclient.gui.ZenithSettingsScreen;
import com.dalvetix.zenith.zenithclient.modules.ModuleSettings;
import com.google.gson.JsonArray;

import org.junit.jupiter.api.Test;

class CrosshairEditorTest {
    // 16 px cells from (200, 50); the buttons Clear, Reset and Done at y 309.
    private static int cell(int i, int origin) {
        return origin + 16 * i + 8;
    }

    /**
     * Each array element is one row as a bit mask, with bit i for column i. A row with columns 0
     * to 3 set reads 0b1111.
     */
    private static JsonArray saved(Game game) {
        return game.json("config/zenithclient/module_settings.json").getAsJsonArray("crosshairPixels");
    }

    private static void open(Game game) {
        // Button 3 (right) on the crosshair row opens its panel. The 500 ms pause lets the panel
        // appear before Edit Pixels at (386, 236) is clicked.
        game.click(3, 300, 196); // Crosshair (Visual, third row), then Edit Pixels
        Game.pause(500);
        game.click(386, 236);
        game.await("the crosshair editor", () -> game.client.field_1755 instanceof ZenithCrosshairEditorScreen);
        Game.pause(300);
    }

    @Test
    void pressesPaintOrEraseAlongTheDragAndTheButtonsAndEscapeWork() throws Exception {
        Game game = Game.start("crosshair-editor");
        game.openSettings();
        game.click(145, 208);
        open(game);
        // The release of the click that opened the editor must not paint a cell on the new screen.
        assertFalse(game.call(() -> ModuleSettings.getCrosshairPixel(11, 11)), "the press on Edit Pixels paints nothing");
        // The drag starts on an empty cell, so it paints every cell it crosses: columns 0 to 3 of
        // row 0.
        game.drag(cell(0, 200), cell(0, 50), cell(3, 200), cell(0, 50)); // an empty cell: paints the row
        assertEquals(0b1111, saved(game).get(0).getAsInt());
        // The drag starts on a set cell, so it erases every cell it crosses. Afterwards rows 3 to
        // 5 each read 0.
        game.drag(cell(7, 200), cell(3, 50), cell(7, 200), cell(5, 50)); // a set cell: erases the column
        for (int row = 3; row <= 5; row++) assertEquals(0, saved(game).get(row).getAsInt());

        game.click(237, 309); // Clear
        for (int row = 0; row < 16; row++) assertEquals(0, saved(game).get(row).getAsInt());
        game.click(319, 309); // Reset
        // Reset restores the default pattern, where row 3 reads 128: column 7 alone, bit 7.
        assertEquals(128, saved(game).get(3).getAsInt());
        assertTrue(game.call(() -> ModuleSettings.getCrosshairPixel(9, 7)));

        game.click(401, 309); // Done
        game.await("the settings screen", () -> game.client.field_1755 instanceof ZenithSettingsScreen);
        Game.pause(300);
        // Clicks Edit Pixels right away, without reopening the panel, as the note before this
        // says.
        game.click(386, 236); // the press on Done left the crosshair's panel open: Edit Pixels again
        game.await("the crosshair editor", () -> game.client.field_1755 instanceof ZenithCrosshairEditorScreen);
        game.key("Escape");
        game.await("the settings screen", () -> game.client.field_1755 instanceof ZenithSettingsScreen);
    }
}
