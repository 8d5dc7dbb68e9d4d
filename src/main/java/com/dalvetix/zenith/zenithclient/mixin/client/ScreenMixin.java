/*
 * Replaces the hooked method's drawing with ZenithBackground.render for screens shown while no
 * world is loaded. It does this by injecting at the method's head and cancelling the original
 * body, except on the three Zenith screens.
 */
package com.dalvetix.zenith.zenithclient.mixin.client;

import com.dalvetix.zenith.zenithclient.gui.ZenithBackground;
import com.dalvetix.zenith.zenithclient.gui.ZenithHudEditorScreen;
import com.dalvetix.zenith.zenithclient.gui.ZenithMainMenuScreen;
import com.dalvetix.zenith.zenithclient.gui.ZenithSettingsScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_437.class)
public class ScreenMixin {
  @Inject(method = "method_25420", at = @At("HEAD"), cancellable = true)
  private void zenith$replaceMenuBackground(class_332 context, int mouseX, int mouseY, float delta,
                                            CallbackInfo ci) {
    // The double cast through Object lets the mixin refer to the instance it is merged into, so
    // the instanceof checks below test the real screen type.
    class_437 self = (class_437) (Object) this;
    class_310 mc = class_310.method_1551();

    // Keep the vanilla background for any screen drawn while a world is loaded.
    if (mc.field_1687 != null) return;

    // Our own screens keep their own background handling.
    if (self instanceof ZenithMainMenuScreen) return;
    if (self instanceof ZenithSettingsScreen) return;
    if (self instanceof ZenithHudEditorScreen) return;

    // Cancelling right after our draw stops the original body from also running. The early returns
    // above skip both steps and leave the original behaviour intact.
    ZenithBackground.render(context);
    ci.cancel();
  }
}
