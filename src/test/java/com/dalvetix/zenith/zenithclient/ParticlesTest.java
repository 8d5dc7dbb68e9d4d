package com.dalvetix.zenith.zenithclient;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class ParticlesTest {
    /** Pixels left of the panel (GUI x below 80) that are not the dim backdrop. */
    private static int specks(BufferedImage shot) {
        int backdrop = shot.getRGB(2, 2), count = 0;
        for (int y = 0; y < shot.getHeight(); y++)
            for (int x = 0; x < 160; x++)
                if (!Game.close(shot.getRGB(x, y), backdrop, 6)) count++;
        return count;
    }

    @Test
    void theParticleOverlayIsDrawnBehindThePanelOnlyWhileParticlesIsOn() throws Exception {
        Game game = Game.start("particles");
        game.openSettings();
        assertTrue(specks(game.screenshot()) == 0);
        game.click(145, 208); // Visual: Particles is the sixth row, under the fold
        game.move(300, 200);
        game.scroll(-4);
        game.click(522, 302);
        Game.pause(400);
        int on = specks(game.screenshot());
        assertTrue(on > 20, "particle pixels: " + on);
        game.click(522, 302);
        Game.pause(400);
        assertTrue(specks(game.screenshot()) == 0);
    }
}
