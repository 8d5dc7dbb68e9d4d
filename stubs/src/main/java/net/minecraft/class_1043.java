// Stand-in for Minecraft's NativeImageBackedTexture: a texture made from an image held in memory.
package net.minecraft;

import java.util.function.Supplier;

public class class_1043 implements AutoCloseable {
    private class_1011 image;

    public class_1043(Supplier<String> name, class_1011 image) {
        this.image = image;
    }

    public class_1011 getImage() {
        return image;
    }

    @Override
    public void close() {
        if (image != null) image.close();
        image = null;
    }
}
