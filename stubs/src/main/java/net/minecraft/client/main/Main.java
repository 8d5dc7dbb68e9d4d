// Stand-in for Minecraft's client main class: reads --gameDir and --username and runs the stand-in client.
package net.minecraft.client.main;

import java.nio.file.Path;

import net.minecraft.class_310;

public final class Main {
    private Main() {}

    public static void main(String[] args) {
        Path gameDir = Path.of(".");
        String username = "Player";
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) gameDir = Path.of(args[i + 1]);
            if (args[i].equals("--username")) username = args[i + 1];
        }
        // The JDK draws fonts and writes screenshots here; it must not open a display of its own.
        System.setProperty("java.awt.headless", "true");
        new class_310(gameDir.toAbsolutePath().normalize(), username).run();
    }
}
