/*
 * Static helpers behind the crate. SetCrate places a trapped chest and saves its block position
 * and world to the config, GiveKey and RemoveKey build the named tripwire-hook vote key, Inv fills
 * one shared nine-slot Key Rewards window from Rewards.1 to Rewards.9 for preview, and Chances
 * rolls a reward and pays it through Main.econ. All of them read the config through the static
 * plugin field the constructor sets, so a Util must be built before any helper is called.
 * BlockEffects keeps a flame effect on the crate until its block is emptied.
 */
package me.drabedex.voting;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

@SuppressWarnings("deprecation")
public class Util implements Listener{
	public Util(Main plugin){
		Util.plugin = plugin;
	}
	public static Main plugin;
 
	/**
	 * The crate is the block containing loc. Its block coordinates are saved rather than loc's
	 * fractional ones, which lets Events compare them with a clicked block's whole numbers.
	 */
	public static void SetCrate(Location loc, Player player){
		loc.getBlock().setType(Material.TRAPPED_CHEST);
		plugin.getConfig().set("Location.BlockX", loc.getBlock().getLocation().getX());
		plugin.getConfig().set("Location.BlockY", loc.getBlock().getLocation().getY());
		plugin.getConfig().set("Location.BlockZ", loc.getBlock().getLocation().getZ());
		plugin.getConfig().set("Location.Block-World", loc.getWorld().getName());
		plugin.saveConfig();
		String setmessage = (ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix") + " " + ChatColor.RESET + "You have set the crate location!"));
		player.sendMessage(setmessage);
		// Each call starts a new repeating effect task; an earlier crate's task keeps running
		// until its own block is empty.
		BlockEffects();
	}
	
	public static void GiveKey(Player player, int amount){
		// firstEmpty is -1 when no slot is free. In that case the whole stack is dropped, with no
		// try to merge into an existing key stack.
		if(player.getInventory().firstEmpty() != -1){
			// amount becomes the stack size. The display name must stay identical to RemoveKey's
			// and to the name Events checks, or keys stop working.
			ItemStack item = new ItemStack(Material.TRIPWIRE_HOOK, amount);
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(ChatColor.MAGIC + "12" + ChatColor.GOLD + " Vote Key " + ChatColor.RESET + ChatColor.MAGIC + "12");
			List<String> lore = new ArrayList<String>();
			lore.add(ChatColor.GRAY + "Right click crate");
			lore.add(ChatColor.GRAY + "to claim reward");
			meta.setLore(lore);
			item.setItemMeta(meta);
			// What does not fit is dropped at the player's feet too.
			for(ItemStack left : player.getInventory().addItem(item).values()){
				player.getWorld().dropItem(player.getLocation(), left);
			}
		}
		else{
			ItemStack item = new ItemStack(Material.TRIPWIRE_HOOK, amount);
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(ChatColor.MAGIC + "12" + ChatColor.GOLD + " Vote Key " + ChatColor.RESET + ChatColor.MAGIC + "12");
			List<String> lore = new ArrayList<String>();
			lore.add(ChatColor.GRAY + "Right click crate");
			lore.add(ChatColor.GRAY + "to claim reward");
			meta.setLore(lore);
			item.setItemMeta(meta);
			player.getWorld().dropItem(player.getLocation(), item);
		}
	}
	
	public static void RemoveKey(Player player){
		ItemStack removekey = new ItemStack(Material.TRIPWIRE_HOOK, 1);
		ItemMeta meta = removekey.getItemMeta();
		meta.setDisplayName(ChatColor.MAGIC + "12" + ChatColor.GOLD + " Vote Key " + ChatColor.RESET + ChatColor.MAGIC + "12");
		List<String> lore = new ArrayList<String>();
		lore.add(ChatColor.GRAY + "Right click crate");
		lore.add(ChatColor.GRAY + "to claim reward");
		meta.setLore(lore);
		removekey.setItemMeta(meta);
		// removeItem matches by type and meta and takes away one key, from whichever stack holds
		// it.
		player.getInventory().removeItem(removekey);
			// After 20 ticks, about one second at the normal tick rate, the player may roll again.
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
				public void run() {
					Events.useKey.remove(player.getName());
				}
	        }, 20L);
		
	}

    /**
     * One window shared by every player and created when the class loads, so Inv clears and
     * refills it on each open.
     */
    private static Inventory inventory = Bukkit.getServer().createInventory(null, 9, "Key Rewards");
	/**
	 * value fills %money% after a dollar sign, so 500 reads $500. A chance of 25 gives 25% in
	 * %chance% and, when showchance is true, an extra gray Chance line. rewardnum picks the
	 * Rewards section to read.
	 */
	public static void Meta(Material m, int value, int rewardnum, int amount, Player player) {
		ItemStack money = new ItemStack(m, amount);
		ItemMeta moneymeta = money.getItemMeta();
		String name = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Rewards." + rewardnum + ".name").replace("%money%" ,"$" + value).replace("%player%" , player.getName()));
		moneymeta.setDisplayName(name);
		List<String> msgs = new ArrayList<String>();
		String lore = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Rewards." + rewardnum + ".lore").replace("%money%" ,"$" + value).replace("%player%" , player.getName()).replace("%chance%" , plugin.getConfig().getInt("Rewards." + rewardnum + ".chance") + "%"));
		msgs.add(lore);
		if(plugin.getConfig().getBoolean("Rewards." + rewardnum + ".showchance")){
		msgs.add(ChatColor.GRAY + "Chance: " + plugin.getConfig().getInt("Rewards." + rewardnum + ".chance") + "%");
		}
		moneymeta.setLore(msgs);
		money.setItemMeta(moneymeta);
		// addItem fills the next free slot, so the window order follows the call order in Inv.
		inventory.addItem(money);
	}
	
	public static void Inv(Player player){
		inventory.clear();
		
		// Material.getMaterial looks up the item name as written in the config, such as DIAMOND.
		// Rewards.N.amount is the money value and item-amount the stack size.
		Meta(Material.getMaterial(plugin.getConfig().getString("Rewards.1.item")), plugin.getConfig().getInt("Rewards.1.amount"), 1, plugin.getConfig().getInt("Rewards.1.item-amount"), player);
		
		Meta(Material.getMaterial(plugin.getConfig().getString("Rewards.2.item")), plugin.getConfig().getInt("Rewards.2.amount"), 2, plugin.getConfig().getInt("Rewards.2.item-amount"), player);
		
		Meta(Material.getMaterial(plugin.getConfig().getString("Rewards.3.item")), plugin.getConfig().getInt("Rewards.3.amount"), 3, plugin.getConfig().getInt("Rewards.3.item-amount"), player);
		
		Meta(Material.getMaterial(plugin.getConfig().getString("Rewards.4.item")), plugin.getConfig().getInt("Rewards.4.amount"), 4, plugin.getConfig().getInt("Rewards.4.item-amount"), player);
		
		Meta(Material.getMaterial(plugin.getConfig().getString("Rewards.5.item")), plugin.getConfig().getInt("Rewards.5.amount"), 5, plugin.getConfig().getInt("Rewards.5.item-amount"), player);
		
		Meta(Material.getMaterial(plugin.getConfig().getString("Rewards.6.item")), plugin.getConfig().getInt("Rewards.6.amount"), 6, plugin.getConfig().getInt("Rewards.6.item-amount"), player);
		
		Meta(Material.getMaterial(plugin.getConfig().getString("Rewards.7.item")), plugin.getConfig().getInt("Rewards.7.amount"), 7, plugin.getConfig().getInt("Rewards.7.item-amount"), player);
		
		Meta(Material.getMaterial(plugin.getConfig().getString("Rewards.8.item")), plugin.getConfig().getInt("Rewards.8.amount"), 8, plugin.getConfig().getInt("Rewards.8.item-amount"), player);
		
		Meta(Material.getMaterial(plugin.getConfig().getString("Rewards.9.item")), plugin.getConfig().getInt("Rewards.9.amount"), 9, plugin.getConfig().getInt("Rewards.9.item-amount"), player);
		
		player.openInventory(inventory);
		
	}
	
	public static void Chances(Player player){
		Random generator = new Random(); 
		// num runs from 0 to 9, so Rewards.0 can be picked here though Inv shows only 1 to 9.
		int num = generator.nextInt(10);
		double chance = plugin.getConfig().getDouble("Rewards." + num + ".chance");
		int money = plugin.getConfig().getInt("Rewards." + num + ".amount");
		// A roll from 0 up to but not including 100.
		double randomizer = 100.0D * generator.nextDouble();
		if((chance != plugin.getConfig().getDouble("Rewards.0.chance") || chance != plugin.getConfig().getDouble("Rewards.10.chance")) && (num != 0 || num != 10) && randomizer != 0){
			// The roll wins when it is at most the chance. A chance of 30 wins on rolls up to 30,
			// about 30% of rolls.
			if(chance >= randomizer){
				// The name is added before RemoveKey schedules its removal, so the lock holds for
				// the 20-tick delay.
				Events.useKey.add(player.getName());
				RemoveKey(player);
				// money comes from Rewards.num.amount; with num 3, chance 25 and a roll of 17.4,
				// this pays Rewards.3.amount.
				Main.econ.depositPlayer(player, money);
				String reward = (ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix") + " " + ChatColor.RESET + "You have unlocked $" + money));
				player.sendMessage(reward);
				player.sendMessage(ChatColor.BOLD + " + " + ChatColor.GREEN + ChatColor.BOLD + "$" + money);
			}else if(chance >= randomizer){
				String chat = (ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix") + " " + ChatColor.RESET + ChatColor.RED + "Something went wrong try again!"));
				player.sendMessage(chat);
			}
		}
		// Roll again until a reward is won
		if(chance < randomizer){
			// Each retry draws a new reward number and roll, so a losing roll of 60 against chance
			// 25 on reward 3 may win reward 7 next; the key is removed only on a win.
			Chances(player);
		}
	}
	

	public static void BlockEffects(){
		// Built from the saved config, so it is the crate position SetCrate just wrote.
		final Location loc = new Location(Bukkit.getWorld(plugin.getConfig().getString("Location.Block-World")), plugin.getConfig().getDouble("Location.BlockX"), plugin.getConfig().getDouble("Location.BlockY"), plugin.getConfig().getDouble("Location.BlockZ"));
		// Each task cancels itself by its own id, so one crate's task never stops another's.
		final int[] id = new int[1];
		id[0] = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
       @SuppressWarnings("deprecation")
	public void run() {
          // The flames play once a second only while the block is a trapped chest; any other
          // non-empty block keeps the task alive with no effect.
          if(loc.getBlock().isEmpty()){
        	  
          }else if(loc.getBlock().getType() == Material.TRAPPED_CHEST){
        	  loc.getBlock().getWorld().playEffect(loc, Effect.MOBSPAWNER_FLAMES, 5);
      }
           // Once the block is air the task stops; it first runs with no delay and then every 20
           // ticks.
           if (loc.getBlock().isEmpty()){
              Bukkit.getScheduler().cancelTask(id[0]);
           }
        }
}, 0L, 20L);
	}
}
