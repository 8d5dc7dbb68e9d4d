// Stand-in for Minecraft's DrawContext: a plain software renderer. Fills, textures and text are drawn in
// GUI coordinates through a JOML pose stack and a scissor stack, scaled by the GUI scale into the frame's
// ARGB pixels and blended over them.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import org.joml.Matrix3x2fStack;

public class class_332 {
    private final class_310 client;
    private final int[] pixels;
    private final int width;
    private final int scale;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    /** Clip rectangles in frame pixels: x0, y0, x1, y1 (exclusive). */
    private final Deque<int[]> scissors = new ArrayDeque<>();

    public class_332(class_310 client, int[] pixels, int width, int height, int scale) {
        this.client = client;
        this.pixels = pixels;
        this.width = width;
        this.scale = scale;
        scissors.push(new int[] {0, 0, width, height});
    }

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    private float frameX(float x, float y) {
        return (matrices.m00() * x + matrices.m10() * y + matrices.m20()) * scale;
    }

    private float frameY(float x, float y) {
        return (matrices.m01() * x + matrices.m11() * y + matrices.m21()) * scale;
    }

    /** Frame pixels per GUI unit under the current pose. */
    float pixelScale() {
        return (float) Math.hypot(matrices.m00(), matrices.m01()) * scale;
    }

    /** The rectangle in frame pixels, clipped: x0, y0, x1, y1. */
    private int[] frameRect(float x1, float y1, float x2, float y2) {
        float ax = frameX(x1, y1), ay = frameY(x1, y1), bx = frameX(x2, y2), by = frameY(x2, y2);
        int[] clip = scissors.peek();
        return new int[] {
            Math.max(clip[0], Math.round(Math.min(ax, bx))), Math.max(clip[1], Math.round(Math.min(ay, by))),
            Math.min(clip[2], Math.round(Math.max(ax, bx))), Math.min(clip[3], Math.round(Math.max(ay, by)))
        };
    }

    private void blend(int x, int y, int argb) {
        int a = argb >>> 24;
        if (a == 0) return;
        int i = y * width + x;
        if (a == 255) {
            pixels[i] = argb;
            return;
        }
        int d = pixels[i], ia = 255 - a;
        int r = (((argb >> 16) & 0xFF) * a + ((d >> 16) & 0xFF) * ia) / 255;
        int g = (((argb >> 8) & 0xFF) * a + ((d >> 8) & 0xFF) * ia) / 255;
        int b = ((argb & 0xFF) * a + (d & 0xFF) * ia) / 255;
        pixels[i] = 0xFF000000 | r << 16 | g << 8 | b;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        int a = color >>> 24;
        int[] r = frameRect(x1, y1, x2, y2);
        if (a == 0 || r[0] >= r[2]) return;
        if (a == 255) {
            for (int y = r[1]; y < r[3]; y++) Arrays.fill(pixels, y * width + r[0], y * width + r[2], color);
            return;
        }
        // The same sums as blend(), with the source's share worked out once for the whole rectangle.
        int ia = 255 - a, sr = ((color >> 16) & 0xFF) * a, sg = ((color >> 8) & 0xFF) * a, sb = (color & 0xFF) * a;
        for (int y = r[1]; y < r[3]; y++) {
            for (int i = y * width + r[0], end = y * width + r[2]; i < end; i++) {
                int d = pixels[i];
                pixels[i] = 0xFF000000 | (sr + ((d >> 16) & 0xFF) * ia) / 255 << 16
                        | (sg + ((d >> 8) & 0xFF) * ia) / 255 << 8 | (sb + (d & 0xFF) * ia) / 255;
            }
        }
    }

    /** Draws the region (u, v, regionWidth x regionHeight) of a textureWidth x textureHeight texture, tinted. */
    public void method_25293(class_10799.Pipeline pipeline, class_2960 id, int x, int y, float u, float v,
                             int width, int height, int regionWidth, int regionHeight,
                             int textureWidth, int textureHeight, int color) {
        class_1011 image = client.method_1531().getImage(id);
        if (image == null) return;
        float ax = frameX(x, y), ay = frameY(x, y);
        float bx = frameX(x + width, y + height), by = frameY(x + width, y + height);
        int[] r = frameRect(x, y, x + width, y + height);
        for (int py = r[1]; py < r[3]; py++) {
            float fv = (py + 0.5f - ay) / (by - ay);
            int ty = (int) ((v + fv * regionHeight) * image.getHeight() / textureHeight);
            for (int px = r[0]; px < r[2]; px++) {
                float fu = (px + 0.5f - ax) / (bx - ax);
                int tx = (int) ((u + fu * regionWidth) * image.getWidth() / textureWidth);
                if (tx < 0 || ty < 0 || tx >= image.getWidth() || ty >= image.getHeight()) continue;
                blend(px, py, multiply(image.getColorArgb(tx, ty), color));
            }
        }
    }

    private static int multiply(int a, int b) {
        int out = 0;
        for (int shift = 0; shift < 32; shift += 8)
            out |= (((a >>> shift) & 0xFF) * ((b >>> shift) & 0xFF) / 255) << shift;
        return out;
    }

    /** Blends a coverage mask (one byte a pixel) whose top-left lies at GUI (x, y), offset by frame pixels. */
    void blitMask(byte[] mask, int maskWidth, int maskHeight, float x, float y, int offset, int color) {
        int ox = Math.round(frameX(x, y)) - offset, oy = Math.round(frameY(x, y)) - offset;
        int[] clip = scissors.peek();
        int alpha = color >>> 24, rgb = color & 0xFFFFFF;
        for (int my = 0; my < maskHeight; my++) {
            int py = oy + my;
            if (py < clip[1] || py >= clip[3]) continue;
            for (int mx = 0; mx < maskWidth; mx++) {
                int px = ox + mx, coverage = mask[my * maskWidth + mx] & 0xFF;
                if (coverage == 0 || px < clip[0] || px >= clip[2]) continue;
                blend(px, py, (alpha * coverage / 255) << 24 | rgb);
            }
        }
    }

    public void method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        textRenderer.draw(this, text, x, y, color, shadow);
    }

    public void method_25303(class_327 textRenderer, String text, int x, int y, int color) {
        method_51439(textRenderer, class_2561.method_43470(text), x, y, color, true);
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        scissors.push(frameRect(x1, y1, x2, y2));
    }

    public void method_44380() {
        if (scissors.size() > 1) scissors.pop();
    }

    /** Items are drawn as a plain coloured tile, the colour taken from the item id. */
    public void method_51427(class_1799 stack, int x, int y) {
        if (stack.method_7960()) return;
        int color = 0xFF000000 | (stack.getItem().hashCode() * 0x9E3779B1 >>> 8) | 0x404040;
        method_25294(x + 2, y + 2, x + 14, y + 14, 0xFF202020);
        method_25294(x + 3, y + 3, x + 13, y + 13, color);
    }

    /** The game's durability bar: shown for worn items, green when new through to red. */
    public void method_51431(class_327 textRenderer, class_1799 stack, int x, int y) {
        if (!stack.method_7963() || stack.method_7919() <= 0) return;
        float left = 1f - (float) stack.method_7919() / stack.method_7936();
        int barWidth = Math.round(13f * left);
        int color = java.awt.Color.HSBtoRGB(Math.max(0f, left) / 3f, 1f, 1f);
        method_25294(x + 2, y + 13, x + 15, y + 15, 0xFF000000);
        method_25294(x + 2, y + 13, x + 2 + barWidth, y + 14, 0xFF000000 | color);
    }
}
