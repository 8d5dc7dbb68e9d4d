/*
 * Starts with a module settings file that already holds zoom level 10, zoom key 86 and keystrokes
 * opacity 40. Screenshots must show those values in the Zoom and Keystrokes panels: the key as V,
 * the level as 10.00 x and the opacity as 40 %.
 */
package com.dalvetix.zenith.zenithclient;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvetix.zenith.zenithclient.gui.ZenithFont;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class SettingsRestartTest {
    @Test
    void savedSettingsAreShownAgainInThePanelAfterAStart() throws Exception {
        Game game = Game.start("settings-restart", "config/zenithclient/module_settings.json",
                "{\"zoomLevel\": 10.0, \"zoomKey\": 86, \"keystrokesOpacity\": 40.0}");
        game.openSettings();
        game.click(145, 208);
        game.click(3, 300, 148); // Zoom
        Game.pause(800);
        BufferedImage shot = game.screenshot();
        assertTrue(game.shows(shot, ctx -> ZenithFont.drawCentered(ctx, game.client.field_1772, "V", 386, 251,
                0xCCECE7E1)), "the key bind");
        // The level label uses two decimals and is right-aligned to x 421, as the opacity label
        // below is.
        String level = String.format("%.2f", 10f) + " x";
        assertTrue(game.shows(shot, ctx -> ZenithFont.drawShadow(ctx, game.client.field_1772, level,
                421 - ZenithFont.width(game.client.field_1772, level), 124, ZenithTheme.withAlpha(0xCC))), "the level");

        game.key("Escape");
        Game.pause(700);
        game.click(145, 134); // HUD: Keystrokes fifth, its Opacity the third row
        // Button 3, a right-click on the fifth HUD row, opens the Keystrokes panel.
        game.click(3, 300, 292);
        Game.pause(800);
        BufferedImage keystrokes = game.screenshot();
        assertTrue(game.shows(keystrokes, ctx -> ZenithFont.drawShadow(ctx, game.client.field_1772, "40 %",
                421 - ZenithFont.width(game.client.field_1772, "40 %"), 200, ZenithTheme.withAlpha(0xCC))), "opacity");
    }
}
