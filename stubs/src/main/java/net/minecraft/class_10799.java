// Stand-in for Minecraft's RenderPipelines: the two pipelines the GUI draws textures with. The plain
// renderer blends both the same way.
package net.minecraft;

public final class class_10799 {
    private class_10799() {}

    public record Pipeline(String name) {}

    public static final Pipeline field_56883 = new Pipeline("gui_textured");
    public static final Pipeline field_56890 = new Pipeline("crosshair");
}
