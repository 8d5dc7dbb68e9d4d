// Stand-in for Minecraft's TextureManager: textures by identifier; a replaced texture is closed.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1060 {
    private final Map<class_2960, class_1043> textures = new HashMap<>();

    public void method_4616(class_2960 id, class_1043 texture) {
        class_1043 old = textures.put(id, texture);
        if (old != null && old != texture) old.close();
    }

    /** The image behind an identifier, or null when none is registered. */
    public class_1011 getImage(class_2960 id) {
        class_1043 texture = textures.get(id);
        return texture != null ? texture.getImage() : null;
    }
}
