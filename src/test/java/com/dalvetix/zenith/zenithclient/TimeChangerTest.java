/*
 * Checks that the world's time runs on while Time Changer is off. Once it is on, each tick must
 * hold the time at the timeTicks setting: first 13000 from the start file, then the value set by a
 * click at the slider's middle.
 */
package com.dalvetix.zenith.zenithclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvetix.zenith.zenithclient.modules.ModuleSettings;

import org.junit.jupiter.api.Test;

class TimeChangerTest {
    private static long timeOfDay(Game game) {
        return game.call(() -> game.client.field_1687.getTimeOfDay());
    }

    @Test
    void eachTickSetsTheTimeOfDayToTheSlidersValue() throws Exception {
        Game game = Game.start("time-changer", "config/zenithclient/module_settings.json", "{\"timeTicks\": 13000.0}");
        game.enterWorld(false);
        long before = timeOfDay(game);
        Game.pause(500);
        assertTrue(timeOfDay(game) > before, "the day goes on");

        game.openSettings();
        game.click(145, 208); // Visual: Time Changer is the fourth row
        game.click(522, 244);
        Game.pause(300);
        assertEquals(13000L, timeOfDay(game));
        Game.pause(300);
        // Read twice, 300 ms apart, so the time is shown to stay fixed rather than being set once
        // and running on.
        assertEquals(13000L, timeOfDay(game));
        game.click(3, 300, 244); // its panel: the Time slider
        Game.pause(500);
        game.click(320, 202);
        long set = game.call(ModuleSettings::getTimeTicks);
        // The midpoint click must land within 200 ticks of 12000.
        assertTrue(Math.abs(set - 12000) < 200, "half way: " + set);
        Game.pause(200);
        assertEquals(set, timeOfDay(game));
    }
}
