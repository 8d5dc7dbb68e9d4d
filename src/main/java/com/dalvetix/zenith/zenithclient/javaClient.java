/*
 * Client entry point. It loads the stored module state, settings and HUD layout, then registers
 * one end-of-tick handler. That handler runs the module tick, replaces the title screen with the
 * Zenith main menu, and toggles the settings screen on each fresh Right Shift press.
 */
package com.dalvetix.zenith.zenithclient;

import com.dalvetix.zenith.zenithclient.gui.ZenithMainMenuScreen;
import com.dalvetix.zenith.zenithclient.gui.ZenithSettingsScreen;
import com.dalvetix.zenith.zenithclient.modules.HudLayout;
import com.dalvetix.zenith.zenithclient.modules.ModuleManager;
import com.dalvetix.zenith.zenithclient.modules.ModuleSettings;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_342;
import net.minecraft.class_442;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class javaClient implements ClientModInitializer {

	/**
	 * This holds the Right Shift state from the previous tick, used to detect a fresh press.
	 */
	private boolean wasDown = false;

	@Override
	public void onInitializeClient() {

		ModuleManager.load();
		ModuleSettings.load();
		HudLayout.load();

		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// Without a window there is no GLFW handle to poll, so the whole tick is skipped.
			if (client.method_22683() == null) return;

			ZenithModules.tick(client);

			// The main menu stands where the game's title screen would.
			if (client.field_1755 instanceof class_442) client.method_1507(new ZenithMainMenuScreen());

			// Right Shift toggles the settings screen, except while a text field has the focus, where it
			// types capitals.
			boolean isDown = GLFW.glfwGetKey(client.method_22683().method_4490(), GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS;
			if (isDown && !wasDown) {

				// When the settings screen is already open, the press closes it through its own
				// keybind path.
				if (client.field_1755 instanceof ZenithSettingsScreen) {
					((ZenithSettingsScreen) client.field_1755).closeViaKeybind();
				} else if (client.field_1755 == null || !(client.field_1755.method_25399() instanceof class_342)) {
					// The current screen, which may be null, is passed in, presumably as the
					// screen to return to.
					client.method_1507(new ZenithSettingsScreen(client.field_1755));
				}
			}
			// This is updated on every tick, so holding the key fires once.
			wasDown = isDown;
		});
	}
}
