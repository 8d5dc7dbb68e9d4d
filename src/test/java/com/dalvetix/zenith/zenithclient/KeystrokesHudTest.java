/*
 * Starts a client with Keystrokes on at opacity 50 and scale 1.5, enters a world and compares
 * screenshots against a reference drawing made with KeystrokesHud.renderAt. The one reference must
 * match the idle frame, match again with W, Space and the left button held, and stop matching each
 * earlier frame once the keys change.
 */
package com.dalvetix.zenith.zenithclient;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvetix.zenith.zenithclient.hud.KeystrokesHud;

import java.awt.image.BufferedImage;
import java.util.function.Consumer;

import net.minecraft.class_332;

import org.junit.jupiter.api.Test;

class KeystrokesHudTest {
    @Test
    void heldKeysAndButtonsLightUpAtTheSetOpacityAndScale() throws Exception {
        Game game = Game.start("keystrokes-hud", "config/zenithclient.json", "{\"keystrokes\": true}",
                "config/zenithclient/module_settings.json", "{\"keystrokesOpacity\": 50.0, \"keystrokesScale\": 1.5}");
        game.enterWorld(false);
        // 1.5 times 72x76, bottom right above the hotbar; drawn as the keys stand when the probe runs.
        Consumer<class_332> now = ctx -> KeystrokesHud.renderAt(ctx, 640 - 108 - 6, 360 - 114 - 28, true, true, 0.5f, 1.5f);
        BufferedImage idle = game.screenshot();
        assertTrue(game.shows(idle, now));
        game.keyDown("w");
        game.keyDown("space");
        Game.xdotool("mousedown", "1");
        Game.pause(200);
        BufferedImage held = game.screenshot();
        assertTrue(game.shows(held, now));
        // The reference now draws lit keys, so it must not match the unlit idle frame.
        assertFalse(game.shows(idle, now));
        Game.xdotool("mouseup", "1");
        game.keyUp("space");
        game.keyUp("w");
        // After release the reference draws unlit keys again, so the held frame must differ from
        // it.
        assertFalse(game.shows(held, now));
    }
}
