/*
 * Drives /alonsochat from the console and from joined players and checks each subcommand's replies
 * against the shipped messages: help by permission, reload for admins only, clearchat with its
 * bypass and modes, chat making a player speak, and gradient. After each test the files are reset
 * and every online player quits, so each test starts with nobody online.
 */
package com.selnebex.alonsochat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnebex.alonsolib.AlonsoLib;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class MainCommandTest {
	/**
	 * The shipped no-permission message, colourized, which hasPermission sends before returning
	 * false.
	 */
	private static final String NO_PERMISSION = "§cYou don't have permission to do that!";
	private static StandIn run;

	@BeforeAll
	static void start() throws Exception {
		run = new StandIn(AlonsoLib.class, AlonsoChat.class);
	}

	@AfterEach
	void reset() throws Exception {
		run.reset();
		// Quitting everyone means clearchat and chat in the next test reach only the players that
		// test joins.
		for(StandInPlayer player : run.server.getOnlinePlayers()) run.line("quit " + player.getName());
	}

	/** What the console printed for the line, without log records and the players' lines. */
	private static String console(String line) throws Exception {
		// Only the output after the length recorded here is kept, so earlier lines never match.
		int before = run.console().length();
		run.line(line);
		return run.console().substring(before).replaceAll("(?m)^\\[.*\n", "");
	}

	@Test
	void helpListsByPermission() throws Exception {
		// The console holds the admin permission, so with no arguments it gets the admin list.
		assertTrue(console("alonsochat").startsWith("§5AlonsoChat §7- admin commands\n"));
		StandInPlayer staff = run.join("Sam", "alonsochat.staff");
		// An unknown subcommand falls to the default branch of execute and shows help; Sam, with
		// alonsochat.staff only, gets the staff list.
		run.line("as Sam /alonsochat unknown");
		assertEquals("§5AlonsoChat §7- staff commands", run.take(staff).get(0));
		StandInPlayer user = run.join("Uma");
		run.line("as Uma /alonsochat help");
		assertEquals("§5AlonsoChat §7- commands", run.take(user).get(0));
	}

	@Test
	void reloadReadsTheFilesAgainForAdminsOnly() throws Exception {
		// configure already reloads once; the console's own reload then ends its output with the
		// new Reloaded text, colourized from &a to §a.
		run.configure("config.yml", "Messages.Reloaded", "&aRead again");
		assertTrue(console("alonsochat reload").endsWith("\n§aRead again\n"));
		StandInPlayer user = run.join("Uma");
		run.line("as Uma /alonsochat reload");
		assertEquals(List.of(NO_PERMISSION), run.take(user));
	}

	@Test
	void clearChatClearsEveryoneButBypassers() throws Exception {
		StandInPlayer lou = run.join("Lou");
		StandInPlayer bea = run.join("Bea", "alonsochat.staff.clearchat.bypass");
		run.line("alonsochat clearchat");
		List<String> cleared = run.take(lou);
		// The default mode sends 100 empty lines and then the console variant of the cleared
		// message; Bea holds the bypass permission and gets only the bypass line, with no empty
		// lines.
		assertEquals(Collections.nCopies(100, ""), cleared.subList(0, 100));
		assertEquals(List.of("§7The chat was cleared by the console."), cleared.subList(100, cleared.size()));
		assertEquals(List.of("§7The chat was cleared by the console. You bypass clearing."), run.take(bea));
		// With alonsochat.staff.clearchat Bea may clear, and {PLAYER} becomes her name in Lou's
		// message, the entry right after his 100 empty lines.
		run.line("perm Bea alonsochat.staff.clearchat");
		run.line("as Bea /alonsochat clearchat");
		assertEquals("§7The chat was cleared by §eBea§7.", run.take(lou).get(100));
		assertEquals(List.of("§7The chat was cleared by §eBea§7. You bypass clearing."), run.take(bea));
		run.line("as Lou /alonsochat clearchat");
		assertEquals(List.of(NO_PERMISSION), run.take(lou));
	}

	@Test
	void clearChatModes() throws Exception {
		StandInPlayer lou = run.join("Lou");
		run.configure("config.yml", "Options.Clear-chat.Mode", "UNIQUE");
		run.line("alonsochat clearchat");
		// In UNIQUE mode each of the 100 lines carries two colour codes from i / 16 and i % 16, so
		// i = 17 gives §1§1 and i = 99 gives §6§3; with the cleared message that makes 101
		// different strings.
		assertEquals(101, new HashSet<>(run.take(lou)).size());
		run.configure("config.yml", "Options.Clear-chat.Mode", "LINE_BREAK");
		run.line("alonsochat clearchat");
		// LINE_BREAK sends one message of 100 newlines instead of 100 messages.
		assertEquals(List.of("\n".repeat(100), "§7The chat was cleared by the console."), run.take(lou));
	}

	@Test
	void chatMakesTheTargetChat() throws Exception {
		StandInPlayer alex = run.join("Alex");
		StandInPlayer bob = run.join("Bob");
		// The target's chat line "Alex: hi there" also reaches the console and is cut out, leaving
		// only the chatSuccess reply; both players then receive the formatted line.
		assertEquals("§cPlayer Alex will send your message!\n", console("alonsochat chat Alex hi there").replace("Alex: hi there\n", ""));
		assertEquals(List.of("§7Alex§8: §fhi there"), run.take(alex));
		assertEquals(List.of("§7Alex§8: §fhi there"), run.take(bob));
	}

	@Test
	void chatRefusesOfflineTargetsBypassersAndCommands() throws Exception {
		// getPlayerExact finds nobody, so invalidTarget names the player as typed.
		assertEquals("§cPlayer Nobody is not online!\n", console("alonsochat chat Nobody hi"));
		StandInPlayer alex = run.join("Alex", "alonsochat.staff.sudochat.bypass.notify");
		// Alex holds only the notify permission: the message starts with "/", so it is refused,
		// and Alex is told the command with the console's name as {PLAYER}.
		assertEquals("§cFor security reasons you cannot execute commands for players!\n", console("alonsochat chat Alex /op Alex"));
		assertEquals(List.of("§c☠ §6Someone (CONSOLE) attempted to make you use a command§f: /op Alex"), run.take(alex));
		// The bypass check comes before the command check, so with bypass even a plain "hi" is
		// refused and Alex is told the message.
		run.line("perm Alex alonsochat.staff.sudochat.bypass");
		assertEquals("§cTarget player bypasses this command!\n", console("alonsochat chat Alex hi"));
		assertEquals(List.of("§c☠ §6Someone (CONSOLE) attempted to make you chat a message§f: hi"), run.take(alex));
		// Alex lacks the sudochat permission, so the command stops before any target lookup.
		run.line("as Alex /alonsochat chat Alex hi");
		assertEquals(List.of(NO_PERMISSION), run.take(alex));
	}

	@Test
	void gradientShowsTheTextInAGradientWithTheClickText() throws Exception {
		StandInPlayer gia = run.join("Gia", "alonsochat.gradient");
		run.line("as Gia /alonsochat gradient ff0000 0000ff Hey");
		// The player gets each letter in its own §x hex colour followed by the click text; the
		// console, given the named colours red and blue, gets only the &# code, with lines
		// mentioning "Color with rgb" dropped before comparing.
		assertEquals(List.of("§x§f§f§0§0§0§0H§x§a§9§0§0§5§5e§x§5§4§0§0§a§ay§r §7(Click to copy/suggest)"), run.take(gia));
		assertEquals("&#FF0000H&#A90055e&#5400AAy\n", console("alonsochat gradient red blue Hey").replaceAll("(?m)^.*Color with rgb.*\n", ""));
	}

	@Test
	void gradientRefusesInvalidColoursAndPlayersWithoutPermission() throws Exception {
		StandInPlayer gia = run.join("Gia");
		run.line("as Gia /alonsochat gradient ff0000 0000ff Hey");
		// Without alonsochat.gradient the permission check refuses before the colours are read.
		assertEquals(List.of(NO_PERMISSION), run.take(gia));
		run.line("perm Gia alonsochat.gradient");
		run.line("as Gia /alonsochat gradient nocolour 0000ff Hey");
		// "nocolour" makes getColor return null, so the invalid colour message is sent and no
		// gradient is built.
		assertEquals(List.of("§cAt least one of the color is not a valid color!"), run.take(gia));
	}
}
