// Stand-in for Minecraft's InputUtil: keys by GLFW code, with readable names.
package net.minecraft;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.lwjgl.glfw.GLFW;

public final class class_3675 {
    private class_3675() {}

    public static final class_306 field_16237 = new class_306(-1);

    private static final Map<Integer, String> NAMES = new HashMap<>();

    static {
        // Names for keys GLFW gives none for, from its own constant names: GLFW_KEY_LEFT_SHIFT is "left shift".
        for (Field f : GLFW.class.getFields()) {
            String n = f.getName();
            if (!n.startsWith("GLFW_KEY_") || n.equals("GLFW_KEY_LAST") || !Modifier.isStatic(f.getModifiers())) continue;
            try {
                NAMES.putIfAbsent(f.getInt(null), n.substring(9).replace('_', ' ').toLowerCase());
            } catch (IllegalAccessException ignored) {
            }
        }
    }

    public record class_306(int code) {
        public int method_1444() {
            return code;
        }

        public class_2561 method_27445() {
            String name = code >= 0 ? GLFW.glfwGetKeyName(code, 0) : null;
            return class_2561.method_43470(name != null ? name : NAMES.getOrDefault(code, "key " + code));
        }
    }

    public enum class_307 {
        field_1668;

        public class_306 method_1447(int code) {
            return new class_306(code);
        }
    }
}
