/*
 * Forces a static float-returning method of class_757 to return 1.0 whenever
 * ModuleManager.isFullbright() is true, and otherwise leaves the original method to run.
 */
package com.dalvetix.zenith.zenithclient.mixin.client;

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
public class GameRendererMixin {

    /**
     * Runs before the original body, and cancellable must stay true: without it, setReturnValue
     * would throw instead of short-circuiting the method.
     */
    @Inject(method = "method_3174", at = @At("HEAD"), cancellable = true)
    private static void onGetNightVisionStrength(CallbackInfoReturnable<Float> cir) {
        if (ModuleManager.isFullbright()) {
            cir.setReturnValue(1.0F);
        }
    }
}
