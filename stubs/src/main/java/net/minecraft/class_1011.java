// Stand-in for Minecraft's NativeImage: an ARGB pixel array in memory.
package net.minecraft;

public class class_1011 implements AutoCloseable {
    private final int width;
    private final int height;
    private final int[] pixels;

    public class_1011(int width, int height, boolean useStb) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public void method_61941(int x, int y, int argb) {
        // Unchecked, unlike NativeImage, which throws: x past width wraps rows.
        pixels[y * width + x] = argb;
    }

    public int getColorArgb(int x, int y) {
        return pixels[y * width + x];
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }

    @Override
    public void close() {
    }
}
