// Stand-in for Minecraft's GameRenderer: a plain view of the world. Sky and ground take their brightness from
// the time of day or the night-vision strength, whichever is higher, and a stone tower ahead is scaled by
// the field of view.
package net.minecraft;

public class class_757 {
    private final class_310 client;

    public class_757(class_310 client) {
        this.client = client;
    }

    /** The player has no status effects in the stand-in world, so no night vision. */
    public static float method_3174(class_746 player, float tickProgress) {
        return 0f;
    }

    public float method_3196(float tickProgress) {
        return client.field_1690.fov;
    }

    /** 1 at noon (6000), 0 at midnight (18000), 0.5 at sunrise and sunset. */
    public static float daylight(long timeOfDay) {
        double angle = (Math.floorMod(timeOfDay, 24000L) / 24000.0 - 0.25) * 2 * Math.PI;
        return (float) Math.max(0, Math.min(1, Math.cos(angle) * 2 + 0.5));
    }

    private static int shade(int rgb, float light) {
        float f = 0.1f + 0.9f * light;
        return 0xFF000000 | (int) (((rgb >> 16) & 0xFF) * f) << 16 | (int) (((rgb >> 8) & 0xFF) * f) << 8
                | (int) ((rgb & 0xFF) * f);
    }

    public void renderWorld(class_332 context, float tickProgress) {
        int w = client.method_22683().method_4486(), h = client.method_22683().method_4502();
        float light = Math.max(daylight(client.field_1687.getTimeOfDay()), method_3174(client.field_1724, tickProgress));
        context.method_25294(0, 0, w, h / 2, shade(0x78A7FF, light));
        context.method_25294(0, h / 2, w, h, shade(0x5B8C32, light));
        // A tower 20 px wide at 70 degrees; a narrower field of view shows it larger.
        float zoom = (float) (Math.tan(Math.toRadians(35)) / Math.tan(Math.toRadians(method_3196(tickProgress)) / 2));
        int half = Math.round(10 * zoom), height = Math.round(60 * zoom);
        context.method_25294(w / 2 - half, h / 2 - height, w / 2 + half, h / 2, shade(0x8A8A8A, light));
        if (client.field_1687.isWater(client.field_1724.method_24515()))
            context.method_25294(0, 0, w, h, 0x602050C0);
    }
}
