// Stand-in for Minecraft's GameOptions: the movement and player-list keys, the HUD flag and the field of view.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_315 {
    public boolean field_1842;
    public final class_304 field_1894 = new class_304(GLFW.GLFW_KEY_W);
    public final class_304 field_1913 = new class_304(GLFW.GLFW_KEY_A);
    public final class_304 field_1881 = new class_304(GLFW.GLFW_KEY_S);
    public final class_304 field_1849 = new class_304(GLFW.GLFW_KEY_D);
    public final class_304 field_1903 = new class_304(GLFW.GLFW_KEY_SPACE);
    public final class_304 playerListKey = new class_304(GLFW.GLFW_KEY_TAB);
    public int fov = 70;
}
