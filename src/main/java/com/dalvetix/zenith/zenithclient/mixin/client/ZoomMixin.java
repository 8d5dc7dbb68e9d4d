/*
 * Hooks the return of a float-returning method and rewrites its result, gated by ModuleManager's
 * zoom toggle and by the zoom factor from ZenithModules.
 */
package com.dalvetix.zenith.zenithclient.mixin.client;

import com.dalvetix.zenith.zenithclient.ZenithModules;
import com.dalvetix.zenith.zenithclient.modules.ModuleManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_757.class)
public class ZoomMixin {

    // Divides the computed FOV by the current zoom factor while zoom is enabled.
    @Inject(method = "method_3196", at = @At("RETURN"), cancellable = true)
    private void zenith$zoomFov(CallbackInfoReturnable<Float> cir) {
        if (!ModuleManager.isZoom()) return;
        float factor = ZenithModules.getZoomFactor();
        // The 1.001 tolerance treats factors at or barely above 1, and anything lower, as off. For
        // example, 1.0005 leaves the value untouched, and zero or negative divisors never reach
        // the division.
        if (factor <= 1.001f) return; // no effective zoom
        float fov = cir.getReturnValueF();
        // Example: a returned 70 with a factor of 4 becomes 17.5.
        cir.setReturnValue(fov / factor);
    }
}
