// Stand-in for the Bukkit API: an item type, an amount and optional metadata.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final int amount;
    private ItemMeta meta;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta;
    }

    /** The metadata is put in the map as the ItemMeta object itself. */
    public Map<String, Object> serialize() {
        Map<String, Object> map = new HashMap<>(Map.of("type", type.name(), "amount", amount));
        if (meta != null) {
            map.put("meta", meta);
        }
        return map;
    }

    /**
     * Takes the amount as any Number, since Gson reads it back as a double, and keeps "meta" only
     * when it is an ItemMeta. An unknown type throws IllegalArgumentException.
     */
    public static ItemStack deserialize(Map<String, Object> map) {
        ItemStack item = new ItemStack(Material.valueOf((String) map.get("type")), ((Number) map.get("amount")).intValue());
        if (map.get("meta") instanceof ItemMeta meta) {
            item.meta = meta;
        }
        return item;
    }

    @Override
    public String toString() {
        return type + " x" + amount + (meta == null ? "" : " " + meta);
    }
}
