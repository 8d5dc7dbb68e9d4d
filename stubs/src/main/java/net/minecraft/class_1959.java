// Stand-in for Minecraft's Biome: only its registry key is read.
package net.minecraft;

public final class class_1959 {
    private class_1959() {}
}
