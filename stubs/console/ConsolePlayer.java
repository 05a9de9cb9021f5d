// Stand-in for the game server's player: a UUID derived from the name, so the same name finds
// its kits again in a later run, and messages printed as "[<name>] <message>".
package console;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;

public class ConsolePlayer implements Player {
    /** Every message this player got, oldest first. */
    public final List<String> messages = new ArrayList<>();
    private final String name;
    private final UUID uniqueId;
    private final PlayerInventory inventory = new PlayerInventory();

    public ConsolePlayer(String name) {
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + message);
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }
}
