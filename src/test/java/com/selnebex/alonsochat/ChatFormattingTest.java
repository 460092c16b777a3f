/*
 * Sends chat lines through the plugin with no PlaceholderAPI loaded and checks what every online
 * player receives: the default format's prefix, which colour, format and hex codes survive each
 * styling permission, the hover and click events a format builds, and the fallbacks when a world
 * is not enabled or formatting is off. Bob joins once before all tests and is the reference
 * recipient. The files are reset after each test, while joined players stay online across tests.
 */
package com.selnebex.alonsochat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnebex.alonsochat.others.ChatFormat;
import com.selnebex.alonsolib.AlonsoLib;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

/**
 * Chat formatting without PlaceholderAPI, so each message is built once for all its recipients.
 */
class ChatFormattingTest {
	private static StandIn run;
	/**
	 * Joined once and never quits, so every chat() call can compare the other players' lines with
	 * his.
	 */
	private static StandInPlayer bob;

	@BeforeAll
	static void start() throws Exception {
		run = new StandIn(AlonsoLib.class, AlonsoChat.class);
		bob = run.join("Bob");
	}

	@AfterEach
	void reset() throws Exception {
		// Writes the shipped config.yml and formats.yml back and reloads, so a configure call in
		// one test does not carry into the next.
		run.reset();
	}

	/** What the sender typing the message made every online player receive (all get the same). */
	private static List<String> chat(StandInPlayer sender, String message) throws Exception {
		// Drains everything each online player has received so far, so the take calls below return
		// only this message's lines.
		run.server.getOnlinePlayers().forEach(run::take);
		run.line("as " + sender.getName() + " " + message);
		List<String> received = run.take(bob);
		for(StandInPlayer player : run.server.getOnlinePlayers()) {
			// Every other player must get exactly Bob's lines; the player's name is the assertion
			// message, so a mismatch shows who differed.
			if(player != bob) assertEquals(received, run.take(player), player.getName());
		}
		return received;
	}

	@Test
	void everyRecipientGetsTheFormatAndTheConsoleAPlainLine() throws Exception {
		StandInPlayer cara = run.join("Cara", "alonsochat.styling.color", "alonsochat.styling.hex");
		// Cara holds colour and hex permissions: &a becomes §a and &#ff8800 becomes the
		// §x§f§f§8§8§0§0 node form after the default "§7Cara§8: " prefix, while the console line
		// has every code removed.
		assertEquals(List.of("§7Cara§8: §aHi §x§f§f§8§8§0§0there"), chat(cara, "&aHi &#ff8800there"));
		assertTrue(run.console().contains("\nCara: Hi there\n"), run.console());
	}

	@Test
	void codesAreKeptOnlyWithTheirStylingPermission() throws Exception {
		StandInPlayer dan = run.join("Dan");
		// With no styling permission both &l and &c are dropped and the text takes the format's
		// §f; the colour permission then keeps &c, while &l still needs the bold permission.
		assertEquals(List.of("§7Dan§8: §fHello there"), chat(dan, "&lHello &cthere"));
		run.line("perm Dan alonsochat.styling.color");
		assertEquals(List.of("§7Dan§8: §fHello §cthere"), chat(dan, "&lHello &cthere"));
	}

	@Test
	void hexIsKeptOnlyWithTheHexPermissionEvenWithEveryOtherStyling() throws Exception {
		StandInPlayer eve = run.join("Eve", "alonsochat.styling.color", "alonsochat.styling.bold", "alonsochat.styling.italic",
				"alonsochat.styling.strikethrough", "alonsochat.styling.obfuscate", "alonsochat.styling.underline",
				"alonsochat.styling.reset");
		// Eve holds every styling permission except hex, so &#ff8800 is dropped while &l is kept.
		assertEquals(List.of("§7Eve§8: §fHi §lthere"), chat(eve, "&#ff8800Hi &lthere"));
		run.line("perm Eve alonsochat.styling.hex");
		assertEquals(List.of("§7Eve§8: §x§f§f§8§8§0§0Hi §lthere"), chat(eve, "&#ff8800Hi &lthere"));
	}

	@Test
	void theFormatCarriesItsHoverAndClickAndLinksOnlyForSendersWithTheUrlPermission() throws Exception {
		StandInPlayer finn = run.join("Finn");
		ChatFormat format = StandIn.plugin().formatsMap.get("default");
		// createMessage builds the Component directly and it is serialized to JSON to see its
		// events: the name part suggests "/msg Finn ", and without the url permission the link
		// stays plain text.
		String plain = StandIn.json(format.createMessage(finn, "see https://example.com/page"));
		assertTrue(plain.contains("{\"action\":\"suggest_command\",\"value\":\"/msg Finn \"}"), plain);
		assertTrue(plain.contains("Click to message "), plain);
		assertFalse(plain.contains("open_url"), plain);
		run.line("perm Finn alonsochat.styling.url");
		String linked = StandIn.json(format.createMessage(finn, "see https://example.com/page"));
		assertTrue(linked.contains("{\"action\":\"open_url\",\"value\":\"https://example.com/page\"}"), linked);
		assertTrue(linked.contains("{\"color\":\"gray\",\"text\":\"Click to open \"},{\"color\":\"aqua\",\"text\":\"https://example.com/page\"}"), linked);
	}

	@Test
	void onlyEnabledWorldsAreFormatted() throws Exception {
		StandInPlayer gus = run.join("Gus");
		// Options.Worlds limits formatting to the listed worlds, so after Gus moves to nether the
		// server's own "<Gus> hi" line is sent.
		run.configure("config.yml", "Options.Worlds", List.of("world"));
		assertEquals(List.of("§7Gus§8: §fhi"), chat(gus, "hi"));
		run.line("world Gus nether");
		assertEquals(List.of("<Gus> hi"), chat(gus, "hi"));
	}

	@Test
	void aMessageBlankAfterStylingReachesNobody() throws Exception {
		// "&l " is a bold code and a space; Hal has no bold permission, so only a blank is left
		// and no player, Bob included, receives anything.
		assertEquals(List.of(), chat(run.join("Hal"), "&l "));
	}

	@Test
	void theFirstFormatWhosePermissionTheSenderHasIsUsed() throws Exception {
		// Setting Formats to null removes the shipped formats before vip and then default are
		// added, so vip comes first and wins for Ian, while Jo falls through to default.
		run.configure("formats.yml", "Formats", null, "Formats.vip.Parts.all.Text", "&6[VIP] {PLAYER}: {MESSAGE}",
				"Formats.default.Parts.all.Text", "{PLAYER}: {MESSAGE}");
		assertEquals(List.of("§6[VIP] Ian: hi"), chat(run.join("Ian", "alonsochat.format.vip"), "hi"));
		assertEquals(List.of("Jo: hi"), chat(run.join("Jo", "-alonsochat.format.vip"), "hi"));
	}

	@Test
	void withFormattingDisabledTheServerSendsItsPlainLine() throws Exception {
		// With Options.Chat.Enabled set to false the plugin does not format, and players get the
		// server's plain "<Kim> hi".
		run.configure("config.yml", "Options.Chat.Enabled", false);
		assertEquals(List.of("<Kim> hi"), chat(run.join("Kim"), "hi"));
	}
}
