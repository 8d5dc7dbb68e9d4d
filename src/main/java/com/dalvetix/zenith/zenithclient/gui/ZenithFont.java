/*
 * Draws and measures text in fixed-size styles when the custom-font module is on, and as plain
 * text when it is off. Every entry point builds its text through styled, which applies one of the
 * prebuilt styles only while ModuleManager.isCustomFont() is true. Most drawing methods pass their
 * shadow request through useShadow, which lets the font-shadow setting turn shadows off in that
 * mode. The sized variants pick an allowed size and scale drawing and width by displaySize over
 * that size, so drawSized and widthSized must choose the same basis to agree.
 */
package com.dalvetix.zenith.zenithclient.gui;

import com.dalvetix.zenith.zenithclient.modules.ModuleManager;
import com.dalvetix.zenith.zenithclient.modules.ModuleSettings;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11719;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;

import org.joml.Matrix3x2fStack;

@Environment(EnvType.CLIENT)
public final class ZenithFont {

    /**
     * Sizes with a prebuilt style each; STYLES[i] belongs to SIZES[i].
     */
    private static final int[] SIZES = {10, 16, 24, 32, 48};
    /**
     * 48 is above this cap, so pick never returns its index, and text asked for larger than 32 is
     * scaled up from the 32 style.
     */
    private static final int MAX_PICK_SIZE = 32;
    private static final class_2583[] STYLES = new class_2583[SIZES.length];
    /**
     * Scaling basis used when the custom font is off.
     */
    private static final float VANILLA_PX = 7.5f;
    public static final class_2583 STYLE;

    static {
        // Each style carries the resource id zenithclient:zenith_<size>, e.g. zenith_16 for index
        // 1.
        for (int i = 0; i < SIZES.length; i++) {
            class_2960 id = class_2960.method_60655("zenithclient", "zenith_" + SIZES[i]);
            STYLES[i] = class_2583.field_24360.method_27704(new class_11719.class_11721(id));
        }
        // The default is the size-10 style, the same index 0 the unsized methods use.
        STYLE = STYLES[0];
    }

    private ZenithFont() {}

    /**
     * Returns the first index whose size is at least displayPx and within the cap, otherwise the
     * last index within the cap. Examples: 20 gives index 2 (24), 5 gives index 0 (10), 40 gives
     * index 3 (32).
     */
    private static int pick(float displayPx) {
        int capIdx = 0;
        for (int i = 0; i < SIZES.length; i++) {
            if (SIZES[i] <= MAX_PICK_SIZE) capIdx = i;
            if (SIZES[i] >= displayPx && SIZES[i] <= MAX_PICK_SIZE) return i;
        }
        return capIdx;
    }

    private static class_2561 styled(String s, int idx) {
        // With the custom font off, idx is ignored and unstyled text is returned.
        if (!ModuleManager.isCustomFont()) return class_2561.method_43470(s);
        return class_2561.method_43470(s).method_10862(STYLES[idx]);
    }

    private static boolean customOn() {
        return ModuleManager.isCustomFont();
    }

    private static boolean useShadow(boolean requested) {
        // Shadow is forced off only in custom-font mode; otherwise the caller's request stands.
        if (customOn() && !ModuleSettings.isFontShadow()) return false;
        return requested;
    }

    public static void drawSized(class_332 ctx, class_327 tr, String s, float x, float y,
                                 float displaySize, int color, boolean shadow) {
        boolean custom = customOn();
        int idx = pick(displaySize);
        // Example: custom on, displaySize 20 picks 24, so scale is about 0.833; custom off,
        // displaySize 15 against 7.5 gives scale 2.
        float basis = custom ? SIZES[idx] : VANILLA_PX;
        float scale = displaySize / basis;
        // A scale within 0.001 of 1 (e.g. displaySize 16 with the custom font) draws at rounded
        // integer coordinates without touching the matrix stack.
        if (Math.abs(scale - 1f) < 0.001f) {
            ctx.method_51439(tr, styled(s, idx), Math.round(x), Math.round(y), color, useShadow(shadow));
            return;
        }
        Matrix3x2fStack m = ctx.method_51448();
        m.pushMatrix();
        // Translating before scaling keeps x, y as the unscaled top-left, so the text itself is
        // drawn at 0, 0; the pop restores the stack for later draws.
        m.translate(x, y);
        m.scale(scale, scale);
        ctx.method_51439(tr, styled(s, idx), 0, 0, color, useShadow(shadow));
        m.popMatrix();
    }

    public static int widthSized(class_327 tr, String s, float displaySize) {
        boolean custom = customOn();
        int idx = pick(displaySize);
        float basis = custom ? SIZES[idx] : VANILLA_PX;
        float scale = displaySize / basis;
        // Uses the same pick and basis as drawSized, so the width matches what that method draws
        // at the same displaySize.
        return Math.round(tr.method_27525(styled(s, idx)) * scale);
    }

    public static void draw(class_332 ctx, class_327 tr, String s, int x, int y, int color, boolean shadow) {
        ctx.method_51439(tr, styled(s, 0), x, y, color, useShadow(shadow));
    }

    public static void draw(class_332 ctx, class_327 tr, String s, int x, int y, int color) {
        // This overload never draws a shadow, unlike drawShadow and the shorter drawCentered.
        ctx.method_51439(tr, styled(s, 0), x, y, color, false);
    }

    public static void drawShadow(class_332 ctx, class_327 tr, String s, int x, int y, int color) {
        ctx.method_51439(tr, styled(s, 0), x, y, color, useShadow(true));
    }

    public static void drawCentered(class_332 ctx, class_327 tr, String s, int cx, int y, int color, boolean shadow) {
        // Integer halving: a width of 45 at cx 100 starts the text at 78.
        ctx.method_51439(tr, styled(s, 0), cx - width(tr, s) / 2, y, color, useShadow(shadow));
    }

    public static void drawCentered(class_332 ctx, class_327 tr, String s, int cx, int y, int color) {
        ctx.method_51439(tr, styled(s, 0), cx - width(tr, s) / 2, y, color, useShadow(true));
    }

    public static int width(class_327 tr, String s) {
        return tr.method_27525(styled(s, 0));
    }

    public static void drawCenteredSized(class_332 ctx, class_327 tr, String s, int cx, int y,
                                         float displaySize, int color, boolean shadow) {
        // Halves with a float so the centre keeps its fraction; y widens to float.
        drawSized(ctx, tr, s, cx - widthSized(tr, s, displaySize) / 2f, y, displaySize, color, shadow);
    }

    public static class_2561 text(String s) {
        return styled(s, 0);
    }
}
