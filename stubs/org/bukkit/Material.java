// Stand-in for the Bukkit API: a few item types.
package org.bukkit;

public enum Material {
    DIAMOND_SWORD, IRON_CHESTPLATE, BOW, ARROW, BREAD
}
