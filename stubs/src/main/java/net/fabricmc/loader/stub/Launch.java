// Stand-in for Fabric Loader's launcher: the command that starts the game with its mods, or runs
// data generation when started with -Dfabric-api.datagen.
package net.fabricmc.loader.stub;

import java.nio.file.Path;

import net.minecraft.client.main.Main;

public final class Launch {
    private Launch() {}

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(".");
        for (int i = 0; i + 1 < args.length; i++)
            if (args[i].equals("--gameDir")) gameDir = Path.of(args[i + 1]);
        StubLoader.setGameDir(gameDir);
        if (System.getProperty("fabric-api.datagen") != null) {
            String out = System.getProperty("fabric-api.datagen.output-dir");
            StubLoader.runDataGeneration(out != null ? Path.of(out) : StubLoader.gameDir().resolve("generated"));
            return;
        }
        Main.main(args);
    }
}
