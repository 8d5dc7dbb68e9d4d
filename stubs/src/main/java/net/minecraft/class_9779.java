// Stand-in for Minecraft's RenderTickCounter: how far the frame lies between two ticks.
package net.minecraft;

public final class class_9779 {
    public float tickProgress;
}
