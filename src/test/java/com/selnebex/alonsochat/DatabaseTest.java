package com.selnebex.alonsochat;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnebex.alonsochat.others.Database;
import com.selnebex.alonsolib.AlonsoLib;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;

/**
 * The backends when no connection can be had (no driver is on this server): the error is logged and no table is made.
 */
class DatabaseTest {

	@Test
	void aFailedConnectionIsLoggedAndTheBackendIsStillBuilt() throws Exception {
		StandIn run = new StandIn(AlonsoLib.class, AlonsoChat.class);
		// Both backends read the file and table names from this config, so they are set before
		// construction.
		FileConfiguration config = StandIn.plugin().getFiles().getConfig().get();
		config.set("Database.File", "players");
		config.set("Database.Table", "players");
		// Database, SQLite and MySQL are inner classes, so each needs a Database instance.
		new Database().new SQLite(StandIn.plugin());
		new Database().new MySQL(StandIn.plugin());
		assertTrue(run.console().contains("[SQLite] Drivers for SQLite couldn't be found!"), run.console());
		assertTrue(run.console().contains("[MySQL] Drivers for MySQL couldn't be found!"), run.console());
	}
}
