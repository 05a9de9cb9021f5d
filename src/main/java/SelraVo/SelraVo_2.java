/*
 * Plugin class whose enable and disable hooks do nothing.
 */
package SelraVo;

import org.bukkit.plugin.java.JavaPlugin;

public final class SelraVo_2 extends JavaPlugin {

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }
}
