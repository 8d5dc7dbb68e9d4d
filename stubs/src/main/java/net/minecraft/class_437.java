// Stand-in for Minecraft's Screen: size, text renderer and the input callbacks the client dispatches;
// Escape closes a screen that allows it, and closing shows no screen (the title screen without a world).
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public abstract class class_437 {
    protected final class_2561 title;
    protected class_310 client;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public final void init(class_310 client, int width, int height) {
        this.client = client;
        this.field_22789 = width;
        this.field_22790 = height;
        this.field_22793 = client.field_1772;
        method_25426();
    }

    protected void method_25426() {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    /** The game's background: a plain menu backdrop when no world is loaded, then a darkening layer. */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        if (client.field_1687 == null) context.method_25294(0, 0, field_22789, field_22790, 0xFF3A3F4A);
        context.method_25294(0, 0, field_22789, field_22790, 0x80101010);
    }

    /** The element with the focus, which gets the typed characters; none by default. */
    public class_364 method_25399() {
        return null;
    }

    public boolean method_25402(class_11909 click, boolean doubled) {
        return false;
    }

    public boolean method_25406(class_11909 click) {
        return false;
    }

    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        return false;
    }

    public boolean method_25404(class_11908 input) {
        if (input.comp_4795() == GLFW.GLFW_KEY_ESCAPE && method_25422()) {
            method_25419();
            return true;
        }
        return false;
    }

    public boolean method_25422() {
        return true;
    }

    public boolean method_25421() {
        return true;
    }

    public void method_25419() {
        client.method_1507(null);
    }
}
