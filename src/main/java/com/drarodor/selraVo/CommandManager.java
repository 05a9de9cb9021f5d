/*
 * Handles the three kit commands for players: sli saves the current inventory under a name, lli
 * loads a named kit after backing up current gear as 'default', and dli deletes a kit only when
 * the same command is repeated within a confirmation window. All file work goes through the
 * InventoryHandler passed in at construction. Per-player state lives in three UUID-keyed maps,
 * which the quit listener clears so nothing carries over between sessions, and tab completion
 * offers the player's saved kit names.
 */
package com.drarodor.selraVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class CommandManager implements CommandExecutor, Listener, TabCompleter {
    private final InventoryHandler handler;
    /**
     * Last kit each player loaded successfully this session, used to refuse reloading the same
     * kit; sli and the 'default' backup do not change it.
     */
    private final Map<UUID, String> loadedKits = new HashMap<>();
    
    /**
     * Kit name awaiting confirmation per player; it is set and removed together with its entry in
     * deletionTimers.
     */
    private final Map<UUID, String> pendingDeletions = new HashMap<>();
    private final Map<UUID, Long> deletionTimers = new HashMap<>();
    /**
     * Confirmation window in milliseconds (10 seconds), matching the wording of the /dli prompt.
     */
    private static final long CONFIRMATION_TIMEOUT = 10000L;

    public CommandManager(InventoryHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Kits are stored per player UUID, so other senders are turned away.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Only players can use this!");
            return true;
        }

        if (args.length < 1) {
            player.sendMessage(ChatColor.RED + "Usage: /" + command.getName() + " <name>");
            return true;
        }

        // Names are lower-cased, so 'PvP' and 'pvp' address the same saved file.
        String saveName = args[0].toLowerCase();
        UUID uuid = player.getUniqueId();

        // The name becomes part of a file name, so path separators are not allowed
        if (saveName.contains("/") || saveName.contains("\\")) {
            player.sendMessage(ChatColor.RED + "❌ Invalid kit name '" + saveName + "'.");
            return true;
        }

        if (command.getName().equalsIgnoreCase("sli")) {
            if (handler.saveInventory(player, saveName)) {
                player.sendMessage(ChatColor.GREEN + "⚡ Saved inventory as '" + saveName + "'!");
            }
            return true;
        }

        if (command.getName().equalsIgnoreCase("lli")) {
            String currentLoaded = loadedKits.get(uuid);
            // The check uses the session record, not the inventory's current contents.
            if (saveName.equals(currentLoaded)) {
                player.sendMessage(ChatColor.RED + "⚠️ You already have the '" + saveName + "' kit loaded!");
                return true;
            }
            // Loading any kit but 'default' first overwrites 'default' with the current gear;
            // loading 'default' skips this so the backup is not replaced by what it is about to
            // restore.
            if (!saveName.equalsIgnoreCase("default")) {
                if (handler.saveInventory(player, "default")) {
                    player.sendMessage(ChatColor.YELLOW + "🔄 Auto-backed up your current gear as 'default'!");
                }
            }

            boolean success = handler.loadInventory(player, saveName);
            if (success) {
                loadedKits.put(uuid, saveName);
                player.sendMessage(ChatColor.GREEN + "⚡ Loaded inventory '" + saveName + "'!");
            } else {
                player.sendMessage(ChatColor.RED + "❌ No saved inventory found with the name '" + saveName + "'.");
            }
            return true;
        }

        if (command.getName().equalsIgnoreCase("dli")) {
            // Existence is checked against the file listing first, so unknown names never start a
            // pending deletion.
            List<String> kitNames = handler.getKitNames(player);
            if (!kitNames.contains(saveName)) {
                player.sendMessage(ChatColor.RED + "❌ No saved kit found with the name '" + saveName + "'.");
                return true;
            }

            // A second /dli for the same kit within the timeout confirms the deletion
            if (pendingDeletions.containsKey(uuid) && pendingDeletions.get(uuid).equals(saveName)) {
                // Example: a first /dli at t=0 ms and a second at t=9500 ms give elapsed 9500 ≤
                // 10000, so the kit is deleted; a second at t=12000 ms expires the request and
                // falls through to arm a new one.
                long elapsed = System.currentTimeMillis() - deletionTimers.get(uuid);

                if (elapsed <= CONFIRMATION_TIMEOUT) {
                    boolean success = handler.deleteInventory(player, saveName);
                    if (success) {
                        player.sendMessage(ChatColor.GREEN + "🗑️ Kit '" + saveName + "' has been permanently deleted!");
                        pendingDeletions.remove(uuid);
                        deletionTimers.remove(uuid);
                        
                        if (saveName.equals(loadedKits.get(uuid))) {
                            loadedKits.remove(uuid);
                        }
                    } else {
                        // The pending request stays in place here, so repeating the command within
                        // the window retries the delete.
                        player.sendMessage(ChatColor.RED + "❌ Failed to delete kit '" + saveName + "'.");
                    }
                    return true;
                } else {
                    pendingDeletions.remove(uuid);
                    deletionTimers.remove(uuid);
                }
            }

            // Reached on a first request, an expired one, or a different kit name; any earlier
            // pending kit for this player is replaced.
            pendingDeletions.put(uuid, saveName);
            deletionTimers.put(uuid, System.currentTimeMillis());
            
            player.sendMessage(ChatColor.RED + "⚠️ WARNING: You are about to permanently delete kit '" + saveName + "'!");
            player.sendMessage(ChatColor.YELLOW + "➡️ Type '/dli " + saveName + "' again within 10 seconds to confirm.");
            return true;
        }
        // Returning true for any other command name keeps Bukkit from printing a usage message.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Only the first argument is completed, with the same kit list for all three commands.
        if (args.length == 1 && sender instanceof Player player) {
            String input = args[0].toLowerCase();
            List<String> kitNames = handler.getKitNames(player);
            return kitNames.stream()
                    .filter(name -> name.startsWith(input))
                    .collect(Collectors.toList());
        }
        return new ArrayList<>();
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        UUID uuid = event.getPlayer().getUniqueId();
        // A returning player starts with no loaded kit and no pending deletion.
        loadedKits.remove(uuid);
        pendingDeletions.remove(uuid);
        deletionTimers.remove(uuid);
    }
}
