// Stand-in for Minecraft's ItemStack: an item id and, for tools and armour, its wear.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 EMPTY = new class_1799("minecraft:air", 0, 0);

    private final String item;
    private final int maxDamage;
    private final int damage;

    public class_1799(String item, int maxDamage, int damage) {
        this.item = item;
        this.maxDamage = maxDamage;
        this.damage = damage;
    }

    public String getItem() { return item; }
    public boolean method_7960() { return this == EMPTY; }
    public boolean method_7963() { return maxDamage > 0; }
    public int method_7919() { return damage; }
    public int method_7936() { return maxDamage; }
}
