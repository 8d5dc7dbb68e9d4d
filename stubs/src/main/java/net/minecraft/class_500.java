// Stand-in for Minecraft's MultiplayerScreen: one server entry, which joins the stand-in server.
package net.minecraft;

import net.minecraft.stub.EntryScreen;

public class class_500 extends EntryScreen {
    public class_500(class_437 parent) {
        super("Play Multiplayer", parent, "Stand-in Server");
    }

    @Override
    protected void choose() {
        client.joinWorld(new class_642("Stand-in Server", "localhost"));
    }
}
