package com.dalvetix.zenith.zenithclient.mixin.client;

import com.dalvetix.zenith.zenithclient.ZenithPlayerTracker;
import com.mojang.authlib.GameProfile;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_355;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_355.class)
public class PlayerListHudMixin {

    /** The list's own entries, sorted and capped the way it draws them. */
    @Shadow
    private List<class_640> method_48213() {
        return null;
    }

    /**
     * Runs after method_1919 so the badges overlay the finished list.
     */
    @Inject(method = "method_1919", at = @At("TAIL"))
    private void onRender(class_332 ctx, int scaledWindowWidth, class_269 scoreboard, class_266 objective, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.method_1562() == null) return;

        // The entries in the order and number the list lays them out.
        List<class_640> entries = method_48213();
        if (entries.isEmpty()) return;

        // As the list does, columns are added until no column holds more than 20 rows, and the
        // entries are spread evenly over them. For example, 45 entries give 3 columns of 15 rows,
        // 450 px wide, centred on scaledWindowWidth.
        int rowCount = entries.size();
        int columnCount = 1;
        while (rowCount > 20) {
            columnCount++;
            rowCount = (entries.size() + columnCount - 1) / columnCount;
        }
        int columnWidth = 150;
        int totalWidth = columnCount * columnWidth;
        int startX = scaledWindowWidth / 2 - totalWidth / 2;
        int startY = 10;
        int rowHeight = 9;

        for (int i = 0; i < entries.size(); i++) {
            class_640 entry = entries.get(i);
            GameProfile profile = entry.method_2966();
            // Skipped entries keep their index, so later badges stay on their computed rows.
            if (profile == null || profile.id() == null) continue;
            if (ZenithPlayerTracker.isZenithUser(profile.id())) {
                // Entries fill a column top to bottom before moving right: with 15 rows, i = 25
                // gives column 1, row 10.
                int col = i / rowCount;
                int row = i % rowCount;
                int x = startX + col * columnWidth;
                int y = startY + row * rowHeight;

                // Z badge a nev elé
                int bx = x + 10;
                int by = y;
                // A 6x8 px dark box, then 1 px border strips on each edge, with "Z" drawn at the
                // box's top-left corner.
                ctx.method_25294(bx, by, bx + 6, by + 8, 0xCC0A0C0F);
                ctx.method_25294(bx,     by,     bx + 6, by + 1, 0xAAFF8800);
                ctx.method_25294(bx,     by + 7, bx + 6, by + 8, 0xAAFF8800);
                ctx.method_25294(bx,     by,     bx + 1, by + 8, 0xAAFF8800);
                ctx.method_25294(bx + 5, by,     bx + 6, by + 8, 0xAAFF8800);
                ctx.method_25303(client.field_1772, "Z", bx, by, 0xFFFF8800);
            }
        }
    }
}
