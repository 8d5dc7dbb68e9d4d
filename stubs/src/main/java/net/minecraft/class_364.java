// Stand-in for Minecraft's Element: something on a screen that can hold the focus.
package net.minecraft;

public interface class_364 {
}
