// Stand-in for Minecraft's Window: a real GLFW window of 1280x720 at GUI scale 2. Each frame the plain
// renderer's pixels are drawn into it with OpenGL.
package net.minecraft;

import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL14;

public final class class_1041 {
    /**
     * These are fixed and the window cannot be resized, unlike Minecraft's Window, which follows
     * the framebuffer size and GUI scale option; the scaled size is always 640 by 360.
     */
    private static final int WIDTH = 1280, HEIGHT = 720, SCALE = 2;
    private final long handle;
    private final IntBuffer upload = BufferUtils.createIntBuffer(WIDTH * HEIGHT);

    public class_1041(String title) {
        GLFWErrorCallback.createPrint(System.err).set();
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start; is there a display?");
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_RESIZABLE, GLFW.GLFW_FALSE);
        handle = GLFW.glfwCreateWindow(WIDTH, HEIGHT, title, 0, 0);
        if (handle == 0) throw new IllegalStateException("GLFW could not open the window");
        GLFW.glfwSetWindowPos(handle, 0, 0);
        GLFW.glfwMakeContextCurrent(handle);
        GL.createCapabilities();
        GLFW.glfwSwapInterval(0);
        GLFW.glfwShowWindow(handle);
        GLFW.glfwFocusWindow(handle);
    }

    public long method_4490() { return handle; }
    public int method_4480() { return WIDTH; }
    public int method_4507() { return HEIGHT; }
    public int method_4495() { return SCALE; }
    public int method_4486() { return WIDTH / SCALE; }
    public int method_4502() { return HEIGHT / SCALE; }

    /** Shows a frame of ARGB pixels, first row at the top. */
    public void present(int[] argb) {
        upload.clear();
        upload.put(argb).flip();
        GL14.glWindowPos2i(0, HEIGHT);
        GL11.glPixelZoom(1f, -1f);
        GL11.glDrawPixels(WIDTH, HEIGHT, GL12.GL_BGRA, GL12.GL_UNSIGNED_INT_8_8_8_8_REV, upload);
        GLFW.glfwSwapBuffers(handle);
    }

    public void close() {
        GLFW.glfwDestroyWindow(handle);
        GLFW.glfwTerminate();
    }
}
