/*
 * Joins the server and checks two things. Of the listed entries, ZenithPlayerTracker reports only
 * the one named Alex. With Tab held, the badge colour appears on Alex's row and on no other row;
 * without Tab, the probed row shows no badge.
 */
package com.dalvetix.zenith.zenithclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.List;

import net.minecraft.class_640;

import org.junit.jupiter.api.Test;

class BadgeTest {
    // Four players in one column centred at x 320: rows 9 px apart from y 10, names from x 263; a badge's border at x 255.
    private static boolean badge(BufferedImage shot, int row) {
        int rgb = Game.at(shot, 255, 14 + 9 * row);
        return ((rgb >> 16) & 0xFF) > 150 && ((rgb >> 8) & 0xFF) > 70 && (rgb & 0xFF) < 60;
    }

    @Test
    void aPlayerWithTheModIsTrackedAndBadgedInThePlayerListOnly() throws Exception {
        Game game = Game.start("badge");
        game.enterWorld(true);
        // Copies the entries on the game thread, so the loop and the row count below use one
        // snapshot.
        List<class_640> players = game.call(() -> List.copyOf(game.client.method_1562().method_45732()));
        for (class_640 player : players)
            assertTrue(game.call(() -> ZenithPlayerTracker.isZenithUser(player.method_2966().id()))
                    == player.method_2966().name().equals("Alex"), player.method_2966().name());
        assertFalse(badge(game.screenshot(), 2), "no list without Tab");
        game.keyDown("Tab");
        Game.pause(200);
        BufferedImage list = game.screenshot();
        game.keyUp("Tab");
        int badged = 0;
        for (int row = 0; row < players.size(); row++) {
            int y = 10 + 9 * row;
            // Rows are not assumed to be in any order. Each row is tested by redrawing "Alex" at
            // its y, 10 + 9 × row, and seeing whether the shot matches.
            boolean alex = game.shows(list, ctx -> ctx.method_25303(game.client.field_1772, "Alex", 263, y, 0xFFFFFFFF));
            assertEquals(alex, badge(list, row), "row " + row);
            if (alex) badged++;
        }
        assertEquals(1, badged, "the badge stands on Alex's row");
    }
}
