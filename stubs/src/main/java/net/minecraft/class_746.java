// Stand-in for Minecraft's ClientPlayerEntity: faces south and walks with W A S D (W towards +z, A towards
// +x), faster when sprinting and slower in water; wears armour in some slots and holds a hotbar slot.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

public class class_746 {
    private final class_310 client;
    private final GameProfile profile;
    public final class_744 field_3913 = new class_744();
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private double x, y, z;
    private boolean sprinting;
    private int selectedSlot;

    public class_746(class_310 client, GameProfile profile, double x, double y, double z) {
        this.client = client;
        this.profile = profile;
        this.x = x;
        this.y = y;
        this.z = z;
        equipment.put(class_1304.field_6169, new class_1799("minecraft:iron_helmet", 165, 40));
        equipment.put(class_1304.field_6174, new class_1799("minecraft:diamond_chestplate", 528, 460));
        equipment.put(class_1304.field_6166, new class_1799("minecraft:leather_boots", 65, 0));
    }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public UUID method_5667() { return profile.id(); }
    /**
     * Always south here, whatever way the player looks; the game's ClientPlayerEntity works out
     * its horizontal facing from the yaw.
     */
    public class_2350 method_5735() { return class_2350.SOUTH; }
    public boolean method_5624() { return sprinting; }
    public void method_5728(boolean sprinting) { this.sprinting = sprinting; }
    public int getSelectedSlot() { return selectedSlot; }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.EMPTY);
    }

    public void scrollHotbar(double amount) {
        selectedSlot = Math.floorMod(selectedSlot - (int) Math.signum(amount), 9);
    }

    /**
     * A tick here only reads the movement keys and moves the player, while the game's
     * ClientPlayerEntity tick also updates health, effects, the server connection and more.
     */
    public void tick() {
        method_6007();
    }

    public void method_6007() {
        long window = client.method_22683().method_4490();
        class_315 o = client.field_1690;
        boolean keys = client.field_1755 == null;
        field_3913.field_54155 = new class_10185(keys && o.field_1894.isPressed(window),
                keys && o.field_1881.isPressed(window), keys && o.field_1913.isPressed(window),
                keys && o.field_1849.isPressed(window), keys && o.field_1903.isPressed(window));
        class_10185 in = field_3913.field_54155;
        double forward = (in.comp_3159() ? 1 : 0) - (in.comp_3160() ? 1 : 0);
        double left = (in.comp_3161() ? 1 : 0) - (in.comp_3162() ? 1 : 0);
        double length = Math.hypot(forward, left);
        if (length == 0) {
            sprinting = false;
            return;
        }
        double speed = (sprinting ? 0.28 : 0.215) * (client.field_1687.isWater(method_24515()) ? 0.5 : 1);
        z += forward / length * speed;
        x += left / length * speed;
    }
}
