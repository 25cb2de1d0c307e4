package me.drabedex.voting;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin class the server loads. Util is created first, since every helper reads its plugin.
 */
public class Main extends JavaPlugin{
	public static Economy econ;

	@Override
	public void onEnable(){
		saveDefaultConfig();
		Util util = new Util(this);
		Events events = new Events(this);
		getServer().getPluginManager().registerEvents(util, this);
		getServer().getPluginManager().registerEvents(events, this);
		getCommand("vc").setExecutor(new Commands(this));
		// Stays null when no plugin has registered an Economy provider with the services manager.
		econ = getServer().getServicesManager().load(Economy.class);
	}
}
