/*
 * Drives the main menu by arrow keys, Enter and clicks, and checks through the client's field_1755
 * which screen each row opens. Escape brings it back to the menu between steps. It then checks by
 * screenshot the hover effect on Quit and the live status line, and finally that clicking Quit
 * stops the client.
 */
package com.dalvetix.zenith.zenithclient;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvetix.zenith.zenithclient.gui.ZenithFont;
import com.dalvetix.zenith.zenithclient.gui.ZenithMainMenuScreen;
import com.dalvetix.zenith.zenithclient.gui.ZenithSettingsScreen;

import java.awt.image.BufferedImage;

import net.minecraft.class_429;
import net.minecraft.class_500;
import net.minecraft.class_526;

import org.junit.jupiter.api.Test;

class MainMenuTest {
    // GUI layout at 640x360: rows 300 wide from x 53, 30 apart from y 160; the ring centred at (480, 180).
    private static int row(int i) {
        return 173 + 30 * i;
    }

    @Test
    void rowsOpenTheirScreensByKeysAndClicksAndTheStatusLineIsLive() throws Exception {
        Game game = Game.start("main-menu");
        // Parks the pointer in the corner, over no row, so that hover does not compete with the
        // arrow keys.
        game.move(630, 350);
        // Down moves from the first row to the second, the server list. Up later returns to the
        // first row, the world list, where KP_Enter must act like Return.
        game.key("Down");
        game.key("Return");
        game.await("the server list", () -> game.client.field_1755 instanceof class_500);
        game.key("Escape");
        game.await("the main menu", () -> game.client.field_1755 instanceof ZenithMainMenuScreen);
        game.key("Up");
        game.key("KP_Enter");
        game.await("the world list", () -> game.client.field_1755 instanceof class_526);
        game.key("Escape");
        game.click(203, row(3));
        game.await("the options screen", () -> game.client.field_1755 instanceof class_429);
        game.key("Escape");
        game.click(70, row(2)); // left of the settings panel, where the press still held must not close it
        game.await("the settings screen", () -> game.client.field_1755 instanceof ZenithSettingsScreen);
        Game.pause(200);
        // After 200 ms the settings screen must still be open, so the click that opened it is not
        // taken as a click outside its panel.
        assertTrue(game.call(() -> game.client.field_1755 instanceof ZenithSettingsScreen), "still open");
        game.key("Escape");
        game.await("the main menu", () -> game.client.field_1755 instanceof ZenithMainMenuScreen);

        // Hovering Quit brings the node down to the horizon and its name into the ring.
        game.move(203, row(4));
        Game.pause(800);
        BufferedImage shot = game.screenshot();
        // The pixel at (560, 177), right of the ring's centre, must be within 40 of the theme's
        // primary colour.
        assertTrue(Game.close(Game.at(shot, 560, 177), ZenithTheme.primary(), 40), "the node");
        assertTrue(game.shows(shot, ctx -> ZenithFont.drawSized(ctx, game.client.field_1772, "Quit",
                480 - ZenithFont.widthSized(game.client.field_1772, "Quit", 14f) / 2f, 174, 14f, 0xFFECE7E1, true)));
        assertTrue(game.shows(shot, ctx -> ZenithFont.draw(ctx, game.client.field_1772, "user Tester", 110, 16,
                ZenithTheme.withAlpha(0x77), false)));
        // The fps changes from frame to frame, so any value from shownFps whose right-aligned line
        // (ending at x 620) matches the shot is accepted.
        assertTrue(game.shownFps().anyMatch(n -> game.shows(shot, ctx -> {
            String right = "fps " + n + "    v1.0.3 - mc 1.21.11";
            ZenithFont.draw(ctx, game.client.field_1772, right, 620 - ZenithFont.width(game.client.field_1772, right),
                    16, ZenithTheme.withAlpha(0x77), false);
        })), "the live fps");

        game.click(203, row(4));
        // Quit must end the client within the 5000 passed to stopped.
        assertTrue(game.stopped(5000), "Quit stops the client");
    }
}
