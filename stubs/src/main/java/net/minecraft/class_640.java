// Stand-in for Minecraft's PlayerListEntry: a player in the player list, with the client brand the
// server reported and the latency; the network handler ticks every entry once a tick.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
    private final GameProfile field_3741;
    private String brand;
    private final int latency;

    public class_640(GameProfile profile, String brand, int latency) {
        this.field_3741 = profile;
        this.brand = brand;
        this.latency = latency;
    }

    public GameProfile method_2966() {
        return field_3741;
    }

    public int method_2959() {
        return latency;
    }

    public void tick() {
    }
}
