/*
 * Exercises ModuleManager, ModuleSettings and HudLayout directly, with a stub Fabric loader
 * pointed at a fresh game directory, and reads the JSON they write back through Gson. The checks
 * cover defaults, round trips, clamping and how each loader treats missing keys, empty or
 * truncated files and bad entries. All tests share the static state of those classes and one
 * config directory, so some tests restore what they change.
 */
package com.dalvetix.zenith.zenithclient;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvetix.zenith.zenithclient.modules.HudLayout;
import com.dalvetix.zenith.zenithclient.modules.HudLayout.Hud;
import com.dalvetix.zenith.zenithclient.modules.ModuleManager;
import com.dalvetix.zenith.zenithclient.modules.ModuleSettings;
import com.dalvetix.zenith.zenithclient.modules.ModuleSettings.HudPosition;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.stub.StubLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The persistence rules of ModuleManager, ModuleSettings and HudLayout, without a client. */
class PersistenceTest {
    /**
     * Config directory reported by the loader once the game directory is set; every test resolves
     * its files under it.
     */
    private static Path config;

    @BeforeAll
    static void gameDir() {
        // Set first, so that getConfigDir reports a directory inside the fresh game directory.
        StubLoader.setGameDir(Game.freshDir("persistence"));
        config = FabricLoader.getInstance().getConfigDir();
    }

    private static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    @Test
    void moduleManagerWritesDefaultsKeepsFlagsAFileLeavesOutAndIgnoresAnEmptyFile() throws IOException {
        Path file = config.resolve("zenithclient.json");
        // On a fresh directory, load writes the defaults, including customFont on. toggleZoom then
        // saves at once.
        ModuleManager.load();
        assertTrue(read(file).get("customFont").getAsBoolean());
        ModuleManager.toggleZoom();
        assertTrue(read(file).get("zoom").getAsBoolean());

        // The file names only two keys. Theme 7 is taken as given, and zoom is left as the toggle
        // set it.
        Files.writeString(file, "{\"fullbright\": true, \"theme\": 7}");
        ModuleManager.load();
        assertTrue(ModuleManager.isFullbright());
        assertEquals(7, ModuleManager.getTheme());
        assertTrue(ModuleManager.isZoom(), "a flag the file leaves out keeps its value");

        // An empty file changes nothing: the flags and theme keep what the previous load set.
        Files.writeString(file, "");
        ModuleManager.load();
        assertTrue(ModuleManager.isFullbright());
        assertEquals(7, ModuleManager.getTheme());

        Files.writeString(file, "{\"fullbright\": false, \"theme\":");
        ModuleManager.load();
        assertTrue(ModuleManager.isFullbright(), "a truncated file keeps the settings");

        Files.writeString(file, "{\"theme\": 99}");
        ModuleManager.load();
        // Theme 99 is stored, but primary() falls back to the colour of theme 0.
        assertEquals(ZenithTheme.primaryOf(0), ZenithTheme.primary(), "an unknown theme draws as the first");
    }

    @Test
    void moduleSettingsRoundTripAndFallBackForMissingEmptyAndBadEntries() throws IOException {
        Path file = config.resolve("zenithclient/module_settings.json");
        ModuleSettings.load();
        // load writes the defaults, including zoomLevel 3.0. Each setter below rewrites the file.
        assertEquals(3.0f, read(file).get("zoomLevel").getAsFloat());
        ModuleSettings.setZoomLevel(6f);
        ModuleSettings.setCrosshairPixel(0, 0, true);
        JsonObject saved = read(file);
        assertEquals(6f, saved.get("zoomLevel").getAsFloat());
        // Setting pixel (0, 0) shows up as bit 0 of the first crosshairPixels entry.
        assertEquals(1, saved.getAsJsonArray("crosshairPixels").get(0).getAsInt() & 1);

        // Each key tests one rule: fpsShowMs is valid, fpsPosition 9 is out of range, and a
        // two-entry pattern is the wrong size. zoomLevel is absent, and unlike in ModuleManager it
        // goes back from 6 to its default 3.
        Files.writeString(file, "{\"fpsShowMs\": true, \"fpsPosition\": 9, \"crosshairPixels\": [1, 2]}");
        ModuleSettings.load();
        assertTrue(ModuleSettings.isFpsShowMs());
        assertEquals(3.0f, ModuleSettings.getZoomLevel(), "a missing key takes the field default");
        assertEquals(HudPosition.TOP_LEFT, ModuleSettings.getFpsPosition(), "positions outside 0-3 read as TOP_LEFT");
        assertTrue(ModuleSettings.getCrosshairPixel(0, 0), "a pattern of the wrong size keeps the current one");

        // An empty file keeps the values of the last good load.
        Files.writeString(file, "");
        ModuleSettings.load();
        assertTrue(ModuleSettings.isFpsShowMs());

        Files.writeString(file, "{\"fpsShowMs\": false,");
        ModuleSettings.load();
        assertTrue(ModuleSettings.isFpsShowMs(), "a truncated file keeps the settings");
    }

    @Test
    void moduleSettingSettersClampToTheirRanges() {
        // Zoom level is clamped to the range 1.5 to 10: 50 reads back as 10 and 0 as 1.5.
        ModuleSettings.setZoomLevel(50f);
        assertEquals(10f, ModuleSettings.getZoomLevel());
        ModuleSettings.setZoomLevel(0f);
        assertEquals(1.5f, ModuleSettings.getZoomLevel());
        // The setter clamps 8 to the last position, BOT_RIGHT, whereas load reads an out-of-range
        // position as TOP_LEFT.
        ModuleSettings.setPingPosition(8);
        assertEquals(HudPosition.BOT_RIGHT, ModuleSettings.getPingPosition());
        // A negative time reads back as 0 ticks. Column 16 lies outside the pattern, so setting it
        // has no effect.
        ModuleSettings.setTimeTicksRaw(-5f);
        assertEquals(0L, ModuleSettings.getTimeTicks());
        ModuleSettings.setCrosshairPixel(16, 0, true);
        assertFalse(ModuleSettings.getCrosshairPixel(16, 0));
    }

    @Test
    void hudLayoutSkipsBadEntriesAndSavesEveryChange() throws IOException {
        Path file = config.resolve("zenithclient/hud_layout.json");
        // Only FPS is a valid entry. NOPE names no Hud, COORDS is not an array, and PING has a
        // single number.
        Files.writeString(file, "{\"FPS\": [10, 20], \"NOPE\": [1, 2], \"COORDS\": \"x\", \"PING\": [5]}");
        HudLayout.load();
        // A custom position is returned as stored, whatever the screen size, HUD size and stack
        // arguments.
        assertArrayEquals(new int[] {10, 20}, HudLayout.getPosition(640, 360, Hud.FPS, 50, 18, 99));
        assertFalse(HudLayout.hasCustomPosition(Hud.COORDS));
        assertFalse(HudLayout.hasCustomPosition(Hud.PING));
        // A truncated file leaves the FPS position from the previous load in place.
        Files.writeString(file, "{\"FPS\": [1, 2]");
        HudLayout.load();
        assertArrayEquals(new int[] {10, 20}, HudLayout.getPosition(640, 360, Hud.FPS, 50, 18, 99), "a truncated file");

        // Each call saves the file, so after these two calls it holds ARMOR and no FPS.
        HudLayout.setPosition(Hud.ARMOR, 3, 4);
        HudLayout.resetPosition(Hud.FPS);
        JsonObject saved = read(file);
        assertFalse(saved.has("FPS"));
        assertEquals(4, saved.getAsJsonArray("ARMOR").get(1).getAsInt());
        // Reset so that later layout reads get ARMOR's default anchor.
        HudLayout.resetPosition(Hud.ARMOR);
    }

    @Test
    void defaultAnchorsStackAndFollowThePositionSettings() {
        // Bottom anchors sit above the hotbar and stack upwards.
        assertArrayEquals(new int[] {640 - 72 - 6, 360 - 76 - 6 - 22 - 10},
                HudLayout.getPosition(640, 360, Hud.KEYSTROKES, 72, 76, 10));
        // Setting 2 anchors FPS bottom left: x 6, y 360 - 18 - 6 - 22 = 314, with 0 stacked below
        // it.
        ModuleSettings.setFpsPosition(2);
        assertArrayEquals(new int[] {6, 360 - 18 - 6 - 22}, HudLayout.getPosition(640, 360, Hud.FPS, 50, 18, 0));
        // Setting 1 anchors top right: x 640 - 50 - 6 = 584, and y is 6 pushed down by the 22
        // passed last, giving 28.
        ModuleSettings.setFpsPosition(1);
        assertArrayEquals(new int[] {640 - 50 - 6, 6 + 22}, HudLayout.getPosition(640, 360, Hud.FPS, 50, 18, 22));
        ModuleSettings.setCoordsPosition(3);
        // Setting 3 is BOT_RIGHT for coordinates. Setting 0 afterwards restores the top-left
        // default for the other tests.
        assertEquals(HudLayout.Anchor.BOT_RIGHT, HudLayout.getDefaultAnchor(Hud.COORDS));
        ModuleSettings.setCoordsPosition(0);
    }
}
