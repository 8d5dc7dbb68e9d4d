// Stand-in base for the game's simple menu screens: a title and one entry, chosen by a click on it or by
// Enter; Escape returns to the screen it was opened from.
package net.minecraft.stub;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

public abstract class EntryScreen extends class_437 {
    protected final class_437 parent;
    private final String entry;

    protected EntryScreen(String title, class_437 parent, String entry) {
        super(class_2561.method_43470(title));
        this.parent = parent;
        this.entry = entry;
    }

    protected abstract void choose();

    private boolean onEntry(double x, double y) {
        return x >= field_22789 / 2.0 - 100 && x < field_22789 / 2.0 + 100 && y >= 60 && y < 84;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int cx = field_22789 / 2;
        context.method_25303(field_22793, title.getString(), cx - field_22793.method_27525(title) / 2, 20, 0xFFFFFFFF);
        context.method_25294(cx - 100, 60, cx + 100, 84, onEntry(mouseX, mouseY) ? 0xC0404860 : 0xA0000000);
        context.method_25303(field_22793, entry, cx - field_22793.method_27525(class_2561.method_43470(entry)) / 2, 68,
                0xFFE0E0E0);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        if (click.method_74245() != 0 || !onEntry(click.comp_4798(), click.comp_4799())) return false;
        choose();
        return true;
    }

    @Override
    public boolean method_25404(class_11908 input) {
        if (input.comp_4795() == GLFW.GLFW_KEY_ENTER || input.comp_4795() == GLFW.GLFW_KEY_KP_ENTER) {
            choose();
            return true;
        }
        return super.method_25404(input);
    }

    /**
     * The game's base Screen closes by setting no screen at all, which leaves the menu for play;
     * this screen goes back to the screen it was opened from instead.
     */
    @Override
    public void method_25419() {
        client.method_1507(parent);
    }
}
