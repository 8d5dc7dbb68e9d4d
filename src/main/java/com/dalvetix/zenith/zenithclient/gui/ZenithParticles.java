/*
 * Draws a screen-wide field of falling, swaying dots from static state shared across calls. Each
 * render call reads the window size and density setting, rebuilds the particle arrays when either
 * changed or none exist yet, then advances every particle by the elapsed time and draws it.
 * Particles that pass the bottom edge re-enter just above the top at a new random x.
 */
package com.dalvetix.zenith.zenithclient.gui;

import com.dalvetix.zenith.zenithclient.ZenithTheme;
import com.dalvetix.zenith.zenithclient.modules.ModuleSettings;

import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Drifting particle field: vertical drift plus a gentle sine lateral sway and
 * twinkle. Density is driven by {@link ModuleSettings#getParticleDensity()}.
 * If {@link ModuleSettings#isParticleThemeColor()} is off, particles render
 * white instead of the theme accent.
 */
@Environment(EnvType.CLIENT)
public final class ZenithParticles {

    private ZenithParticles() {}

    /**
     * Parallel arrays indexed 0..count-1; pz is a depth in 0.2..1 that scales both fall speed and
     * opacity.
     */
    private static float[] px, py, pz, pr, drift, phase;
    private static int count;
    private static int lastW = -1, lastH = -1;
    private static final Random rng = new Random(334353L);
    private static long lastMs = System.currentTimeMillis();
    /**
     * Starts at -1 so the first density read never matches, alongside the px null check.
     */
    private static float lastDensity = -1f;

    public static void render(class_332 ctx) {
        class_310 mc = class_310.method_1551();
        int W = mc.method_22683().method_4486();
        int H = mc.method_22683().method_4502();

        long now = System.currentTimeMillis();
        // Clamped so a 2 s stall advances particles as if only 0.1 s had passed.
        float dt = Math.min((now - lastMs) / 1000f, 0.1f);
        lastMs = now;
        float t = now / 1000f;

        float dens = ModuleSettings.getParticleDensity();
        if (W != lastW || H != lastH || px == null || dens != lastDensity) {
            lastDensity = dens;
            rebuild(W, H);
        }

        boolean themed = ModuleSettings.isParticleThemeColor();
        int acc = themed ? (ZenithTheme.primary() & 0x00FFFFFF) : 0x00FFFFFF;

        for (int i = 0; i < count; i++) {
            float spd = ModuleSettings.getParticleSpeed();
            // Fall speed in px/s: pz 0.5 gives 8 + 11 = 19, times the speed setting.
            py[i] += dt * (8f + pz[i] * 22f) * spd;
            float sway = (float) Math.sin(t * 0.6f + phase[i]) * drift[i];
            float drawX = px[i] + sway;
            if (py[i] > H + 2) { py[i] = -2f; px[i] = rng.nextFloat() * W; }
            int ix = (int) drawX, iy = (int) py[i];
            // Sway can push x outside the window, so such particles are skipped, not clamped.
            if (ix < 0 || iy < 0 || ix >= W || iy >= H) continue;
            float twinkle = 0.6f + 0.4f * (float) Math.sin(t * 1.5f + phase[i]);
            int size = Math.max(1, (int) pr[i]);
            // At pz 1 and peak twinkle alpha is 0.53 * 255 = 135.
            int alpha = (int) ((0.18f + pz[i] * 0.35f) * twinkle * 255f);
            int color = (alpha << 24) | acc;
            ctx.method_25294(ix, iy, ix + size, iy + size, color);
        }
    }

    private static void rebuild(int W, int H) {
        lastW = W; lastH = H;
        // A 1920x1080 window gives 2073600 / 14000 = 148; density 0.5 then yields 74, never below
        // 10.
        int base = Math.max(60, (W * H) / 14000);
        count = Math.max(10, (int) (base * ModuleSettings.getParticleDensity()));
        px = new float[count]; py = new float[count]; pz = new float[count];
        pr = new float[count]; drift = new float[count]; phase = new float[count];
        // Reseeding makes the same size and density always produce the same layout.
        rng.setSeed(334353L);
        for (int i = 0; i < count; i++) {
            px[i] = rng.nextFloat() * W;
            py[i] = rng.nextFloat() * H;
            pz[i] = 0.2f + rng.nextFloat() * 0.8f;
            pr[i] = 0.4f + rng.nextFloat() * 1.6f;
            drift[i] = 2f + rng.nextFloat() * 6f;
            phase[i] = rng.nextFloat() * 6.28f;
        }
    }
}
