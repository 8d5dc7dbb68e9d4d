/*
 * Opens the Settings category, clicks the second theme card and checks the choice three ways: in
 * ModuleManager, in the saved config, and on screen. On screen, the accent bar of the selected
 * category must change from theme 0's primary colour to theme 1's, within a distance of 8.
 */
package com.dalvetix.zenith.zenithclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvetix.zenith.zenithclient.modules.ModuleManager;

import org.junit.jupiter.api.Test;

class ThemeTest {
    @Test
    void aThemeCardPicksTheThemeSavesItAndTheAccentFollows() throws Exception {
        Game game = Game.start("theme");
        game.openSettings();
        game.click(145, 245); // Settings: the theme cards
        // The pause lets the category switch draw before the bar is sampled.
        Game.pause(400);
        // The selected category's accent bar, at (94, 234) to (96, 256)
        assertTrue(Game.close(Game.at(game.screenshot(), 94, 245), ZenithTheme.primaryOf(0), 8));
        game.click(443, 127); // Arctic, second card of the first row
        assertEquals(1, game.call(ModuleManager::getTheme));
        assertEquals(1, game.json("config/zenithclient.json").get("theme").getAsInt());
        // Paused again so the frame sampled next is drawn with the new accent.
        Game.pause(300);
        assertTrue(Game.close(Game.at(game.screenshot(), 94, 245), ZenithTheme.primaryOf(1), 8));
    }
}
