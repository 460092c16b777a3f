package com.selnebex.alonsochat;

import com.selnebex.alonsolib.libraries.adventure.text.Component;
import com.selnebex.alonsolib.libraries.adventure.text.serializer.gson.GsonComponentSerializer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;

import standin.Launcher;
import standin.StandInPlayer;
import standin.StandInServer;

/**
 * The packaged plug-in running inside the stand-in server, as its launcher runs it: the jars of the given main
 * classes are copied into plugins/ and the console lines go through the launcher.
 */
final class StandIn {
	final StandInServer server;
	final File dataFolder;
	private final ByteArrayOutputStream console = new ByteArrayOutputStream();
	private final Map<StandInPlayer, Integer> taken = new HashMap<>();
	private final String config;
	private final String formats;

	StandIn(Class<?>... pluginMains) throws Exception {
		File plugins = new File(Files.createTempDirectory("standin").toFile(), "plugins");
		plugins.mkdirs();
		for(Class<?> main : pluginMains) {
			File jar = new File(main.getProtectionDomain().getCodeSource().getLocation().toURI());
			// The jar each main class was loaded from is copied, so the built plug-in jars are
			// what run.
			Files.copy(jar.toPath(), new File(plugins, jar.getName()).toPath());
		}
		dataFolder = new File(plugins, "AlonsoChat");
		server = new StandInServer(new PrintStream(console, true, StandardCharsets.UTF_8));
		// Start-up runs on the server thread, and the constructor waits for it.
		server.getScheduler().runAndWait(() -> {
			try {
				server.start(plugins);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// The files are read right after start, while they still hold the shipped contents that
		// reset writes back. They are null when the data folder was not made.
		config = dataFolder.isDirectory() ? read("config.yml") : null;
		formats = dataFolder.isDirectory() ? read("formats.yml") : null;
	}

	/** Everything printed to the console so far. */
	String console() {
		return console.toString(StandardCharsets.UTF_8);
	}

	/** One console line, on the server thread, as the launcher runs it. */
	void line(String line) throws Exception {
		server.getScheduler().runAndWait(() -> Launcher.handle(server, line));
	}

	StandInPlayer join(String name, String... permissions) throws Exception {
		line("join " + name);
		for(String permission : permissions) line("perm " + name + " " + permission);
		return server.getPlayerExact(name);
	}

	/** What the player received since the last call. */
	List<String> take(StandInPlayer player) {
		List<String> received = player.received();
		// The last count is kept per player, so each call returns only the lines received since
		// the previous one.
		int seen = taken.getOrDefault(player, 0);
		taken.put(player, received.size());
		return received.subList(seen, received.size());
	}

	String read(String file) throws Exception {
		return Files.readString(new File(dataFolder, file).toPath());
	}

	/** Sets the given paths and values in the file, then runs alonsochat reload. */
	void configure(String file, Object... pathsAndValues) throws Exception {
		File path = new File(dataFolder, file);
		YamlConfiguration yaml = YamlConfiguration.loadConfiguration(path);
		// The arguments are taken as path, value pairs, so an odd count throws. A null value
		// removes the path.
		for(int i = 0; i < pathsAndValues.length; i += 2) yaml.set((String) pathsAndValues[i], pathsAndValues[i + 1]);
		yaml.save(path);
		// The plugin only sees the change after the reload.
		line("alonsochat reload");
	}

	/** The shipped config.yml and formats.yml again. */
	void reset() throws Exception {
		Files.writeString(new File(dataFolder, "config.yml").toPath(), config);
		Files.writeString(new File(dataFolder, "formats.yml").toPath(), formats);
		line("alonsochat reload");
	}

	static String json(Component component) {
		return GsonComponentSerializer.gson().serialize(component);
	}

	void stop() throws Exception {
		server.getScheduler().runAndWait(server::stop);
	}

	static AlonsoChat plugin() {
		return (AlonsoChat) Bukkit.getPluginManager().getPlugin("AlonsoChat");
	}
}
