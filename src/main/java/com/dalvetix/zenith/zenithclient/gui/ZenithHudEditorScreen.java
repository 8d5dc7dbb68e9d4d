/*
 * Shows each enabled HUD element as a labelled box sized from its settings and lets the user move
 * the boxes with the left mouse button. Input is not taken from click events: every render call
 * polls the button through GLFW and compares it with wasMouseDown to find presses and releases. A
 * press on a box either starts a drag, remembering the grab offset, or, as the second press on the
 * same box within 400 ms, resets that box; while the button is held and at release, the clamped
 * position is written to HudLayout. Boxes without a custom position are stacked with others
 * sharing their default anchor.
 */
package com.dalvetix.zenith.zenithclient.gui;

import com.dalvetix.zenith.zenithclient.ZenithTheme;
import com.dalvetix.zenith.zenithclient.modules.HudLayout;
import com.dalvetix.zenith.zenithclient.modules.ModuleManager;
import com.dalvetix.zenith.zenithclient.modules.ModuleSettings;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11908;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class ZenithHudEditorScreen extends class_437 {

    /**
     * Screen switched back to when Escape is pressed.
     */
    private final class_437 parent;

    /**
     * Box under drag; set by a press on a box, cleared by a release or a double-click.
     */
    private HudLayout.Hud dragging  = null;

    /**
     * Cursor offset from the box's top-left at press time, so the box keeps its grab point instead
     * of snapping its corner to the cursor.
     */
    private int dragOffX = 0;
    private int dragOffY = 0;

    /**
     * Rises from 0 to 1 in render and scales the alpha of everything drawn.
     */
    private float fadeAlpha = 0f;
    private long  openTime  = 0L;
    private long  lastFrameMs = 0L;
    private float frameDt     = 0f;

    private static final int PAD = 4;

    /**
     * Time and box of the last press that hit a box; presses on empty space leave both unchanged.
     */
    private long lastClickMs = 0L;
    private HudLayout.Hud lastClickHud = null;

    /**
     * Left-button state seen on the previous frame: a press is down now but not before, a release
     * the reverse.
     */
    private boolean wasMouseDown = false;

    public ZenithHudEditorScreen(class_437 parent) {
        super(class_2561.method_43470("HUD Editor"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Resetting here replays the fade each time the screen is initialised. Setting lastFrameMs
        // to now keeps the first frame delta near zero. A button still held from the press that
        // opened the editor is not a new press.
        openTime  = System.currentTimeMillis();
        lastFrameMs = openTime;
        fadeAlpha = 0f;
        wasMouseDown = GLFW.glfwGetMouseButton(class_310.method_1551().method_22683().method_4490(),
                GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;
    }

    private int[] fpsSize() {
        class_310 mc = class_310.method_1551();
        // The sample text sets the box width as its measured width plus 8, with a fixed height of
        // 18.
        String s = ModuleSettings.isFpsShowMs() ? "FPS: 120 (8 ms)" : "FPS: 120";
        int tw = ZenithFont.width(mc.field_1772, s);
        return new int[]{ tw + 8, 18 };
    }

    private int[] coordsSize() {
        class_310 mc = class_310.method_1551();
        String s = "X: -1234  Y: 64  Z: 5678";
        // One line plus one each for facing and biome. Example: both on at scale 1.5 gives 30 *
        // 1.5 = 45, plus 8 = 53; the 8 padding is not scaled.
        int lines = 1
                + (ModuleSettings.isCoordsShowFacing() ? 1 : 0)
                + (ModuleSettings.isCoordsShowBiome()  ? 1 : 0);
        int tw = (int)(ZenithFont.width(mc.field_1772, s) * ModuleSettings.getCoordsScale());
        int th = (int)((lines * 10)                 * ModuleSettings.getCoordsScale());
        return new int[]{ tw + 8, th + 8 };
    }

    private int[] armorSize() {
        // Fixed size, independent of any setting.
        return new int[]{ 78, 18 };
    }

    private int[] pingSize() {
        class_310 mc = class_310.method_1551();
        String s = "Ping: 42 ms";
        int tw = ZenithFont.width(mc.field_1772, s);
        return new int[]{ tw + 8, 18 };
    }

    private int[] keystrokesSize() {
        int keyW = 22, keyH = 16, gap = 3;
        float scale = ModuleSettings.getKeystrokesScale();
        boolean showMouse = ModuleSettings.isKeystrokesShowMouse();
        boolean showSpace = ModuleSettings.isKeystrokesShowSpace();
        // Example at scale 1 with neither extra row: width 3 * 22 + 2 * 3 = 72, height 2 * (16 +
        // 3) = 38; both extra rows make the height 76.
        int rows = 2 + (showMouse ? 1 : 0) + (showSpace ? 1 : 0);
        int w = (int)((keyW * 3 + gap * 2) * scale);
        int h = (int)((rows * (keyH + gap)) * scale);
        return new int[]{ w, h };
    }

    /**
     * Returns {width, height}. The switch expressions here and below have no default, so a new Hud
     * constant does not compile until each gets a case.
     */
    private int[] sizeOf(HudLayout.Hud hud) {
        return switch (hud) {
            case FPS         -> fpsSize();
            case COORDS      -> coordsSize();
            case ARMOR       -> armorSize();
            case PING        -> pingSize();
            case KEYSTROKES  -> keystrokesSize();
        };
    }

    private String labelOf(HudLayout.Hud hud) {
        return switch (hud) {
            case FPS         -> "FPS Display";
            case COORDS      -> "Coordinates";
            case ARMOR       -> "Armor HUD";
            case PING        -> "Ping Display";
            case KEYSTROKES  -> "Keystrokes";
        };
    }

    private boolean isEnabled(HudLayout.Hud hud) {
        return switch (hud) {
            case FPS         -> ModuleManager.isFpsDisplay();
            case COORDS      -> ModuleManager.isCoordinates();
            case ARMOR       -> ModuleManager.isArmorHud();
            case PING        -> ModuleManager.isPingDisplay();
            case KEYSTROKES  -> ModuleManager.isKeystrokes();
        };
    }

    private int[] posOf(HudLayout.Hud hud, int sw, int sh) {
        int[] sz = sizeOf(hud);
        // Custom-placed boxes get 0; default-placed boxes pass their stacking offset to
        // HudLayout.getPosition.
        int stack = stackOffsetFor(hud, sw, sh);
        return HudLayout.getPosition(sw, sh, hud, sz[0], sz[1], stack);
    }

    /**
     * Sums height plus PAD for each enabled box declared before this one in Hud that is still
     * default-placed and shares this box's default anchor. Example: one such earlier box of height
     * 18 gives an offset of 22.
     */
    private int stackOffsetFor(HudLayout.Hud hud, int sw, int sh) {
        if (HudLayout.hasCustomPosition(hud)) return 0;
        HudLayout.Anchor myAnchor = HudLayout.getDefaultAnchor(hud);
        int offset = 0;
        for (HudLayout.Hud other : HudLayout.Hud.values()) {
            if (other == hud) break;
            if (!isEnabled(other)) continue;
            if (HudLayout.hasCustomPosition(other)) continue;
            if (HudLayout.getDefaultAnchor(other) != myAnchor) continue;
            int[] sz = sizeOf(other);
            offset += sz[1] + PAD;
        }
        return offset;
    }

    /**
     * Returns the first enabled box in declaration order whose rectangle, edges included, contains
     * the point, or null if none does.
     */
    private HudLayout.Hud hudAt(double mx, double my, int sw, int sh) {
        for (HudLayout.Hud hud : HudLayout.Hud.values()) {
            if (!isEnabled(hud)) continue;
            int[] pos = posOf(hud, sw, sh);
            int[] sz  = sizeOf(hud);
            if (mx >= pos[0] && mx <= pos[0] + sz[0]
             && my >= pos[1] && my <= pos[1] + sz[1]) return hud;
        }
        return null;
    }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        long now = System.currentTimeMillis();
        // The delta is capped at 0.1 s so a stalled frame cannot jump the fade; adding dt / 0.18
        // fills it in about 0.18 s, roughly 11 frames at 60 fps.
        frameDt     = Math.min((now - lastFrameMs) / 1000f, 0.1f);
        lastFrameMs = now;
        fadeAlpha   = Math.min(1f, fadeAlpha + frameDt / 0.18f);

        float fade = fadeAlpha;

        class_310 mc = class_310.method_1551();
        int sw = mc.method_22683().method_4486();
        int sh = mc.method_22683().method_4502();

        long handle = mc.method_22683().method_4490();
        boolean isDown = GLFW.glfwGetMouseButton(handle, GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;

        // Only the press edge is handled here, so holding the button does not hit-test boxes again
        // each frame.
        if (isDown && !wasMouseDown) {
            HudLayout.Hud hit = hudAt(mx, my, sw, sh);
            if (hit != null) {
                // A second press on the same box within 400 ms resets it and cancels the drag;
                // that press is still recorded, so a third quick press resets again.
                if (hit == lastClickHud && now - lastClickMs < 400L) {
                    HudLayout.resetPosition(hit);
                    dragging = null;
                } else {
                    // The grab offset uses the position shown this frame, which for a
                    // default-placed box includes its stack offset.
                    int[] pos = posOf(hit, sw, sh);
                    dragging  = hit;
                    dragOffX  = mx - pos[0];
                    dragOffY  = my - pos[1];
                }
                lastClickHud = hit;
                lastClickMs  = now;
            }
        }

        // A release that drops a dragged box is not a click on Reset All.
        boolean dropped = !isDown && dragging != null;
        if (!isDown) {
            if (dragging != null) {
                int[] sz = sizeOf(dragging);
                // Clamps x to 0..sw - width: screen 480 wide, box 60, cursor minus offset 450
                // gives 420. A box wider than the screen lands at 0 because max is applied last.
                int nx = Math.max(0, Math.min(sw - sz[0], mx - dragOffX));
                int ny = Math.max(0, Math.min(sh - sz[1], my - dragOffY));
                HudLayout.setPosition(dragging, nx, ny);
                dragging = null;
            }
        } else if (dragging != null) {
            int[] sz = sizeOf(dragging);
            int nx = Math.max(0, Math.min(sw - sz[0], mx - dragOffX));
            int ny = Math.max(0, Math.min(sh - sz[1], my - dragOffY));
            HudLayout.setPosition(dragging, nx, ny);
        }
        // previous frame's button state, needed below to detect a release on the reset button
        boolean wasDown = wasMouseDown;
        wasMouseDown = isDown;

        // Black overlay whose alpha rises to 187 of 255 with the fade.
        int overlayAlpha = (int)(fade * 187);
        ctx.method_25294(0, 0, sw, sh, overlayAlpha << 24);

        int bdCol = 0x55FFFFFF;
        int bdW   = 1;
        ctx.method_25294(0, 0,          sw,       bdW,      bdCol);
        ctx.method_25294(0, sh - bdW,   sw,       sh,       bdCol);
        ctx.method_25294(0, 0,          bdW,      sh,       bdCol);
        ctx.method_25294(sw - bdW, 0,   sw,       sh,       bdCol);

        ZenithFont.drawShadow(ctx, mc.field_1772,
                "HUD EDITOR  \u2014  drag to reposition  \u2022  double-click to reset  \u2022  ESC to close",
                8, 8, scaleAlpha(0xAAFFFFFF, fade));

        for (HudLayout.Hud hud : HudLayout.Hud.values()) {
            if (!isEnabled(hud)) continue;

            int[] pos = posOf(hud, sw, sh);
            int[] sz  = sizeOf(hud);

            boolean isDraggingThis = (hud == dragging);
            // The dragged box is not also counted as hovered, so its outline keeps the primary
            // colour; hovered boxes get the theme colour at alpha 0xBB, the rest grey.
            boolean isHovered = !isDraggingThis
                    && mx >= pos[0] && mx <= pos[0] + sz[0]
                    && my >= pos[1] && my <= pos[1] + sz[1];
            boolean hasCustom = HudLayout.hasCustomPosition(hud);

            ZenithDraw.fillRounded(ctx, pos[0], pos[1], sz[0], sz[1], 6.0f, scaleAlpha(0xFF1A1C22, fade));
            ZenithDraw.strokeRounded(ctx, pos[0], pos[1], sz[0], sz[1], 6.0f, 1.0f,
                    isDraggingThis ? scaleAlpha(ZenithTheme.primary(), fade)
                    : isHovered    ? scaleAlpha(ZenithTheme.withAlpha(0xBB), fade)
                    :                scaleAlpha(0xBBAAAAAA, fade));

            String label = labelOf(hud);
            // The -4 here and the (rlH - 8) / 2 below centre text taken as 8 px tall.
            ZenithFont.drawShadow(ctx, mc.field_1772, label,
                    pos[0] + sz[0] / 2 - ZenithFont.width(mc.field_1772, label) / 2,
                    pos[1] + sz[1] / 2 - 4,
                    scaleAlpha(isDraggingThis ? ZenithTheme.primary() : 0xFFFFFFFF, fade));

            // A dot in the top-right corner marks boxes that have a custom position.
            if (hasCustom) {
                String badge = "\u25cf";
                ZenithFont.drawShadow(ctx, mc.field_1772, badge,
                        pos[0] + sz[0] - ZenithFont.width(mc.field_1772, badge) - 4, pos[1] + 3,
                        scaleAlpha(ZenithTheme.primary(), fade));
            }
        }

        String resetLabel = "Reset All";
        int rlW = ZenithFont.width(mc.field_1772, resetLabel) + 16;
        int rlH = 16;
        // The button is centred horizontally, 12 px above the bottom edge, and as wide as its
        // label plus 16.
        int rlX = sw / 2 - rlW / 2;
        int rlY = sh - rlH - 12;
        boolean hoverReset = mx >= rlX && mx <= rlX + rlW && my >= rlY && my <= rlY + rlH;
        ZenithDraw.fillRounded(ctx, rlX, rlY, rlW, rlH, 8.0f,
                scaleAlpha(hoverReset ? ZenithTheme.withAlpha(0x44) : 0x33000000, fade));
        ZenithDraw.strokeRounded(ctx, rlX, rlY, rlW, rlH, 8.0f, 1.0f,
                scaleAlpha(hoverReset ? ZenithTheme.primary() : 0x55FFFFFF, fade));
        ZenithFont.drawShadow(ctx, mc.field_1772, resetLabel,
                rlX + (rlW - ZenithFont.width(mc.field_1772, resetLabel)) / 2, rlY + (rlH - 8) / 2,
                scaleAlpha(hoverReset ? ZenithTheme.primary() : 0xBBFFFFFF, fade));
        // Fires on the release edge over the button, so a press begun elsewhere and released on it
        // also counts; every Hud is reset, whether enabled or not.
        if (!isDown && wasDown && hoverReset && !dropped) {
            for (HudLayout.Hud h : HudLayout.Hud.values()) HudLayout.resetPosition(h);
        }

        super.method_25394(ctx, mx, my, delta);
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // Escape switches straight to parent and consumes the key; other keys go to the base
        // class.
        if (input.comp_4795() == GLFW.GLFW_KEY_ESCAPE) {
            class_310.method_1551().method_1507(parent);
            return true;
        }
        return super.method_25404(input);
    }

    @Override public boolean method_25422() { return false; }
    @Override public boolean method_25421() { return false; }

    /**
     * Multiplies the alpha byte by alpha and keeps RGB; >>> avoids sign extension. Example:
     * 0xAAFFFFFF at 0.5 gives 85, i.e. 0x55FFFFFF.
     */
    private static int scaleAlpha(int color, float alpha) {
        int a = (int)(((color >>> 24) & 0xFF) * alpha);
        return (a << 24) | (color & 0x00FFFFFF);
    }
}
