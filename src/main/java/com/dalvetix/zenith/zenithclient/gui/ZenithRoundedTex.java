package com.dalvetix.zenith.zenithclient.gui;

import java.util.HashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/**
 * Generates 4 quarter-circle GPU textures per (radius, strokeRadius) pair and caches them.
 */
@Environment(EnvType.CLIENT)
public final class ZenithRoundedTex {
    private ZenithRoundedTex() {}

    // Key = radius in the upper bits, low 24 bits of strokeKey in the lower bits
    private static final HashMap<Long, class_2960[]> CACHE = new HashMap<>();

    /**
     * For example, R=8 and strokeKey=150 give (8<<24)|150. Stroke widths that round to the same
     * hundredth share one entry.
     */
    private static long key(int R, int strokeKey) { return (long) R << 24 | (strokeKey & 0xFFFFFF); }

    /**
     * Returns texture IDs for the 4 quarter corners [TL, TR, BR, BL].
     *
     * @param R       outer corner radius (pixels)
     * @param strokeR stroke width; negative or 0 → fill-only rounded;
     *                positive → rounded stroke ring between R-strokeR and R
     */
    public static class_2960[] getCorners(int R, float strokeR) {
        // Encode strokeR as integer: negative → 0xFFFFFF, otherwise Math.round(strokeR*100)
        final int strokeKey = strokeR < 0f ? 0xFFFFFF : Math.round(strokeR * 100f);
        long k = key(R, strokeKey);
        class_2960[] cached = CACHE.get(k);
        // The cached array itself is returned, so changing its elements changes what later calls
        // get.
        if (cached != null) return cached;

        // Innermost arc radius: -1 = fill-only (no hole), otherwise R minus strokeR
        final float innerR = strokeR > 0f ? Math.max(0f, R - strokeR) : -1f;

        class_2960[] ids = new class_2960[4];
        // Each centre is the texture corner opposite the rounded one. For example, TL's centre
        // (R,R) is its bottom-right corner.
        float[][] centres = {{R, R}, {0f, R}, {0f, 0f}, {R, 0f}};  // TL, TR, BR, BL arc centres
        String[]  names   = {"tl", "tr", "br", "bl"};

        for (int c = 0; c < 4; c++) {
            class_1011 img = new class_1011(R, R, false);
            float acx = centres[c][0], acy = centres[c][1];
            for (int ty = 0; ty < R; ty++) {
                for (int tx = 0; tx < R; tx++) {
                    float cov = coverage(tx, ty, acx, acy, R, strokeR, innerR);
                    int alpha = Math.round(cov * 255f);
                    int argb = (alpha << 24) | 0x00FFFFFF;  // white RGB, variable alpha
                    img.method_61941(tx, ty, argb);
                }
            }
            // The ID embeds R and strokeKey, so each cache key registers its own texture names.
            class_2960 id = class_2960.method_60655(
                "zenithclient", "rounded/r" + R + "_s" + strokeKey + "_" + names[c]);
            class_310.method_1551().method_1531().method_4616(id,
                new class_1043(() -> "zenith_rounded", img));
            ids[c] = id;
        }
        CACHE.put(k, ids);
        return ids;
    }

    // Anti-aliased coverage for one pixel.
    // outerR = R (outer radius)
    // innerR = inner edge of the ring:
    //   -1    → fill-only (rounded outer, no hole)
    //   >=0   → stroke ring between innerR and outerR
    private static float coverage(int tx, int ty, float cx, float cy, int R, float strokeR, float innerR) {
        // Distance from the arc centre to the nearest point of the pixel square
        // [tx,tx+1]×[ty,ty+1]. It is 0 when the centre lies within the pixel's row or column span.
        float ndx  = Math.max(0f, Math.max(cx - (tx + 1), tx - cx));
        float ndy  = Math.max(0f, Math.max(cy - (ty + 1), ty - cy));
        float nearDist = (float) Math.sqrt(ndx * ndx + ndy * ndy);
        // Distance to the pixel's farthest corner. An arc of radius r crosses the pixel exactly
        // when nearDist < r < farDist.
        float fdx  = Math.max(Math.abs(tx - cx), Math.abs(tx + 1 - cx));
        float fdy  = Math.max(Math.abs(ty - cy), Math.abs(ty + 1 - cy));
        float farDist = (float) Math.sqrt(fdx * fdx + fdy * fdy);

        // Outer arc crosses this pixel?
        boolean straddlesOuter = nearDist < R && farDist > R;
        // Inner arc crosses this pixel (only relevant for strokeR > 0)?
        boolean straddlesInner = strokeR > 0f && nearDist < innerR && farDist > innerR;

        // The pixel lies wholly on one side of every arc, so testing its centre decides between
        // full and zero coverage.
        if (!straddlesOuter && !straddlesInner) {
            float ddx = tx + 0.5f - cx, ddy = ty + 0.5f - cy;
            float center = (float) Math.sqrt(ddx * ddx + ddy * ddy);
            // A strokeR of exactly 0 takes the ring branch, but innerR is -1 then, so the result
            // matches fill-only.
            boolean inside = strokeR < 0f
                ? center <= R
                : (center <= R && center >= innerR);
            return inside ? 1f : 0f;
        }

        // Multi-sample
        final int SS = 8;
        float inv = 1f / SS, acc = 0f;
        for (int sj = 0; sj < SS; sj++) {
            for (int si = 0; si < SS; si++) {
                float sx = tx + (si + 0.5f) * inv;
                float sy = ty + (sj + 0.5f) * inv;
                float dx = sx - cx, dy = sy - cy; // No clamping, true arc distance
                float dist = (float) Math.sqrt(dx * dx + dy * dy);
                if (strokeR < 0f) {
                    if (dist <= R) acc++;
                } else {
                    if (dist <= R && dist >= innerR) acc++;
                }
            }
        }
        // 64 samples give coverage in steps of 1/64. For example, 32 hits gives 0.5, which becomes
        // alpha 128.
        return acc / (SS * SS);
    }
}
