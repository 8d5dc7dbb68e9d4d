// Stand-in for Minecraft's TextFieldWidget: a line of text that takes the characters typed while it has the focus.
package net.minecraft;

public class class_342 implements class_364 {
    private final StringBuilder text = new StringBuilder();

    public void type(int codePoint) {
        text.appendCodePoint(codePoint);
    }

    public String text() {
        return text.toString();
    }
}
