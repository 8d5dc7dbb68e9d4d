/*
 * Mod initializer whose onInitialize has an empty body, so it runs nothing at startup.
 */
package com.dalvetix.zenith.zenithclient;

import net.fabricmc.api.ModInitializer;

public class java implements ModInitializer {

	@Override
	public void onInitialize() {
	}
}
