// Stand-in for Fabric Loader's core: reads every fabric.mod.json on the class path, hands their mixin
// configs to the agent, and calls their entrypoints when the client starts or data generation runs.
package net.fabricmc.loader.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

public final class StubLoader {
    private static Path gameDir = Path.of("").toAbsolutePath();
    private static List<JsonObject> mods;

    private StubLoader() {}

    public static Path gameDir() {
        return gameDir;
    }

    public static void setGameDir(Path dir) {
        gameDir = dir.toAbsolutePath().normalize();
    }

    private static synchronized List<JsonObject> mods() {
        if (mods == null) {
            List<JsonObject> found = new ArrayList<>();
            try {
                for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
                    try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        found.add(JsonParser.parseReader(r).getAsJsonObject());
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            mods = found;
        }
        return mods;
    }

    /** Entries are plain names or objects with a "config" (mixins) or "value" (entrypoints) key. */
    private static List<String> names(JsonObject owner, String key, String objectKey) {
        List<String> out = new ArrayList<>();
        if (owner == null || !owner.has(key)) return out;
        // Only "config" or "value" is read from an object entry and its "environment" is ignored,
        // so a mixin config that Fabric Loader would apply only on a server is applied here too.
        for (JsonElement e : owner.getAsJsonArray(key))
            out.add(e.isJsonObject() ? e.getAsJsonObject().get(objectKey).getAsString() : e.getAsString());
        return out;
    }

    public static List<String> mixinConfigs() {
        List<String> out = new ArrayList<>();
        for (JsonObject mod : mods()) out.addAll(names(mod, "mixins", "config"));
        return out;
    }

    public static <T> void invoke(String key, Class<T> type, Consumer<T> call) {
        for (JsonObject mod : mods()) {
            for (String name : names(mod.getAsJsonObject("entrypoints"), key, "value")) {
                try {
                    // Each name is loaded as a class and built with its no-argument constructor;
                    // the "Class::member" form that Fabric Loader also accepts is not handled.
                    call.accept(type.cast(Class.forName(name).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Entrypoint " + key + " of " + mod.get("id") + " failed: " + name, e);
                }
            }
        }
    }

    /** Called by the stand-in client as it starts: the main entrypoints, then the client ones. */
    public static void startClient() {
        invoke("main", ModInitializer.class, ModInitializer::onInitialize);
        invoke("client", ClientModInitializer.class, ClientModInitializer::onInitializeClient);
    }

    public static void runDataGeneration(Path outputDir) throws IOException {
        FabricDataGenerator generator = new FabricDataGenerator(outputDir);
        invoke("fabric-datagen", DataGeneratorEntrypoint.class, e -> e.onInitializeDataGenerator(generator));
        generator.run();
    }
}
