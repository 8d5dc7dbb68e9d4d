// Stand-in for Minecraft's Mouse: follows the GLFW cursor and hands presses, releases, drags and scrolls to
// the current screen in GUI coordinates; without a screen the wheel moves the hotbar slot.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_312 {
    private final class_310 client;
    private double x, y;
    private int heldButton = -1;
    private int lastButton = -1;
    private long lastPressMs;

    public class_312(class_310 client) {
        this.client = client;
    }

    public double method_1603() { return x; }
    public double method_1604() { return y; }

    private double scale() {
        return client.method_22683().method_4495();
    }

    public void onCursorPos(long window, double x, double y) {
        double dx = (x - this.x) / scale(), dy = (y - this.y) / scale();
        this.x = x;
        this.y = y;
        class_437 screen = client.field_1755;
        if (heldButton >= 0 && screen != null)
            screen.method_25403(new class_11909(x / scale(), y / scale(), heldButton), dx, dy);
    }

    /**
     * Without a screen a press does nothing here, whereas the game passes it to key bindings such
     * as attack and use.
     */
    public void onMouseButton(long window, int button, int action, int mods) {
        class_11909 click = new class_11909(x / scale(), y / scale(), button);
        class_437 screen = client.field_1755;
        if (action == GLFW.GLFW_PRESS) {
            long now = System.currentTimeMillis();
            boolean doubled = button == lastButton && now - lastPressMs < 250;
            lastButton = button;
            lastPressMs = now;
            heldButton = button;
            if (screen != null) screen.method_25402(click, doubled);
        } else if (action == GLFW.GLFW_RELEASE) {
            heldButton = -1;
            if (screen != null) screen.method_25406(click);
        }
    }

    /**
     * The wheel amount is passed on as given, with no scroll sensitivity or discrete-scroll option
     * applied as the game does.
     */
    public void method_1598(long window, double horizontal, double vertical) {
        class_437 screen = client.field_1755;
        if (screen != null) screen.method_25401(x / scale(), y / scale(), horizontal, vertical);
        else if (client.field_1724 != null) client.field_1724.scrollHotbar(vertical);
    }
}
