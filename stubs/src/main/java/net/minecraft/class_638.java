// Stand-in for Minecraft's ClientWorld: flat ground with a body of water (z from 8 to 16), a biome by
// position, and the game time and the time of day, which advances each tick.
package net.minecraft;

public class class_638 {
    private long time;
    private long timeOfDay;
    private boolean tickTimeOfDay = true;

    public class_638(long timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    public long method_75260() {
        return time;
    }

    public long getTimeOfDay() {
        return timeOfDay;
    }

    /** As the game's setTime: a false flag holds the time of day until the server's next time update. */
    public void method_29089(long time, long timeOfDay, boolean tickTimeOfDay) {
        this.time = time;
        this.timeOfDay = timeOfDay;
        this.tickTimeOfDay = tickTimeOfDay;
    }

    public void tick() {
        time++;
        if (tickTimeOfDay) timeOfDay++;
        // The server sends the time once a second, and its daylight cycle runs.
        if (time % 20 == 0) tickTimeOfDay = true;
    }

    public boolean isWater(class_2338 pos) {
        return pos.z() >= 8 && pos.z() < 16 && pos.y() <= 64;
    }

    public class_3610 method_8316(class_2338 pos) {
        return isWater(pos) ? class_3610.WATER : class_3610.EMPTY;
    }

    public class_6880<class_1959> method_23753(class_2338 pos) {
        String biome = isWater(pos) ? "river" : pos.x() < -16 ? "dark_forest" : "plains";
        return new class_6880<>(new class_5321<>(class_2960.method_60655("minecraft", biome)));
    }
}
