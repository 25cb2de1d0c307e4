/*
 * Drives the plugin end to end through the console: each test feeds Server.line text lines (joins,
 * commands, clicks, votes, block breaks and waits), captures what the stubs print to standard
 * output, and asserts on that text or on the config.yml on disk. A new folder and Server.start
 * before each test give every test a freshly enabled plugin with a newly copied config. Static
 * state such as Bukkit's server and Main.econ is replaced at each start. Most crate tests first
 * call crateAnd, so an op places the crate and then a second player acts on it.
 */
package me.drabedex.voting;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.regex.Pattern;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the plugin as the console does, in a fresh plugins folder. Players who win a roll stay in
 * the static Events.useKey for 20 ticks, so each test that rolls uses its own name.
 */
public class VotingCratesTest {
	/**
	 * JUnit makes a new empty folder before each test and deletes it afterwards, so
	 * saveDefaultConfig copies the shipped config.yml again every time.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	/**
	 * The current test's server; start replaces it and Bukkit's static server before every test.
	 */
	private Server server;

	@Before
	public void start() throws Exception {
		// Server.start registers the economy, loads the class named as main in plugin.yml and runs
		// its onEnable, so the config file already exists when a test body begins.
		server = Server.start(dir.getRoot());
	}

	/**
	 * Returns everything printed while the lines run, because players' messages, effects, drops,
	 * broadcasts and payments are all reported through System.out. Lines run in order on one
	 * server, so earlier lines set up later ones. A line that throws is printed as [error] by
	 * Server.line and does not fail the test by itself.
	 */
	private String run(String... lines) {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush is on, so each println reaches the buffer before it is read.
		System.setOut(new PrintStream(out, true));
		try {
			for (String line : lines) {
				server.line(line);
			}
		} finally {
			// Restored in finally, so even a thrown error leaves the real console in place for
			// later tests.
			System.setOut(console);
		}
		return out.toString();
	}

	/** Steve, an op, sets the crate at 10 64 -4; then the player joins. */
	private String crateAnd(String player, String... lines) {
		// Flooring Steve's 10.7 64 -3.2 gives block 10 64 -4, the block the crate tests click. The
		// setup output is dropped, so only the caller's lines are returned.
		run("join Steve op 10.7 64 -3.2", "Steve /vc setcrate", "join " + player + " 3 64 5");
		return run(lines);
	}

	private File configFile() {
		// The folder name comes from the name in plugin.yml, which these tests expect to be
		// VotingCrates.
		return new File(dir.getRoot(), "VotingCrates/config.yml");
	}

	private static int count(String out, String text) {
		// Pattern.quote is needed because the searched texts contain [ and + and $. Limit -1 keeps
		// trailing empty pieces, so n matches always give n + 1 pieces; for example "a,b," split
		// on "," gives 3 pieces, which is a count of 2.
		return out.split(Pattern.quote(text), -1).length - 1;
	}

	@Test
	public void startWritesTheShippedConfigAndHooksTheEconomy() {
		// Reads the raw file before any command runs, so the & codes are still in the prefix.
		assertEquals("&6[&eVotingCrates&6]", new FileConfiguration(configFile()).getString("Prefix"));
		// The economy registered by Server.start must be the same object that onEnable stored.
		assertSame(server.getServicesManager().load(Economy.class), Main.econ);
	}

	@Test
	public void vcShowsTheVersionToOpsAndTheUsageToOthers() {
		// Steve joins as an op and Alex does not, and only an op has any permission here, so the
		// same /vc gives the two players different replies.
		String out = run("join Steve op 0 64 0", "join Alex 3 64 5", "Steve /vc", "Alex /vc");
		assertThat(out, containsString("[to Steve] [VotingCrates] Voting Crates - Version 0.1"));
		assertThat(out, containsString("[to Alex] /vc [reload | setcrate | give <player> <number>]"));
	}

	@Test
	public void reloadReadsTheConfigEditedOnDisk() throws Exception {
		// Steve /vc first shows the prefix of the loaded config, so the reload below must replace
		// a config that is already in memory.
		run("join Steve op 0 64 0", "Steve /vc");
		Path file = configFile().toPath();
		// Only the prefix changes, from VotingCrates&6] to Edited&6]; the rest of the YAML stays
		// as it was.
		Files.write(file, new String(Files.readAllBytes(file), "UTF-8").replace("VotingCrates&6]", "Edited&6]").getBytes("UTF-8"));
		assertThat(run("Steve /vc reload"), containsString("[to Steve] [Edited] The config.yml has reloaded"));
	}

	@Test
	public void setcrateBuildsTheCrateUnderFeetSavesItAndPlaysFlames() {
		// The crate is set on the floored block 10 64 -4, and the flames are printed at that
		// block, 10.0 64.0 -4.0, not at the player; 41 ticks must show exactly three of them.
		String out = run("join Steve op 10.7 64 -3.2", "Steve /vc setcrate", "wait 41");
		assertThat(out, containsString("[to Steve] [VotingCrates] You have set the crate location!"));
		assertEquals(Material.TRAPPED_CHEST, Bukkit.getWorld("world").getBlockAt(10, 64, -4).getType());
		assertEquals(3, count(out, "[effect] MOBSPAWNER_FLAMES at 10.0, 64.0, -4.0"));
		FileConfiguration saved = new FileConfiguration(configFile());
		// Z is saved as the block's -4, not the player's -3.2.
		assertEquals(-4.0, saved.getDouble("Location.BlockZ"), 0);
		assertEquals("world", saved.getString("Location.Block-World"));
	}

	@Test
	public void flamesStopForGoodOnceTheCrateIsAir() {
		// Breaking the block turns it to AIR, and 20 ticks later the flames check finds air.
		run("join Steve op 10 64 -4", "Steve /vc setcrate", "break 10 64 -4", "wait 20");
		// Restoring the chest must not bring the flames back, so the repeating effect has to end
		// for good and not merely pause while the block is air.
		Bukkit.getWorld("world").getBlockAt(10, 64, -4).setType(Material.TRAPPED_CHEST);
		assertThat(run("wait 40"), not(containsString("[effect]")));
	}

	@Test
	public void giveSendsKeysToTheOnlinePlayer() {
		// The last line starts with no player name, so Server.line dispatches it as the console,
		// whose name CONSOLE appears in the message.
		String out = run("join Steve op 0 64 0", "join Alex 3 64 5", "Steve /vc give Alex 3", "Alex inventory", "/vc give Alex 2");
		assertThat(out, containsString("[to Alex] [VotingCrates] Steve has given you 3 key(s)"));
		// All 3 keys land in slot 0 as one stack.
		assertThat(out, containsString("0: 3 TRIPWIRE_HOOK \"12 Vote Key 12\" [Right click crate, to claim reward]"));
		assertThat(out, containsString("[to Alex] [VotingCrates] CONSOLE has given you 2 key(s)"));
	}

	@Test
	public void giveRefusesMissingArgumentsOfflinePlayersAndNonOps() {
		// There are three refusals: too few arguments, a name that is not online, and a non-op
		// giving to himself. The final inventory line proves that no key was handed out.
		String out = run("join Steve op 0 64 0", "join Alex 3 64 5", "Steve /vc give Alex", "Steve /vc give Bob 2", "Alex /vc give Alex 5", "Alex inventory");
		assertThat(out, containsString("[to Steve] [VotingCrates] Error: /vc give <PLAYER> <NUMBER>"));
		assertThat(out, containsString("[to Steve] [VotingCrates] Bob is not online!"));
		assertThat(out, containsString("[to Alex] [VotingCrates] You do not have permission!"));
		assertThat(out, not(containsString("TRIPWIRE_HOOK")));
	}

	@Test
	public void giveDropsTheKeysAtTheFeetOfAPlayerWithAFullInventory() {
		run("join Steve op 0 64 0", "join Full 3 64 5");
		// Coal in all 36 slots leaves firstEmpty at -1 and is never similar to a key, so addItem
		// gives the keys back and they must be dropped at Full's position, 3 64 5.
		Arrays.fill(Bukkit.getPlayer("Full").getInventory().slots, new ItemStack(Material.COAL, 1));
		assertThat(run("Steve /vc give Full 2"), containsString("[drop] 2 TRIPWIRE_HOOK \"12 Vote Key 12\" [Right click crate, to claim reward] at 3.0, 64.0, 5.0"));
	}

	@Test
	public void leftClickOnTheCrateOpensTheRewards() {
		// A left click with an empty hand opens the reward window instead of using a key; the lore
		// names the clicking player, Alex.
		String out = crateAnd("Alex", "Alex left 10 64 -4");
		assertThat(out, containsString("[window Alex] Key Rewards"));
		assertThat(out, containsString("0: 1 COAL \"$50\" [Pays $50 to Alex, Chance: 60%]"));
		assertThat(out, containsString("8: 1 DIAMOND_BLOCK \"$25000\" [Pays $25000 to Alex, Chance: 1%]"));
		assertThat(out, containsString("[to Alex] [VotingCrates] Opened Key Rewards"));
	}

	@Test
	public void rewardItemsCannotBeTaken() {
		crateAnd("Alex", "Alex left 10 64 -4");
		// Taking a reward must cancel the click, which Server.call prints as (cancelled).
		assertThat(run("Alex click 0"), containsString("(cancelled)"));
	}

	@Test
	public void emptySlotsAndClicksOutsideTheRewardsPass() {
		crateAnd("Alex", "Alex left 10 64 -4");
		// Slot 4 is emptied by hand to test a click on a null item; slot -1 is a click outside the
		// window, which has no item and slot type OUTSIDE.
		Bukkit.getPlayer("Alex").getOpenInventory().slots[4] = null;
		// Empty output means that neither click was cancelled and neither threw.
		assertEquals("", run("Alex click 4", "Alex click -1"));
	}

	@Test
	public void rightClickWithAKeyUsesItAndPaysOneReward() {
		// The first right click comes before any key and must be refused. Of the 2 keys, one click
		// spends one, leaving a single key in slot 0 and exactly one payment.
		String out = crateAnd("Payee", "Payee right 10 64 -4", "Steve /vc give Payee 2", "Payee right 10 64 -4", "Payee inventory");
		assertThat(out, containsString("[to Payee] [VotingCrates] You must have a Voter Key to open a crate"));
		assertEquals(1, count(out, "[economy] Payee +"));
		assertThat(out, containsString("[to Payee] [VotingCrates] You have unlocked $"));
		assertThat(out, containsString("0: 1 TRIPWIRE_HOOK"));
	}

	@Test
	public void aTripwireHookWithAnotherNameIsNoKey() {
		// With no lines, crateAnd only places the crate and has Hook join.
		crateAnd("Hook");
		ItemStack hook = new ItemStack(Material.TRIPWIRE_HOOK, 1);
		ItemMeta meta = hook.getItemMeta();
		// A hook named just Vote Key must be kept and pay nothing, so a key is recognised by its
		// full display name and not by its material.
		meta.setDisplayName("Vote Key");
		hook.setItemMeta(meta);
		Bukkit.getPlayer("Hook").getInventory().addItem(hook);
		String out = run("Hook right 10 64 -4", "Hook inventory");
		assertThat(out, not(containsString("[economy]")));
		assertThat(out, containsString("0: 1 TRIPWIRE_HOOK \"Vote Key\""));
	}

	@Test
	public void afterAWinThePlayerWaitsTwentyTicks() {
		// No tick passes between lines without a wait, so the second click falls inside the
		// 20-tick hold: one payment and the wait message. After 21 ticks, a third click pays
		// again.
		String out = crateAnd("Cool", "Steve /vc give Cool 3", "Cool right 10 64 -4", "Cool right 10 64 -4");
		assertEquals(1, count(out, "[economy] Cool"));
		assertThat(out, containsString("[to Cool] [VotingCrates] Please wait a moment before using key(s) again!"));
		assertThat(run("wait 21", "Cool right 10 64 -4"), containsString("[economy] Cool"));
	}

	@Test
	public void aRewardIsWonWithItsChance() {
		// The chances are changed in the loaded config after the plugin has started, so each roll
		// has to read the config in memory, with no reload.
		crateAnd("Lucky", "Steve /vc give Lucky 5");
		// Chance 100 for reward 5 and 0 for all the others makes every roll certain: each of the 5
		// keys must pay 1000.0 and nothing else.
		for (int i = 1; i <= 9; i++) {
			Util.plugin.getConfig().set("Rewards." + i + ".chance", i == 5 ? 100 : 0);
		}
		String out = "";
		for (int i = 0; i < 5; i++) {
			// wait 21 after each roll lets the 20-tick hold pass, so the next key can be used.
			out += run("Lucky right 10 64 -4", "wait 21");
		}
		assertEquals(5, count(out, "[economy] Lucky +1000.0"));
		assertEquals(5, count(out, "[economy]"));
	}

	@Test
	public void aVoteGivesAnOnlineVoterAKeyAndIsCountedAndBroadcast() {
		// Nobody never joins, so that vote is counted and broadcast but gives no key; only Alex
		// gains one.
		String out = run("join Alex 3 64 5", "vote Alex", "vote Nobody", "Alex inventory");
		assertThat(out, containsString("[broadcast] [VotingCrates] Alex voted for the server!"));
		assertThat(out, containsString("[broadcast] [VotingCrates] Nobody voted for the server!"));
		assertThat(out, containsString("0: 1 TRIPWIRE_HOOK \"12 Vote Key 12\""));
		FileConfiguration saved = new FileConfiguration(configFile());
		// Both votes count, and LastVoter is whoever voted last, even a player who is offline.
		assertEquals(2, saved.getInt("Votes.Total"));
		assertEquals("Nobody", saved.getString("Votes.LastVoter"));
		// Only the shape of the saved timestamp is checked, because its value depends on the
		// clock.
		assertTrue(saved.getString("Votes.LastVoteDate").matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void recordVotesAndBroadcastVoteTurnCountingAndBroadcastOff() {
		// With Record-Votes false, the vote prints nothing and the total stays 0.
		Util.plugin.getConfig().set("Record-Votes", false);
		assertEquals("", run("vote Nobody"));
		// This reads the plugin's loaded config, because nothing is expected to be saved here.
		assertEquals(0, Util.plugin.getConfig().getInt("Votes.Total"));
		Util.plugin.getConfig().set("Record-Votes", true);
		Util.plugin.getConfig().set("Broadcast-Vote", false);
		// With counting back on but broadcasts off, the vote still prints nothing.
		assertEquals("", run("vote Nobody"));
		// Read fresh from disk: the second vote was counted and saved, and the first was never
		// counted, so the total is 1.
		assertEquals(1, new FileConfiguration(configFile()).getInt("Votes.Total"));
	}
}
