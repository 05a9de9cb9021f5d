/*
 * Runs the kit commands sli, lli and dli end to end through a freshly enabled plug-in, then checks
 * the reply each player got and the kit files on disk. JUnit makes a new test instance for each
 * test, so each test gets its own temporary plugins folder, plug-in and Steve, and no kit or
 * loaded or pending state carries over between tests. The helpers run a command and return its
 * reply, build the path the tests expect a kit to be saved at, and set or read the inventory's
 * first slot.
 */
package com.drarodor.selraVo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import console.ConsolePlayer;
import console.ConsoleServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Enables the plug-in as the console server does, in a temporary plugins folder, and runs the
 * commands through the executors that Main registered.
 */
class KitCommandsTest {
    @TempDir
    Path plugins;
    JavaPlugin plugin;
    ConsolePlayer steve = new ConsolePlayer("Steve");

    @BeforeEach
    void enable() throws Exception {
        // Enabling again before every test means the executors and the quit listener belong to
        // this test's plug-in, and its data goes under plugins/SelraVo.
        plugin = ConsoleServer.enable(plugins.toFile());
    }

    /** Runs the command as the player and returns the last message the player got. */
    private String run(ConsolePlayer player, String command, String... args) {
        // The label is the bare command name, as the console server passes it.
        plugin.getCommand(command).execute(player, command, args);
        // Messages pile up over a whole test, so if the command sends nothing this returns an
        // earlier reply, and it throws if the player has never had a message.
        return player.messages.get(player.messages.size() - 1);
    }

    private Path kit(ConsolePlayer player, String name) {
        // ConsolePlayer derives the UUID from the name, so Steve's kit "pvp" always maps to the
        // same <uuid>_pvp.json.
        return plugins.resolve("SelraVo/saves/" + player.getUniqueId() + "_" + name + ".json");
    }

    private void hold(ConsolePlayer player, Material type, int amount) {
        // setContents clears first, so every other slot ends up empty.
        player.getInventory().setContents(new ItemStack[] {new ItemStack(type, amount)});
    }

    private String firstSlot(ConsolePlayer player) {
        // An empty slot prints as "null", a filled one as "BREAD x12" or "DIAMOND_SWORD x1
        // 'Excalibur'".
        return String.valueOf(player.getInventory().getContents()[0]);
    }

    @Test
    void saveWritesKitFileUnderLowercasedName() {
        hold(steve, Material.BREAD, 12);
        assertTrue(run(steve, "sli", "PvP").contains("Saved inventory as 'pvp'"));
        assertTrue(Files.exists(kit(steve, "pvp")));
    }

    @Test
    void loadRestoresKitAfterBackingUpGearAndRefusesRepeatOrUnknown() {
        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD, 1);
        // The display name checks that item metadata survives the save and load.
        sword.setItemMeta(new ItemMeta("Excalibur"));
        steve.getInventory().setContents(new ItemStack[] {sword});
        run(steve, "sli", "pvp");
        // The held arrows differ from the kit, so a load has to replace them.
        hold(steve, Material.ARROW, 5);
        assertTrue(run(steve, "lli", "pvp").contains("Loaded inventory 'pvp'"));
        assertEquals("DIAMOND_SWORD x1 'Excalibur'", firstSlot(steve));
        // Loading the kit that is already loaded is refused.
        assertTrue(run(steve, "lli", "pvp").contains("already have the 'pvp' kit loaded"));
        // Loading "default" should bring back the gear held before the pvp load, here the five
        // arrows.
        run(steve, "lli", "default");
        assertEquals("ARROW x5", firstSlot(steve));
        assertTrue(run(steve, "lli", "nope").contains("No saved inventory found"));
    }

    @Test
    void deleteNeedsAskingTwiceAndRefusesUnknownNames() {
        run(steve, "sli", "pvp");
        // The first request only warns, and the file stays.
        assertTrue(run(steve, "dli", "pvp").contains("again within 10 seconds"));
        assertTrue(Files.exists(kit(steve, "pvp")));
        assertTrue(run(steve, "dli", "pvp").contains("permanently deleted"));
        assertFalse(Files.exists(kit(steve, "pvp")));

        // A refused unknown name starts no pending deletion: once "nope" exists, dli asks for
        // confirmation again instead of deleting.
        assertTrue(run(steve, "dli", "nope").contains("No saved kit found"));
        run(steve, "sli", "nope");
        assertTrue(run(steve, "dli", "nope").contains("again within 10 seconds"));
    }

    @Test
    void tabCompletionOffersOnlyThePlayersOwnMatchingKits() {
        ConsolePlayer alex = new ConsolePlayer("Alex");
        run(steve, "sli", "pvp");
        run(steve, "sli", "tank");
        run(alex, "sli", "pve");
        // Matching ignores case, so "P" finds pvp but not tank, and Alex's pve is never offered to
        // Steve.
        assertEquals(List.of("pvp"), plugin.getCommand("lli").tabComplete(steve, "lli", new String[] {"P"}));
        assertEquals(List.of("pve"), plugin.getCommand("dli").tabComplete(alex, "dli", new String[] {"p"}));
    }

    @Test
    void quitForgetsLoadedKitAndPendingDeletion() throws Exception {
        run(steve, "sli", "pvp");
        run(steve, "lli", "pvp");
        run(steve, "dli", "pvp");
        // callEvent calls the listener's handler by reflection, which is why this test declares
        // throws Exception.
        plugin.getServer().getPluginManager().callEvent(new PlayerQuitEvent(steve));
        // Loading works again, so quitting dropped the loaded-kit record. The next line shows the
        // pending deletion was dropped too.
        assertTrue(run(steve, "lli", "pvp").contains("Loaded inventory 'pvp'"));
        assertTrue(run(steve, "dli", "pvp").contains("again within 10 seconds"));
    }

    @Test
    void guardsRefuseConsoleMissingNamesAndPathSeparators() throws Exception {
        List<String> said = new ArrayList<>();
        // CommandSender has only sendMessage, so a lambda that collects messages works as a sender
        // that is not a Player.
        CommandSender console = said::add;
        plugin.getCommand("sli").execute(console, "sli", new String[] {"x"});
        assertEquals(List.of("Only players can use this!"), said);
        assertTrue(run(steve, "lli").contains("Usage: /lli <name>"));
        assertTrue(run(steve, "sli", "a/b").contains("Invalid kit name"));
        assertTrue(run(steve, "sli", "a\\b").contains("Invalid kit name"));
        // Listing throws unless enabling created the saves folder. A count of zero shows no
        // refused command wrote a file.
        try (var files = Files.list(plugins.resolve("SelraVo/saves"))) {
            assertEquals(0, files.count());
        }
    }

    @Test
    void deletionRequestForAnotherKitReplacesThePendingOne() {
        run(steve, "sli", "a");
        run(steve, "sli", "b");
        run(steve, "dli", "a");
        run(steve, "dli", "b");
        // Asking about b replaced the pending request for a, so a only gets the warning again.
        assertTrue(run(steve, "dli", "a").contains("again within 10 seconds"));
        assertTrue(Files.exists(kit(steve, "a")));
    }

    @Test
    void deletedLoadedKitCanBeSavedAndLoadedAgain() {
        run(steve, "sli", "pvp");
        run(steve, "lli", "pvp");
        run(steve, "dli", "pvp");
        // The second request within the window deletes the kit that is currently loaded.
        run(steve, "dli", "pvp");
        run(steve, "sli", "pvp");
        // This load succeeds, so deleting the kit also cleared it as the loaded kit.
        assertTrue(run(steve, "lli", "pvp").contains("Loaded inventory 'pvp'"));
    }

    @Test
    void kitWithUnknownItemTypeFailsAndLeavesInventory() throws Exception {
        // The file holds a JSON string whose text is an item list with type NOPE, which is not a
        // Material constant.
        Files.writeString(kit(steve, "broken"), "\"[{\\\"type\\\": \\\"NOPE\\\", \\\"amount\\\": 1}]\"");
        hold(steve, Material.BOW, 1);
        assertTrue(run(steve, "lli", "broken").contains("No saved inventory found"));
        // The failed load left the held bow in place.
        assertEquals("BOW x1", firstSlot(steve));
    }

    @Test
    void lateSecondDeleteOnlyWarnsAgain() throws Exception {
        run(steve, "sli", "pvp");
        run(steve, "dli", "pvp");
        // Waiting just past the 10-second window makes this test take over ten seconds.
        Thread.sleep(10_100);
        assertTrue(run(steve, "dli", "pvp").contains("again within 10 seconds"));
        assertTrue(Files.exists(kit(steve, "pvp")));
    }
}
