/*
 * Keeps every client module option as a static field with a default, read through getters and
 * written through setters that clamp numeric input and then rewrite the whole JSON file.
 * Persistence goes through the nested flat Data object. save copies every field into a fresh Data
 * via snapshot and has Gson write it pretty-printed under the loader's config directory. load
 * reads that object back and copies each field out. Until load runs, the getters return the
 * defaults declared here. Several stored values are percentages or codes that getters convert on
 * the way out, and the pixel crosshair is kept as sixteen row bitmasks.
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

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

import org.lwjgl.glfw.GLFW;

/**
 * Central settings store for client modules.
 * All settings are persisted to config/zenithclient/module_settings.json.
 * All members are static.
 */
@Environment(EnvType.CLIENT)
public class ModuleSettings {

    // ── JSON serialization ────────────────────────────────────────────────────
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once, when the class initializes; save creates the directory on demand, so it need
     * not exist at startup.
     */
    private static final Path CONFIG_DIR =
            FabricLoader.getInstance().getConfigDir().resolve("zenithclient");
    /**
     * The single file that every save rewrites in full and that load reads back.
     */
    private static final Path CONFIG_FILE = CONFIG_DIR.resolve("module_settings.json");

    // All settings collected in one flat POJO for easy JSON round‑trip
    @Environment(EnvType.CLIENT)
    private static class Data {
        // AutoSprint
        boolean sprintAuto        = true;
        /**
         * Field names double as the JSON keys. Gson builds Data with its no-argument constructor,
         * so a key missing from the file keeps the initializer written here, and renaming a field
         * makes older files fall back to that default.
         */
        boolean sprintOmni        = false;
        boolean sprintInWater     = false;
        // Fullbright
        float   fullbrightLevel   = 150f;   // 50–200
        /**
         * fullbrightLevel above is a percentage; getFullbrightGamma divides it by 100 on the way
         * out.
         */
        boolean fullbrightNightVision = false;
        // Coords HUD
        boolean coordsShowBiome   = false;
        boolean coordsShowFacing  = true;
        boolean coordsBackground  = true;
        float   coordsScale       = 1.0f;
        /**
         * posFromInt translates this code, and any value outside 0–3 read from the file shows as
         * TOP_LEFT.
         */
        int     coordsPosition    = 0;      // 0=TL 1=TR 2=BL 3=BR
        // FPS
        boolean fpsShowGraph      = false;
        boolean fpsShowMs         = false;
        int     fpsPosition       = 1;
        // Armor Status
        boolean armorShowDurability = true;
        boolean armorShowIcons    = true;
        float   armorWarnBelow    = 30f;
        // Ping
        boolean pingColorCode     = true;
        int     pingPosition      = 1;
        // Keystrokes
        boolean keystrokesShowMouse = true;
        boolean keystrokesShowSpace = true;
        float   keystrokesOpacity   = 80f;
        float   keystrokesScale     = 1.0f;
        // Zoom
        float   zoomLevel         = 3.0f;
        boolean zoomSmooth        = true;
        boolean zoomScrollAdjust  = true;
        /**
         * Holds a GLFW key code; it starts as GLFW_KEY_C.
         */
        int     zoomKey           = GLFW.GLFW_KEY_C;
        // Custom Crosshair
        int     crosshairStyle    = 0;    // 0–4
        float   crosshairSize     = 1.0f;
        float   crosshairGap      = 2.0f;
        boolean crosshairThemeColor = true;
        boolean crosshairDot      = false;
        /**
         * Null here means the file carried no pattern; load then keeps the pattern already in
         * memory instead of copying null.
         */
        int[]   crosshairPixels   = null;  // 16 ints, bit N of row Y = pixel at (col N, row Y)
        // Time Setting
        float   timeTicks         = 1000f;
        // Font
        boolean fontShadow        = true;
        // Particle Tweaks
        float   particleDensity   = 100f;
        float   particleSpeed     = 1.0f;
        boolean particleThemeColor = true;
    }

    // ── Settings ──────────────────────────────────────────────────────────────
    private static boolean sprintAuto         = true;
    /**
     * These defaults mirror Data's. They are what a missing file gets written with, while Data's
     * initializers fill keys missing from an existing file, so both sets need the same values.
     */
    private static boolean sprintOmni         = false;
    private static boolean sprintInWater      = false;
    private static float   fullbrightLevel    = 150f;
    private static boolean fullbrightNightVision = false;
    private static boolean coordsShowBiome    = false;
    private static boolean coordsShowFacing   = true;
    private static boolean coordsBackground   = true;
    private static float   coordsScale        = 1.0f;
    private static int     coordsPosition     = 0;
    private static boolean fpsShowGraph       = false;
    private static boolean fpsShowMs          = false;
    private static int     fpsPosition        = 1;
    private static boolean armorShowDurability = true;
    private static boolean armorShowIcons      = true;
    private static float   armorWarnBelow      = 30f;
    private static boolean pingColorCode       = true;
    private static int     pingPosition        = 1;
    private static boolean keystrokesShowMouse = true;
    private static boolean keystrokesShowSpace = true;
    private static float   keystrokesOpacity   = 80f;
    private static float   keystrokesScale     = 1.0f;
    private static float   zoomLevel           = 3.0f;
    private static boolean zoomSmooth          = true;
    private static boolean zoomScrollAdjust    = true;
    private static int     zoomKey             = GLFW.GLFW_KEY_C;
    private static int     crosshairStyle      = 0;
    private static float   crosshairSize       = 1.0f;   // 1–4
    private static float   crosshairGap        = 2.0f;   // 0–8
    private static boolean crosshairThemeColor = true;
    private static boolean crosshairDot        = false;
    /** Bitmask rows for 16×16 pixel-art crosshair. Bit i in row j = pixel at (col i, row j). */
    private static int[]   crosshairPixels     = defaultCrosshair();
    private static float   timeTicks           = 1000f;
    private static boolean fontShadow          = true;
    private static float   particleDensity     = 100f;
    private static float   particleSpeed       = 1.0f;
    private static boolean particleThemeColor  = true;

    // ── Getters ───────────────────────────────────────────────────────────────
    public static boolean isSprintAuto()         { return sprintAuto; }
    public static boolean isSprintOmni()         { return sprintOmni; }
    public static boolean isSprintInWater()      { return sprintInWater; }
    /**
     * Turns the stored percentage into a factor: 150 gives 1.5, and the setter's 50–200 range
     * keeps it within 0.5–2.0.
     */
    public static float   getFullbrightGamma()   { return fullbrightLevel / 100f; }
    /**
     * Raw percentage, unlike getFullbrightGamma, for code that shows or edits the stored number.
     */
    public static float   getFullbrightLevel()   { return fullbrightLevel; }
    public static boolean isFullbrightNightVision() { return fullbrightNightVision; }
    public static boolean isCoordsShowBiome()    { return coordsShowBiome; }
    public static boolean isCoordsShowFacing()   { return coordsShowFacing; }
    public static boolean isCoordsBackground()   { return coordsBackground; }
    public static float   getCoordsScale()       { return coordsScale; }
    /**
     * Stored as an int so the JSON stays a plain number; the enum is built on each call.
     */
    public static HudPosition getCoordsPosition(){ return posFromInt(coordsPosition); }
    public static boolean isFpsShowGraph()       { return fpsShowGraph; }
    public static boolean isFpsShowMs()          { return fpsShowMs; }
    public static HudPosition getFpsPosition()   { return posFromInt(fpsPosition); }
    public static boolean isArmorShowDurability(){ return armorShowDurability; }
    public static boolean isArmorShowIcons()     { return armorShowIcons; }
    public static float   getArmorWarnBelow()    { return armorWarnBelow; }
    public static boolean isPingColorCode()      { return pingColorCode; }
    public static HudPosition getPingPosition()  { return posFromInt(pingPosition); }
    public static boolean isKeystrokesShowMouse(){ return keystrokesShowMouse; }
    public static boolean isKeystrokesShowSpace(){ return keystrokesShowSpace; }
    /**
     * Percentage to fraction: the default 80 gives 0.8, and the setter's 20–100 range gives
     * 0.2–1.0.
     */
    public static float   getKeystrokesOpacity() { return keystrokesOpacity / 100f; }
    public static float   getKeystrokesScale()   { return keystrokesScale; }
    public static float   getZoomLevel()         { return zoomLevel; }
    public static boolean isZoomSmooth()         { return zoomSmooth; }
    public static boolean isZoomScrollAdjust()   { return zoomScrollAdjust; }
    public static int     getZoomKey()           { return zoomKey; }
    public static int     getCrosshairStyle()    { return crosshairStyle; }
    public static float   getCrosshairSize()     { return crosshairSize; }
    public static float   getCrosshairGap()      { return crosshairGap; }
    public static boolean isCrosshairThemeColor(){ return crosshairThemeColor; }
    public static boolean isCrosshairDot()       { return crosshairDot; }
    /**
     * Returns the array held here, not a copy; setCrosshairPixel is the route that also writes the
     * file.
     */
    public static int[]   getCrosshairPixels()   { return crosshairPixels; }
    /**
     * The cast drops the fraction: a stored 1000.7 comes back as 1000.
     */
    public static long    getTimeTicks()         { return (long) timeTicks; }
    public static float   getTimeTicksRaw()      { return timeTicks; }
    public static boolean isFontShadow()         { return fontShadow; }
    /**
     * Percentage to multiplier: 100 gives 1.0, and the setter's 20–200 range gives 0.2–2.0.
     */
    public static float   getParticleDensity()   { return particleDensity / 100f; }
    public static float   getParticleSpeed()     { return particleSpeed; }
    public static boolean isParticleThemeColor() { return particleThemeColor; }

    // ── Setters (auto-save on each change) ───────────────────────────────────
    public static void setSprintAuto(boolean v)        { sprintAuto = v; save(); }
    public static void setSprintOmni(boolean v)        { sprintOmni = v; save(); }
    public static void setSprintInWater(boolean v)     { sprintInWater = v; save(); }
    /**
     * Out-of-range input is pinned rather than rejected: 250 is stored as 200, 10 as 50.
     */
    public static void setFullbrightLevel(float v)     { fullbrightLevel = clamp(v, 50f, 200f); save(); }
    public static void setFullbrightNightVision(boolean v) { fullbrightNightVision = v; save(); }
    public static void setCoordsShowBiome(boolean v)   { coordsShowBiome = v; save(); }
    public static void setCoordsShowFacing(boolean v)  { coordsShowFacing = v; save(); }
    public static void setCoordsBackground(boolean v)  { coordsBackground = v; save(); }
    public static void setCoordsScale(float v)         { coordsScale = clamp(v, 0.5f, 2.0f); save(); }
    /**
     * Clamped to 0–3, the four corners posFromInt knows; 5 is stored as 3 (BOT_RIGHT).
     */
    public static void setCoordsPosition(int v)        { coordsPosition = clamp(v, 0, 3); save(); }
    public static void setFpsShowGraph(boolean v)      { fpsShowGraph = v; save(); }
    public static void setFpsShowMs(boolean v)         { fpsShowMs = v; save(); }
    public static void setFpsPosition(int v)           { fpsPosition = clamp(v, 0, 3); save(); }
    public static void setArmorShowDurability(boolean v){ armorShowDurability = v; save(); }
    public static void setArmorShowIcons(boolean v)    { armorShowIcons = v; save(); }
    public static void setArmorWarnBelow(float v)      { armorWarnBelow = clamp(v, 10f, 100f); save(); }
    public static void setPingColorCode(boolean v)     { pingColorCode = v; save(); }
    public static void setPingPosition(int v)          { pingPosition = clamp(v, 0, 3); save(); }
    public static void setKeystrokesShowMouse(boolean v){ keystrokesShowMouse = v; save(); }
    public static void setKeystrokesShowSpace(boolean v){ keystrokesShowSpace = v; save(); }
    public static void setKeystrokesOpacity(float v)   { keystrokesOpacity = clamp(v, 20f, 100f); save(); }
    public static void setKeystrokesScale(float v)     { keystrokesScale = clamp(v, 0.5f, 2.0f); save(); }
    public static void setZoomLevel(float v)           { zoomLevel = clamp(v, 1.5f, 10.0f); save(); }
    public static void setZoomSmooth(boolean v)        { zoomSmooth = v; save(); }
    public static void setZoomScrollAdjust(boolean v)  { zoomScrollAdjust = v; save(); }
    /**
     * Stored as given, with no range check, unlike most setters here.
     */
    public static void setZoomKey(int code)            { zoomKey = code; save(); }
    /**
     * Clamped to 0–4; a call with 7 stores 4.
     */
    public static void setCrosshairStyle(int v)        { crosshairStyle = clamp(v, 0, 4); save(); }
    public static void setCrosshairSize(float v)       { crosshairSize = clamp(v, 1f, 4f); save(); }
    public static void setCrosshairGap(float v)        { crosshairGap = clamp(v, 0f, 8f); save(); }
    public static void setCrosshairThemeColor(boolean v){ crosshairThemeColor = v; save(); }
    public static void setCrosshairDot(boolean v)      { crosshairDot = v; save(); }
    public static void setCrosshairPixel(int col, int row, boolean on) {
        // A cell outside the 16×16 grid is ignored outright, and no save happens.
        if (col < 0 || col > 15 || row < 0 || row > 15) return;
        // Sets or clears one bit of that row: col 7 is mask 1 << 7 = 128, which is ORed in to turn
        // it on or ANDed out with ~128 to turn it off.
        if (on) crosshairPixels[row] |=  (1 << col);
        else    crosshairPixels[row] &= ~(1 << col);
        // Saved only after the bit has changed, so the file reflects the edit.
        save();
    }
    public static boolean getCrosshairPixel(int col, int row) {
        // Off-grid cells read as empty instead of throwing.
        if (col < 0 || col > 15 || row < 0 || row > 15) return false;
        // Row 7 of the default pattern holds 3640, and col 3 tests 3640 & 8 = 8, which is not
        // zero, so that pixel is on.
        return (crosshairPixels[row] & (1 << col)) != 0;
    }
    /**
     * Replaces the array with a fresh one of sixteen zero rows instead of zeroing it in place, so
     * an array got earlier from getCrosshairPixels keeps the old pattern.
     */
    public static void clearCrosshairPixels() { crosshairPixels = new int[16]; save(); }
    /**
     * A fresh default array, again replacing rather than editing the current one.
     */
    public static void resetCrosshairPixels() { crosshairPixels = defaultCrosshair(); save(); }
    /** Default cross pattern: vertical bar col 7 rows 3-5 & 9-11, horizontal bar row 7 cols 3-5 & 9-11. */
    private static int[] defaultCrosshair() {
        // A new array per call, so the field and any reset get their own copy.
        int[] p = new int[16];
        // Bit 7 is 128, the value each vertical-bar row receives.
        int cxbit = 0b0000_0000_1000_0000; // col 7
        for (int y = 3; y <= 5;  y++) p[y] |= cxbit;
        for (int y = 9; y <= 11; y++) p[y] |= cxbit;
        // Bits 3, 4, 5, 9, 10 and 11 add to 8 + 16 + 32 + 512 + 1024 + 2048 = 3640.
        int hbar = 0;
        for (int x = 3; x <= 5;  x++) hbar |= (1 << x);
        for (int x = 9; x <= 11; x++) hbar |= (1 << x);
        // Only row 7 takes the bar. Bit 7 is absent from 3640 and rows 6 and 8 stay zero, so the
        // centre pixel and its four neighbours stay clear.
        p[7] |= hbar;
        return p;
    }
    /**
     * Clamped to 0–24000, so getTimeTicks always returns a value in that range.
     */
    public static void setTimeTicksRaw(float v)        { timeTicks = clamp(v, 0f, 24000f); save(); }
    public static void setFontShadow(boolean v)        { fontShadow = v; save(); }
    public static void setParticleDensity(float v)     { particleDensity = clamp(v, 20f, 200f); save(); }
    public static void setParticleSpeed(float v)       { particleSpeed = clamp(v, 0.2f, 3.0f); save(); }
    public static void setParticleThemeColor(boolean v){ particleThemeColor = v; save(); }

    // ── HUD Position enum ────────────────────────────────────────────────────
    @Environment(EnvType.CLIENT)
    public enum HudPosition { TOP_LEFT, TOP_RIGHT, BOT_LEFT, BOT_RIGHT }

    /**
     * Only 1, 2 and 3 have their own case; 0 and every other value land on TOP_LEFT.
     */
    private static HudPosition posFromInt(int v) {
        return switch (v) {
            case 1 -> HudPosition.TOP_RIGHT;
            case 2 -> HudPosition.BOT_LEFT;
            case 3 -> HudPosition.BOT_RIGHT;
            default -> HudPosition.TOP_LEFT;
        };
    }

    // ── Persistence ──────────────────────────────────────────────────────────
    public static void save() {
        // Failures are printed to stderr and swallowed, so callers never learn that a write
        // failed; the in-memory values stay changed either way.
        try {
            // Has no effect when the directory already exists, and creates missing parents
            // otherwise.
            Files.createDirectories(CONFIG_DIR);
            // The snapshot is taken before the file is opened, so the object written holds the
            // values as they stood at this call.
            Data d = snapshot();
            // FileWriter truncates the old file before Gson writes, and try-with-resources closes
            // it even if serialization throws.
            try (Writer w = new FileWriter(CONFIG_FILE.toFile())) {
                GSON.toJson(d, w);
            }
        } catch (IOException e) {
            System.err.println("[Quantum] Failed to save module settings: " + e.getMessage());
        }
    }

    /**
     * Call once at startup, before the getters are read; until then they return the field
     * defaults.
     */
    public static void load() {
        File f = CONFIG_FILE.toFile();
        // A missing file is created from the current in-memory values, which are the defaults on a
        // first launch.
        if (!f.exists()) { save(); return; } // write defaults on first launch
        try (Reader r = new FileReader(f)) {
            // Parsing finishes before any field is assigned, so a parse failure leaves every
            // setting untouched.
            Data d = GSON.fromJson(r, Data.class);
            // Gson returns null for an empty file, and then the current values are kept.
            if (d == null) return;
            // Values are copied as read; the setters' clamps are not applied here, so a
            // hand-edited fullbrightLevel of 500 stays 500.
            sprintAuto           = d.sprintAuto;
            sprintOmni           = d.sprintOmni;
            sprintInWater        = d.sprintInWater;
            fullbrightLevel      = d.fullbrightLevel;
            fullbrightNightVision= d.fullbrightNightVision;
            coordsShowBiome      = d.coordsShowBiome;
            coordsShowFacing     = d.coordsShowFacing;
            coordsBackground     = d.coordsBackground;
            coordsScale          = d.coordsScale;
            coordsPosition       = d.coordsPosition;
            fpsShowGraph         = d.fpsShowGraph;
            fpsShowMs            = d.fpsShowMs;
            fpsPosition          = d.fpsPosition;
            armorShowDurability  = d.armorShowDurability;
            armorShowIcons       = d.armorShowIcons;
            armorWarnBelow       = d.armorWarnBelow;
            pingColorCode        = d.pingColorCode;
            pingPosition         = d.pingPosition;
            keystrokesShowMouse  = d.keystrokesShowMouse;
            keystrokesShowSpace  = d.keystrokesShowSpace;
            keystrokesOpacity    = d.keystrokesOpacity;
            keystrokesScale      = d.keystrokesScale;
            zoomLevel            = d.zoomLevel;
            zoomSmooth           = d.zoomSmooth;
            zoomScrollAdjust     = d.zoomScrollAdjust;
            zoomKey              = d.zoomKey;
            crosshairStyle       = d.crosshairStyle;
            crosshairSize        = d.crosshairSize;
            crosshairGap         = d.crosshairGap;
            crosshairThemeColor  = d.crosshairThemeColor;
            crosshairDot         = d.crosshairDot;
            // A pattern is taken only if it has exactly sixteen rows, so the index checks in the
            // pixel methods hold; otherwise the current pattern stays.
            if (d.crosshairPixels != null && d.crosshairPixels.length == 16)
                crosshairPixels  = d.crosshairPixels;
            timeTicks            = d.timeTicks;
            fontShadow           = d.fontShadow;
            particleDensity      = d.particleDensity;
            particleSpeed        = d.particleSpeed;
            particleThemeColor   = d.particleThemeColor;
        } catch (IOException | JsonParseException e) {
            // The broken file is left as it is, since nothing is saved on this path; the next
            // setter call overwrites it with the in-memory values.
            System.err.println("[Quantum] Failed to load module settings: " + e.getMessage());
        }
    }

    /**
     * Builds the object Gson writes; each field needs its line here and in load, or it silently
     * stops being persisted.
     */
    private static Data snapshot() {
        Data d = new Data();
        d.sprintAuto            = sprintAuto;
        d.sprintOmni            = sprintOmni;
        d.sprintInWater         = sprintInWater;
        d.fullbrightLevel       = fullbrightLevel;
        d.fullbrightNightVision = fullbrightNightVision;
        d.coordsShowBiome       = coordsShowBiome;
        d.coordsShowFacing      = coordsShowFacing;
        d.coordsBackground      = coordsBackground;
        d.coordsScale           = coordsScale;
        d.coordsPosition        = coordsPosition;
        d.fpsShowGraph          = fpsShowGraph;
        d.fpsShowMs             = fpsShowMs;
        d.fpsPosition           = fpsPosition;
        d.armorShowDurability   = armorShowDurability;
        d.armorShowIcons        = armorShowIcons;
        d.armorWarnBelow        = armorWarnBelow;
        d.pingColorCode         = pingColorCode;
        d.pingPosition          = pingPosition;
        d.keystrokesShowMouse   = keystrokesShowMouse;
        d.keystrokesShowSpace   = keystrokesShowSpace;
        d.keystrokesOpacity     = keystrokesOpacity;
        d.keystrokesScale       = keystrokesScale;
        d.zoomLevel             = zoomLevel;
        d.zoomSmooth            = zoomSmooth;
        d.zoomScrollAdjust      = zoomScrollAdjust;
        d.zoomKey               = zoomKey;
        d.crosshairStyle        = crosshairStyle;
        d.crosshairSize         = crosshairSize;
        d.crosshairGap          = crosshairGap;
        d.crosshairThemeColor   = crosshairThemeColor;
        d.crosshairDot          = crosshairDot;
        // The array is shared, not copied, which is enough because save serializes it right away.
        d.crosshairPixels       = crosshairPixels;
        d.timeTicks             = timeTicks;
        d.fontShadow            = fontShadow;
        d.particleDensity       = particleDensity;
        d.particleSpeed         = particleSpeed;
        d.particleThemeColor    = particleThemeColor;
        return d;
    }

    /**
     * NaN fails both comparisons and is returned unchanged.
     */
    private static float clamp(float v, float min, float max) { return v < min ? min : v > max ? max : v; }
    /**
     * Same pinning for integer codes such as HUD corners and crosshair styles.
     */
    private static int   clamp(int v,   int min,   int max)   { return v < min ? min : v > max ? max : v; }
}
