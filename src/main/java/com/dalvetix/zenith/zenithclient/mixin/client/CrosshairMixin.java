/*
 * Cancels class_329's own crosshair method while the crosshair module is on, and at the end of
 * method_1753 draws a 15×15 pattern centred on the screen instead. The pattern comes either from
 * the bitmask rows in ModuleSettings, filled with the opaque theme colour, or from
 * ZenithCrosshairTexture stretched to the same square. Both paths share the same cell scale and
 * origin.
 */
package com.dalvetix.zenith.zenithclient.mixin.client;

import com.dalvetix.zenith.zenithclient.ZenithTheme;
import com.dalvetix.zenith.zenithclient.gui.ZenithCrosshairTexture;
import com.dalvetix.zenith.zenithclient.modules.ModuleManager;
import com.dalvetix.zenith.zenithclient.modules.ModuleSettings;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public class CrosshairMixin {

    /**
     * Side length in cells; both the bitmask rows and the texture are 15×15.
     */
    private static final int GRID = 15;

    // Hide vanilla crosshair by cancelling renderCrosshair
    @Inject(method = "method_1736", at = @At("HEAD"), cancellable = true)
    private void zenith$hideVanillaCrosshair(class_332 ctx, class_9779 tick, CallbackInfo ci) {
        if (ModuleManager.isCrosshair()) {
            ci.cancel();
        }
    }

    // Draw our custom crosshair at the end of the HUD render
    @Inject(method = "method_1753", at = @At("TAIL"))
    private void zenith$customCrosshair(class_332 ctx, class_9779 tick, CallbackInfo ci) {
        if (!ModuleManager.isCrosshair()) return;

        class_310 mc = class_310.method_1551();
        // Nothing is drawn while field_1690.field_1842 is set or field_1755 is non-null.
        if (mc.field_1724 == null || mc.field_1690.field_1842) return;
        if (mc.field_1755 != null) return;

        int cx = mc.method_22683().method_4486() / 2;
        int cy = mc.method_22683().method_4502() / 2;

        // The size setting becomes a whole cell size of at least 1: 2.4 gives 2, and 0.3 rounds to
        // 0 and is raised to 1.
        int scale = Math.max(1, Math.round(ModuleSettings.getCrosshairSize()));
        boolean theme = ModuleSettings.isCrosshairThemeColor();

        // With integer halving at scale 1, half is 7, so with cx = 240 the grid spans 233–248 and
        // its middle column 7 starts at 240; at scale 2, half is 15.
        int half = GRID * scale / 2;
        int ox = cx - half;
        int oy = cy - half;

        if (theme) {
            int col = 0xFF000000 | (ZenithTheme.primary() & 0xFFFFFF);
            int[] px = ModuleSettings.getCrosshairPixels();
            // Each px entry is one row, and bit xx fills column xx, so 0b101 fills columns 0 and
            // 2; px needs at least 15 entries.
            for (int yy = 0; yy < GRID; yy++) {
                int row = px[yy];
                if (row == 0) continue;
                for (int xx = 0; xx < GRID; xx++) {
                    if ((row & (1 << xx)) == 0) continue;
                    int x1 = ox + xx * scale;
                    int y1 = oy + yy * scale;
                    ctx.method_25294(x1, y1, x1 + scale, y1 + scale, col);
                }
            }
        } else {
            class_2960 tex = ZenithCrosshairTexture.get();
            // The whole 15×15 texture is drawn into a drawSize square, for example 45 pixels at
            // scale 3.
            int drawSize = GRID * scale;
            ctx.method_25293(
                    class_10799.field_56890,
                    tex,
                    ox, oy,
                    0f, 0f,
                    drawSize, drawSize,
                    GRID, GRID,
                    GRID, GRID,
                    0xFFFFFFFF
            );
        }
    }
}
