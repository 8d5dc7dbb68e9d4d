// Stand-in for Minecraft's KeyBinding: an action bound to one key, held while GLFW reports it pressed.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_304 {
    private final class_3675.class_306 key;

    public class_304(int code) {
        this.key = new class_3675.class_306(code);
    }

    public class_3675.class_306 method_1429() {
        return key;
    }

    public boolean isPressed(long window) {
        return GLFW.glfwGetKey(window, key.code()) == GLFW.GLFW_PRESS;
    }
}
