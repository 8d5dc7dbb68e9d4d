package com.dalvetix.zenith.zenithclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvetix.zenith.zenithclient.modules.ModuleSettings;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class ZoomTest {
    /** Width in GUI pixels of the stone tower ahead, 20 at a field of view of 70. */
    private static int tower(Game game) {
        BufferedImage shot = game.screenshot();
        int width = 0;
        for (int x = 0; x < shot.getWidth(); x++) if ((shot.getRGB(x, 330) & 0xFFFFFF) == 0x8A8A8A) width++;
        return width / 2;
    }

    @Test
    void holdingTheKeyDividesTheFieldOfViewEasedAndTheWheelSetsTheLevelInsteadOfTheSlot() throws Exception {
        Game game = Game.start("zoom", "config/zenithclient.json", "{\"zoom\": true}");
        game.enterWorld(false);
        assertEquals(20, tower(game));
        game.keyDown("c");
        float early = game.call(ZenithModules::getZoomFactor);
        assertTrue(early > 1f && early < 2.95f, "smooth zoom eases in: " + early);
        Game.pause(600);
        assertEquals(68, tower(game), "70 / 3 degrees");
        game.scroll(2);
        assertEquals(4f, game.call(ModuleSettings::getZoomLevel));
        assertEquals(0, game.call(() -> game.client.field_1724.getSelectedSlot()), "the hotbar did not scroll");
        game.keyUp("c");
        Game.pause(600);
        assertEquals(20, tower(game));
        game.scroll(1);
        assertEquals(8, game.call(() -> game.client.field_1724.getSelectedSlot()), "without zoom the hotbar scrolls");
    }
}
