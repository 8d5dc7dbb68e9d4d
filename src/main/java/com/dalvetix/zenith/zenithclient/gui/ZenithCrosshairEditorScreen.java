/*
 * A screen for editing the custom crosshair pattern cell by cell. Each frame it polls the left
 * mouse button through GLFW. It compares the result with the previous frame to find fresh presses,
 * and writes pixel changes straight into ModuleSettings. The grid and a 1:1 preview are then
 * redrawn from the stored row bitmasks, and the Clear, Reset and Done buttons are handled on fresh
 * presses outside the grid. A fade value ramps up on opening and scales the alpha of every element
 * drawn.
 */
package com.dalvetix.zenith.zenithclient.gui;

import com.dalvetix.zenith.zenithclient.ZenithTheme;
import com.dalvetix.zenith.zenithclient.modules.ModuleSettings;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11908;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * 15×15 pixel editor for the custom crosshair. Each row of the pattern is
 * stored as a bitmask in ModuleSettings.
 */
@Environment(EnvType.CLIENT)
public class ZenithCrosshairEditorScreen extends class_437 {

    /**
     * The Done button and Escape both return to this screen.
     */
    private final class_437 parent;

    private static final int GRID = 15;
    private int cell, gridX, gridY;

    // Paint drag mode: 0 = idle, 1 = drawing, 2 = erasing
    private int paintMode = 0;
    /**
     * This records the button state from the previous frame. A press counts as new only when the
     * button was up then.
     */
    private boolean wasMouseDown = false;

    private float fade = 0f;
    private long lastMs;

    public ZenithCrosshairEditorScreen(class_437 parent) {
        super(class_2561.method_43470("Crosshair Editor"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        lastMs = System.currentTimeMillis();
        fade = 0f;
        // A button still held from the press that opened the editor is not a new press.
        wasMouseDown = GLFW.glfwGetMouseButton(class_310.method_1551().method_22683().method_4490(),
                GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;
        // Cell size scales with window, at least 8 px.
        int avail = Math.min(field_22789, field_22790) - 120;
        // For example, an 854×480 screen gives avail = 360, so each cell is 24 px and the grid is
        // 360 px wide, starting at x = 247. The minimum of 8 px keeps cells clickable on tiny
        // screens.
        cell = Math.max(8, avail / GRID);
        int gridPx = cell * GRID;
        gridX = (field_22789 - gridPx) / 2;
        gridY = (field_22790 - gridPx) / 2 - 10;
    }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        long now = System.currentTimeMillis();
        float dt = (now - lastMs) / 1000f;
        lastMs = now;
        // The fade reaches full opacity after 0.18 s.
        fade = Math.min(1f, fade + dt / 0.18f);

        // Dim backdrop so the playing world still shows through.
        ctx.method_25294(0, 0, field_22789, field_22790, 0xE6090A0E);
        // This overlay's alpha grows with the fade, up to 64.
        ctx.method_25294(0, 0, field_22789, field_22790, (int) (fade * 64) << 24);

        // ── Panel card ──────────────────────────────────────────────────
        int gridPx = cell * GRID;
        ZenithDraw.fillRounded(ctx, gridX - 10, gridY - 34, gridPx + 20, gridPx + 80, 10f,
                scaleA(0xF00E0F14, fade));
        ZenithDraw.strokeRounded(ctx, gridX - 10, gridY - 34, gridPx + 20, gridPx + 80, 10f, 1f,
                scaleA(ZenithTheme.withAlpha(0x55), fade));
        ZenithFont.drawSized(ctx, field_22793, "CROSSHAIR EDITOR", gridX - 2, gridY - 28, 14f,
                scaleA(ZenithTheme.primary(), fade), true);
        ZenithFont.draw(ctx, field_22793, "click / drag to draw  \u2022  16\u00d716",
                gridX - 2, gridY - 14, scaleA(0xAAB0B4C0, fade));

        // ── GLFW direct polling ────────────────────────────────────────
        long handle = class_310.method_1551().method_22683().method_4490();
        boolean down = GLFW.glfwGetMouseButton(handle, GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;

        // Cell under mouse (if any)
        int gx = Math.floorDiv(mx - gridX, cell);
        int gy = Math.floorDiv(my - gridY, cell);
        boolean inGrid = gx >= 0 && gx < GRID && gy >= 0 && gy < GRID;

        // Start a new paint session on edge-down
        if (down && !wasMouseDown && inGrid) {
            // The first cell decides the whole drag. Pressing on a set pixel starts erasing;
            // pressing on an empty one starts drawing.
            paintMode = ModuleSettings.getCrosshairPixel(gx, gy) ? 2 : 1;
            ModuleSettings.setCrosshairPixel(gx, gy, paintMode == 1);
        } else if (down && paintMode != 0 && inGrid) {
            // While dragging, each frame sets the cell under the mouse to the session's value, so
            // cells are never toggled back and forth.
            ModuleSettings.setCrosshairPixel(gx, gy, paintMode == 1);
        }
        // Releasing the button ends the paint session. A drag that leaves the grid and comes back
        // keeps its mode, because only the release resets it.
        if (!down) paintMode = 0;

        // ── Grid ────────────────────────────────────────────────────────
        int[] px = ModuleSettings.getCrosshairPixels();
        for (int y = 0; y < GRID; y++) {
            for (int x = 0; x < GRID; x++) {
                int px0 = gridX + x * cell;
                int py0 = gridY + y * cell;
                // Bit x of row y marks whether pixel (x, y) is set.
                boolean on = (px[y] & (1 << x)) != 0;
                boolean hover = inGrid && x == gx && y == gy;
                // With GRID = 15 this is cell (7, 7).
                boolean centre = (x == GRID / 2 && y == GRID / 2);

                int base = ((x + y) & 1) == 0 ? 0xFF1A1C24 : 0xFF15171E;
                if (centre) base = 0xFF202430;
                int col = on ? (0xFF000000 | (ZenithTheme.primary() & 0xFFFFFF))
                        : (hover ? 0xFF2A2F3C : base);
                // The one-pixel inset on each side leaves gaps that act as grid lines.
                ctx.method_25294(px0 + 1, py0 + 1, px0 + cell - 1, py0 + cell - 1, scaleA(col, fade));
            }
        }

        // Preview tile on the right side of the panel — shows what the crosshair will render as.
        int pvX = gridX + gridPx - 16;
        int pvY = gridY - 26;
        ctx.method_25294(pvX - 1, pvY - 1, pvX + GRID + 1, pvY + GRID + 1, scaleA(0xFF000000, fade));
        for (int y = 0; y < GRID; y++) {
            for (int x = 0; x < GRID; x++) {
                if ((px[y] & (1 << x)) != 0)
                    ctx.method_25294(pvX + x, pvY + y, pvX + x + 1, pvY + y + 1, scaleA(0xFFFFFFFF, fade));
            }
        }

        // ── Action buttons ──────────────────────────────────────────────
        int by = gridY + gridPx + 10;
        int bh = 18;
        // Three buttons fit in the grid width with two 8 px gaps. For example, a 360 px grid gives
        // (360 - 16) / 3 = 114 px per button.
        int bw = (gridPx - 16) / 3;

        drawButton(ctx, gridX,                   by, bw, bh, "Clear", mx, my);
        drawButton(ctx, gridX + bw + 8,         by, bw, bh, "Reset", mx, my);
        drawButton(ctx, gridX + (bw + 8) * 2,   by, bw, bh, "Done",  mx, my);

        // Buttons react only to a fresh press outside the grid, so a paint drag that ends over a
        // button does not trigger it.
        if (down && !wasMouseDown && !inGrid) {
            if (hit(mx, my, gridX, by, bw, bh))         ModuleSettings.clearCrosshairPixels();
            else if (hit(mx, my, gridX + bw + 8, by, bw, bh)) ModuleSettings.resetCrosshairPixels();
            else if (hit(mx, my, gridX + (bw + 8) * 2, by, bw, bh))
                class_310.method_1551().method_1507(parent);
        }
        // This is updated after both the painting and the button handling, so both see the same
        // edge.
        wasMouseDown = down;
        super.method_25394(ctx, mx, my, delta);
    }

    private void drawButton(class_332 ctx, int x, int y, int w, int h, String label, int mx, int my) {
        boolean hov = hit(mx, my, x, y, w, h);
        ZenithDraw.fillRounded(ctx, x, y, w, h, 7f, scaleA(hov ? ZenithTheme.withAlpha(0x44)
                        : 0x33000000, fade));
        ZenithDraw.strokeRounded(ctx, x, y, w, h, 7f, 1f, scaleA(hov ? ZenithTheme.primary()
                : 0x55FFFFFF, fade));
        ZenithFont.drawCentered(ctx, field_22793, label, x + w / 2, y + (h - 8) / 2,
                scaleA(hov ? ZenithTheme.primary() : 0xCCECE7E1, fade));
    }
    private static boolean hit(int mx, int my, int x, int y, int w, int h) {
        // The bounds are inclusive, so the right and bottom edge pixels count as inside.
        return mx >= x && mx <= x + w && my >= y && my <= y + h;
    }

    @Override public boolean method_25404(class_11908 input) {
        if (input.comp_4795() == GLFW.GLFW_KEY_ESCAPE) { class_310.method_1551().method_1507(parent); return true; }
        return super.method_25404(input);
    }
    @Override public boolean method_25422() { return false; }
    @Override public boolean method_25421() { return false; }

    private static int scaleA(int color, float f) {
        // The existing alpha is scaled. For example, 0xF0 at f = 0.5 becomes 120 (0x78), and the
        // RGB is kept.
        int a = (int) (((color >>> 24) & 0xFF) * f);
        return (a << 24) | (color & 0xFFFFFF);
    }
}
