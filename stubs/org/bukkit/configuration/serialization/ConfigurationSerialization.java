// Stand-in for the Bukkit API: rebuilds an object from a map tagged with its type under "==".
// Only ItemMeta is known here.
package org.bukkit.configuration.serialization;

import java.util.Map;

import org.bukkit.inventory.meta.ItemMeta;

public final class ConfigurationSerialization {
    public static final String SERIALIZED_TYPE_KEY = "==";

    private ConfigurationSerialization() {
    }

    public static String getAlias(Class<? extends ConfigurationSerializable> type) {
        return type.getSimpleName();
    }

    /** An unknown or missing type throws IllegalArgumentException. */
    public static ConfigurationSerializable deserializeObject(Map<String, ?> map) {
        if (!"ItemMeta".equals(map.get(SERIALIZED_TYPE_KEY))) {
            throw new IllegalArgumentException("Unknown type " + map.get(SERIALIZED_TYPE_KEY));
        }
        return ItemMeta.deserialize(map);
    }
}
