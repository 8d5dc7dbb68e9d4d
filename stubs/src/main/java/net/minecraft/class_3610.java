// Stand-in for Minecraft's FluidState: the fluid in a block, if any.
package net.minecraft;

public record class_3610(class_2960 fluid) {
    public static final class_3610 EMPTY = new class_3610(class_2960.method_60655("minecraft", "empty"));
    public static final class_3610 WATER = new class_3610(class_2960.method_60655("minecraft", "water"));

    public boolean method_15767(class_6862 tag) {
        return tag.id().equals(fluid);
    }
}
