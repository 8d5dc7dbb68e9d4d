/*
 * Draws the shared backdrop for Zenith screens on each render call: a solid dark fill, then a
 * stack of theme-tinted glow bands, then a twinkling starfield. The starfield is rebuilt from a
 * fixed seed whenever the scaled window size changes, so one size always produces the same layout.
 * The mouse position is eased into shared parallax offsets that shift nearer stars further.
 */
package com.dalvetix.zenith.zenithclient.gui;

import com.dalvetix.zenith.zenithclient.ZenithTheme;

import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Shared animated background for Zenith screens:
 *  + Starfield (mouse-parallax), nearer stars tinted with the theme accent
 *  + Soft theme-coloured glow along the top centre
 *
 * All time-based animations advance by wall-clock delta so they run at
 * the same speed regardless of the client's FPS.
 */
@Environment(EnvType.CLIENT)
public final class ZenithBackground {

    private ZenithBackground() {}

    // Cached starfield, regenerated only when dimensions change
    private static float[] starX, starY, starZ, starR, starTw;
    /**
     * lastW and lastH start at -1 so the first render always triggers a rebuild.
     */
    private static int     starCount, lastW = -1, lastH = -1;
    private static final Random rng = new Random(0x2E117L);

    // Timing / smoothing state
    private static final long START_MS = System.currentTimeMillis();
    /**
     * This holds the time of the previous render; dt is measured against it.
     */
    private static long lastFrameMs = START_MS;
    private static float parallaxX = 0f, parallaxY = 0f;

    public static void render(class_332 ctx) {
        class_310 mc = class_310.method_1551();
        int W = mc.method_22683().method_4486();
        int H = mc.method_22683().method_4502();

        long now = System.currentTimeMillis();
        // dt is capped at 0.1 s so that a long pause does not snap the parallax in one frame.
        float dt = Math.min((now - lastFrameMs) / 1000f, 0.1f);
        lastFrameMs = now;
        float t = (now - START_MS) / 1000f;

        if (W != lastW || H != lastH || starX == null) rebuild(W, H);

        // Frame-rate-independent exponential smoothing of mouse parallax
        double rawX = mc.field_1729.method_1603();
        double rawY = mc.field_1729.method_1604();
        // The raw cursor position is divided by the method_4480 and method_4507 sizes, which maps
        // it to about -0.5 to 0.5 around the centre. Math.max(1, …) guards against division by
        // zero.
        float tpx = (float) (rawX / Math.max(1, mc.method_22683().method_4480())) - 0.5f;
        float tpy = (float) (rawY / Math.max(1, mc.method_22683().method_4507())) - 0.5f;
        // At 60 FPS, dt ≈ 0.0167 and pf = 1 - 2^(-0.208) ≈ 0.13. The offsets therefore cover about
        // 13% of the remaining gap each frame.
        float pf = expDecay(dt, 0.08f);
        parallaxX += (tpx - parallaxX) * pf;
        parallaxY += (tpy - parallaxY) * pf;

        ctx.method_25294(0, 0, W, H, 0xFF06070A);
        drawGlow(ctx, W, H);
        drawStars(ctx, W, H, t);
    }

    // ── Starfield ────────────────────────────────────────────────────────
    private static void rebuild(int W, int H) {
        lastW = W; lastH = H;
        // Star count is one per 9000 square pixels, with a minimum of 90. For example, 1920×1080
        // gives 230 stars.
        starCount = Math.max(90, (W * H) / 9000);
        starX  = new float[starCount];
        starY  = new float[starCount];
        starZ  = new float[starCount];
        starR  = new float[starCount];
        starTw = new float[starCount];
        // Reseeding makes every rebuild for a given size place the stars identically.
        rng.setSeed(0x2E117L);
        for (int i = 0; i < starCount; i++) {
            starX[i]  = rng.nextFloat() * W;
            starY[i]  = rng.nextFloat() * H;
            // Depth runs from 0.2 to 1.0. It scales the parallax shift and picks the accent colour
            // above 0.7.
            starZ[i]  = rng.nextFloat() * 0.8f + 0.2f;
            starR[i]  = rng.nextFloat() * 1.4f + 0.3f;
            // The twinkle phase is spread over roughly one full sine period.
            starTw[i] = rng.nextFloat() * 6.28f;
        }
    }

    // ── Top glow ─────────────────────────────────────────────────────────
    private static void drawGlow(class_332 ctx, int W, int H) {
        int cx = W / 2;
        for (int i = 0; i < 40; i++) {
            int rad = 40 + i * 14;
            // Forty bands widen by 14 px each, so the radius grows from 40 to 586. Their alpha
            // fades from 14 to 0, with i = 39 truncating to 0.
            int alpha = (int) ((1f - i / 40f) * 14f);
            int c = (alpha << 24) | (ZenithTheme.primary() & 0xFFFFFF);
            ctx.method_25294(cx - rad, -20 - i, cx + rad, -20 - i + 2, c);
        }
    }

    private static void drawStars(class_332 ctx, int W, int H, float t) {
        int acc = ZenithTheme.primary() & 0xFFFFFF;
        for (int i = 0; i < starCount; i++) {
            // The maximum shift is 0.5 × 40 × depth, which is 20 px for the nearest stars.
            float px = starX[i] + parallaxX * 40f * starZ[i];
            float py = starY[i] + parallaxY * 40f * starZ[i];
            float tw = 0.5f + 0.5f * (float) Math.sin(t + starTw[i]);
            // Size varies from 0.6 to 1.2 times the star radius as tw goes from 0 to 1. The
            // fractional part then brightens the star.
            float szF = starR[i] * (0.6f + tw * 0.6f);
            int sz = Math.max(1, (int) szF);
            float frac = szF - (float) Math.floor(szF);
            int ix = (int) px, iy = (int) py;
            // Stars pushed outside the screen by parallax are skipped rather than wrapped.
            if (ix < 0 || iy < 0 || ix >= W || iy >= H) continue;
            int color;
            // Nearer stars take the theme accent; the rest stay soft white.
            if (starZ[i] > 0.7f) {
                // Accent stars get 60% of the white alpha. For example, tw = 1 and frac = 0 give
                // 76 for white and 45 for an accent star.
                int a = (int) ((0.25f + tw * 0.5f) * 0.6f * (0.4f + frac * 0.6f) * 255f);
                color = (a << 24) | acc;
            } else {
                int a = (int) ((0.25f + tw * 0.5f) * (0.4f + frac * 0.6f) * 255f);
                color = (a << 24) | 0xB4BED2;
            }
            ctx.method_25294(ix, iy, ix + sz, iy + sz, color);
        }
    }

    // ── Helpers ──────────────────────────────────────────────────────────
    private static float expDecay(float dt, float halfLife) {
        // This returns the fraction of the remaining distance to cover after dt seconds, given a
        // half-life in seconds.
        return 1f - (float) Math.pow(2.0, -dt / halfLife);
    }
}
