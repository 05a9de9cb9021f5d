// Stand-in for the Bukkit API: only what SelraVo calls.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
