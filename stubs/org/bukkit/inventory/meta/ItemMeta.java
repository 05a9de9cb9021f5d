// Stand-in for the Bukkit API: an item's metadata, here only its display name.
package org.bukkit.inventory.meta;

import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

/**
 * Bukkit's ItemMeta is an interface taken from an item, not built from a display name.
 */
public class ItemMeta implements ConfigurationSerializable {
    private final String displayName;

    public ItemMeta(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public Map<String, Object> serialize() {
        return Map.of("display-name", displayName);
    }

    public static ItemMeta deserialize(Map<String, ?> map) {
        return new ItemMeta((String) map.get("display-name"));
    }

    @Override
    public String toString() {
        return "'" + displayName + "'";
    }
}
