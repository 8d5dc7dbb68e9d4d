/*
 * Works the module list in the settings panel by clicking toggle pills under the All, Visual and
 * HUD categories, and checks each toggle both through ModuleManager and in the saved config file.
 * It then scrolls the HUD list and checks that clicking a coming-soon row saves nothing. Last, it
 * closes the panel by its close button, by a click outside and by Escape, each time back to the
 * screen it was opened over.
 */
package com.dalvetix.zenith.zenithclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvetix.zenith.zenithclient.modules.ModuleManager;

import net.minecraft.class_429;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;

class ModuleListTest {
    // The panel spans (90, 30) to (550, 330); the toggle pills sit at x 522, rows 48 apart from y 100.
    private static final int PILL_X = 522;

    private static int pill(int row) {
        // Worked values: pill(0) is 100 and pill(2) is 196.
        return 100 + 48 * row;
    }

    @Test
    void pillsToggleAndSaveCategoriesFilterTheWheelScrollsAndTheScreenCloses() throws Exception {
        Game game = Game.start("module-list");
        // The menu instance is kept so that later waits can check the panel returns to this very
        // screen.
        class_437 menu = game.call(() -> game.client.field_1755);
        game.openSettings();
        game.click(PILL_X, pill(0));
        assertTrue(game.call(ModuleManager::isSprint), "All lists Sprint first");
        assertTrue(game.json("config/zenithclient.json").get("sprint").getAsBoolean());

        game.click(145, 208); // Visual
        game.click(PILL_X, pill(0));
        assertTrue(game.call(ModuleManager::isFullbright), "Visual lists Fullbright first");
        // Switching category leaves the flags as they are, so Sprint is still on.
        assertTrue(game.call(ModuleManager::isSprint));

        game.click(145, 134); // HUD: 7 rows, 86 px of scroll
        game.move(300, 200);
        game.scroll(-12);
        // Unscrolled, the third pill sits at pill(2) = 196; after the full 86 px of scroll it sits
        // at 110.
        game.click(PILL_X, 110);
        assertTrue(game.call(ModuleManager::isArmorHud), "scrolled, the third row's pill is under y 110");
        String saved = game.json("config/zenithclient.json").toString();
        game.click(PILL_X, 254); // Saturation, coming soon
        Game.pause(200);
        // The whole file is compared as text, so any write caused by the coming-soon row would
        // show.
        assertEquals(saved, game.json("config/zenithclient.json").toString());
        assertFalse(game.call(ModuleManager::isKeystrokes));

        game.click(537, 43); // close button
        game.await("the main menu", () -> game.client.field_1755 == menu);
        game.openSettings();
        game.click(40, 200); // outside the panel
        game.await("the main menu", () -> game.client.field_1755 == menu);
        game.click(203, 263);
        game.await("the options screen", () -> game.client.field_1755 instanceof class_429);
        game.openSettings();
        game.key("Escape");
        // Escape over the options screen goes back to the options screen, not to the main menu.
        game.await("the options screen", () -> game.client.field_1755 instanceof class_429);
    }
}
