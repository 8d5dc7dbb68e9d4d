// Stand-in for Fabric API's FabricDataGenerator: packs of providers, each run into the output folder.
package net.fabricmc.fabric.api.datagen.v1;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class FabricDataGenerator {
    private final Path outputDir;
    private final List<Pack> packs = new ArrayList<>();

    public FabricDataGenerator(Path outputDir) {
        this.outputDir = outputDir;
    }

    public Pack createPack() {
        Pack pack = new Pack();
        packs.add(pack);
        return pack;
    }

    /** Runs every provider of every pack; a pack without providers writes nothing. */
    public void run() throws IOException {
        int run = 0;
        for (Pack pack : packs)
            for (Provider provider : pack.providers) {
                provider.run(outputDir);
                run++;
            }
        System.out.println("Data generation: " + packs.size() + " pack(s), " + run + " provider(s) run into " + outputDir);
    }

    @FunctionalInterface
    public interface Provider {
        void run(Path outputDir) throws IOException;
    }

    public static final class Pack {
        private final List<Provider> providers = new ArrayList<>();

        public void addProvider(Provider provider) {
            providers.add(provider);
        }
    }
}
