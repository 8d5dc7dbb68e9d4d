/*
 * Keeps per-element HUD positions in memory, persists them as JSON in the zenithclient config
 * folder, and resolves where each element is drawn. A stored custom [x, y] takes priority.
 * Otherwise the corner anchor comes from ModuleSettings for FPS, COORDS and PING, or from a fixed
 * default table, and getPosition derives coordinates from screen and element size. setPosition and
 * resetPosition rewrite the whole file on each change, and load merges the file into the map, so
 * it must run before stored positions can be read.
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
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public class HudLayout {

    @Environment(EnvType.CLIENT)
    public enum Hud {
        FPS, COORDS, ARMOR, PING, KEYSTROKES
    }

    @Environment(EnvType.CLIENT)
    public enum Anchor {
        TOP_LEFT, TOP_RIGHT, BOT_LEFT, BOT_RIGHT
    }

    /**
     * Fallback corners used when no ModuleSettings position applies; every Hud constant has an
     * entry.
     */
    private static final Map<Hud, Anchor> DEFAULT_ANCHOR = new HashMap<>();

    static {
        DEFAULT_ANCHOR.put(Hud.FPS, Anchor.TOP_RIGHT);
        DEFAULT_ANCHOR.put(Hud.COORDS, Anchor.TOP_LEFT);
        DEFAULT_ANCHOR.put(Hud.ARMOR, Anchor.BOT_LEFT);
        DEFAULT_ANCHOR.put(Hud.PING, Anchor.TOP_RIGHT);
        DEFAULT_ANCHOR.put(Hud.KEYSTROKES, Anchor.BOT_RIGHT);
    }

    /**
     * Custom top-left positions keyed by element, each a two-int array {x, y}; an absent key means
     * the element uses its anchor.
     */
    private static final Map<Hud, int[]> positions = new HashMap<>();
    private static final int PAD = 6;
    /**
     * Height kept clear at the bottom of the screen so bottom-anchored elements sit above it.
     */
    private static final int HOTBAR_H = 22;

    // ---- Persistence ----

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_DIR = FabricLoader.getInstance().getConfigDir().resolve("zenithclient");
    private static final Path CONFIG_FILE = CONFIG_DIR.resolve("hud_layout.json");

    public static void save() {
        try {
            Files.createDirectories(CONFIG_DIR);
            // Keys are written as enum names so load can map them back with Hud.valueOf; each int
            // array becomes a JSON array of two numbers.
            Map<String, int[]> out = new HashMap<>();
            for (var e : positions.entrySet()) {
                out.put(e.getKey().name(), e.getValue());
            }
            try (Writer w = new FileWriter(CONFIG_FILE.toFile())) {
                GSON.toJson(out, w);
            }
        } catch (IOException e) {
            System.err.println("[Quantum] Failed to save HUD layout: " + e.getMessage());
        }
    }

    public static void load() {
        File f = CONFIG_FILE.toFile();
        if (!f.exists()) return;
        try (Reader r = new FileReader(f)) {
            // With the raw Map type Gson reads JSON numbers as doubles, hence the Number casts
            // below rather than Integer ones.
            Map<String, ?> raw = GSON.fromJson(r, Map.class);
            if (raw == null) return;
            for (var e : raw.entrySet()) {
                // Each entry is parsed on its own, so an unknown name, a non-list value or a list
                // shorter than two drops only that entry.
                try {
                    Hud hud = Hud.valueOf(e.getKey());
                    var list = (List<?>) e.getValue();
                    int x = ((Number) list.get(0)).intValue();
                    int y = ((Number) list.get(1)).intValue();
                    // Loaded entries are added to whatever positions already exist; keys absent
                    // from the file are not cleared.
                    positions.put(hud, new int[] { x, y });
                } catch (Exception ignored) {
                }
            }
        } catch (IOException | JsonParseException e) {
            System.err.println("[Quantum] Failed to load HUD layout: " + e.getMessage());
        }
    }

    // ---- API ----

    public static void setPosition(Hud hud, int x, int y) {
        positions.put(hud, new int[] { x, y });
        save();
    }

    public static void resetPosition(Hud hud) {
        positions.remove(hud);
        save();
    }

    /**
     * Get the render position for a HUD element (top-left corner).
     *
     * @param sw          screen width
     * @param sh          screen height
     * @param hud         which HUD element
     * @param w           width of the element in pixels
     * @param h           height of the element in pixels
     * @param stackOffset vertical offset to avoid overlapping with other corner
     *                    elements
     * @return [x, y]
     */
    public static int[] getPosition(int sw, int sh, Hud hud, int w, int h, int stackOffset) {
        int[] custom = positions.get(hud);
        // A custom position ignores sw, sh, w, h and stackOffset, and the stored array itself is
        // returned.
        if (custom != null) return custom;

        Anchor anchor = getDefaultAnchor(hud);
        return switch (anchor) {
            case TOP_LEFT -> new int[] { PAD, PAD + stackOffset };
            case TOP_RIGHT -> new int[] { sw - w - PAD, PAD + stackOffset };
            // Example: sh = 240, h = 30, stackOffset = 0 gives y = 240 - 30 - 6 - 22 = 182. Bottom
            // anchors subtract stackOffset so stacked elements grow upward, while top anchors add
            // it so they grow downward.
            case BOT_LEFT -> new int[] { PAD, sh - h - PAD - HOTBAR_H - stackOffset };
            case BOT_RIGHT -> new int[] { sw - w - PAD, sh - h - PAD - HOTBAR_H - stackOffset };
        };
    }

    /** Check if a custom position is set. */
    public static boolean hasCustomPosition(Hud hud) {
        return positions.containsKey(hud);
    }

    /** Get the custom position, or null if not set. */
    public static int[] getCustomPosition(Hud hud) {
        return positions.get(hud);
    }

    /** Get the default anchor for a HUD element: FPS, COORDS and PING take their Position setting. */
    public static Anchor getDefaultAnchor(Hud hud) {
        ModuleSettings.HudPosition setting = switch (hud) {
            case FPS -> ModuleSettings.getFpsPosition();
            case COORDS -> ModuleSettings.getCoordsPosition();
            case PING -> ModuleSettings.getPingPosition();
            default -> null;
        };
        // The setting's constant name must match an Anchor name, or valueOf throws. ARMOR and
        // KEYSTROKES always use the table, and TOP_LEFT covers any element missing from it.
        return setting != null ? Anchor.valueOf(setting.name()) : DEFAULT_ANCHOR.getOrDefault(hud, Anchor.TOP_LEFT);
    }
}
