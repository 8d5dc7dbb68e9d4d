/*
 * Checks that Right Shift opens the settings screen over the main menu and in a world, and that a
 * second press returns to what was there before. In chat it must act as a plain Shift that types
 * capitals.
 */
package com.dalvetix.zenith.zenithclient;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalvetix.zenith.zenithclient.gui.ZenithSettingsScreen;

import net.minecraft.class_342;
import net.minecraft.class_408;
import net.minecraft.class_437;
import net.minecraft.class_526;

import org.junit.jupiter.api.Test;

class SettingsKeyTest {
    @Test
    void rightShiftOpensTheSettingsOverAnyScreenAndInGameAndClosesThemAgainButTypesInTheChat() throws Exception {
        Game game = Game.start("settings-key");
        // Kept so that closing can be checked to return to this same menu instance.
        class_437 menu = game.call(() -> game.client.field_1755);
        game.keyDown("Shift_R");
        Game.pause(500); // held over several ticks, it still toggles once
        game.await("the settings screen", () -> game.client.field_1755 instanceof ZenithSettingsScreen);
        // Released before the next press, so that press is a new one that closes the screen.
        game.keyUp("Shift_R");
        game.key("Shift_R");
        game.await("the main menu again", () -> game.client.field_1755 == menu);

        game.click(203, 173);
        game.await("the world list", () -> game.client.field_1755 instanceof class_526);
        game.key("Return");
        game.await("the world", () -> game.client.field_1687 != null && game.client.field_1755 == null);
        game.key("Shift_R");
        game.await("the settings screen in game", () -> game.client.field_1755 instanceof ZenithSettingsScreen);
        game.key("Shift_R");
        // Closing in game leaves field_1755 null, as it was before opening.
        game.await("the game again", () -> game.client.field_1755 == null);

        game.key("t"); // in the chat, Right Shift types capitals
        game.await("the chat", () -> game.client.field_1755 instanceof class_408);
        game.keyDown("Shift_R");
        game.key("h");
        game.keyUp("Shift_R");
        game.key("i");
        // Shift held over h gives a capital and the release gives a small i. "Hi" shows that Right
        // Shift reached the chat field instead of opening the settings.
        assertEquals("Hi", game.call(() -> ((class_342) game.client.field_1755.method_25399()).text()));
    }
}
