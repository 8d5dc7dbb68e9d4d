package com.dalvetix.zenith.zenithclient.gui;

import com.dalvetix.zenith.zenithclient.ZenithTheme;

import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_429;
import net.minecraft.class_437;
import net.minecraft.class_500;
import net.minecraft.class_526;

import org.lwjgl.glfw.GLFW;

/**
 * Main menu: a soft glow along the top edge, a parallax star field, the
 * wordmark entering staggered, the menu rows and an orbital arc whose node
 * follows the hovered entry.
 */
@Environment(EnvType.CLIENT)
public class ZenithMainMenuScreen extends class_437 {

    @Environment(EnvType.CLIENT)
    private record Item(String label, String sub, String tag, int alt, Runnable action) {}

    private Item[] items;
    private int selected = 0;
    private int hovered = 0;

    private long startTime;
    private long lastFrameMs;

    // --- Orbital arc altitude.
    private float nodeAlt = 90f;
    private float targetAlt = 90f;

    // --- Parallax (smoothed -0.5..0.5 mouse offset).
    private float parallaxX = 0f;
    private float parallaxY = 0f;

    // --- Per-row animated state (hover/selection), index-aligned with items[].
    private float[] rowSlide;
    private float[] rowBright;

    // --- Big ring label crossfade.
    private float orbitLabelAlpha = 1f;
    private int orbitDisplayIdx = 0;
    private boolean orbitFadingOut = false;

    // Easing half-lives in seconds (converted to a per-frame factor).
    private static final float HL_PARALLAX = 0.08f;
    private static final float HL_ORBIT = 0.10f;
    private static final float HL_SLIDE = 0.07f;
    private static final float HL_BRIGHT = 0.08f;
    private static final float HL_DIM = 0.12f;
    private static final float HL_FADE = 0.06f;

    // --- Star field, regenerated on every init. Each star holds a fixed
    // position + a depth band (size/parallax).
    private float[] starX, starY, starZ, starR, starTw;
    private int starCount = 150;
    private final Random rng = new Random(188695L);

    public ZenithMainMenuScreen() {
        super(class_2561.method_43470("Quantum Client"));
    }

    @Override
    protected void method_25426() {
        startTime = System.currentTimeMillis();
        lastFrameMs = startTime;

        class_310 mc = class_310.method_1551();
        // alt = node's fixed parking angle on the orbital ring (90 = top, lower = toward the horizon).
        items = new Item[]{
            new Item("Singleplayer", "worlds",        "at zenith",  90, () -> mc.method_1507(new class_526(this))),
            new Item("Multiplayer",  "servers",       "climbing",   62, () -> mc.method_1507(new class_500(this))),
            new Item("Modules",      "client modules","mid-arc",    38, () -> mc.method_1507(new ZenithSettingsScreen(this))),
            new Item("Settings",     "minecraft",     "descending", 18, () -> mc.method_1507(new class_429(this, mc.field_1690))),
            new Item("Quit",         "see you soon",  "horizon",     2, mc::method_1490),
        };

        // The node starts parked at the selected row's angle, so the arc does not sweep on open.
        targetAlt = items[selected].alt();
        nodeAlt = targetAlt;

        rowSlide = new float[items.length];
        rowBright = new float[items.length];
        // The selected row starts fully lit instead of easing in. selected survives re-init, and
        // indices stay valid because the array is always rebuilt with the same five items.
        rowBright[selected] = 1f;

        orbitDisplayIdx = selected;
        orbitLabelAlpha = 1f;
        orbitFadingOut = false;

        // Regenerate a fresh field on every init (resize / first open), like
        // re-rolling the scene for the new window size.
        starCount = Math.max(90, (this.field_22789 * this.field_22790) / 9000);
        starX = new float[starCount];
        starY = new float[starCount];
        starZ = new float[starCount];
        starR = new float[starCount];
        starTw = new float[starCount];
        for (int i = 0; i < starCount; i++) {
            // rng is seeded once per instance and never reseeded, so each re-init draws a new
            // field, while a fresh instance repeats the first layout.
            starX[i] = rng.nextFloat() * this.field_22789;
            starY[i] = rng.nextFloat() * this.field_22790;
            starZ[i] = 0.2f + rng.nextFloat() * 0.8f;       // depth 0.2..1
            starR[i] = 0.3f + rng.nextFloat() * 1.4f;        // base size (subpixel)
            // A phase over a full cycle of about 2π, so stars twinkle out of step.
            starTw[i] = rng.nextFloat() * 6.28f;
        }
    }

    // ---- Drawing wrappers.

    private void fillRound(class_332 ctx, int x, int y, int w, int h, int r, int color) {
        ZenithDraw.fillRounded(ctx, x, y, w, h, r, color);
    }

    private void borderRound(class_332 ctx, int x, int y, int w, int h, int r, int color) {
        ZenithDraw.strokeRounded(ctx, x, y, w, h, r, 1f, color);
    }

    // ---- Layout anchors (recomputed each frame).

    private int menuX() {
        return Math.max(40, this.field_22789 / 12);
    }

    private int menuTop() {
        return this.field_22790 / 2 - 20;
    }

    private int rowH() {
        return 30;
    }

    private int rowW() {
        return 300;
    }

    private int rowYFor(int i) {
        return menuTop() + i * rowH();
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Layout reads the current width and height every frame, so a resize needs no extra
        // bookkeeping here.
        int W = this.field_22789;
        int H = this.field_22790;

        long now = System.currentTimeMillis();
        // A long stall, such as a hidden window, counts as at most 0.1 s, so easings and motion
        // make one bounded step instead of snapping. A 2 s gap still advances only 0.1 s.
        float dt = Math.min((now - lastFrameMs) / 1000f, 0.1f);
        lastFrameMs = now;
        float t = (now - startTime) / 1000f;

        // ---- Parallax: smooth toward the cursor -0.5..0.5 (stars only).
        float tpx = mouseX / (float) W - 0.5f;
        float tpy = mouseY / (float) H - 0.5f;
        float pf = expDecay(dt, HL_PARALLAX);
        parallaxX += (tpx - parallaxX) * pf;
        parallaxY += (tpy - parallaxY) * pf;

        // ---- Orbital arc altitude chase.
        nodeAlt += (targetAlt - nodeAlt) * expDecay(dt, HL_ORBIT);

        // ---- Hover/selection state updates.
        updateHover(mouseX, mouseY);

        // ---- Smooth per-row slide + brightness toward their targets.
        float sf = expDecay(dt, HL_SLIDE);
        for (int i = 0; i < items.length; i++) {
            // The hovered and selected rows are both lit, so two rows can be highlighted at once.
            boolean active = (i == hovered) || (i == selected);
            float targetSlide = active ? 6f : 0f;
            rowSlide[i] += (targetSlide - rowSlide[i]) * sf;
            float targetBright = active ? 1f : 0f;
            // Rows brighten on the shorter half-life and dim on the longer one.
            float bf = expDecay(dt, targetBright > rowBright[i] ? HL_BRIGHT : HL_DIM);
            rowBright[i] += (targetBright - rowBright[i]) * bf;
        }

        // ---- Ring label crossfade toward the hovered item.
        float lf = expDecay(dt, HL_FADE);
        // The multiplicative fade only approaches zero, so the 0.04 cutoff is what swaps the
        // label. The swap takes whichever row is hovered at that moment, so fast moves skip the
        // labels in between.
        if (orbitFadingOut) {
            orbitLabelAlpha -= orbitLabelAlpha * lf;
            if (orbitLabelAlpha < 0.04f) {
                orbitDisplayIdx = hovered;
                orbitFadingOut = false;
                orbitLabelAlpha = 0f;
            }
        } else {
            // This runs every frame outside a fade-out and holds the alpha at 1 once it is
            // reached.
            orbitLabelAlpha += (1f - orbitLabelAlpha) * lf;
        }

        // Flat base backdrop.
        ctx.method_25294(0, 0, W, H, 0xFF06070A);

        drawGlow(ctx, W, H);
        drawStars(ctx, t);
        drawHud(ctx, W, t);
        drawBrand(ctx, t);
        drawMenu(ctx, t, mouseX, mouseY);
        drawOrbit(ctx, W, H);

        ZenithFont.draw(ctx, this.field_22793, "^ quantum client",
                W - ZenithFont.width(this.field_22793, "^ quantum client") - 16, H - 16,
                ZenithTheme.withAlpha(0x40), false);
    }

    /**
     * Soft glow along the top edge: stacked, widening bands in the accent
     * colour whose alpha falls off with distance.
     */
    private void drawGlow(class_332 ctx, int W, int H) {
        int cx = W / 2;
        for (int i = 0; i < 40; i++) {
            int rad = 40 + i * 14;
            int alpha = (int) ((1f - i / 40f) * 14f);
            int c = (alpha << 24) | (ZenithTheme.primary() & 0x00FFFFFF);
            ctx.method_25294(cx - rad, -20 - i, cx + rad, -20 - i + 2, c);
        }
    }

    /** Draw the starfield with a subtle parallax, twinkle and depth bands. */
    private void drawStars(class_332 ctx, float t) {
        int acc = ZenithTheme.primary() & 0x00FFFFFF;
        for (int i = 0; i < starCount; i++) {
            float depth = starZ[i];
            // Parallax moves a star by up to ±20 px (0.5 × 40) times its depth, so near stars
            // shift more than far ones.
            float px = starX[i] + parallaxX * 40f * depth;
            float py = starY[i] + parallaxY * 40f * depth;

            // Twinkle: 0.5 + 0.5*sin, modulated to 0.25..0.75 brightness.
            float tw = 0.5f + 0.5f * (float) Math.sin(t + starTw[i]);
            float szF = starR[i] * (0.6f + tw * 0.6f);
            // The size is floored and never drops below 1 px. The lost fraction instead lowers the
            // alpha.
            int sz = Math.max(1, (int) szF);
            // Fractional part of the size, used to soften the alpha.
            float frac = szF - (float) Math.floor(szF);

            int ix = (int) px;
            int iy = (int) py;
            // Culling happens after the parallax shift, so stars pushed off screen are skipped
            // that frame only.
            if (ix < 0 || iy < 0 || ix >= this.field_22789 || iy >= this.field_22790) continue;

            int color;
            if (depth > 0.7f) {
                // Near stars take the theme accent.
                int a = (int) ((0.25f + tw * 0.5f) * 0.6f * (0.4f + frac * 0.6f) * 255f);
                color = (a << 24) | acc;
            } else {
                // Far stars are a pale blue-grey.
                int a = (int) ((0.25f + tw * 0.5f) * (0.4f + frac * 0.6f) * 255f);
                color = (a << 24) | 0x00B4BED2;
            }
            ctx.method_25294(ix, iy, ix + sz, iy + sz, color);
        }
    }

    /** Faint top-corner telemetry line. */
    private void drawHud(class_332 ctx, int W, float t) {
        int y = 16;

        // Left: a softly pulsing status dot + state.
        double pulse = 0.5 + 0.5 * Math.sin(t * 2.6315789473684212);
        int dotA = (int) (pulse * 255);
        ctx.method_25294(20, y + 2, 25, y + 7, (dotA << 24) | (ZenithTheme.primary() & 0x00FFFFFF));
        ZenithFont.draw(ctx, this.field_22793, "CONNECTED", 32, y,
                ZenithTheme.withAlpha(0x99), false);

        String user = "user " + class_310.method_1551().method_1548().method_1676();
        ZenithFont.draw(ctx, this.field_22793, user, 110, y,
                ZenithTheme.withAlpha(0x77), false);

        // Right-aligned.
        int fps = class_310.method_1551().method_47599();
        String right = "fps " + fps + "    v1.0.3 - mc 1.21.11";
        ZenithFont.draw(ctx, this.field_22793, right,
                W - ZenithFont.width(this.field_22793, right) - 20, y,
                ZenithTheme.withAlpha(0x77), false);
    }

    /**
     * Eyebrow tag + the chunky wordmark ("QUAN|TUM": flat warm ink + the accent
     * "TUM"), both animated with a quick rise on entry; the tag also fades in.
     */
    private void drawBrand(class_332 ctx, float t) {
        int x = menuX();
        int topY = menuTop() - 86;

        // Eyebrow tag with a short stagger delay.
        float eb = clamp01((t - 0.10f) / 0.60f);
        // The tag appears between 0.10 s and 0.70 s; the wordmark eases in between 0.20 s and 0.90
        // s.
        if (eb > 0f) {
            int a = (int) (eb * 204f);
            ZenithFont.draw(ctx, this.field_22793, "MINECRAFT CLIENT", x,
                    topY - 28 + (int) ((1f - eb) * 8f),   // slides up ~8px
                    (a << 24) | (ZenithTheme.primary() & 0x00FFFFFF), false);
        }

        // The wordmark — a larger-than-base face with a shadow. The "TUM" half
        // takes the accent colour. The first half rides a measured width so
        // the two pieces stay flush.
        float wordSize = 40f;
        String plainHalf = "QUAN";
        String accentHalf = "TUM";
        // The width is measured at the same 40 size as it is drawn, so "TUM" starts exactly where
        // "QUAN" ends.
        int plainHalfW = ZenithFont.widthSized(this.field_22793, plainHalf, wordSize);

        // Entry: the main word rides a gentle 6px rise.
        float wm = clamp01((t - 0.20f) / 0.70f);
        int dy = (int) ((1f - ease(wm)) * 6f);

        int wordY = topY + 16;
        ZenithFont.drawSized(ctx, this.field_22793, plainHalf, x, wordY + dy, wordSize, 0xFFECE7E1, true);
        ZenithFont.drawSized(ctx, this.field_22793, accentHalf, x + plainHalfW, wordY + dy, wordSize,
                ZenithTheme.primary(), true);
    }

    // ---- Hover / selection -------------------------------------------------

    private void updateHover(int mouseX, int mouseY) {
        int x = menuX();
        for (int i = 0; i < items.length; i++) {
            int y = rowYFor(i);
            // The bottom 4 px are excluded to match the drawn height rh = rowH() - 4, which leaves
            // a gap between rows. The box is the resting row, ignoring the slide offsets. With no
            // row under the cursor, hovered keeps its last value, so keyboard choices persist.
            if (mouseX >= x && mouseX <= x + rowW()
                    && mouseY >= y && mouseY <= y + rowH() - 4) {
                if (hovered != i) {
                    hovered = i;
                    targetAlt = items[i].alt();
                    // The 520 threshold must match drawOrbit's early return. Below it no label is
                    // drawn, so no crossfade starts.
                    if (this.field_22789 >= 520 && orbitDisplayIdx != i) {
                        orbitFadingOut = true;
                    }
                }
                return;
            }
        }
    }

    private void drawMenu(class_332 ctx, float t, int mouseX, int mouseY) {
        int x = menuX();
        for (int i = 0; i < items.length; i++) {
            Item it = items[i];

            int y = rowYFor(i);

            // Staggered entry: row i rises/fades starting at 0.6 + i*0.07s.
            float ent = clamp01((t - (0.60f + i * 0.07f)) / 0.60f);
            // A row is skipped until its start time. The last row, i = 4, starts at 0.88 s and is
            // fully in at 1.48 s.
            if (ent <= 0f) continue;

            float ente = easeCubic(ent);
            int slide = (int) ((1f - ente) * 18f);   // 18px left→right entry slide
            // rowAlpha scales every colour in the row through fade, so the background, border and
            // text enter together.
            int rowAlpha = (int) (ente * 255f);

            float b = rowBright[i];

            int rx = x + Math.round(rowSlide[i]) - slide;
            int rw = rowW();
            int rh = rowH() - 4;

            // Hover/selected background + border, fading with the row alpha.
            if (b > 0.01f) {
                int bgA = (int) (b * 0x14);
                int bg = (bgA << 24) | (ZenithTheme.primary() & 0x00FFFFFF);
                fillRound(ctx, rx, y, rw, rh, 6, fade(bg, rowAlpha));
                int bcA = (int) (b * 0x4D);
                int bc = (bcA << 24) | (ZenithTheme.primary() & 0x00FFFFFF);
                borderRound(ctx, rx, y, rw, rh, 6, fade(bc, rowAlpha));
            }

            // Number — brighter + accent on hover.
            int numCol = lerpColor(0xFF3C414E, ZenithTheme.primary(), b);
            // Produces "01".."05"; this stays two digits only while there are fewer than ten
            // items.
            ZenithFont.draw(ctx, this.field_22793, String.format("0%d", i + 1),
                    rx + 12, y + (rh - 8) / 2, fade(numCol, rowAlpha), false);

            // Label — eased toward the light ink colour.
            int labelCol = lerpColor(0xFF6B7080, 0xFFECE7E1, b);
            ZenithFont.draw(ctx, this.field_22793, it.label(),
                    rx + 38, y + (rh - 8) / 2, fade(labelCol, rowAlpha), false);

            // Right-aligned sub label, flush with the row's right edge.
            String sub = it.sub().toUpperCase();
            int subCol = lerpColor(0xFF3C414E, 0xFF8A8F9C, b);
            ZenithFont.draw(ctx, this.field_22793, sub,
                    rx + rw - ZenithFont.width(this.field_22793, sub) - 14,
                    y + (rh - 8) / 2, fade(subCol, rowAlpha), false);
        }
    }

    // ---- Orbital arc -------------------------------------------------------

    /** Hide the arc on narrow windows. */
    private void drawOrbit(class_332 ctx, int W, int H) {
        if (W < 520) return;

        // The ring centre sits in the right part of the window and the radius is kept within
        // 70..130. At W=1920 the centre is x 1440 with R 130; at W=800 it is x 600 with R 100.
        int ocx = W - Math.max(150, W / 4);
        int ocy = H / 2;
        int R = Math.min(130, Math.max(70, W / 8));

        drawCircle(ctx, ocx, ocy, R, ZenithTheme.withAlpha(0x12), 96);
        drawCircle(ctx, ocx, ocy, (int) (R * 0.73f), ZenithTheme.withAlpha(0x09), 80);
        ctx.method_25294(ocx, ocy - R - 16, ocx + 1, ocy - R + 4, ZenithTheme.withAlpha(0x40));

        // The arc runs from the horizon to the node's current angle, so its length follows the
        // node as it eases.
        drawArc(ctx, ocx, ocy, R, 0f, nodeAlt, ZenithTheme.withAlpha(0x99));

        // Travelling node at the current altitude angle (0°=horizon → 90°=zenith).
        float ang = (nodeAlt / 90f) * (float) (Math.PI / 2.0);
        float fnx = ocx + (float) Math.cos(ang) * R;
        // Screen y grows downward, so the sine is subtracted. An altitude of 90 puts the node at
        // the top of the ring.
        float fny = ocy - (float) Math.sin(ang) * R;
        int nx = Math.round(fnx);
        int ny = Math.round(fny);
        int glow = ZenithTheme.withAlpha(0x55);
        fillRound(ctx, nx - 9, ny - 9, 18, 18, 9, glow);
        fillRound(ctx, nx - 4, ny - 4, 8, 8, 4, ZenithTheme.primary());

        // Current-item name centered in the ring, fading as it transitions.
        Item it = items[orbitDisplayIdx];
        int labelA = (int) (orbitLabelAlpha * 255f);
        float labelSize = 14f;
        int nameW = ZenithFont.widthSized(this.field_22793, it.label(), labelSize);
        ZenithFont.drawSized(ctx, this.field_22793, it.label(),
                ocx - nameW / 2f, ocy - 6, labelSize, fade(0xFFECE7E1, labelA), true);
    }

    // ---- Primitive draw helpers -------------------------------------------

    private void drawCircle(class_332 ctx, int cx, int cy, int r, int color, int seg) {
        // The walk starts at angle 0. Its last point returns to (cx + r, cy), which closes the
        // circle.
        float prevX = cx + r, prevY = cy;
        for (int i = 1; i <= seg; i++) {
            float a = (float) ((double) i / seg * Math.PI * 2.0);
            float x = cx + (float) Math.cos(a) * r;
            float y = cy + (float) Math.sin(a) * r;
            drawLine(ctx, prevX, prevY, x, y, color);
            prevX = x;
            prevY = y;
        }
    }

    /** Altitude 0°=horizon → 90°=zenith (up). Angle measured from the +x axis. */
    private void drawArc(class_332 ctx, int cx, int cy, int r, float a0, float a1, int color) {
        // The segment count is fixed whatever the span, so a zero-length arc draws overlapping
        // single pixels.
        int seg = 48;
        float r0 = (a0 / 90f) * (float) (Math.PI / 2.0);
        float r1 = (a1 / 90f) * (float) (Math.PI / 2.0);
        float prevX = cx + (float) Math.cos(r0) * r;
        float prevY = cy - (float) Math.sin(r0) * r;
        for (int i = 1; i <= seg; i++) {
            float a = r0 + (r1 - r0) * (i / (float) seg);
            float x = cx + (float) Math.cos(a) * r;
            float y = cy - (float) Math.sin(a) * r;
            drawLine(ctx, prevX, prevY, x, y, color);
            prevX = x;
            prevY = y;
        }
    }

    private void drawLine(class_332 ctx, float x0, float y0, float x1, float y1, int color) {
        float dx = x1 - x0, dy = y1 - y0;
        // One pixel per step along the longer axis. Both endpoints are drawn, so neighbouring
        // segments share their joint pixel. A span under 1 px falls to the single-pixel case.
        int steps = (int) Math.max(Math.abs(dx), Math.abs(dy));
        if (steps <= 0) {
            ctx.method_25294(Math.round(x0), Math.round(y0), Math.round(x0) + 1, Math.round(y0) + 1, color);
            return;
        }
        for (int i = 0; i <= steps; i++) {
            float x = x0 + dx * i / steps;
            float y = y0 + dy * i / steps;
            int ix = Math.round(x);
            int iy = Math.round(y);
            ctx.method_25294(ix, iy, ix + 1, iy + 1, color);
        }
    }

    // ---- Input / navigation ------------------------------------------------

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        double mouseX = click.comp_4798();
        double mouseY = click.comp_4799();
        int x = menuX();
        for (int i = 0; i < items.length; i++) {
            int y = rowYFor(i);
            if (mouseX >= x && mouseX <= x + rowW()
                    && mouseY >= y && mouseY <= y + rowH() - 4) {
                // Uses the same hit box as updateHover. Clicks outside the rows fall through to
                // the superclass.
                selectAndRun(i);
                return true;
            }
        }
        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25404(class_11908 input) {
        int keyCode = input.comp_4795();
        if (keyCode == GLFW.GLFW_KEY_DOWN) {
            int prev = hovered;
            hovered = (hovered + 1) % items.length;
            targetAlt = items[hovered].alt();
            // prev != hovered is false only when there is a single item.
            if (this.field_22789 >= 520 && prev != hovered && orbitDisplayIdx != hovered) {
                orbitFadingOut = true;
            }
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_UP) {
            int prev = hovered;
            // Adding items.length before the modulo keeps 0 - 1 from going negative, so UP wraps
            // to the last row.
            hovered = (hovered - 1 + items.length) % items.length;
            targetAlt = items[hovered].alt();
            if (this.field_22789 >= 520 && prev != hovered && orbitDisplayIdx != hovered) {
                orbitFadingOut = true;
            }
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            selectAndRun(hovered);
            return true;
        }
        return super.method_25404(input);
    }

    /** Commit a selection and run its action, showing its label at once. */
    private void selectAndRun(int i) {
        // All state is set before the action runs, because the action may switch away from this
        // screen. The label shows at full alpha with no crossfade.
        selected = i;
        hovered = i;
        targetAlt = items[i].alt();
        orbitDisplayIdx = i;
        orbitFadingOut = false;
        orbitLabelAlpha = 1f;
        items[i].action().run();
    }

    @Override
    public boolean method_25422() {
        return false;
    }

    // ---- Math / color helpers ---------------------------------------------

    private static float clamp01(float v) {
        return v < 0f ? 0f : (v > 1f ? 1f : v);
    }

    private static float ease(float v) {
        // Quadratic ease-out, mapping 0 to 0 and 1 to 1.
        return 1f - (1f - v) * (1f - v);
    }

    private static float easeCubic(float v) {
        float u = 1f - v;
        return 1f - u * u * u;
    }

    /** Per-frame "convergence fraction" for a given half-life (seconds). */
    private static float expDecay(float dt, float halfLife) {
        // Gives the same easing at any frame rate: after one half-life, half the remaining gap is
        // closed. At 60 fps with HL_PARALLAX, 1 - 2^(-0.0167/0.08) ≈ 0.13. A dt of 0 gives 0, so
        // nothing moves.
        return 1f - (float) Math.pow(2.0, -dt / halfLife);
    }

    private static int lerpColor(int a, int b, float t) {
        // Alpha is read with >>> because it occupies the sign bit. All four channels are
        // interpolated. For red from 0x6B to 0xEC at t = 0.5, 107 + (int)(129 × 0.5) = 171.
        int aRed = (a >> 16) & 0xFF, aGreen = (a >> 8) & 0xFF, aBlue = a & 0xFF, aAlpha = (a >>> 24) & 0xFF;
        int bRed = (b >> 16) & 0xFF, bGreen = (b >> 8) & 0xFF, bBlue = b & 0xFF, bAlpha = (b >>> 24) & 0xFF;
        return (aAlpha + (int) ((bAlpha - aAlpha) * t)) << 24
                | (aRed + (int) ((bRed - aRed) * t)) << 16
                | (aGreen + (int) ((bGreen - aGreen) * t)) << 8
                | (aBlue + (int) ((bBlue - aBlue) * t));
    }

    /** Multiplies the color's alpha by {@code fade255/255}, keeping RGB. */
    private static int fade(int color, int fade255) {
        int a = (color >>> 24) & 0xFF;
        // Integer scaling: alpha 0x4D (77) faded by 128 gives 77 × 128 / 255 = 38.
        a = a * fade255 / 255;
        return (a << 24) | (color & 0x00FFFFFF);
    }
}
