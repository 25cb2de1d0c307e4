/*
 * Handles the /vc admin command. With no arguments it reports the version, reload rereads
 * config.yml, setcrate hands the player's position to Util.SetCrate, and give with a player name
 * and a count hands out keys through Util.GiveKey and tells the receiver. Every reply starts with
 * the config's Prefix value, with & color codes translated. Returning false lets Bukkit show the
 * command's usage.
 */
package me.drabedex.voting;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor{
	/**
	 * Shared by all instances and assigned by the constructor, so one Commands must be built
	 * before any command runs or the config reads below hit null.
	 */
	public static Main plugin;
	public Commands(Main plugin){
		Commands.plugin = plugin;
	}
 
	int taskID;
	
	public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args) {
		// Null for the console or a command block; only the setcrate branch needs a real player.
		Player player = sender instanceof Player ? (Player)sender : null;
		if (command.getName().equalsIgnoreCase("vc")) {
			// Branches are tested in order and each also checks the admin permission. A sender
			// without it falls through to the last two branches: three arguments get the
			// permission message, and anything else returns false.
			if (sender.hasPermission("votingcrates.admin") && args.length == 0){
				String s1 = (ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix") + " " + ChatColor.RESET + "Voting Crates - Version 0.1"));
				sender.sendMessage(s1);
				return true;
				
			}else if(args.length == 1 && args[0].equalsIgnoreCase("reload") && sender.hasPermission("votingcrates.admin")) {
				plugin.reloadConfig();
				String s1 = (ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix") + " " + ChatColor.RESET + "The config.yml has reloaded"));
				sender.sendMessage(s1);
				return true;
				
			}else if(args.length == 1 && args[0].equalsIgnoreCase("setcrate") && player != null && sender.hasPermission("votingcrates.admin")) {
				Location loc = player.getLocation();
				// A new Location on the same world and coordinates; SetCrate turns it into the
				// block the player stands in.
				Location check = new Location(Bukkit.getWorld(player.getWorld().getName()), loc.getX(), loc.getY(), loc.getZ());
				Util.SetCrate(check, player);
				return true;
				
			}else if(args.length == 1 && args[0].equalsIgnoreCase("give") && sender.hasPermission("votingcrates.admin")) {
				String s1 = (ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix") + " " + ChatColor.RESET + "Error: /vc give <PLAYER> <NUMBER>"));
				sender.sendMessage(s1);
				return true;
				
			}else if(args.length == 2 && args[0].equalsIgnoreCase("give") && sender.hasPermission("votingcrates.admin")) {
				String s1 = (ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix") + " " + ChatColor.RESET + "Error: /vc give <PLAYER> <NUMBER>"));
				sender.sendMessage(s1);
				return true;
				
			}else if(args.length == 3 && args[0].equalsIgnoreCase("give") && sender.hasPermission("votingcrates.admin")){
				Player target = Bukkit.getPlayer(args[1]);
				// args[2] must be a decimal int, and it is parsed before the online check below; any
				// other text gets the usage.
				int give;
				try{
					give = Integer.parseInt(args[2]);
				}catch(NumberFormatException ex){
					return false;
				}
				if(target != null){
					Util.GiveKey(target, give);
					// The receiver, not the sender, gets the confirmation; the sender hears
					// nothing on success.
					String s1 = (ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix") + " " + ChatColor.GREEN + sender.getName() + ChatColor.RESET + " has given you " + ChatColor.GREEN + give + ChatColor.RESET + " key(s)"));
					target.sendMessage(s1);
					return true;
				}else{
					String s2 = (ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix") + " " + args[1] + " is not online!"));
					sender.sendMessage(s2);
					return true;
				}
			}else if(!sender.hasPermission("votingcrates.admin") && args.length == 3){
				String s1 = (ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix") + " " + ChatColor.RED + "You do not have permission!"));
				sender.sendMessage(s1);
				return true;
			}else{
				return false;
			}
		}
		return false;
	}
}
