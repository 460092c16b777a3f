/*
 * Runs with ExtendedChat loaded as well: while Ann has no ExtendedChat format her message is
 * styled by AlonsoChat, so &l without the bold permission is dropped; once setFormat gives her the
 * "extended" format, her bold code is kept as typed.
 */
package com.selnebex.alonsochat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selnebex.alonsolib.AlonsoLib;
import com.selnebex.extendedchat.ExtendedChat;
import com.selnebex.extendedchat.api.ExtendedChatAPI;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class ExtendedChatTest {

	@Test
	void aMessageExtendedChatFormattedIsUsedAsTypedOthersAreStyled() throws Exception {
		StandIn run = new StandIn(ExtendedChat.class, AlonsoLib.class, AlonsoChat.class);
		StandInPlayer ann = run.join("Ann");
		run.line("as Ann &lHi");
		assertEquals(List.of("§7Ann§8: §fHi"), run.take(ann));
		ExtendedChatAPI.getPlayerData(ann).setFormat("extended");
		run.line("as Ann &lHi");
		assertEquals(List.of("§7Ann§8: §f§lHi"), run.take(ann));
	}
}
