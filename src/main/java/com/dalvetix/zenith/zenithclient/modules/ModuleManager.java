/*
 * Holds the client's module toggles and theme index as static fields and mirrors them into
 * zenithclient.json in the Fabric config directory. Each toggle or setTheme call changes the field
 * and immediately rewrites the whole file. load copies a parsed snapshot back into the fields, or
 * writes the defaults when no file exists yet. The nested Config class is the serialised shape: a
 * new instance snapshots the current fields, which is how save captures state.
 */
package com.dalvetix.zenith.zenithclient.modules;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public class ModuleManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir()
            .resolve("zenithclient.json");

    /**
     * These initial values are the defaults written on first load and kept if parsing fails;
     * customFont is the only toggle that starts on.
     */
    private static boolean fullbright = false;
    private static boolean sprint = false;
    private static boolean fpsDisplay = false;
    private static boolean coordinates = false;
    private static boolean armorHud = false;
    private static boolean pingDisplay = false;
    private static boolean keystrokes = false;
    private static boolean zoom = false;
    private static boolean crosshair = false;
    private static boolean timeChanger = false;
    private static boolean customFont = true;
    private static boolean particles = false;
    /**
     * The theme is a plain index with no range check here, and setTheme accepts any int.
     */
    private static int theme = 0;

    public static void save() {
        // No directory is created here, so a missing config directory surfaces as an IOException
        // that is only logged.
        try (Writer writer = new FileWriter(CONFIG_PATH.toFile())) {
            // Constructing Config copies the current field values through its initialisers, so the
            // JSON reflects state at the moment of the call.
            GSON.toJson(new Config(), writer);
        } catch (IOException e) {
            System.err.println("[Quantum] Failed to save config: " + e.getMessage());
        }
    }

    public static void load() {
        File file = CONFIG_PATH.toFile();
        if (!file.exists()) {
            // On first run the defaults are persisted so the file exists for later edits.
            save();
            return;
        }
        try (Reader reader = new FileReader(file)) {
            // Gson builds Config through its no-arg constructor, so any key absent from the file
            // keeps the value copied from the current field, leaving that setting unchanged.
            Config config = GSON.fromJson(reader, Config.class);
            // An empty file parses to null and leaves every field as it was.
            if (config != null) {
                fullbright = config.fullbright;
                sprint = config.sprint;
                fpsDisplay = config.fpsDisplay;
                coordinates = config.coordinates;
                armorHud = config.armorHud;
                pingDisplay = config.pingDisplay;
                keystrokes = config.keystrokes;
                zoom = config.zoom;
                crosshair = config.crosshair;
                timeChanger = config.timeChanger;
                customFont = config.customFont;
                particles = config.particles;
                theme = config.theme;
            }
        } catch (IOException | JsonParseException e) {
            System.err.println("[Quantum] Failed to load config: " + e.getMessage());
        }
    }

    @Environment(EnvType.CLIENT)
    private static class Config {
        boolean fullbright = ModuleManager.fullbright;
        boolean sprint = ModuleManager.sprint;
        boolean fpsDisplay = ModuleManager.fpsDisplay;
        boolean coordinates = ModuleManager.coordinates;
        boolean armorHud = ModuleManager.armorHud;
        boolean pingDisplay = ModuleManager.pingDisplay;
        boolean keystrokes = ModuleManager.keystrokes;
        boolean zoom = ModuleManager.zoom;
        boolean crosshair = ModuleManager.crosshair;
        boolean timeChanger = ModuleManager.timeChanger;
        boolean customFont = ModuleManager.customFont;
        boolean particles = ModuleManager.particles;
        int theme = ModuleManager.theme;
    }

    public static boolean isFullbright() { return fullbright; }
    public static boolean isSprint() { return sprint; }
    public static boolean isFpsDisplay() { return fpsDisplay; }
    public static boolean isCoordinates() { return coordinates; }
    public static boolean isArmorHud() { return armorHud; }
    public static boolean isPingDisplay() { return pingDisplay; }
    public static boolean isKeystrokes() { return keystrokes; }
    public static boolean isZoom() { return zoom; }
    public static boolean isCrosshair() { return crosshair; }
    public static boolean isTimeChanger() { return timeChanger; }
    public static boolean isCustomFont() { return customFont; }
    public static boolean isParticles() { return particles; }
    public static int getTheme() { return theme; }

    /**
     * Each toggle saves the full config, so every call costs one complete file write.
     */
    public static void toggleFullbright() { fullbright = !fullbright; save(); }
    public static void toggleSprint() { sprint = !sprint; save(); }
    public static void toggleFpsDisplay() { fpsDisplay = !fpsDisplay; save(); }
    public static void toggleCoordinates() { coordinates = !coordinates; save(); }
    public static void toggleArmorHud() { armorHud = !armorHud; save(); }
    public static void togglePingDisplay() { pingDisplay = !pingDisplay; save(); }
    public static void toggleKeystrokes() { keystrokes = !keystrokes; save(); }
    public static void toggleZoom() { zoom = !zoom; save(); }
    public static void toggleCrosshair() { crosshair = !crosshair; save(); }
    public static void toggleTimeChanger() { timeChanger = !timeChanger; save(); }
    public static void toggleCustomFont() { customFont = !customFont; save(); }
    public static void toggleParticles() { particles = !particles; save(); }
    public static void setTheme(int value) { theme = value; save(); }
}
