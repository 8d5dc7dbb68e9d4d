package com.dalvetix.zenith.zenithclient;

import static org.junit.jupiter.api.Assertions.fail;

import com.dalvetix.zenith.zenithclient.gui.ZenithFont;
import com.dalvetix.zenith.zenithclient.gui.ZenithMainMenuScreen;
import com.dalvetix.zenith.zenithclient.gui.ZenithSettingsScreen;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.stub.Launch;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Starts the client with the mod in this test JVM (one per test class), the way the start command does, in a
 * fresh game directory under target/test-runs, and drives its window with real X input through xdotool.
 * GUI coordinates are window pixels halved (GUI scale 2).
 */
final class Game {
    final Path dir;
    final class_310 client;
    private final Thread thread;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    private Game(Path dir, Thread thread, class_310 client) {
        this.dir = dir;
        this.thread = thread;
        this.client = client;
    }

    static Path freshDir(String name) {
        Path dir = Path.of("target", "test-runs", name).toAbsolutePath();
        try {
            if (Files.exists(dir))
                try (Stream<Path> files = Files.walk(dir)) {
                    files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
                }
            return Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts the client in a fresh game dir holding the given files ("config/zenithclient.json" -> text). */
    static Game start(String name, String... files) throws Exception {
        Path dir = freshDir(name);
        for (int i = 0; i < files.length; i += 2) {
            Files.createDirectories(dir.resolve(files[i]).getParent());
            Files.writeString(dir.resolve(files[i]), files[i + 1]);
        }
        Thread thread = new Thread(() -> {
            try {
                Launch.main(new String[] {"--gameDir", dir.toString(), "--username", "Tester"});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, "Render thread");
        thread.start();
        long deadline = System.currentTimeMillis() + 20_000;
        while (class_310.method_1551() == null && System.currentTimeMillis() < deadline) Thread.sleep(20);
        Game game = new Game(dir, thread, class_310.method_1551());
        ClientTickEvents.END_CLIENT_TICK.register(c -> {
            for (Runnable task; (task = game.tasks.poll()) != null; ) task.run();
        });
        game.await("the main menu", () -> game.client.field_1755 instanceof ZenithMainMenuScreen);
        pause(1600); // the menu rows finish entering
        return game;
    }

    /** Right Shift, then waits for the settings screen to fade in. */
    void openSettings() {
        key("Shift_R");
        await("the settings screen", () -> client.field_1755 instanceof ZenithSettingsScreen);
        pause(500);
    }

    /** In game: Right Shift, a category, a right-click on a module's row, one click in its panel, and back. */
    void clickInPanel(int categoryY, int rowY, int x, int y) {
        openSettings();
        click(145, categoryY);
        click(3, 300, rowY);
        pause(500);
        click(x, y);
        key("Escape");
        pause(600);
        key("Escape");
        await("the game", () -> client.field_1755 == null);
    }

    /** The x of a HUD element's text when its box (text width + 8) stands at the top right, 6 from the edge. */
    int topRightText(String text) {
        return call(() -> 640 - ZenithFont.width(client.field_1772, text) - 8 - 6 + 4);
    }

    /** From the main menu into the singleplayer world, or onto the stand-in server. */
    void enterWorld(boolean server) {
        click(203, server ? 203 : 173);
        pause(200);
        key("Return");
        await("the world", () -> client.field_1687 != null && client.field_1755 == null);
        pause(300);
    }

    /** Runs on the game thread at the end of the next tick. */
    <T> T call(Supplier<T> task) {
        CompletableFuture<T> result = new CompletableFuture<>();
        tasks.add(() -> {
            try {
                result.complete(task.get());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        try {
            return result.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError("game thread task failed", e);
        }
    }

    void await(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            if (!thread.isAlive()) fail("the client stopped while waiting for " + what);
            if (call(condition::getAsBoolean)) return;
            pause(40);
        }
        fail("timed out waiting for " + what);
    }

    boolean stopped(long waitMs) throws InterruptedException {
        thread.join(waitMs);
        return !thread.isAlive();
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static void xdotool(String... args) {
        String[] command = new String[args.length + 1];
        command[0] = "xdotool";
        System.arraycopy(args, 0, command, 1, args.length);
        try {
            if (new ProcessBuilder(command).inheritIO().start().waitFor() != 0) fail("xdotool failed");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    void move(int x, int y) {
        xdotool("mousemove", String.valueOf(x * 2 + 1), String.valueOf(y * 2 + 1));
        pause(60);
    }

    /** Presses a mouse button (1 left, 3 right) at a GUI point, long enough for the frames that poll it. */
    void click(int button, int x, int y) {
        move(x, y);
        xdotool("mousedown", String.valueOf(button));
        pause(80);
        xdotool("mouseup", String.valueOf(button));
        pause(120);
    }

    void click(int x, int y) {
        click(1, x, y);
    }

    /** Left button down at one point, moved in steps to another, released there. */
    void drag(int x0, int y0, int x1, int y1) {
        move(x0, y0);
        xdotool("mousedown", "1");
        pause(80);
        for (int i = 1; i <= 4; i++) move(x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4);
        xdotool("mouseup", "1");
        pause(120);
    }

    void keyDown(String key) {
        xdotool("keydown", key);
    }

    void keyUp(String key) {
        xdotool("keyup", key);
        pause(60);
    }

    /** Holds a key (X keysym name) long enough for a tick to see it. */
    void key(String key) {
        keyDown(key);
        pause(110);
        keyUp(key);
    }

    /** Wheel notches; positive scrolls up. */
    void scroll(int notches) {
        xdotool("click", "--repeat", String.valueOf(Math.abs(notches)), "--delay", "40", notches > 0 ? "4" : "5");
        pause(100);
    }

    /** The FPS the client reported just before and just after the last screenshot. */
    private int fpsBefore, fpsAfter;

    /** The rates the FPS readouts in the last screenshot may show. */
    IntStream shownFps() {
        return IntStream.rangeClosed(Math.min(fpsBefore, fpsAfter) - 2, Math.max(fpsBefore, fpsAfter) + 2).filter(n -> n > 0);
    }

    /** F2, then the PNG the client saved. */
    BufferedImage screenshot() {
        Path shots = dir.resolve("screenshots");
        int before = count(shots);
        fpsBefore = call(client::method_47599);
        key("F2");
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            if (count(shots) > before) {
                try (Stream<Path> files = Files.list(shots)) {
                    Path newest = files.max(Comparator.comparing(Path::toString)).orElseThrow();
                    pause(150);
                    BufferedImage image = ImageIO.read(newest.toFile());
                    fpsAfter = call(client::method_47599);
                    if (image != null) return image;
                } catch (IOException | RuntimeException retry) {
                    // still being written
                }
            }
            pause(50);
        }
        throw new AssertionError("no screenshot");
    }

    private static int count(Path dir) {
        if (!Files.isDirectory(dir)) return 0;
        try (Stream<Path> files = Files.list(dir)) {
            return (int) files.count();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    JsonObject json(String file) {
        try {
            return JsonParser.parseString(Files.readString(dir.resolve(file))).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Whether the shot shows what {@code draw} draws (text, say, at GUI coordinates): drawn again over the
     * shot's most common colour just around it, at most 4% of the pixels it changes may differ from the shot
     * (one wrong glyph in a short text differs by more).
     */
    boolean shows(BufferedImage shot, Consumer<class_332> draw) {
        int w = shot.getWidth(), h = shot.getHeight(), sentinel = 0x00123456;
        int[] probe = render(draw, sentinel);
        int x0 = w, y0 = h, x1 = -1, y1 = -1;
        for (int i = 0; i < probe.length; i++) {
            if (probe[i] == sentinel) continue;
            x0 = Math.min(x0, i % w); x1 = Math.max(x1, i % w);
            y0 = Math.min(y0, i / w); y1 = Math.max(y1, i / w);
        }
        if (x1 < 0) return false;
        Map<Integer, Integer> counts = new HashMap<>();
        for (int y = Math.max(0, y0 - 1); y <= Math.min(h - 1, y1 + 1); y++)
            for (int x = Math.max(0, x0 - 1); x <= Math.min(w - 1, x1 + 1); x++)
                if (x < x0 || x > x1 || y < y0 || y > y1) counts.merge(shot.getRGB(x, y) | 0xFF000000, 1, Integer::sum);
        int background = counts.entrySet().stream().max(Map.Entry.comparingByValue()).orElseThrow().getKey();
        int[] expected = render(draw, background);
        int ink = 0, differing = 0;
        for (int y = y0; y <= y1; y++)
            for (int x = x0; x <= x1; x++) {
                if (expected[y * w + x] == background) continue;
                ink++;
                if (!close(expected[y * w + x], shot.getRGB(x, y), 24)) differing++;
            }
        return ink > 0 && differing * 25 < ink;
    }

    private int[] render(Consumer<class_332> draw, int background) {
        return call(() -> {
            int[] pixels = new int[client.method_22683().method_4480() * client.method_22683().method_4507()];
            Arrays.fill(pixels, background);
            draw.accept(new class_332(client, pixels, client.method_22683().method_4480(),
                    client.method_22683().method_4507(), client.method_22683().method_4495()));
            return pixels;
        });
    }

    static boolean close(int a, int b, int tolerance) {
        for (int shift = 0; shift < 24; shift += 8)
            if (Math.abs(((a >> shift) & 0xFF) - ((b >> shift) & 0xFF)) > tolerance) return false;
        return true;
    }

    /** The colour of the shot at a GUI point (the top-left window pixel of it). */
    static int at(BufferedImage shot, int x, int y) {
        return shot.getRGB(x * 2, y * 2) | 0xFF000000;
    }
}
