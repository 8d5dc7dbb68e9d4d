/*
 * Starts the client with the armour HUD on and enters the singleplayer world. It checks one
 * screenshot for slot tinting: pixels count as red or not, and an empty slot's dash is matched by
 * redrawing it.
 */
package com.dalvetix.zenith.zenithclient;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvetix.zenith.zenithclient.gui.ZenithFont;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class ArmorHudTest {
    /**
     * Counts a pixel as red when its red channel is over 150 and its green is under 80. Blue is
     * not checked, so 0xFFD03020 (red 208, green 48) counts as red.
     */
    private static boolean red(int rgb) {
        return ((rgb >> 16) & 0xFF) > 150 && ((rgb >> 8) & 0xFF) < 80;
    }

    @Test
    void armourShowsTheSlotsTintsTheWornOneAndADashForTheEmptyOne() throws Exception {
        Game game = Game.start("armor-hud", "config/zenithclient.json", "{\"armorHud\": true}");
        game.enterWorld(false);
        // Bottom left above the hotbar: head, chest, legs, feet, 20 px apart from (6, 314).
        BufferedImage shot = game.screenshot();
        // Each probe sits 8 px into its slot's 20 px step from x 6. The chest is at 6 + 20 + 8 =
        // 34, and the leggings dash is centred at 6 + 40 + 8 = 54.
        assertFalse(red(Game.at(shot, 14, 313)), "the helmet, 76% left");
        assertTrue(red(Game.at(shot, 34, 313)), "the chestplate, 13% left, below 30%");
        assertFalse(red(Game.at(shot, 74, 313)), "the boots, unworn");
        assertTrue(game.shows(shot, ctx -> ZenithFont.drawCentered(ctx, game.client.field_1772, "-", 54, 318,
                0x44FFFFFF)), "the empty leggings slot");
    }
}
