/*
 * Starts one client and checks what loading leaves behind. Default module flags and module
 * settings must be written, and no HUD layout file until a position is set. Each mixin that the
 * mixin config lists must show up as a MixinMerged annotation on a declared method of the targeted
 * game classes, and no unlisted mixin may show up.
 */
package com.dalvetix.zenith.zenithclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

class LoadingTest {
    @Test
    void startWritesDefaultConfigsRunsTheTickHandlerAndAppliesEveryMixin() throws Exception {
        // Game.start waits for the main menu, which only the client entrypoint's tick handler puts up.
        Game game = Game.start("loading");

        JsonObject modules = game.json("config/zenithclient.json");
        // Every flag in this list defaults to off. Of the checked keys, only customFont defaults
        // to on, and theme defaults to 0.
        for (String flag : new String[] {"fullbright", "sprint", "fpsDisplay", "coordinates", "armorHud", "pingDisplay",
                "keystrokes", "zoom", "crosshair", "timeChanger", "particles"})
            assertFalse(modules.get(flag).getAsBoolean(), flag);
        assertTrue(modules.get("customFont").getAsBoolean());
        assertEquals(0, modules.get("theme").getAsInt());

        JsonObject settings = game.json("config/zenithclient/module_settings.json");
        assertEquals(67, settings.get("zoomKey").getAsInt());
        assertEquals(1000f, settings.get("timeTicks").getAsFloat());
        assertEquals(16, settings.getAsJsonArray("crosshairPixels").size());
        assertFalse(Files.exists(game.dir.resolve("config/zenithclient/hud_layout.json")));

        JsonObject config;
        try (var in = getClass().getClassLoader().getResourceAsStream("zenithclient.mixins.json")) {
            config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        Set<String> listed = new TreeSet<>();
        // Full names are the config's package plus each entry of its client array. TreeSets make
        // the two sets compare regardless of order.
        for (JsonElement name : config.getAsJsonArray("client"))
            listed.add(config.get("package").getAsString() + "." + name.getAsString());
        // The count is fixed at nine, so adding or removing a mixin fails here until it is
        // updated.
        assertEquals(9, listed.size());
        Set<String> applied = new TreeSet<>();
        // Only these seven classes are scanned. A listed mixin aimed at any other class would be
        // missing from applied and fail the final equality.
        for (String target : new String[] {"class_746", "class_329", "class_757", "class_312", "class_640", "class_355",
                "class_437"})
            for (Method method : Class.forName("net.minecraft." + target).getDeclaredMethods()) {
                MixinMerged merged = method.getAnnotation(MixinMerged.class);
                if (merged != null) applied.add(merged.mixin());
            }
        // Equal sets mean each listed mixin merged at least one method into these classes.
        assertEquals(listed, applied);
    }
}
