/*
 * Opens the game's options screen from the main menu. It then requires that more than nine tenths
 * of the screenshot be exactly the starfield colour 0x06070A.
 */
package com.dalvetix.zenith.zenithclient;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import net.minecraft.class_429;

import org.junit.jupiter.api.Test;

class MenuBackgroundTest {
    @Test
    void theStarfieldStandsBehindTheGamesMenuScreens() throws Exception {
        Game game = Game.start("menu-background");
        game.click(203, 263);
        game.await("the options screen", () -> game.client.field_1755 instanceof class_429);
        BufferedImage shot = game.screenshot();
        int starfield = 0;
        for (int y = 0; y < shot.getHeight(); y++)
            for (int x = 0; x < shot.getWidth(); x++)
                if ((shot.getRGB(x, y) & 0xFFFFFF) == 0x06070A) starfield++;
        // The game's own backdrop would cover all of it; the screen's title and entry cover little.
        assertTrue(starfield > shot.getWidth() * shot.getHeight() * 9 / 10, "starfield pixels: " + starfield);
    }
}
