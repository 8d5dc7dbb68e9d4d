// Stand-in for Minecraft's Text: a string with a style.
package net.minecraft;

public interface class_2561 {
    static class_5250 method_43470(String string) {
        return new class_5250(string);
    }

    String getString();

    class_2583 getStyle();
}
