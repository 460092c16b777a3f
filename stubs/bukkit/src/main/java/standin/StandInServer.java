// Stand-in for a Bukkit server (no Minecraft server can be had here): players, worlds, plug-ins, commands and tasks.
package standin;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

public class StandInServer implements Server {
    /** Everything the server, its players and its console print goes here. */
    final PrintStream out;
    private final Logger logger = Logger.getLogger("");
    private final StandInPluginManager pluginManager = new StandInPluginManager();
    private final StandInScheduler scheduler = new StandInScheduler();
    /** Found by reflection under this name, as plug-ins find it on Spigot servers. */
    private final StandInCommandMap commandMap = new StandInCommandMap();
    private final StandInConsole console;
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, StandInWorld> worlds = new LinkedHashMap<>();

    public StandInServer(PrintStream out) {
        this.out = out;
        this.console = new StandInConsole(this);
        for (Handler handler : logger.getHandlers()) {
            logger.removeHandler(handler);
        }
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                String name = record.getLoggerName() == null || record.getLoggerName().isEmpty() ? "" : "[" + record.getLoggerName() + "] ";
                out.println("[" + record.getLevel() + "] " + name + record.getMessage());
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(out);
                }
            }

            @Override
            public void flush() {
                out.flush();
            }

            @Override
            public void close() {
            }
        });
        Bukkit.setServer(this);
    }

    /** Loads plugins/*.jar from the folder, then enables them in dependency order. */
    public void start(File pluginFolder) throws Exception {
        for (JavaPlugin plugin : JavaPluginLoader.loadPlugins(this, pluginFolder)) {
            pluginManager.add(plugin);
        }
        for (JavaPlugin plugin : pluginManager.loaded()) {
            JavaPluginLoader.enablePlugin(plugin);
        }
        logger.info("Done! Plugins: " + pluginManager.loaded().size());
    }

    /** Disables the plug-ins in reverse order and stops the scheduler. */
    public void stop() {
        List<JavaPlugin> plugins = new ArrayList<>(pluginManager.loaded());
        for (int i = plugins.size() - 1; i >= 0; i--) {
            JavaPluginLoader.disablePlugin(plugins.get(i));
        }
        scheduler.shutdown();
        logger.info("Server stopped");
    }

    public StandInPlayer join(String name) {
        StandInPlayer player = new StandInPlayer(this, name, world("world"));
        players.put(name, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(String name) {
        StandInPlayer player = players.get(name);
        if (player != null) {
            pluginManager.callEvent(new PlayerQuitEvent(player));
            players.remove(name);
        }
    }

    public StandInWorld world(String name) {
        return worlds.computeIfAbsent(name, key -> new StandInWorld(this, key));
    }

    @Override
    public String getName() {
        return "StandIn";
    }

    @Override
    public String getVersion() {
        return "standin (MC: 1.20.4)";
    }

    @Override
    public String getBukkitVersion() {
        return "1.20.4-R0.1-SNAPSHOT";
    }

    @Override
    public boolean getOnlineMode() {
        return false;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public StandInPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public StandInScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Collection<StandInPlayer> getOnlinePlayers() {
        // A snapshot copy, where Bukkit returns a live view of the online players.
        return new ArrayList<>(players.values());
    }

    @Override
    public StandInPlayer getPlayerExact(String name) {
        return players.get(name);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        // Null for anyone not online, unlike Bukkit, which always returns an OfflinePlayer, even
        // for a name or UUID never seen; the UUID lookup below does the same.
        return players.get(name);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        return players.values().stream().filter(player -> player.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /** Runs the command line (without a leading slash) for the sender; an unknown command is answered as such. */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        if (commandMap.dispatch(sender, commandLine)) {
            return true;
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    @Override
    public int broadcastMessage(String message) {
        // Sent to every online player, where Bukkit sends only to those holding the
        // bukkit.broadcast.user permission.
        for (Player player : getOnlinePlayers()) {
            player.sendMessage(message);
        }
        console.sendMessage(message);
        return players.size();
    }
}
