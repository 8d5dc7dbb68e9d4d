// Stand-in for Minecraft's TagKey: a named group; the stand-in fluid tags name one fluid each.
package net.minecraft;

public record class_6862(class_2960 id) {
}
