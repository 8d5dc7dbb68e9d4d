/*
 * Runs the mod in a separate JVM with the Fabric data generation properties set. The run must exit
 * with 0 and log one pack with zero providers. It must create neither the output directory nor a
 * config directory.
 */
package com.dalvetix.zenith.zenithclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class DataGenerationTest {
    @Test
    void dataGenerationCallsTheEntrypointWhosePackWritesNothing() throws Exception {
        Path dir = Game.freshDir("datagen");
        Path output = dir.resolve("generated");
        // A child process keeps the data generation properties out of this test JVM. The agent and
        // classpath paths are relative to the working directory.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dfabric-api.datagen", "-Dfabric-api.datagen.output-dir=" + output,
                "-javaagent:../stubs/target/stubs.jar", "-cp", "target/classes",
                "net.fabricmc.loader.stub.Launch", "--gameDir", dir.toString())
                .redirectErrorStream(true).start();
        // Merges stderr into stdout and reads it to the end before waitFor, so the child cannot
        // block on a full pipe. The log serves as every assertion message.
        String log = new String(process.getInputStream().readAllBytes());
        assertEquals(0, process.waitFor(), log);
        assertTrue(log.contains("Data generation: 1 pack(s), 0 provider(s)"), log);
        assertFalse(Files.exists(output));
        assertFalse(Files.exists(dir.resolve("config")), "no client was started");
    }
}
