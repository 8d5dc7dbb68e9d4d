// Stand-in for Minecraft's MinecraftClient: the game loop (20 ticks a second, the end-of-tick event after
// each, a frame between ticks), the window and its input, screens, and a plain world with its player and
// player list, in singleplayer or on a stand-in server with other players. F2 saves the frame under
// <game dir>/screenshots/; T in a world opens the chat.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.stub.StubLoader;

import org.lwjgl.glfw.GLFW;

public class class_310 {
    /**
     * Frames are capped at 120 a second here whatever the options hold, while MinecraftClient
     * takes its frame limit from the options.
     */
    private static final long TICK_NS = 50_000_000L, FRAME_NS = 1_000_000_000L / 120;
    private static class_310 instance;

    public class_437 field_1755;
    public class_638 field_1687;
    public class_746 field_1724;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public final class_312 field_1729 = new class_312(this);
    private final Path runDirectory;
    private final class_320 session;
    private final class_1060 textureManager = new class_1060();
    private final class_1041 window;
    private final class_329 inGameHud = new class_329(this);
    private final class_757 gameRenderer = new class_757(this);
    private final class_9779 tickCounter = new class_9779();
    private final int[] frame;
    private class_634 networkHandler;
    private class_642 serverEntry;
    private volatile boolean running = true;
    private boolean screenshotRequested, chatRequested;
    private int fps, framesThisSecond;
    private long secondStart = System.nanoTime();

    public class_310(Path runDirectory, String username) {
        instance = this;
        this.runDirectory = runDirectory;
        this.session = new class_320(username);
        StubLoader.startClient();
        window = new class_1041("Minecraft 1.21.11");
        frame = new int[window.method_4480() * window.method_4507()];
        long handle = window.method_4490();
        GLFW.glfwSetKeyCallback(handle, (w, key, scancode, action, mods) -> onKey(key, scancode, action, mods));
        GLFW.glfwSetCharCallback(handle, (w, codePoint) -> {
            if (field_1755 != null && field_1755.method_25399() instanceof class_342 field) field.type(codePoint);
        });
        GLFW.glfwSetCursorPosCallback(handle, field_1729::onCursorPos);
        GLFW.glfwSetMouseButtonCallback(handle, field_1729::onMouseButton);
        GLFW.glfwSetScrollCallback(handle, field_1729::method_1598);
        method_1507(null);
    }

    public static class_310 method_1551() { return instance; }
    public class_1041 method_22683() { return window; }
    public class_1060 method_1531() { return textureManager; }
    public class_320 method_1548() { return session; }
    public class_634 method_1562() { return networkHandler; }
    public class_642 method_1558() { return serverEntry; }
    public int method_47599() { return fps; }
    public void method_1490() { running = false; }

    /** Without a world, no screen means the title screen. */
    public void method_1507(class_437 screen) {
        if (screen == null && field_1687 == null) screen = new class_442();
        // The screen being replaced gets no call here, whereas MinecraftClient.setScreen calls
        // removed() on it first.
        field_1755 = screen;
        if (screen != null) screen.init(this, window.method_4486(), window.method_4502());
    }

    /** Starts the singleplayer world (server null) or joins the stand-in server and its other players. */
    public void joinWorld(class_642 server) {
        GameProfile self = new GameProfile(session.uuid(), session.method_1676());
        field_1687 = new class_638(1000);
        field_1724 = new class_746(this, self, 0.5, 64, 0.5);
        networkHandler = new class_634();
        // These entries and their numbers are fixed, not received from a server: 0 for the own
        // entry in singleplayer and 42 on the server, then 87, 130 and 240 for the three others.
        networkHandler.add(new class_640(self, "fabric", server == null ? 0 : 42));
        if (server != null) {
            networkHandler.add(new class_640(offline("Steve"), "vanilla", 87));
            networkHandler.add(new class_640(offline("Alex"), "fabric (zenithclient)", 130));
            networkHandler.add(new class_640(offline("Notch"), "forge", 240));
        }
        serverEntry = server;
        method_1507(null);
    }

    private static GameProfile offline(String name) {
        return new GameProfile(new class_320(name).uuid(), name);
    }

    private void onKey(int key, int scancode, int action, int mods) {
        if (action != GLFW.GLFW_PRESS && action != GLFW.GLFW_REPEAT) return;
        if (key == GLFW.GLFW_KEY_F2 && action == GLFW.GLFW_PRESS) screenshotRequested = true;
        else if (field_1755 != null) field_1755.method_25404(new class_11908(key, scancode, mods));
        else if (key == GLFW.GLFW_KEY_F1 && action == GLFW.GLFW_PRESS) field_1690.field_1842 = !field_1690.field_1842;
        else if (key == GLFW.GLFW_KEY_T && field_1687 != null) chatRequested = true;
    }

    public void run() {
        long nextTick = System.nanoTime();
        try {
            while (running && !GLFW.glfwWindowShouldClose(window.method_4490())) {
                long frameStart = System.nanoTime();
                GLFW.glfwPollEvents();
                for (int n = 0; frameStart - nextTick >= 0 && running; n++) {
                    // Once ten ticks have run in a frame, nextTick jumps to frameStart, so one
                    // more tick runs and the backlog is dropped: at most eleven ticks a frame,
                    // where MinecraftClient runs at most ten.
                    if (n == 10) nextTick = frameStart;
                    tick();
                    nextTick += TICK_NS;
                }
                tickCounter.tickProgress = 1f - (nextTick - frameStart) / (float) TICK_NS;
                render();
                long sleep = FRAME_NS - (System.nanoTime() - frameStart);
                if (sleep > 0) Thread.sleep(sleep / 1_000_000L, (int) (sleep % 1_000_000L));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            running = false;
            window.close();
        }
    }

    /** Like the game's key bindings, T opens the chat in the tick, so its own character is not typed into it. */
    private void tick() {
        if (chatRequested && field_1755 == null) method_1507(new class_408());
        chatRequested = false;
        if (field_1687 != null) {
            field_1687.tick();
            field_1724.tick();
            networkHandler.tick();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    private void render() {
        Arrays.fill(frame, 0xFF000000);
        int scale = window.method_4495();
        class_332 context = new class_332(this, frame, window.method_4480(), window.method_4507(), scale);
        if (field_1687 != null) {
            gameRenderer.renderWorld(context, tickCounter.tickProgress);
            inGameHud.method_1753(context, tickCounter);
        }
        class_437 screen = field_1755;
        if (screen != null) {
            int mx = (int) (field_1729.method_1603() / scale), my = (int) (field_1729.method_1604() / scale);
            screen.method_25420(context, mx, my, tickCounter.tickProgress);
            screen.method_25394(context, mx, my, tickCounter.tickProgress);
        }
        window.present(frame);
        if (screenshotRequested) {
            screenshotRequested = false;
            saveScreenshot();
        }
        framesThisSecond++;
        long now = System.nanoTime();
        if (now - secondStart >= 1_000_000_000L) {
            fps = framesThisSecond;
            framesThisSecond = 0;
            secondStart = now;
        }
    }

    private void saveScreenshot() {
        BufferedImage image = new BufferedImage(window.method_4480(), window.method_4507(), BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, image.getWidth(), image.getHeight(), frame, 0, image.getWidth());
        try {
            Path dir = Files.createDirectories(runDirectory.resolve("screenshots"));
            String name = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH.mm.ss"));
            Path file = dir.resolve(name + ".png");
            for (int i = 1; Files.exists(file); i++) file = dir.resolve(name + "_" + i + ".png");
            ImageIO.write(image, "png", file.toFile());
            System.out.println("Saved screenshot as " + file.getFileName());
        } catch (IOException e) {
            System.err.println("Couldn't save screenshot: " + e);
        }
    }
}
