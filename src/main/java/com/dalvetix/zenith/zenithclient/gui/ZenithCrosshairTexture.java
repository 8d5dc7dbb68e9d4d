/*
 * Turns the stored crosshair pattern into a texture registered under a fixed id. get compares the
 * current rows with a copy kept from the last build. It builds a new 15×15 image and registers it
 * only on the first call or after a change, closing the previous texture first.
 */
package com.dalvetix.zenith.zenithclient.gui;

import com.dalvetix.zenith.zenithclient.modules.ModuleSettings;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/**
 * Holds the custom crosshair texture, rebuilt whenever the crosshair pixel
 * pattern changes. Set pixels are opaque white, the rest transparent.
 */
@Environment(EnvType.CLIENT)
public final class ZenithCrosshairTexture {

    private ZenithCrosshairTexture() {}

    public static final int N = 15;
    private static final class_2960 ID = class_2960.method_60655("zenithclient", "custom_crosshair");

    private static class_1043 texture;
    private static int[] lastPattern;

    /** Returns the texture id, lazily rebuilt if the underlying pattern changed. */
    public static class_2960 get() {
        int[] px = ModuleSettings.getCrosshairPixels();
        // The texture is built lazily on first use, since registered starts false.
        if (!registered || changed(px)) rebuild(px);
        return ID;
    }

    private static boolean registered = false;

    private static boolean changed(int[] px) {
        if (lastPattern == null) return true;
        // Only the first N rows are compared, which matches the rows rebuild reads.
        for (int i = 0; i < N; i++) if (lastPattern[i] != px[i]) return true;
        return false;
    }

    private static void rebuild(int[] px) {
        class_1011 img = new class_1011(N, N, true);
        for (int y = 0; y < N; y++) {
            int row = px[y];
            for (int x = 0; x < N; x++) {
                boolean on = (row & (1 << x)) != 0;
                // Set bits become opaque white and the rest fully transparent.
                img.method_61941(x, y, on ? 0xFFFFFFFF : 0x00000000);
            }
        }
        // The previous texture is closed before the new one is registered under the same id.
        if (texture != null) texture.close();
        texture = new class_1043(() -> "zenith_crosshair", img);
        class_310.method_1551().method_1531().method_4616(ID, texture);
        // A copy is kept, so later comparisons check against the pattern as it was when this image
        // was built.
        lastPattern = px.clone();
        registered = true;
    }
}
