// Stand-in for Minecraft's PlayerListHud: the player list while Tab is held, at most 80 players in name order,
// in as many columns as keep each at 20 rows or fewer, spread evenly, 150 px wide and 9 px a row, centred,
// from y 10.
package net.minecraft;

import java.util.Comparator;
import java.util.List;

public class class_355 {
    private List<class_640> method_48213() {
        return class_310.method_1551().method_1562().method_45732().stream()
                .sorted(Comparator.comparing(entry -> entry.method_2966().name(), String.CASE_INSENSITIVE_ORDER))
                .limit(80).toList();
    }

    public void method_1919(class_332 context, int scaledWindowWidth, class_269 scoreboard, class_266 objective) {
        class_310 client = class_310.method_1551();
        List<class_640> entries = method_48213();
        if (entries.isEmpty()) return;
        int rows = entries.size(), columns = 1;
        while (rows > 20) rows = (entries.size() + ++columns - 1) / columns;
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
