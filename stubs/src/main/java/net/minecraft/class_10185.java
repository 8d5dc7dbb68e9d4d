// Stand-in for Minecraft's PlayerInput: which movement keys are held (forward, backward, left, right, jump).
package net.minecraft;

public record class_10185(boolean comp_3159, boolean comp_3160, boolean comp_3161, boolean comp_3162,
                          boolean comp_3163) {
    public static final class_10185 NONE = new class_10185(false, false, false, false, false);
}
