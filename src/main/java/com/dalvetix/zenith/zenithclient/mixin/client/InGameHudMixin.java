/*
 * After class_329 finishes method_1753, draws the FPS, coordinates, armor, ping and keystrokes
 * panels, each only while its module is enabled. Each panel measures itself, gets a position from
 * HudLayout through hudPos, draws, then passes its height plus PAD to addStack, so a later panel
 * on the same default anchor is pushed past earlier ones. The order in onRender therefore decides
 * the stacking. The four static counters are reset at the top of each frame, and a panel with a
 * custom position neither reads nor grows them.
 */
package com.dalvetix.zenith.zenithclient.mixin.client;

import com.dalvetix.zenith.zenithclient.ZenithTheme;
import com.dalvetix.zenith.zenithclient.gui.ZenithDraw;
import com.dalvetix.zenith.zenithclient.gui.ZenithFont;
import com.dalvetix.zenith.zenithclient.hud.KeystrokesHud;
import com.dalvetix.zenith.zenithclient.modules.HudLayout;
import com.dalvetix.zenith.zenithclient.modules.ModuleManager;
import com.dalvetix.zenith.zenithclient.modules.ModuleSettings;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1959;
import net.minecraft.class_2350;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_640;
import net.minecraft.class_6880;
import net.minecraft.class_746;
import net.minecraft.class_9779;

import org.joml.Matrix3x2fStack;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public class InGameHudMixin {

    /**
     * PAD is both the inner text inset and the gap added below each stacked panel; R is the corner
     * radius of the panel backgrounds.
     */
    private static final int PAD = 4;
    private static final int R   = 5;

    // Stack offsets per anchor, accumulated for each element drawn there
    private static int stackTL, stackTR, stackBL, stackBR;

    @Inject(method = "method_1753", at = @At("TAIL"))
    private void onRender(class_332 ctx, class_9779 tickCounter, CallbackInfo ci) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1687 == null) return;

        class_746 player = mc.field_1724;
        // The counters must be zeroed before the first hudPos call; otherwise offsets keep growing
        // from frame to frame and push stacked panels off screen.
        int sw = mc.method_22683().method_4486();
        int sh = mc.method_22683().method_4502();

        // Reset anchor stacks each frame
        stackBR = stackBL = stackTR = stackTL = 0;

        /* ── FPS
         */
        if (ModuleManager.isFpsDisplay()) {
            int fps = mc.method_47599();
            String fpsStr;
            if (ModuleSettings.isFpsShowMs()) {
                // Frame time is whole milliseconds by integer division, so 144 FPS shows 6 ms; 0
                // FPS shows 0 rather than dividing by zero.
                int ms = fps > 0 ? 1000 / fps : 0;
                fpsStr = "FPS: " + fps + " (" + ms + " ms)";
            } else {
                fpsStr = "FPS: " + fps;
            }

            // Theme colour at 60 FPS and above, yellow from 30 to 59, red below 30.
            int fpsColor = fps >= 60 ? ZenithTheme.primary() : fps >= 30 ? 0xFFFFCC00 : 0xFFFF4444;
            int tw = ZenithFont.width(mc.field_1772, fpsStr);
            int w  = tw + PAD * 2;
            // In the fixed 18-high box, the text sits (18 - 8) / 2 = 5 below the top.
            int h  = 18;

            int[] pos = hudPos(sw, sh, HudLayout.Hud.FPS, w, h);
            ZenithDraw.fillRounded(ctx, pos[0], pos[1], w, h, R, 0xAA000000);
            ZenithDraw.strokeRounded(ctx, pos[0], pos[1], w, h, R, 1, ZenithTheme.withAlpha(0x44));
            ZenithFont.drawShadow(ctx, mc.field_1772, fpsStr,
                    pos[0] + PAD, pos[1] + (h - 8) / 2, fpsColor);
            addStack(HudLayout.Hud.FPS, h + PAD);
        }

        /* ── Coordinates
         */
        if (ModuleManager.isCoordinates()) {
            float coordScale = ModuleSettings.getCoordsScale();

            // %.0f rounds rather than truncates, so -12.5 shows as -13.
            String xyz = String.format("X: %.0f  Y: %.0f  Z: %.0f",
                    player.method_23317(), player.method_23318(), player.method_23321());

            String facing = "";
            if (ModuleSettings.isCoordsShowFacing()) {
                class_2350 dir = player.method_5735();
                facing = "Facing: " + dir.method_15434().toUpperCase();
            }

            String biome = "";
            if (ModuleSettings.isCoordsShowBiome()) {
                class_6880<class_1959> biomeEntry = mc.field_1687.method_23753(player.method_24515());
                // The key path has underscores turned to spaces, and each word is capitalised
                // below, so dark_forest reads "Dark Forest" and a biome with no key reads
                // "Unknown"; empty words are skipped and the trailing space trimmed.
                String biomeName = biomeEntry.method_40230()
                        .map(k -> k.method_29177().method_12832().replace('_', ' '))
                        .orElse("unknown");
                StringBuilder cap = new StringBuilder();
                for (String word : biomeName.split(" "))
                    if (!word.isEmpty()) cap.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1)).append(" ");
                biome = "Biome: " + cap.toString().trim();
            }

            // Measure widths with scale
            int maxRaw = ZenithFont.width(mc.field_1772, xyz);
            if (!facing.isEmpty()) maxRaw = Math.max(maxRaw, ZenithFont.width(mc.field_1772, facing));
            if (!biome.isEmpty()) maxRaw = Math.max(maxRaw, ZenithFont.width(mc.field_1772, biome));

            // Width and height are scaled once from unscaled measures: a widest line of 120 at
            // scale 0.75 gives textW 90 and w 98, and three lines give textH (int)(30 * 0.75) = 22
            // and h 30.
            int textW = (int)(maxRaw * coordScale);
            int lineCount = 1 + (facing.isEmpty() ? 0 : 1) + (biome.isEmpty() ? 0 : 1);
            int textH = (int)(lineCount * 10 * coordScale);
            int w = textW + PAD * 2;
            int h = textH + PAD * 2;

            int[] pos = hudPos(sw, sh, HudLayout.Hud.COORDS, w, h);

            // Only draw background if the user hasn't disabled it
            if (ModuleSettings.isCoordsBackground()) {
                ZenithDraw.fillRounded(ctx, pos[0], pos[1], w, h, R, 0xAA000000);
                ZenithDraw.strokeRounded(ctx, pos[0], pos[1], w, h, R, 1, ZenithTheme.withAlpha(0x44));
            }

            Matrix3x2fStack mat = ctx.method_51448();
            mat.pushMatrix();
            // Translating before scaling keeps the PAD inset unscaled, while the text and its
            // 10-unit line step scale with coordScale.
            mat.translate(pos[0] + PAD, pos[1] + PAD);
            mat.scale(coordScale, coordScale);

            int tc = ZenithTheme.primary();
            int yo = 0;
            ZenithFont.drawShadow(ctx, mc.field_1772, xyz, 0, yo, tc); yo += 10;
            if (!facing.isEmpty()) { ZenithFont.drawShadow(ctx, mc.field_1772, facing, 0, yo, tc); yo += 10; }
            if (!biome.isEmpty())  ZenithFont.drawShadow(ctx, mc.field_1772, biome,  0, yo, tc);
            mat.popMatrix();
            addStack(HudLayout.Hud.COORDS, h + PAD);
        }

        /* ── Armor HUD (4 slots side by side)
         */
        if (ModuleManager.isArmorHud() && ModuleSettings.isArmorShowIcons()) {
            class_1304[] slots = { class_1304.field_6169, class_1304.field_6174,
                                   class_1304.field_6172, class_1304.field_6166 };

            // If all four slots are empty, the panel and its stack share are skipped.
            boolean hasAny = false;
            for (class_1304 s : slots)
                if (!player.method_6118(s).method_7960()) { hasAny = true; break; }

            if (hasAny) {
                int iconSize = 16;
                int slotW    = iconSize + 2;
                int slotH    = iconSize + 2;
                int gap      = 2;
                // Four 18-wide slots with three 2-pixel gaps give 4*18 + 3*2 = 78.
                int totalW   = slots.length * slotW + (slots.length - 1) * gap;
                int totalH   = slotH;

                int[] pos = hudPos(sw, sh, HudLayout.Hud.ARMOR, totalW, totalH);

                int themeRGB = ZenithTheme.primary() & 0xFFFFFF;
                int themeRGB2 = ZenithTheme.secondary() & 0xFFFFFF;
                // The setting is a percentage, so 30 becomes 0.3.
                float warnThresh = ModuleSettings.getArmorWarnBelow() / 100f;

                for (int i = 0; i < slots.length; i++) {
                    class_1799 stack = player.method_6118(slots[i]);

                    int ix = pos[0] + i * (slotW + gap);
                    int iy = pos[1];

                    // Slot border color, tinted by durability
                    int borderColor = 0x55000000 | themeRGB2;
                    if (!stack.method_7960() && ModuleSettings.isArmorShowDurability() && stack.method_7963()) {
                        // This is the fraction of durability left: damage 300 of 400 leaves 0.25,
                        // which is red at threshold 0.3. Values under 0.6 get the primary colour,
                        // and higher values keep the faint secondary border.
                        float pct = 1f - (float) stack.method_7919() / stack.method_7936();
                        if (pct < warnThresh) borderColor = 0xCC000000 | 0xFF2222;
                        else if (pct < warnThresh * 2) borderColor = 0xBB000000 | themeRGB;
                    }

                    // The frame starts one pixel up and to the left, so the 16-pixel item sits
                    // inside the 18-pixel box.
                    ZenithDraw.fillRounded(ctx, ix - 1, iy - 1, slotW, slotH, 4, 0xAA000000);
                    ZenithDraw.strokeRounded(ctx, ix - 1, iy - 1, slotW, slotH, 4, 1, borderColor);

                    if (!stack.method_7960()) {
                        ctx.method_51427(stack, ix, iy);
                        if (ModuleSettings.isArmorShowDurability() && stack.method_7963()) {
                            // The overlay is drawn only when durability display is on and
                            // method_7963 holds for the item.
                            ctx.method_51431(mc.field_1772, stack, ix, iy);
                        }
                    } else {
                        // Empty slot — draw a small dash
                        ZenithFont.drawCentered(ctx, mc.field_1772, "-", ix + iconSize / 2, iy + 4, 0x44FFFFFF);
                    }
                }
                addStack(HudLayout.Hud.ARMOR, totalH + PAD);
            }
        }

        /* ── Ping
         */
        if (ModuleManager.isPingDisplay() && mc.method_1562() != null && mc.method_1558() != null) {
            // If the lookup by method_5667 finds no entry, no panel is drawn and nothing is added
            // to the stack.
            class_640 entry = mc.method_1562().method_2871(player.method_5667());
            if (entry != null) {
                int ping = entry.method_2959();
                int pingColor = ZenithTheme.primary();
                if (ModuleSettings.isPingColorCode()) {
                    // Green under 50 ms, yellow under 100, orange under 200, red otherwise; with
                    // colour coding off, the theme colour stays.
                    pingColor = ping < 50  ? 0xFF55FF55 :
                                ping < 100 ? 0xFFFFFF55 :
                                ping < 200 ? 0xFFFFAA00 : 0xFFFF5555;
                }
                String pingStr = "Ping: " + ping + " ms";
                int tw = ZenithFont.width(mc.field_1772, pingStr);
                int w = tw + PAD * 2;
                int h = 18;
                int[] pos = hudPos(sw, sh, HudLayout.Hud.PING, w, h);
                ZenithDraw.fillRounded(ctx, pos[0], pos[1], w, h, R, 0xAA000000);
                // The border reuses the text colour's RGB at alpha 0x44.
                ZenithDraw.strokeRounded(ctx, pos[0], pos[1], w, h, R, 1, (pingColor & 0xFFFFFF) | 0x44000000);
                ZenithFont.drawShadow(ctx, mc.field_1772, pingStr, pos[0] + PAD, pos[1] + (h - 8) / 2, pingColor);
                addStack(HudLayout.Hud.PING, h + PAD);
            }
        }

        /* ── Keystrokes
         */
        if (ModuleManager.isKeystrokes()) {
            int kW = 22, kH = 16, kP = 3;
            float scale = ModuleSettings.getKeystrokesScale();
            boolean showMouse  = ModuleSettings.isKeystrokesShowMouse();
            boolean showSpace  = ModuleSettings.isKeystrokesShowSpace();
            int rows = 2 + (showMouse ? 1 : 0) + (showSpace ? 1 : 0);

            // Uses KeystrokesHud's unscaled footprint (72 wide, 19 per row) times scale, so both
            // extra rows at 1.5 give 108 by 114, matching what renderAt draws for placement and
            // stacking.
            int w = (int)((kW * 3 + kP * 2) * scale);
            int h = (int)((rows * (kH + kP)) * scale);
            int[] pos = hudPos(sw, sh, HudLayout.Hud.KEYSTROKES, w, h);
            KeystrokesHud.renderAt(ctx, pos[0], pos[1], showMouse, showSpace,
                    ModuleSettings.getKeystrokesOpacity(), scale);
            addStack(HudLayout.Hud.KEYSTROKES, h + PAD);
        }
    }

    // Returns position [x, y] for a HUD element given its dimensions
    private static int[] hudPos(int sw, int sh, HudLayout.Hud hud, int w, int h) {
        // The offset passed is the running total for this panel's anchor, or 0 if the panel has a
        // custom position.
        int stack = currentStack(hud);
        return HudLayout.getPosition(sw, sh, hud, w, h, stack);
    }

    private static int currentStack(HudLayout.Hud hud) {
        if (HudLayout.hasCustomPosition(hud)) return 0; // dragged = no auto-stack
        // The switch expression has no default, so it compiles only while it names every anchor
        // constant; a new anchor needs a counter here and in addStack.
        return switch (HudLayout.getDefaultAnchor(hud)) {
            case TOP_LEFT  -> stackTL;
            case TOP_RIGHT -> stackTR;
            case BOT_LEFT  -> stackBL;
            case BOT_RIGHT -> stackBR;
        };
    }

    /**
     * Must keep currentStack's rule: a panel with a custom position never grows a counter, so it
     * never shifts panels left at their default anchor.
     */
    private static void addStack(HudLayout.Hud hud, int amount) {
        if (HudLayout.hasCustomPosition(hud)) return;
        switch (HudLayout.getDefaultAnchor(hud)) {
            case TOP_LEFT  -> stackTL += amount;
            case TOP_RIGHT -> stackTR += amount;
            case BOT_LEFT  -> stackBL += amount;
            case BOT_RIGHT -> stackBR += amount;
        }
    }
}
