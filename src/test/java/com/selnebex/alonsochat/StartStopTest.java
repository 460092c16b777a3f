/*
 * Drives one plug-in lifecycle through the StandIn harness in two ordered tests: the first starts
 * AlonsoLib and AlonsoChat and checks the written files, the console load counts and the help
 * output; the second joins a player, stops the run, and checks the disabled state and the console
 * text.
 */
package com.selnebex.alonsochat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnebex.alonsochat.utils.AdventureUtils;
import com.selnebex.alonsolib.AlonsoLib;

import java.io.File;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.StandInPlayer;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StartStopTest {
	/**
	 * Static so the second test can reuse the run the first one creates; the Order annotations
	 * keep that sequence, and running the second test alone would fail on a null run.
	 */
	private static StandIn run;

	@Test
	@Order(1)
	void startWritesTheFilesLoadsFormatsAndBooksAndRegistersTheCommand() throws Exception {
		run = new StandIn(AlonsoLib.class, AlonsoChat.class);
		assertTrue(new File(run.dataFolder, "config.yml").isFile());
		assertTrue(new File(run.dataFolder, "formats.yml").isFile());
		assertTrue(new File(run.dataFolder, "books/defaultbook.txt").isFile());
		assertTrue(run.console().contains("Successfully loaded 1 formats!"), run.console());
		assertTrue(run.console().contains("Successfully loaded 1 books!"), run.console());
		run.line("achat help");
		assertTrue(run.console().endsWith("§d/alonsochat gradient <color1> <color2> <text> §7- shows the text in a gradient\n"), run.console());
	}

	@Test
	@Order(2)
	void stopClosesTheAudienceAndLogsTheDisableText() throws Exception {
		StandInPlayer alex = run.join("Alex");
		run.stop();
		assertFalse(StandIn.plugin().isEnabled());
		assertTrue(run.console().contains("§c[AlonsoChat] Plugin has been disabled!"), run.console());
		assertThrows(NullPointerException.class, () -> AdventureUtils.player(alex));
	}
}
