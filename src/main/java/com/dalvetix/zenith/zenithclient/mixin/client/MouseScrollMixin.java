/*
 * Passes each vertical scroll delta reaching class_312's method_1598 to
 * ZenithModules.handleZoomScroll before the game handles it. When that returns true, the original
 * handler is cancelled and the scroll is consumed; the horizontal delta is ignored.
 */
package com.dalvetix.zenith.zenithclient.mixin.client;

import com.dalvetix.zenith.zenithclient.ZenithModules;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_312.class)
public class MouseScrollMixin {

    /**
     * HEAD with cancellable is what lets the original method be skipped entirely when zoom takes
     * the scroll.
     */
    @Inject(
            method = "method_1598",
            at = @At("HEAD"),
            cancellable = true
    )
    private void zenith$zoomScroll(long window, double horizontal, double vertical, CallbackInfo ci) {
        class_310 mc = class_310.method_1551();
        if (ZenithModules.handleZoomScroll(mc, vertical)) {
            ci.cancel();
        }
    }
}
