// Stand-in for Minecraft's SelectWorldScreen: one world, whose entry starts it in singleplayer.
package net.minecraft;

import net.minecraft.stub.EntryScreen;

public class class_526 extends EntryScreen {
    public class_526(class_437 parent) {
        super("Select World", parent, "New World");
    }

    @Override
    protected void choose() {
        client.joinWorld(null);
    }
}
