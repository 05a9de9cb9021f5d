// Stand-in for the Bukkit API: only what SelraVo calls.
package org.bukkit.event;

public interface Listener {
}
