// Stand-in for Minecraft's ChatScreen: T in a world opens it; its text field has the focus; Enter or Escape
// closes it (nothing is sent).
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_408 extends class_437 {
    private final class_342 field = new class_342();

    public class_408() {
        super(class_2561.method_43470("Chat"));
    }

    @Override
    public class_364 method_25399() {
        return field;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(2, field_22790 - 14, field_22789 - 2, field_22790 - 2, 0x80000000);
        context.method_25303(field_22793, field.text(), 4, field_22790 - 12, 0xFFFFFFFF);
    }

    @Override
    public boolean method_25404(class_11908 input) {
        if (input.comp_4795() == GLFW.GLFW_KEY_ENTER) {
            method_25419();
            return true;
        }
        return super.method_25404(input);
    }
}
