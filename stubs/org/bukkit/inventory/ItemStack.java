// Stand-in for the Bukkit API: an item type and an amount.
package org.bukkit.inventory;

import java.util.Map;

import org.bukkit.Material;

public class ItemStack {
    private final Material type;
    private final int amount;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Map<String, Object> serialize() {
        return Map.of("type", type.name(), "amount", amount);
    }

    /**
     * Takes the amount as any Number, since Gson reads it back as a double. An unknown type
     * throws IllegalArgumentException.
     */
    public static ItemStack deserialize(Map<String, Object> map) {
        return new ItemStack(Material.valueOf((String) map.get("type")), ((Number) map.get("amount")).intValue());
    }

    @Override
    public String toString() {
        return type + " x" + amount;
    }
}
