/*
 * Before each tick of a class_640 instance, records the instance's profile UUID in
 * ZenithPlayerTracker when the shadowed brand string contains "zenith", so the tracker fills as
 * matching entries tick.
 */
package com.dalvetix.zenith.zenithclient.mixin.client;

import com.dalvetix.zenith.zenithclient.ZenithPlayerTracker;
import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_640.class)
public class PlayerListEntryMixin {

    /**
     * Shadowed fields bind to the target's own members, so their names and types must match
     * class_640 or the mixin fails to apply.
     */
    @Shadow private String brand;
    @Shadow @Final private GameProfile field_3741;

    @Inject(method = "tick", at = @At("HEAD"))
    private void onTick(CallbackInfo ci) {
        // Check if this player's brand contains "zenith"
        if (brand != null && brand.contains("zenith")) {
            // A missing profile or id skips the tracker call. The same UUID is passed again on
            // every later tick while the brand still matches.
            UUID id = field_3741 != null ? field_3741.id() : null;
            if (id != null) ZenithPlayerTracker.addUser(id);
        }
    }
}
