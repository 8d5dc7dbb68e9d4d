/*
 * Enters a world facing a stone tower and measures the tower's width on screen to follow the field
 * of view while the zoom key C is held. The zoom factor is recorded at the end of every client
 * tick to tell eased zoom from instant zoom. It also checks that the wheel changes the zoom level
 * while zoomed and scrolls the hotbar otherwise.
 */
package com.dalvetix.zenith.zenithclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvetix.zenith.zenithclient.modules.ModuleSettings;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

import org.junit.jupiter.api.Test;

class ZoomTest {
    /** Width in GUI pixels of the stone tower ahead, 20 at a field of view of 70. */
    private static int tower(Game game) {
        BufferedImage shot = game.screenshot();
        int width = 0;
        // Counts pixels of the tower's grey along screenshot row 330. The shot has two pixels per
        // GUI pixel, hence the halving.
        for (int x = 0; x < shot.getWidth(); x++) if ((shot.getRGB(x, 330) & 0xFFFFFF) == 0x8A8A8A) width++;
        return width / 2;
    }

    @Test
    void holdingTheKeyDividesTheFieldOfViewEasedAndTheWheelSetsTheLevelInsteadOfTheSlot() throws Exception {
        Game game = Game.start("zoom", "config/zenithclient.json", "{\"zoom\": true}");
        game.enterWorld(false);
        List<Float> factors = new CopyOnWriteArrayList<>();
        // Registered after entering the world, so only ticks from here on are recorded. The
        // copy-on-write list lets ticks add values while the test thread reads them.
        ClientTickEvents.END_CLIENT_TICK.register(c -> factors.add(ZenithModules.getZoomFactor()));
        assertEquals(20, tower(game));
        game.keyDown("c");
        Game.pause(600);
        assertTrue(factors.stream().anyMatch(f -> f > 1.05f && f < 2.9f), "smooth zoom eases in: " + factors);
        assertEquals(68, tower(game), "70 / 3 degrees");
        game.scroll(2);
        // Two notches took the level from the default 3 to 4.
        assertEquals(4f, game.call(ModuleSettings::getZoomLevel));
        assertEquals(0, game.call(() -> game.client.field_1724.getSelectedSlot()), "the hotbar did not scroll");
        game.keyUp("c");
        Game.pause(600);
        assertEquals(20, tower(game));
        game.scroll(1);
        // With zoom released, one notch moves the selected slot from 0 around to 8.
        assertEquals(8, game.call(() -> game.client.field_1724.getSelectedSlot()), "without zoom the hotbar scrolls");

        game.clickInPanel(208, 148, 407, 179); // Visual: Zoom second; Smooth Zoom off
        factors.clear();
        game.keyDown("c");
        Game.pause(400);
        game.keyUp("c");
        // With easing off, every recorded factor is 1 or the full level 4, and 4 must appear.
        assertTrue(factors.contains(4f) && factors.stream().allMatch(f -> f == 1f || f == 4f), "at once: " + factors);
    }
}
