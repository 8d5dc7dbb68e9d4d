/*
 * Keeps one static, shared set of player UUIDs. Callers add or remove entries, clear empties the
 * set, and isZenithUser reports whether a UUID is currently in it.
 */
package com.dalvetix.zenith.zenithclient;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Track which players have Zenith mod installed
 */
@Environment(EnvType.CLIENT)
public class ZenithPlayerTracker {
    private static final Set<UUID> zenithUsers = new HashSet<>();

    /**
     * Adding a UUID that is already present leaves the set unchanged, so one remove call is enough
     * even after repeated adds.
     */
    public static void addUser(UUID uuid) {
        zenithUsers.add(uuid);
    }

    public static void removeUser(UUID uuid) {
        zenithUsers.remove(uuid);
    }

    public static void clear() {
        zenithUsers.clear();
    }

    public static boolean isZenithUser(UUID uuid) {
        return zenithUsers.contains(uuid);
    }
}
