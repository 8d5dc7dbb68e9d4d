// Stand-in for Minecraft's InGameHud: unless F1 hides it, the crosshair, the hotbar and, while Tab is held,
// the player list.
package net.minecraft;

public class class_329 {
    private final class_310 client;
    private final class_355 playerListHud = new class_355();
    private final class_269 scoreboard = new class_269();

    public class_329(class_310 client) {
        this.client = client;
    }

    public void method_1753(class_332 context, class_9779 tickCounter) {
        if (!client.field_1690.field_1842) {
            method_1736(context, tickCounter);
            renderHotbar(context);
            // Here Tab always shows the list; the game hides it in singleplayer with one player
            // and no objective.
            if (client.field_1690.playerListKey.isPressed(client.method_22683().method_4490()))
                playerListHud.method_1919(context, client.method_22683().method_4486(), scoreboard, null);
        }
    }

    public void method_1736(class_332 context, class_9779 tickCounter) {
        if (client.field_1755 != null) return;
        int cx = client.method_22683().method_4486() / 2, cy = client.method_22683().method_4502() / 2;
        // Plain fills stand in for the game's crosshair sprite.
        context.method_25294(cx - 4, cy, cx + 5, cy + 1, 0xFFFFFFFF);
        context.method_25294(cx, cy - 4, cx + 1, cy + 5, 0xFFFFFFFF);
    }

    private void renderHotbar(class_332 context) {
        int x = client.method_22683().method_4486() / 2 - 91, y = client.method_22683().method_4502() - 22;
        context.method_25294(x, y, x + 182, y + 22, 0x90000000);
        int slot = x + client.field_1724.getSelectedSlot() * 20;
        context.method_25294(slot, y, slot + 22, y + 1, 0xFFFFFFFF);
        context.method_25294(slot, y + 21, slot + 22, y + 22, 0xFFFFFFFF);
        context.method_25294(slot, y, slot + 1, y + 22, 0xFFFFFFFF);
        context.method_25294(slot + 21, y, slot + 22, y + 22, 0xFFFFFFFF);
    }
}
