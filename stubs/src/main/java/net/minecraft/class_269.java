// Stand-in for Minecraft's Scoreboard: the stand-in worlds keep no scores.
package net.minecraft;

public final class class_269 {
}
