/*
 * Loads PlaceholderAPI with the plugin and checks the alonsochat expansion's answers and
 * formatting built once for each recipient. An expansion named "other", registered before all
 * tests, gives colour nodes for "orange" and a rising count for "requests", so restored codes and
 * per-recipient evaluation can be seen.
 */
package com.selnebex.alonsochat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selnebex.alonsolib.AlonsoLib;

import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;
import me.clip.placeholderapi.PlaceholderAPIPlugin;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

/**
 * With PlaceholderAPI: the alonsochat expansion, and relational chat built for each recipient.
 */
class PlaceholderApiTest {
	private static StandIn run;
	private static StandInPlayer alex;
	/**
	 * Counts each request for %other_requests%; set back to 0 before the relational test so its
	 * expected numbers start at 1.
	 */
	private static int requests = 0;

	@BeforeAll
	static void start() throws Exception {
		run = new StandIn(PlaceholderAPIPlugin.class, AlonsoLib.class, AlonsoChat.class);
		alex = run.join("Alex");
		// Stands for another plug-in's expansion: colour nodes, and a counter of requests.
		new PlaceholderExpansion() {
			@Override
			public String getIdentifier() {
				return "other";
			}

			@Override
			public String getAuthor() {
				return "test";
			}

			@Override
			public String getVersion() {
				return "1";
			}

			@Override
			public String onPlaceholderRequest(Player player, String params) {
				return params.equals("orange") ? "§x§f§f§8§8§0§0Hi§l!" : params.equals("requests") ? String.valueOf(++requests) : null;
			}
		}.register();
	}

	@Test
	void theExpansionAnswersVersionDeveloperAndEasterEgg() {
		assertEquals("1.0.0 JaneDoe &dYou found an easter egg!",
				PlaceholderAPI.setPlaceholders(alex, "%alonsochat_version% %alonsochat_developer% %alonsochat_this_is_not_an_easter_egg%"));
	}

	@Test
	void restoreGivesColourNodesBackAllOrOnlyHexAndUnknownOnesStay() {
		// restoreall turns the §x node into &#ff8800, the default placeholder hex format, and §l
		// into &l; restorehex turns back only the hex node. An unknown parameter stays as typed,
		// and a null player gets no value.
		assertEquals("&#ff8800Hi&l!", PlaceholderAPI.setPlaceholders(alex, "%alonsochat_restoreall_other_orange%"));
		assertEquals("&#ff8800Hi§l!", PlaceholderAPI.setPlaceholders(alex, "%alonsochat_restorehex_other_orange%"));
		assertEquals("%alonsochat_unknown%", PlaceholderAPI.setPlaceholders(alex, "%alonsochat_unknown%"));
		assertEquals("%alonsochat_version%", PlaceholderAPI.setPlaceholders(null, "%alonsochat_version%"));
	}

	@Test
	void relationalChatIsBuiltForEachRecipientWithTheFormatsPlaceholdersOnly() throws Exception {
		StandInPlayer bob = run.join("Bob");
		// The format's name part holds %other_requests%, evaluated once for each recipient, so
		// Alex sees 1 and Bob 2, while the placeholder typed inside the message stays literal.
		run.configure("formats.yml", "Formats.default.Parts.name.Text", "%other_requests% %alonsochat_version% {PLAYER}: ");
		requests = 0;
		run.take(alex);
		run.take(bob);
		run.line("as Alex hi %alonsochat_version%");
		assertEquals(List.of("1 1.0.0 Alex: §fhi %alonsochat_version%"), run.take(alex));
		assertEquals(List.of("2 1.0.0 Alex: §fhi %alonsochat_version%"), run.take(bob));
	}
}
