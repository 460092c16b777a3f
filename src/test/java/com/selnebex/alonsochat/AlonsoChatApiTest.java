/*
 * Checks the public AlonsoChatAPI static methods against the running plugin: whether chat
 * formatting is on, which format a player gets, and how styling strips the codes a player has no
 * permission for. Both tests join players to the one server started before all tests, and nothing
 * is reset between them.
 */
package com.selnebex.alonsochat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnebex.alonsochat.api.AlonsoChatAPI;
import com.selnebex.alonsolib.AlonsoLib;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

/**
 * The public API, called as another plug-in calls it.
 */
class AlonsoChatApiTest {
	private static StandIn run;

	@BeforeAll
	static void start() throws Exception {
		run = new StandIn(AlonsoLib.class, AlonsoChat.class);
	}

	@Test
	void theApiGivesThePluginsAnswers() throws Exception {
		StandInPlayer alex = run.join("Alex", "alonsochat.styling.color");
		assertTrue(AlonsoChatAPI.isFormatEnabled());
		assertEquals("default", AlonsoChatAPI.getFormat(alex));
		// Alex holds only the colour styling permission, so &l and the &#ff8800 hex code are
		// dropped while &a stays. With false the kept codes stay as '&', and the two-argument call
		// gives the same '§' result as passing true.
		assertEquals("&aHi x", AlonsoChatAPI.applyStyling(alex, "&l&aHi &#ff8800x", false));
		assertEquals("§aHi x", AlonsoChatAPI.applyStyling(alex, "&l&aHi &#ff8800x"));
		assertEquals("§aHi x", AlonsoChatAPI.applyStyling(alex, "&l&aHi &#ff8800x", true));
	}

	@Test
	void getFormatIsTheFirstPermittedFormatOrNull() throws Exception {
		// Setting Formats.default to null and adding vip with a text of just the message leaves
		// vip to match on its permission, so Val, given the permission in its '-' form, gets null.
		run.configure("formats.yml", "Formats.default", null, "Formats.vip.Parts.all.Text", "{MESSAGE}");
		assertEquals("vip", AlonsoChatAPI.getFormat(run.join("Vic", "alonsochat.format.vip")));
		assertNull(AlonsoChatAPI.getFormat(run.join("Val", "-alonsochat.format.vip")));
	}
}
