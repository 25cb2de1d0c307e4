/*
 * Listens for three kinds of event. Clicks in the Key Rewards preview are cancelled so items
 * cannot be taken out. Clicks on the configured trapped chest either open that preview (left) or
 * spend a held vote key on a roll (right). A Votifier vote gives the voter one key and can record
 * and broadcast it. The crate is recognised by comparing the clicked block's coordinates and world
 * with the Location values SetCrate saves, and the static useKey list is shared with Util, which
 * adds a name on a win and removes it later.
 */
package me.drabedex.voting;

import com.vexsoftware.votifier.model.Vote;
import com.vexsoftware.votifier.model.VotifierEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;

public class Events implements Listener{
	public static Main plugin;
	public Events(Main plugin){
		Events.plugin = plugin;
	}
 
	int taskID;
	
	
	@EventHandler
	public void onClick(InventoryClickEvent e){
		Player player = (Player)e.getWhoClicked();
		// Matches by title, so any inventory titled Key Rewards, not only the one Util builds, is
		// locked.
		if(e.getInventory().getName().equalsIgnoreCase("Key Rewards")){
			// Empty slots and clicks outside the window are left alone; every other click is
			// cancelled and the client view is resent so the item does not appear moved.
			if(e.getCurrentItem() == null || e.getCurrentItem().getType() == Material.AIR || e.getSlotType() == InventoryType.SlotType.OUTSIDE){
				return;
			}else{
				e.setCancelled(true);
				player.updateInventory();
			}
		}
	}
	
	
	/**
	 * Names of players whose win is still settling. Util.Chances adds a name on a win and
	 * RemoveKey drops it 20 ticks later, and onHit refuses a new roll while the name is present.
	 */
	public static ArrayList<String> useKey = new ArrayList<String>();
	
	@SuppressWarnings("deprecation")
	@EventHandler()
	public void onHit(PlayerInteractEvent event){
	Player player = event.getPlayer();
	// This only warns and does not return, so the checks below still run, the cancel still
	// happens, and the roll is blocked by the same test further down.
	if(useKey.contains(player.getName())){
		String s1 = (ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix") + " " + "Please wait a moment before using key(s) again!"));
		player.sendMessage(s1);
	}
	// A block's getX, getY and getZ are whole numbers compared with doubles from the config.
	// SetCrate stores block coordinates, so for a crate at 10, 64, -3 the saved 10.0, 64.0, -3.0
	// match exactly. The type check makes a crate block replaced by anything else be ignored.
	if ((event.getAction() == Action.RIGHT_CLICK_BLOCK) && event.getClickedBlock().getX() == plugin.getConfig().getDouble("Location.BlockX") && event.getClickedBlock().getY() == plugin.getConfig().getDouble("Location.BlockY") && event.getClickedBlock().getZ() == plugin.getConfig().getDouble("Location.BlockZ") && event.getClickedBlock().getWorld().getName().equalsIgnoreCase(plugin.getConfig().getString("Location.Block-World")) && event.getClickedBlock().getType() == Material.TRAPPED_CHEST) {
		if (player.getItemInHand().getType() == Material.AIR){
			String s1 = (ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix") + " " + ChatColor.RESET + "You must have a Voter Key to open a crate"));
				player.sendMessage(s1);
			}	
		}
	if ((event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.LEFT_CLICK_BLOCK) && event.getClickedBlock().getX() == plugin.getConfig().getDouble("Location.BlockX") && event.getClickedBlock().getY() == plugin.getConfig().getDouble("Location.BlockY") && event.getClickedBlock().getZ() == plugin.getConfig().getDouble("Location.BlockZ") && event.getClickedBlock().getWorld().getName().equalsIgnoreCase(plugin.getConfig().getString("Location.Block-World")) && event.getClickedBlock().getType() == Material.TRAPPED_CHEST) {
		// Both clicks on the crate are cancelled, so the chest's own inventory is not opened.
		event.setCancelled(true);	
		}
	if ((event.getAction() == Action.LEFT_CLICK_BLOCK) && event.getClickedBlock().getX() == plugin.getConfig().getDouble("Location.BlockX") && event.getClickedBlock().getY() == plugin.getConfig().getDouble("Location.BlockY") && event.getClickedBlock().getZ() == plugin.getConfig().getDouble("Location.BlockZ") && event.getClickedBlock().getWorld().getName().equalsIgnoreCase(plugin.getConfig().getString("Location.Block-World")) && event.getClickedBlock().getType() == Material.TRAPPED_CHEST) {
		// A left click only previews the rewards; it spends no key.
		Util.Inv(player);
		String opened = (ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix") + " " + ChatColor.RESET + "Opened Key Rewards"));
		player.sendMessage(opened);
		}
	if ((event.getAction() == Action.RIGHT_CLICK_BLOCK) && event.getClickedBlock().getX() == plugin.getConfig().getDouble("Location.BlockX") && event.getClickedBlock().getY() == plugin.getConfig().getDouble("Location.BlockY") && event.getClickedBlock().getZ() == plugin.getConfig().getDouble("Location.BlockZ") && event.getClickedBlock().getWorld().getName().equalsIgnoreCase(plugin.getConfig().getString("Location.Block-World")) && event.getClickedBlock().getType() == Material.TRAPPED_CHEST) {
		if (player.getItemInHand().getType() != Material.AIR && event.getItem() != null) {
			// A key is recognised by material and exact display name, case ignored, which must
			// match the name GiveKey and RemoveKey set; lore is not checked.
			if (player.getItemInHand().getType() == Material.TRIPWIRE_HOOK && player.getItemInHand().hasItemMeta() && player.getItemInHand().getItemMeta().hasDisplayName() && player.getItemInHand().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.MAGIC + "12" + ChatColor.GOLD + " Vote Key " + ChatColor.RESET + ChatColor.MAGIC + "12")){
				if(!useKey.contains(player.getName())){
				Util.Chances(player);
				}
			}
		}	
	}
}
	/**
	 * HIGHEST priority makes this handler run after lower-priority listeners of the same vote.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onVotifierEvent(VotifierEvent event){
		Vote vote = event.getVote();
		Date dt = new Date();
		// Day-month-year then 24-hour time, stored as text under Votes.LastVoteDate.
		SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		Player target = Bukkit.getPlayer(vote.getUsername());
		// Offline voters get no key, but the vote is still recorded
		if(target != null){
			Util.GiveKey(target, 1);
		}
		if(plugin.getConfig().getBoolean("Record-Votes")){
			// Read, add one, write back; saveConfig writes the file so the count survives
			// restarts. With Record-Votes off nothing is counted or broadcast, since the broadcast
			// check sits inside this block.
			plugin.getConfig().set("Votes.Total" , plugin.getConfig().getInt("Votes.Total") + 1);
			plugin.getConfig().set("Votes.LastVoter", vote.getUsername());
			plugin.getConfig().set("Votes.LastVoteDate", df.format(dt));
			plugin.saveConfig();
			if(plugin.getConfig().getBoolean("Broadcast-Vote")){
				// Messages.Broadcast gets its & codes translated here and again on the next line
				// together with the prefix; %player% becomes the voter's name.
				String broadcast = ChatColor.translateAlternateColorCodes('&' , plugin.getConfig().getString("Messages.Broadcast"));
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix") + " " + ChatColor.RESET + broadcast.replace("%player%", vote.getUsername())));
			}
		}
	}
}
