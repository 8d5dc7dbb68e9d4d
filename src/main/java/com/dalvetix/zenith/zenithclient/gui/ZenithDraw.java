package com.dalvetix.zenith.zenithclient.gui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Rounded primitives for the Zenith UI, drawn as filled pixel-circle
 * textures stamped into the four corners (via {@link ZenithRoundedTex}).
 */
@Environment(EnvType.CLIENT)
public final class ZenithDraw {
    private ZenithDraw() {}

    public static void fillRounded(class_332 ctx, int x, int y, int w, int h, float rf, int color) {
        if (w <= 0 || h <= 0) return;
        // The radius is capped at half the shorter side so opposite corners never overlap. For
        // example, w=20, h=10, rf=8 gives r=5.
        int r = Math.round(Math.min(rf, Math.min(w, h) * 0.5f));
        if (r <= 0) { ctx.method_25294(x, y, x + w, y + h, color); return; }
        // Three fill bands: center column plus left and right middle strips.
        ctx.method_25294(x + r, y, x + w - r, y + h, color);
        ctx.method_25294(x, y + r, x + r, y + h - r, color);
        ctx.method_25294(x + w - r, y + r, x + w, y + h - r, color);

        // Corner mask generated at GUI-scale resolution (scale >= 1).
        int gs = scale();
        // The mask is built at r times the GUI scale, so r=6 at scale 3 uses an 18px texture and
        // stays sharp at high scales.
        int R = r * gs;
        class_2960[] corners = ZenithRoundedTex.getCorners(R, -1f);
        drawCorner(ctx, corners[0], x, y, r, R, color);                 // TL
        drawCorner(ctx, corners[1], x + w - r, y, r, R, color);         // TR
        drawCorner(ctx, corners[2], x + w - r, y + h - r, r, R, color); // BR
        drawCorner(ctx, corners[3], x, y + h - r, r, R, color);         // BL
    }

    public static void strokeRounded(class_332 ctx, int x, int y, int w, int h, float rf, float strokeWf, int color) {
        if (w <= 0 || h <= 0) return;
        int r = Math.round(Math.min(rf, Math.min(w, h) * 0.5f));
        int lw = Math.max(1, Math.round(strokeWf));
        // With no radius, the side bars run between y+lw and y+h-lw so they do not overlap the top
        // and bottom bars.
        if (r <= 0) {
            ctx.method_25294(x, y, x + w, y + lw, color);
            ctx.method_25294(x, y + h - lw, x + w, y + h, color);
            ctx.method_25294(x, y + lw, x + lw, y + h - lw, color);
            ctx.method_25294(x + w - lw, y + lw, x + w, y + h - lw, color);
            return;
        }
        // Straight edges between the four corners (outer perimeter).
        ctx.method_25294(x + r, y, x + w - r, y + lw, color);             // top
        ctx.method_25294(x + r, y + h - lw, x + w - r, y + h, color);     // bottom
        ctx.method_25294(x, y + r, x + lw, y + h - r, color);             // left
        ctx.method_25294(x + w - lw, y + r, x + w, y + h - r, color);     // right

        int gs = scale();
        int R = r * gs;
        // The stroke width is scaled by the same factor as the radius, so the ring stays lw GUI
        // pixels thick.
        float strokeR = lw * gs;
        class_2960[] corners = ZenithRoundedTex.getCorners(R, strokeR);
        drawCorner(ctx, corners[0], x, y, r, R, color);
        drawCorner(ctx, corners[1], x + w - r, y, r, R, color);
        drawCorner(ctx, corners[2], x + w - r, y + h - r, r, R, color);
        drawCorner(ctx, corners[3], x, y + h - r, r, R, color);
    }

    /** GUI pixel scale (>=1) the mask textures are generated against. */
    private static int scale() {
        int gs = class_310.method_1551().method_22683().method_4495();
        // Clamped to 1 so a positive r never yields a zero-size mask.
        return gs < 1 ? 1 : gs;
    }

    private static void drawCorner(class_332 ctx, class_2960 tex, int x, int y, int r, int R, int color) {
        // Sample the full R×R corner at GUI size r×r (uv is in source-texture
        // pixels, so this downscales the fine mask into a smooth quarter-disc).
        ctx.method_25293(class_10799.field_56883, tex, x, y, 0.0F, 0.0F, r, r, R, R, R, R, color);
    }
}
