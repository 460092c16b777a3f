/*
 * Starts the StandIn harness with AlonsoChat alone and checks that the missing dependency leaves
 * the plug-in disabled, logs the requirement message and creates no data folder.
 */
package com.selnebex.alonsochat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartWithoutAlonsoLibTest {

	@Test
	void withoutAlonsoLibThePluginLogsTheErrorAndEndsDisabled() throws Exception {
		StandIn run = new StandIn(AlonsoChat.class);
		assertFalse(StandIn.plugin().isEnabled());
		assertTrue(run.console().contains("§c[AlonsoChat] This plugin requires AlonsoLib."), run.console());
		assertFalse(run.dataFolder.exists());
	}
}
