// Stand-in for Minecraft's FluidTags.
package net.minecraft;

public final class class_3486 {
    private class_3486() {}

    /**
     * The game's FluidTags also holds a lava tag.
     */
    public static final class_6862 field_15517 = new class_6862(class_2960.method_60655("minecraft", "water"));
}
