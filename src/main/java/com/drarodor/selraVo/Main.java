/*
 * Plugin entry point that on enable builds one InventoryHandler and one CommandManager and wires
 * the manager to the sli, lli and dli commands as both executor and tab completer.
 */
package com.drarodor.selraVo;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * Set on enable for static access to the running plugin.
     */
    private static Main instance;
    private InventoryHandler handler;

    @Override
    public void onEnable() {
        instance = this;
        
        handler = new InventoryHandler(this);
        CommandManager commandManager = new CommandManager(handler);

        getCommand("sli").setExecutor(commandManager);
        getCommand("lli").setExecutor(commandManager);
        getCommand("dli").setExecutor(commandManager);
        
        getCommand("sli").setTabCompleter(commandManager);
        getCommand("lli").setTabCompleter(commandManager);
        getCommand("dli").setTabCompleter(commandManager);
        
        // Registering as a listener is what lets the quit handler clear per-player kit state.
        getServer().getPluginManager().registerEvents(commandManager, this);

        getDataFolder().mkdirs();

        getLogger().info("SelraVo has been enabled! ⚡");
    }

    @Override
    public void onDisable() {
        getLogger().info("SelraVo has been disabled.");
    }

    public static Main getInstance() {
        return instance;
    }
    
    public InventoryHandler getHandler() {
        return handler;
    }
}
