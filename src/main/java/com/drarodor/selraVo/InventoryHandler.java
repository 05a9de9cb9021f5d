/*
 * Stores and restores player inventories as JSON files in a 'saves' folder under the plugin's data
 * folder, one file per player and kit, named '<uuid>_<name>.json'. Saving turns each slot into a
 * Bukkit serialization map, with item metadata turned into a type-tagged map, and Gson writes the
 * list; loading reverses both steps before replacing the inventory. Listing and deleting work only
 * from file names, so a kit exists exactly when its file does.
 */
package com.drarodor.selraVo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class InventoryHandler {

    private final Main plugin;
    private final Gson gson;
    private final Path savesFolder;
    /**
     * Generic type so Gson parses the stored list into a list of string-keyed maps.
     */
    private final Type mapListType;

    public InventoryHandler(Main plugin) {
        this.plugin = plugin;
        this.gson = new GsonBuilder().setPrettyPrinting().create();
        this.savesFolder = plugin.getDataFolder().toPath().resolve("saves");

        this.mapListType = new TypeToken<List<Map<String, Object>>>(){}.getType();

        try {
            // Creates the saves folder and any missing parents; a failure is only printed, and
            // later file operations then fail on their own.
            Files.createDirectories(savesFolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean saveInventory(Player player, String name) {
        PlayerInventory inv = player.getInventory();
        // Null slots are kept as null entries so each list index maps back to the same inventory
        // slot on load.
        ItemStack[] contents = inv.getContents();

        List<Map<String, Object>> serializedList = new ArrayList<>();
        for (ItemStack item : contents) {
            if (item != null) {
                // Copied into a mutable map because the meta entry is replaced below.
                Map<String, Object> map = new LinkedHashMap<>(item.serialize());
                // Item metadata is an object, so it is stored as its own map tagged with its type,
                // which load turns back into metadata.
                if (map.get("meta") instanceof ConfigurationSerializable meta) {
                    Map<String, Object> metaMap = new LinkedHashMap<>(meta.serialize());
                    // The type key carries the alias that
                    // ConfigurationSerialization.deserializeObject uses on load to rebuild the
                    // right metadata class.
                    metaMap.put(ConfigurationSerialization.SERIALIZED_TYPE_KEY, ConfigurationSerialization.getAlias(meta.getClass()));
                    map.put("meta", metaMap);
                }
                serializedList.add(map);
            } else {
                serializedList.add(null);
            }
        }

        String json = gson.toJson(serializedList);
        // An existing file with the same name is overwritten.
        Path saveFile = savesFolder.resolve(player.getUniqueId() + "_" + name + ".json");

        // The file holds the item list as a single JSON-encoded string
        try (Writer writer = Files.newBufferedWriter(saveFile)) {
            gson.toJson(json, writer);
        } catch (IOException e) {
            e.printStackTrace();
            player.sendMessage("§cFailed to save inventory!");
            return false;
        }
        return true;
    }

    public boolean loadInventory(Player player, String name) {
        Path saveFile = savesFolder.resolve(player.getUniqueId() + "_" + name + ".json");

        if (!Files.exists(saveFile)) {
            return false;
        }

        try (Reader reader = Files.newBufferedReader(saveFile)) {
            // Read the stored string first, then parse the item list from it
            String json = gson.fromJson(reader, String.class);

            List<Map<String, Object>> serializedList = gson.fromJson(json, mapListType);

            // The array is sized from the saved list, matching the slot count at save time.
            ItemStack[] contents = new ItemStack[serializedList.size()];
            for (int i = 0; i < serializedList.size(); i++) {
                Map<String, Object> map = serializedList.get(i);
                if (map != null) {
                    // Only meta maps carrying the type key written by save are turned back into
                    // metadata objects; other values pass through unchanged.
                    if (map.get("meta") instanceof Map<?, ?> meta && meta.containsKey(ConfigurationSerialization.SERIALIZED_TYPE_KEY)) {
                        map.put("meta", ConfigurationSerialization.deserializeObject((Map<String, ?>) meta));
                    }
                    contents[i] = ItemStack.deserialize(map);
                } else {
                    contents[i] = null;
                }
            }

            PlayerInventory inv = player.getInventory();
            // Clearing first removes anything setContents does not overwrite.
            inv.clear();
            inv.setContents(contents);

            return true;
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean deleteInventory(Player player, String name) {
        Path saveFile = savesFolder.resolve(player.getUniqueId() + "_" + name + ".json");

        // A missing file returns false without an exception, which CommandManager reports as a
        // failed delete.
        if (!Files.exists(saveFile)) {
            return false;
        }

        try {
            Files.delete(saveFile);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public List<String> getKitNames(Player player) {
        List<String> names = new ArrayList<>();
        String prefix = player.getUniqueId() + "_";

        // listFiles returns null when the folder is missing or unreadable, which yields an empty
        // list; the order of names is not guaranteed.
        File[] files = savesFolder.toFile().listFiles();
        
        if (files != null) {
            for (File file : files) {
                String fileName = file.getName();
                if (fileName.startsWith(prefix) && fileName.endsWith(".json")) {
                    // Strips the prefix and the 5-character '.json' suffix: '<uuid>_pvp.json'
                    // gives 'pvp'.
                    String name = fileName.substring(prefix.length(), fileName.length() - 5);
                    names.add(name);
                }
            }
        }
        return names;
    }
}
