// Stand-in for Minecraft's Session: the signed-in player's name and id (offline, no sign-in service).
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public record class_320(String username, UUID uuid) {
    public class_320(String username) {
        this(username, UUID.nameUUIDFromBytes(("OfflinePlayer:" + username).getBytes(StandardCharsets.UTF_8)));
    }

    public String method_1676() {
        return username;
    }
}
