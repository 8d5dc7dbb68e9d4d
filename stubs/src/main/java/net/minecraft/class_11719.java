// Stand-in for Minecraft's FontDescription: which font a style asks for; Resource names a font definition.
package net.minecraft;

public interface class_11719 {
    record class_11721(class_2960 id) implements class_11719 {}
}
