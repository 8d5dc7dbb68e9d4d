// Stand-in for Minecraft's ClientPlayNetworkHandler: the player list of the world or server joined.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_634 {
    private final Map<UUID, class_640> entries = new LinkedHashMap<>();

    public void add(class_640 entry) {
        entries.put(entry.method_2966().id(), entry);
    }

    public class_640 method_2871(UUID id) {
        return entries.get(id);
    }

    public Collection<class_640> method_45732() {
        return entries.values();
    }

    public void tick() {
        for (class_640 entry : entries.values()) entry.tick();
    }
}
