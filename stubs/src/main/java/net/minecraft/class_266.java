// Stand-in for Minecraft's ScoreboardObjective: none is ever shown in the player list.
package net.minecraft;

public final class class_266 {
}
