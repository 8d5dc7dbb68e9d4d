// Stand-in for Minecraft's Input: the player's movement input of the last tick.
package net.minecraft;

public class class_744 {
    public class_10185 field_54155 = class_10185.NONE;
}
