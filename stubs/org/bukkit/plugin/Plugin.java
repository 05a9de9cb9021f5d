// Stand-in for the Bukkit API: only what SelraVo calls.
package org.bukkit.plugin;

public interface Plugin {
}
