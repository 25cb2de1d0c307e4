// Stand-in for the Minecraft server, with the console that starts it and plays the players.
package org.bukkit;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import com.vexsoftware.votifier.model.Vote;
import com.vexsoftware.votifier.model.VotifierEvent;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final World world = new World("world");
	private final Map<String, Player> players = new HashMap<>();
	public final Map<String, Command> commands = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	/** The server's own console, which may do everything. */
	private final CommandSender console = new CommandSender() {
		public String getName() { return "CONSOLE"; }
		public boolean hasPermission(String permission) { return true; }
		public void sendMessage(String text) { System.out.println("[to CONSOLE] " + text.replaceAll("§.", "")); }
	};

	public static void main(String[] args) throws Exception {
		Server server = start(new File("plugins"));
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			server.line(in.nextLine());
		}
	}

	/** One world, an economy and the plugin. */
	public static Server start(File plugins) throws ReflectiveOperationException {
		Server server = new Server();
		Bukkit.setServer(server);
		server.servicesManager.register(Economy.class, new Economy());
		JavaPlugin.load(server, plugins);
		return server;
	}

	/** One console line; errors are printed. */
	public void line(String line) {
		String[] w = line.trim().split(" +");
		try {
			Player player = getPlayer(w[0]);
			if (w[0].equals("join")) {
				int n = w.length;
				Location at = new Location(world, Double.parseDouble(w[n - 3]), Double.parseDouble(w[n - 2]), Double.parseDouble(w[n - 1]));
				players.put(w[1].toLowerCase(), new Player(w[1], w[2].equals("op"), at));
			} else if (w[0].equals("vote")) {
				call(new VotifierEvent(new Vote(w[1])));
			} else if (w[0].equals("break")) {
				block(w, 1).setType(Material.AIR);
			} else if (w[0].equals("wait")) {
				scheduler.pass(Long.parseLong(w[1]));
			} else if (w[0].startsWith("/")) {
				dispatchCommand(console, line.trim().substring(1));
			} else if (w[1].startsWith("/")) {
				dispatchCommand(player, line.substring(line.indexOf('/') + 1));
			} else if (w[1].equals("click")) {
				call(new InventoryClickEvent(player, player.getOpenInventory(), Integer.parseInt(w[2])));
			} else if (w[1].equals("inventory")) {
				System.out.println("[inventory " + w[0] + "] " + player.getInventory());
			} else {
				call(new PlayerInteractEvent(player, w[1].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK, block(w, 2)));
			}
		} catch (Exception e) {
			System.out.println("[error] " + (e.getCause() == null ? e : e.getCause()));
		}
	}

	private Block block(String[] w, int i) {
		return world.getBlockAt(Integer.parseInt(w[i]), Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2]));
	}

	private void call(Event event) throws ReflectiveOperationException {
		pluginManager.callEvent(event);
		if (event.isCancelled()) {
			System.out.println("(cancelled)");
		}
	}

	public World getWorld(String name) { return world.getName().equals(name) ? world : null; }
	/**
	 * Exact name in any case; Bukkit's getPlayer also matches the start of a name.
	 */
	public Player getPlayer(String name) { return players.get(name.toLowerCase()); }
	public BukkitScheduler getScheduler() { return scheduler; }
	public PluginManager getPluginManager() { return pluginManager; }
	public ServicesManager getServicesManager() { return servicesManager; }
	/**
	 * Ignores the owner and checks no size; Bukkit needs a multiple of 9.
	 */
	public Inventory createInventory(Object owner, int size, String title) { return new Inventory(title, size); }
	/**
	 * Prints and returns nothing; Bukkit's returns how many players got the message.
	 */
	public void broadcastMessage(String text) { System.out.println("[broadcast] " + text.replaceAll("§.", "")); }

	/** Sends the usage when the executor returns false. */
	public void dispatchCommand(CommandSender sender, String line) {
		String[] w = line.split(" +");
		// An unknown name is not handled here; Bukkit's dispatchCommand tells the sender and
		// returns false.
		Command command = commands.get(w[0]);
		if (!command.getExecutor().onCommand(sender, command, w[0], Arrays.copyOfRange(w, 1, w.length))) {
			sender.sendMessage(command.getUsage());
		}
	}
}
