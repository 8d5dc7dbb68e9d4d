// Stand-in for Minecraft's PlayerListHud: the player list while Tab is held, filled top to bottom in
// columns of up to 20 rows, 150 px wide and 9 px a row, centred, from y 10.
package net.minecraft;

import java.util.List;

public class class_355 {
    public void method_1919(class_332 context, int scaledWindowWidth, class_269 scoreboard, class_266 objective) {
        class_310 client = class_310.method_1551();
        List<class_640> entries = client.method_1562().method_45732().stream().limit(80).toList();
        if (entries.isEmpty()) return;
        int rows = Math.min(entries.size(), 20);
        int columns = (entries.size() + rows - 1) / rows;
        int startX = scaledWindowWidth / 2 - columns * 150 / 2;
        context.method_25294(startX - 1, 9, startX + columns * 150 + 1, 10 + rows * 9, 0x80000000);
        for (int i = 0; i < entries.size(); i++) {
            int x = startX + i / rows * 150, y = 10 + i % rows * 9;
            context.method_25294(x, y, x + 148, y + 8, 0x20FFFFFF);
            context.method_25303(client.field_1772, entries.get(i).method_2966().name(), x + 18, y, 0xFFFFFFFF);
            context.method_25303(client.field_1772, entries.get(i).method_2959() + "ms", x + 120, y, 0xFFA0A0A0);
        }
    }
}
