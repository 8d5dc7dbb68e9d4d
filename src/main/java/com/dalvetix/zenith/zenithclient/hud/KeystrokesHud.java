/*
 * Draws a keystroke overlay of W, A, S, D, an optional space bar and optional left and right mouse
 * buttons, lighting each box while its key or button is held, polled straight from GLFW on the
 * game window. render places the overlay in the bottom-right corner from the window size and calls
 * renderAt. renderAt reads the states, lays the boxes out in unscaled units inside a translated
 * and scaled matrix, and draws each one through drawKey, with applyOpacity scaling every colour's
 * alpha.
 */
package com.dalvetix.zenith.zenithclient.hud;

import com.dalvetix.zenith.zenithclient.ZenithTheme;
import com.dalvetix.zenith.zenithclient.gui.ZenithDraw;
import com.dalvetix.zenith.zenithclient.gui.ZenithFont;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;

import org.joml.Matrix3x2fStack;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class KeystrokesHud {

    public static void renderAt(class_332 ctx, int baseX, int baseY, boolean showMouse, boolean showSpace, float opacity, float scale) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1687 == null) return;

        long handle = mc.method_22683().method_4490();

        // Codes are read from the bindings in field_1690 on every frame, so a changed binding
        // takes effect on the next frame.
        boolean w = isPressed(handle, mc.field_1690.field_1894.method_1429().method_1444());
        boolean a = isPressed(handle, mc.field_1690.field_1913.method_1429().method_1444());
        boolean s = isPressed(handle, mc.field_1690.field_1881.method_1429().method_1444());
        boolean d = isPressed(handle, mc.field_1690.field_1849.method_1429().method_1444());
        boolean spc = isPressed(handle, mc.field_1690.field_1903.method_1429().method_1444());
        boolean lmb = GLFW.glfwGetMouseButton(handle, GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;
        boolean rmb = GLFW.glfwGetMouseButton(handle, GLFW.GLFW_MOUSE_BUTTON_RIGHT) == GLFW.GLFW_PRESS;

        // Keys are 22×16 with 3-unit gaps, so a row of three spans 22*3 + 3*2 = 72; W sits over S
        // at x = 25, D is at x = 50, and the ASD row starts at y = 19.
        int kW = 22, kH = 16, pad = 3;

        // All drawing inside a scaled matrix
        Matrix3x2fStack mat = ctx.method_51448();
        // This push and the pop at the end must pair; the layout numbers below are in unscaled
        // units and only the matrix applies scale.
        mat.pushMatrix();
        mat.translate(baseX, baseY);
        mat.scale(scale, scale);

        // W
        drawKey(ctx, mc, "W", kW + pad, 0, kW, kH, w, opacity);
        // ASD row
        drawKey(ctx, mc, "A", 0, kH + pad, kW, kH, a, opacity);
        drawKey(ctx, mc, "S", kW + pad, kH + pad, kW, kH, s, opacity);
        drawKey(ctx, mc, "D", (kW + pad) * 2, kH + pad, kW, kH, d, opacity);

        // Extra rows start at (16+3)*2 = 38, and each one advances bonusY, so the mouse row drops
        // below the space bar only when both are shown.
        int bonusY = (kH + pad) * 2;

        if (showSpace) {
            int spaceW = kW * 3 + pad * 2;
            drawKey(ctx, mc, "SPC", 0, bonusY, spaceW, kH, spc, opacity);
            bonusY += kH + pad;
        }

        if (showMouse) {
            ctx.method_25294(0, bonusY, kW * 3 + pad * 2, bonusY + 1, applyOpacity(ZenithTheme.withAlpha(0x55), opacity));
            bonusY += 3;
            // Two buttons and one gap share the 72 width: (72 - 3) / 2 = 34, so LMB covers 0–34
            // and RMB starts at 37.
            int halfW = (kW * 3 + pad * 2 - pad) / 2;
            drawKey(ctx, mc, "LMB", 0, bonusY, halfW, kH, lmb, opacity);
            drawKey(ctx, mc, "RMB", halfW + pad, bonusY, halfW, kH, rmb, opacity);
        }

        mat.popMatrix();
    }

    public static void render(class_332 ctx, boolean showMouse, boolean showSpace, float opacity, float scale) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;

        int sw = mc.method_22683().method_4486();
        int sh = mc.method_22683().method_4502();

        int kW = 22, kH = 16, pad = 3;
        int rows = 2 + (showMouse ? 1 : 0) + (showSpace ? 1 : 0);

        // With a window 480 wide at scale 1, baseX = 480 - 72 - 10 = 398; with both extra rows
        // baseY = sh - 4*19 - 30.
        int baseX = sw - (int) ((kW * 3 + pad * 2) * scale) - 10;
        int baseY = sh - (int) ((rows * (kH + pad)) * scale) - 30;

        renderAt(ctx, baseX, baseY, showMouse, showSpace, opacity, scale);
    }

    private static boolean isPressed(long handle, int keyCode) {
        // A binding whose code equals that of field_16237 counts as not pressed, and GLFW is not
        // queried.
        if (keyCode == class_3675.field_16237.method_1444()) return false;
        return GLFW.glfwGetKey(handle, keyCode) == GLFW.GLFW_PRESS;
    }

    private static void drawKey(class_332 ctx, class_310 mc, String label,
                                int x, int y, int w, int h, boolean pressed, float opacity) {
        int bg = pressed ? ZenithTheme.withAlpha(0xCC) : 0xAA0A0C0F;
        int border = pressed ? ZenithTheme.withAlpha(0xFF) : ZenithTheme.withAlpha(0x66);
        int txt = pressed ? 0xFF0A0C0F : ZenithTheme.withAlpha(0xCC);

        bg = applyOpacity(bg, opacity);
        border = applyOpacity(border, opacity);
        txt = applyOpacity(txt, opacity);

        ZenithDraw.fillRounded(ctx, x, y, w, h, 5, bg);
        ZenithDraw.strokeRounded(ctx, x, y, w, h, 5, 1, border);
        // The offset (h - 8) / 2 centres an 8-unit line, giving 4 for the 16-high boxes.
        ZenithFont.drawCentered(ctx, mc.field_1772, label, x + w / 2, y + (h - 8) / 2, txt);
    }

    private static int applyOpacity(int color, float opacity) {
        // Only alpha changes: 0xCC (204) at opacity 0.5 truncates to 102 (0x66), and RGB is kept.
        int a = (int) (((color >>> 24) & 0xFF) * opacity);
        return (a << 24) | (color & 0xFFFFFF);
    }
}
