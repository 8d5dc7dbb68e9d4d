/*
 * At the start of each movement tick of class_746, while the sprint module is on, turns sprinting
 * on with method_5728(true) if method_5624 reports false and the right movement input is held.
 * When sprinting in water is disabled, it first reads the fluid at the player's block position and
 * skips that tick if the fluid matches the field_15517 tag.
 */
package com.dalvetix.zenith.zenithclient.mixin.client;

import com.dalvetix.zenith.zenithclient.modules.ModuleManager;
import com.dalvetix.zenith.zenithclient.modules.ModuleSettings;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_3486;
import net.minecraft.class_3610;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_746.class)
public class ClientPlayerEntityMixin {

    /**
     * HEAD injection sets the flag before the original movement logic runs in the same tick.
     */
    @Inject(method = "method_6007", at = @At("HEAD"))
    private void onTickMovement(CallbackInfo ci) {
        if (!ModuleManager.isSprint()) return;

        class_746 self = (class_746) (Object) this;

        if (!ModuleSettings.isSprintInWater()) {
            class_310 mc = class_310.method_1551();
            // With no world there is no fluid to check, so the tick is skipped.
            if (mc.field_1687 == null) return;
            class_3610 fs = mc.field_1687.method_8316(self.method_24515());
            if (fs.method_15767(class_3486.field_15517)) return;
        }

        // Omni-sprint accepts any movement direction, otherwise only forward
        if (ModuleSettings.isSprintOmni()) {
            // The setter is only called when the flag is off, so it is not called again on every
            // tick once sprinting.
            if (!self.method_5624() && (
                    self.field_3913.field_54155.comp_3159()
                    || self.field_3913.field_54155.comp_3160()
                    || self.field_3913.field_54155.comp_3161()
                    || self.field_3913.field_54155.comp_3162())) {
                self.method_5728(true);
            }
        } else {
            if (!self.method_5624() && self.field_3913.field_54155.comp_3159()) {
                self.method_5728(true);
            }
        }
    }
}
