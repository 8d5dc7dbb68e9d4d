// Stand-in for Minecraft's OptionsScreen: its one entry, Done, returns to the screen it was opened from.
package net.minecraft;

import net.minecraft.stub.EntryScreen;

public class class_429 extends EntryScreen {
    public class_429(class_437 parent, class_315 options) {
        super("Options", parent, "Done");
    }

    @Override
    protected void choose() {
        method_25419();
    }
}
