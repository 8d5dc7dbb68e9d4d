/*
 * Runs the zoom and time-changer features. getZoomFactor eases a shared zoom value toward the
 * configured level while the zoom module is on, no screen is open and the zoom key is held, and
 * toward 1 otherwise. handleZoomScroll uses the same three checks to turn scrolling into
 * zoom-level changes. tick pushes the configured time to the world on every client tick.
 */
package com.dalvetix.zenith.zenithclient;

import com.dalvetix.zenith.zenithclient.modules.ModuleManager;
import com.dalvetix.zenith.zenithclient.modules.ModuleSettings;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class ZenithModules {

    private ZenithModules() {}

    private static boolean zoomKeyHeld(class_310 mc) {
        // With no window there is no GLFW handle to poll, so zoom counts as released.
        if (mc.method_22683() == null) return false;
        int key = ModuleSettings.getZoomKey();
        // A negative key code means no key is bound.
        if (key < 0) return false;
        return GLFW.glfwGetKey(mc.method_22683().method_4490(), key) == GLFW.GLFW_PRESS;
    }

    private static float zoomCurrent = 1f;
    private static float zoomTarget  = 1f;
    private static long  lastEaseNs  = System.nanoTime();

    public static float getZoomFactor() {
        class_310 mc = class_310.method_1551();
        long now = System.nanoTime();
        // Elapsed time comes from the previous call, so each call advances the easing once;
        // calling twice in one frame gives the second call a dt near zero.
        float dt = (float) ((now - lastEaseNs) / 1e9);
        lastEaseNs = now;
        if (dt < 0f) dt = 0f;
        if (dt > 0.1f) dt = 0.1f;

        boolean active = ModuleManager.isZoom() && mc.field_1755 == null && zoomKeyHeld(mc);
        zoomTarget = active ? ModuleSettings.getZoomLevel() : 1f;

        if (ModuleSettings.isZoomSmooth()) {
            // This is exponential easing with a 60 ms half-life. With dt = 0.06, f = 0.5, so
            // easing from 1 toward a target of 4 reaches 2.5. At the 0.1 s clamp, f ≈ 0.685.
            float f = 1f - (float) Math.pow(2, -dt / 0.06f);
            zoomCurrent += (zoomTarget - zoomCurrent) * f;
        } else {
            zoomCurrent = zoomTarget;
        }
        return zoomCurrent;
    }

    public static boolean handleZoomScroll(class_310 mc, double vertical) {
        if (!ModuleManager.isZoom() || !ModuleSettings.isZoomScrollAdjust()) return false;
        if (mc.field_1755 != null) return false;
        if (!zoomKeyHeld(mc)) return false;
        float cur = ModuleSettings.getZoomLevel();
        // One scroll notch of 1.0 raises the level by 0.5, and a notch of -1.0 lowers it by 0.5.
        ModuleSettings.setZoomLevel(cur + (float) vertical * 0.5f);
        return true; // consume the scroll
    }

    public static void tick(class_310 mc) {
        if (ModuleManager.isTimeChanger() && mc.field_1687 != null) {
            long ticks = ModuleSettings.getTimeTicks();
            // This runs every tick while the module is on, so the configured time is reapplied
            // continuously rather than set once.
            mc.field_1687.method_29089(mc.field_1687.method_75260(), ticks, false);
        }
    }
}
