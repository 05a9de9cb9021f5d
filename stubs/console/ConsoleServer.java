// Stand-in for the game server: loads the plug-in through plugin.yml, then reads lines such as
// "Steve /sli pvp", "Steve tab /lli p", "Steve give BREAD 12 [name]", "Steve inv", "Steve quit",
// "console /sli x" and "stop" from standard input.
package console;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class ConsoleServer {

    private ConsoleServer() {
    }

    /** Creates the class that plugin.yml names as main, with its data in pluginsFolder/<name>, and enables it. */
    public static JavaPlugin enable(File pluginsFolder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = ConsoleServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        // The main class comes from the stub's own class loader, unlike Bukkit, which gives each
        // plug-in its own class loader.
        JavaPlugin plugin = Class.forName((String) description.get("main")).asSubclass(JavaPlugin.class)
                .getDeclaredConstructor().newInstance();
        Map<String, ?> commands = (Map<String, ?>) description.get("commands");
        // Only the command names from plugin.yml reach the plug-in, unlike Bukkit, which also
        // applies each command's usage, aliases and permission.
        plugin.init(new Server(), new File(pluginsFolder, (String) description.get("name")), commands.keySet());
        plugin.onEnable();
        return plugin;
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        JavaPlugin plugin = enable(new File("plugins"));
        Map<String, ConsolePlayer> players = new HashMap<>();
        CommandSender console = message -> System.out.println("[console] " + message);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] words = line.trim().split("\\s+");
            if (words.length < 2) {
                continue;
            }
            try {
                ConsolePlayer player = players.computeIfAbsent(words[0], ConsolePlayer::new);
                CommandSender sender = words[0].equals("console") ? console : player;
                if (words[1].startsWith("/")) {
                    PluginCommand command = plugin.getCommand(words[1].substring(1));
                    if (command == null) {
                        System.out.println("Unknown command " + words[1]);
                    } else {
                        command.execute(sender, command.getName(), Arrays.copyOfRange(words, 2, words.length));
                    }
                } else if (words[1].equals("tab")) {
                    PluginCommand command = plugin.getCommand(words[2].substring(1));
                    String partial = words.length > 3 ? words[3] : "";
                    System.out.println(command.tabComplete(sender, command.getName(), new String[] {partial}));
                } else if (words[1].equals("give")) {
                    ItemStack[] slots = player.getInventory().getContents();
                    ItemStack item = new ItemStack(Material.valueOf(words[2]), Integer.parseInt(words[3]));
                    if (words.length > 4) {
                        item.setItemMeta(new ItemMeta(words[4]));
                    }
                    slots[Arrays.asList(slots).indexOf(null)] = item;
                    player.getInventory().setContents(slots);
                } else if (words[1].equals("inv")) {
                    Map<Integer, ItemStack> held = new TreeMap<>();
                    ItemStack[] slots = player.getInventory().getContents();
                    for (int i = 0; i < slots.length; i++) {
                        if (slots[i] != null) {
                            held.put(i, slots[i]);
                        }
                    }
                    System.out.println(words[0] + "'s slots: " + held);
                } else if (words[1].equals("quit")) {
                    plugin.getServer().getPluginManager().callEvent(new PlayerQuitEvent(player));
                    System.out.println(words[0] + " left the game");
                } else {
                    System.out.println("Unknown line: " + line);
                }
            } catch (Exception e) {
                System.out.println("Failed: " + e);
            }
        }
        plugin.onDisable();
    }
}
