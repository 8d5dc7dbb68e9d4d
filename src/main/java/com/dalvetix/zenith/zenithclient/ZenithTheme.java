package com.dalvetix.zenith.zenithclient;

import com.dalvetix.zenith.zenithclient.modules.ModuleManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Static table of twin accent colours, indexed by ModuleManager.getTheme().
 */
@Environment(EnvType.CLIENT)
public class ZenithTheme {
    // Each pair is {primary_rgb, secondary_rgb} as 0xARGB with alpha = 0xFF
    private static final int[][] THEMES = {
            { 0xFFFF4400, 0xFFCC2200 },   // 0 Lava    — deep orange-red
            { 0xFF00BBFF, 0xFF0055CC },   // 1 Arctic  — icy blue
            { 0xFF44FF88, 0xFF008833 },   // 2 Jade    — emerald green
            { 0xFFFF00AA, 0xFF990055 },   // 3 Neon    — hot magenta
            { 0xFFFFCC00, 0xFFBB8800 },   // 4 Gold    — amber gold
            { 0xFF00FFDD, 0xFF007766 },   // 5 Mint    — cool teal
            { 0xFFBB44FF, 0xFF660099 },   // 6 Void    — deep violet
            { 0xFFFF6644, 0xFFCC4422 },   // 7 Ember   — warm coral
            { 0xFFFFFFFF, 0xFFAAAAAA },   // 8 Frost   — clean white
            { 0xFFFF2255, 0xFF990033 },   // 9 Rose    — crimson
            { 0xFF00DDFF, 0xFF0088BB },   // 10 Ocean  — ocean teal
            { 0xFFFFAA00, 0xFFCC6600 },   // 11 Sunset — dusk orange
            { 0xFF66FF00, 0xFF338800 },   // 12 Matrix — stark green
            { 0xFF0055FF, 0xFF0022AA },   // 13 Cobalt — electric blue
            { 0xFFFF55CC, 0xFFCC2299 },   // 14 Sakura — cherry blossom
            { 0xFF888888, 0xFF555555 },   // 15 Ash    — neutral grey
    };

    /** All theme names in display order. */
    public static final String[] THEME_NAMES = {
            "Lava", "Arctic", "Jade", "Neon", "Gold", "Mint", "Void", "Ember",
            "Frost", "Rose", "Ocean", "Sunset", "Matrix", "Cobalt", "Sakura", "Ash"
    };

    /**
     * One subtitle per theme. THEMES, THEME_NAMES and THEME_SUBS are read by the same index, so
     * all three must keep the same length and order.
     */
    public static final String[] THEME_SUBS = {
            "Volcanic orange-red",    "Icy sky blue",          "Deep emerald green",
            "Hot magenta pulse",      "Warm amber gold",       "Cool teal cyan",
            "Deep violet dark",       "Warm coral glow",       "Clean white silver",
            "Crimson rose",           "Deep ocean teal",       "Dusk orange",
            "Terminal green",         "Electric blue",         "Cherry blossom pink",
            "Neutral grey"
    };

    /**
     * An out-of-range theme value falls back to index 0 instead of throwing.
     */
    private static int idx() {
        int t = ModuleManager.getTheme();
        return (t >= 0 && t < THEMES.length) ? t : 0;
    }

    /** Primary accent in the active theme. Full-opacity (A=0xFF). */
    public static int primary() { return THEMES[idx()][0]; }

    /** Secondary / deep-shade variant, same hue but darker. */
    public static int secondary() { return THEMES[idx()][1]; }

    /** Accent for a specific theme index — does not affect the active theme. */
    public static int primaryOf(int t)    { return (t >= 0 && t < THEMES.length) ? THEMES[t][0] : THEMES[0][0]; }
    /**
     * Same range fallback as idx(), but for an explicit index, so any theme can be shown without
     * switching to it.
     */
    public static int secondaryOf(int t)  { return (t >= 0 && t < THEMES.length) ? THEMES[t][1] : THEMES[0][1]; }

    /** Primary theme colour with a caller-provided alpha (0-255). */
    public static int withAlpha(int alpha) {
        // Only the low 8 bits of alpha survive the shift; withAlpha(0x55) under Lava gives
        // 0x55FF4400.
        return (primary() & 0x00FFFFFF) | (alpha << 24);
    }

    /** A dim version of primary. */
    public static int dim(int alpha) {
        // Each channel is scaled to 30% and truncated. Lava 0xFF4400 gives r 76, g 20, b 0, i.e.
        // 0x4C1400 under the given alpha.
        int c = primary();
        int r = (int) (((c >> 16) & 0xFF) * 0.30f);
        int g = (int) (((c >>  8) & 0xFF) * 0.30f);
        int b = (int) ((c & 0xFF) * 0.30f);
        return (alpha << 24) | (r << 16) | (g << 8) | b;
    }
}
