// Stand-in for Minecraft's MutableText: literal text whose style can be set.
package net.minecraft;

public final class class_5250 implements class_2561 {
    private final String string;
    private class_2583 style = class_2583.field_24360;

    class_5250(String string) {
        this.string = string;
    }

    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    @Override
    public String getString() {
        return string;
    }

    @Override
    public class_2583 getStyle() {
        return style;
    }
}
