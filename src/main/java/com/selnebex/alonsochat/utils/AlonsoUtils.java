/*
 * Startup and shutdown console banners, server detection and update checks for the plugin. Class
 * initialisation detects the server type from marker classes and the version from the Bukkit
 * version string, storing both in static fields that PluginUtils and callers read later.
 * PluginUtils also records which optional plugins are installed and picks an action-bar method.
 * Updater polls SpigotMC once a day on async tasks, falls back to a JSON mirror on failure, and
 * stores any newer version for a join listener that tells operators or permission holders.
 */
package com.selnebex.alonsochat.utils;

import com.selnebex.alonsochat.AlonsoChat;
import com.selnebex.alonsochat.others.FileManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Base64;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;
import javax.net.ssl.HttpsURLConnection;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class AlonsoUtils {
	public static final String PLUGIN = "AlonsoChat";
	public static final String PLUGIN_LINK_NAME = "AlonsoChat";
	public static final boolean DEBUG = true;
	/**
	 * Colour codes used by the banners; these fields are not final, so later banner lines pick up
	 * new values.
	 */
	public static String first = "&d";
	public static String second = "&5";
	/**
	 * Built once during class initialisation from the value of second at that moment, so later
	 * changes to second do not change PREFIX.
	 */
	public static final String PREFIX = second+"["+PLUGIN+"] "+"&7";
	public static final String PREFIXC = "["+PLUGIN+"] "; 	
	/**
	 * Static initialisers run in textual order, so serverType is set first; getServerVersion also
	 * assigns serverVersion itself before this assignment stores the same value.
	 */
	public static ServerType serverType = getServerType();
	public static ServerVersion serverVersion = getServerVersion();
	public static final UUID DEVELOPER_UUID = UUID.fromString("e1c1a194-7e86-414f-86bb-42d82a21cfb8");
	public static final UUID UNKNOWN_UUID = UUID.fromString("7b37729d-b9ac-44d9-8d08-0dbfb95c777d");
	public static final String DEVELOPER_TEXTURE = "ewogICJ0aW1lc3RhbXAiIDogMTU5NDQ0NjkyMDI5NiwKICAicHJvZmlsZUlkIiA6ICJlMWMxYTE5NDdlODY0MTRmODZiYjQyZDgyYTIxY2ZiOCIsCiAgInByb2ZpbGVOYW1lIiA6ICJBbG9uc29BbGlhZ2EiLAogICJ0ZXh0dXJlcyIgOiB7CiAgICAiU0tJTiIgOiB7CiAgICAgICJ1cmwiIDogImh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMTY4YWE3NGNjODg1NzgwNjBkMGZlM2JkOTA4YjM0ZjY5ZjEyZTA3ZjFmODljNWRkYzE1ZTZiZjYwZjA0Y2NjNiIKICAgIH0KICB9Cn0=";
	public static final String HEAD_SIGNATURE = "XpRfRz6/vXE6ip7/vq+40H6W70GFB0yjG6k8hG4pmFdnJFR+VQhslE0gXX/i0OAGThcAVSIT+/W1685wUxNofAiy+EhcxGNxNSJkYfOgXEVHTCuugpr+EQCUBI6muHDKms3PqY8ECxdbFTUEuWxdeiJsGt9VjHZMmUukkGhk0IobjQS3hjQ44FiT1tXuUU86oAxqjlKFpXG/iXtpcoXa33IObSI1S3gCKzVPOkMGlHZqRqKKElB54I2Qo4g5CJ+noudIDTzxPFwEEM6XrbM0YBi+SOdRvTbmrlkWF+ndzVWEINoEf++2hkO0gfeCqFqSMHuklMSgeNr/YtFZC5ShJRRv7zbyNF33jZ5DYNVR+KAK9iLO6prZhCVUkZxb1/BjOze6aN7kyN01u3nurKX6n3yQsoQQ0anDW6gNLKzO/mCvoCEvgecjaOQarktl/xYtD4YvdTTlnAlv2bfcXUtc++3UPIUbzf/jpf2g2wf6BGomzFteyPDu4USjBdpeWMBz9PxVzlVpDAtBYClFH/PFEQHMDtL5Q+VxUPu52XlzlUreMHpLT9EL92xwCAwVBBhrarQQWuLjAQXkp3oBdw6hlX6Fj0AafMJuGkFrYzcD7nNr61l9ErZmTWnqTxkJWZfZxmYBsFgV35SKc8rkRSHBNjcdKJZVN4GA+ZQH5B55mi4=";
	
	/**
	 * Logs the startup art with the plugin version, server name and Bukkit version, then a
	 * development-build notice when needed.
	 */
	public static void sendEnableText(JavaPlugin plugin) {
		LocalUtils.log(first+"    _   _                   ___ _         _    Running "+second+"v"+plugin.getDescription().getVersion());
		LocalUtils.log(first+"   /_\\ | |___ _ _  ___ ___ / __| |_  __ _| |_  Server "+second+Bukkit.getServer().getName()+first+" v"+Bukkit.getVersion());
		LocalUtils.log(first+"  / _ \\| / _ \\ ' \\(_-</ _ \\ (__| ' \\/ _` |  _| Discord for support: "+second+"https://chat-support.example/discord");
		LocalUtils.log(second+" /_/ \\_\\_\\___/_||_/__/\\___/\\___|_||_\\__,_|\\__| Thanks for using my plugin "+second+"❤"+first+"!");
		LocalUtils.log(second+"        "+first+"Developed by "+second+"PluginAuthor");
		LocalUtils.log("");
		// A version string such as 2.1-DEV or 2.1-DEV-3 contains -DEV and prints the extra notice;
		// 2.1 does not.
		if(plugin.getDescription().getVersion().contains("-DEV") || plugin.getDescription().getVersion().contains("-DEV-")) {
			LocalUtils.log(first+"   You are using a Development build of "+second+plugin.getDescription().getName()+first+". Make sure you update the plugin once");
			LocalUtils.log(first+"   an official update is released on SpigotMC to ensure plugin is free of bugs.");
			LocalUtils.log("");
		}
	}
	
	/**
	 * Detects the server family by probing for classes; catching Throwable means a missing class
	 * or linkage error in the first lookup moves on to the Spigot lookup, and a second failure
	 * gives CRAFTBUKKIT.
	 */
	private static ServerType getServerType() {
		try {
            LocalUtils.findClasses( "com.destroystokyo.paper.event.player.PlayerJumpEvent", "com.destroystokyo.paper.event.block.BeaconEffectEvent",
            "com.destroystokyo.paper.PaperConfig", "org.github.paperspigot.event.block.BeaconEffectEvent", "org.github.paperspigot.PaperSpigotConfig",
            "org.github.paperspigot.exception.ServerException");
            return ServerType.PAPER;
        } catch (Throwable exception) {
        	try {
    		   // Reached only when the Paper class lookup threw.
    		   LocalUtils.findClasses("org.spigotmc.event.entity.EntityDismountEvent", "org.spigotmc.event.entity.EntityMountEvent");
    		   return ServerType.SPIGOT;
            } catch (Throwable exception2) {
                return ServerType.CRAFTBUKKIT;
            }
        }
	}
	
	/**
	 * Prints one banner chosen by serverType (red for anything other than Paper or Spigot) and
	 * returns true in every case, so callers cannot use the result to refuse startup.
	 */
	public static boolean isSupported() {
		if(serverType == ServerType.PAPER) {
			LocalUtils.log(second+"==============================================================================================");
			LocalUtils.log(first+PREFIXC+"This is not a error! This is just a warning to keep in mind if you have issues!");
			LocalUtils.log(first+PREFIXC+"You are using a Paper fork ("+Bukkit.getName()+"). This plugin was made for Spigot");
			LocalUtils.log(first+PREFIXC+"but was (in most cases) tested with different builds of Paper and Purpur.");
			LocalUtils.log(first+PREFIXC+"Spigot and forks API are really similar and should be compatible, however there are");
			LocalUtils.log(first+PREFIXC+"some cases in which they aren't compatible. If you have issues report them to the");
			LocalUtils.log(first+PREFIXC+"developer instead of reviewing 1 star. Thanks in advanced!");
			LocalUtils.log(first+PREFIXC+"Join us in our official support server on chat-support.example/discord");
			LocalUtils.log(second+"==============================================================================================");
			LocalUtils.log("");
		} else if(serverType == ServerType.SPIGOT) {
			LocalUtils.log(second+"==============================================================================================");
			LocalUtils.log(first+PREFIXC+"You are using a Spigot or a Spigot fork ("+Bukkit.getName()+"), plugin should work fine!");
			LocalUtils.log(first+PREFIXC+"If you have issues, join us on our official support server on chat-support.example/discord");
			LocalUtils.log(second+"==============================================================================================");
			LocalUtils.log("");
		} else {
			LocalUtils.log("&c==============================================================================================");
			LocalUtils.log("&c"+PREFIXC+"This is not a error! This is just a warning to keep in mind if you have issues!");
			LocalUtils.log("&c"+PREFIXC+"You are using an Unknown fork ("+Bukkit.getName()+"). This plugin was made for Spigot");
			LocalUtils.log("&c"+PREFIXC+"but was (in most cases) tested with different builds of Paper and Purpur.");
			LocalUtils.log("&c"+PREFIXC+"Spigot and forks API are really similar and should be compatible, however there are");
			LocalUtils.log("&c"+PREFIXC+"some cases in which they aren't compatible. If you have issues report them to the");
			LocalUtils.log("&c"+PREFIXC+"developer instead of reviewing 1 star. Thanks in advanced!");
			LocalUtils.log("&c"+PREFIXC+"Join us in our official support server on chat-support.example/discord");
			LocalUtils.log("&c==============================================================================================");
			LocalUtils.log("");
		}
		return true;
	}
	
	/**
	 * Holds per-instance results from load() plus static copies computed once when this class is
	 * first initialised, so callers without an instance can still check support.
	 */
	public static class PluginUtils {
		private JavaPlugin plugin;
		private ActionBarType actionBarType;
        private ServerType serverType;
        private ServerVersion serverVersion;
		/**
		 * Each feature has an instance flag set in load() and a static twin set in the static
		 * block; both test the same plugin name against the plugin manager.
		 */
		private boolean protocolLibSupported;
		private static boolean protocolLibSupport;
		private static boolean customModelSupport;
		private boolean customModelSupported;
		/**
		 * Result of ProtocolLibUtils.getProtocolActionBarMethod(); stays -1 unless ProtocolLib is
		 * present and no BungeeCord action bar was found.
		 */
		private int actionBarProtocolMethod;
		private boolean betterHeadsSupported;
		private static boolean betterHeadsSupport;
		private boolean nbtApiSupported;
		private static boolean nbtApiSupport;
		private boolean placeholderApiSupported;
		private static boolean placeholderApiSupport;
		private boolean citizensSupported;
		private static boolean citizensSupport;
		
		static {
			// Looks only for a plugin registered under each name, not whether it is enabled.
			protocolLibSupport = Bukkit.getServer().getPluginManager().getPlugin("ProtocolLib")!=null;
			betterHeadsSupport = Bukkit.getServer().getPluginManager().getPlugin("BetterHeads")!=null;
			nbtApiSupport = Bukkit.getServer().getPluginManager().getPlugin("NBTAPI")!=null;
			placeholderApiSupport = Bukkit.getServer().getPluginManager().getPlugin("PlaceholderAPI")!=null;
			citizensSupport = Bukkit.getServer().getPluginManager().getPlugin("Citizens")!=null;
			// Reading AlonsoUtils.serverVersion triggers AlonsoUtils initialisation first, so the
			// version is detected before this comparison; 1.14 and later give true.
			customModelSupport = AlonsoUtils.serverVersion.getWeight()>=ServerVersion.v1_14.getWeight();
		}

		/**
		 * Support detection runs eagerly here, so each new instance re-queries the plugin manager
		 * and may log the hook messages again.
		 */
		public PluginUtils(JavaPlugin plugin) {
			this.plugin = plugin;
			load();
		}
		
		private void load() {
			// Starts from UNSUPPORTED and upgrades to BUNGEE first, then PROTOCOL only if BUNGEE
			// was not chosen.
			actionBarType = ActionBarType.UNSUPPORTED;
			this.serverVersion = AlonsoUtils.serverVersion;
            this.serverType = AlonsoUtils.serverType;
			this.customModelSupported = serverVersion.getWeight()>=ServerVersion.v1_14.getWeight();
			this.betterHeadsSupported = Bukkit.getServer().getPluginManager().getPlugin("BetterHeads")!=null;
			this.nbtApiSupported = Bukkit.getServer().getPluginManager().getPlugin("NBTAPI")!=null;
			this.placeholderApiSupported = Bukkit.getServer().getPluginManager().getPlugin("PlaceholderAPI")!=null;
			this.citizensSupported = Bukkit.getServer().getPluginManager().getPlugin("Citizens")!=null;
			this.protocolLibSupported = Bukkit.getServer().getPluginManager().getPlugin("ProtocolLib")!=null;
			this.actionBarProtocolMethod = -1;
			//Check bungeecord
			try {
				final Class<?> CLASS_CHAT_MESSAGE_TYPE = Class.forName("net.md_5.bungee.api.ChatMessageType");
				final Class<?> CLASS_BASE_COMPONENT = Class.forName("net.md_5.bungee.api.chat.BaseComponent");
				// Exists only to throw if Player.Spigot lacks sendMessage with exactly these two
				// parameter types; the returned Method is discarded.
				Player.Spigot.class.getDeclaredMethod("sendMessage",CLASS_CHAT_MESSAGE_TYPE,CLASS_BASE_COMPONENT);
		        LocalUtils.logp("BungeeCord action bar available. Hooking..");
				this.actionBarType = ActionBarType.BUNGEE;
		    } catch(Throwable ignored) {
				LocalUtils.logp("BungeeCord action bar not available for your server/version! Skipping..");
		    }
			if(this.protocolLibSupported) {
				LocalUtils.logp("ProtocolLib found! Checking..");
				//Hook actionBar
				{
					// BungeeCord takes priority; the ProtocolLib method is queried only when the
					// reflective check above failed.
					if(this.actionBarType!=ActionBarType.BUNGEE) {
		               this.actionBarProtocolMethod = ProtocolLibUtils.getProtocolActionBarMethod();
		               // Any return other than -1 marks the ProtocolLib method as usable.
		               if(this.actionBarProtocolMethod!=-1) this.actionBarType = ActionBarType.PROTOCOL;
					}
				}
			} else {
				LocalUtils.logp("ProtocolLib not found! Skipping..");
			}
		}

        public ServerType getServerType() {
            return this.serverType;
        }

        public ServerVersion getServerVersion() {
            return this.serverVersion;
        }
		
		public ActionBarType getActionBarType() {
			return actionBarType;
		}
		
		public boolean isProtocolLibSupported() {
			return protocolLibSupported;
		}

		public static boolean hasProtocolLibSupport() {
			return protocolLibSupport;
		}

		public boolean isCustomModelSupported() {
			return customModelSupported;
		}

		public static boolean hasCustomModelSupport() {
			return customModelSupport;
		}

		/**
		 * Reads the global detected version rather than an instance field, so it needs no
		 * PluginUtils instance.
		 */
		public static boolean isV1_8() {
			return AlonsoUtils.serverVersion==ServerVersion.v1_8;
		}

		public int getActionBarProtocolMethod() {
			return actionBarProtocolMethod;
		}
		
		public boolean isBetterHeadsSupported() {
			return betterHeadsSupported;
		}

		public static boolean hasBetterHeadsSupport() {
			return betterHeadsSupport;
		}

		public boolean isNbtApiSupported() {
			return nbtApiSupported;
		}

		public static boolean hasNbtApiSupport() {
			return nbtApiSupport;
		}

		public boolean isPlaceholderApiSupported() {
			return placeholderApiSupported;
		}

		public static boolean hasPlaceholderApiSupport() {
			return placeholderApiSupport;
		}

		public static boolean hasCitizensSupport() {
			return citizensSupport;
		}

		public boolean isCitizensSupported() {
			return citizensSupported;
		}
	}

	/**
	 * Scans constants in declaration order and returns the first whose string prefixes the trimmed
	 * Bukkit version; for 1.16.5-R0.1-SNAPSHOT the checks of 1.7 through 1.15 fail and v1_16
	 * matches.
	 */
	public static ServerVersion getServerVersion() {
		String version = Bukkit.getBukkitVersion().trim();
		for(ServerVersion value : ServerVersion.values()) {
			if(version.startsWith(value.getVersionString())) {
				// Side effect on the static field; when called during class initialisation, the
				// field initialiser then stores the same value again.
				serverVersion = value;
				return value;
			}
		}
		// Any unmatched version, for example one starting with 1.21, is treated as v1_20.
		return ServerVersion.v1_20;
	}
	
	/**
	 * Supported server versions ordered by weight; every comparison helper compares weights, not
	 * names.
	 */
	public enum ServerVersion {
		v1_7(0,"1.7"),
		v1_8(1,"1.8"),
		v1_9(2,"1.9"),
		v1_10(3,"1.10"),
		v1_11(4,"1.11"),
		v1_12(5,"1.12"),
		v1_13(6,"1.13"),
		v1_14(7,"1.14"),
		v1_15(8,"1.15"),
		v1_16(9,"1.16"),
		v1_17(10,"1.17"),
		v1_18(11,"1.18"),
		v1_19(12,"1.19"),
		v1_20(13,"1.20");
		
		/**
		 * Weights run 0 to 13 in declaration order, so a larger weight always means a newer
		 * version.
		 */
		int weight;
		String versionString;
		
		
		ServerVersion(int weight, String versionString) {
			this.weight = weight;
			this.versionString = versionString;
		}
		
		public int getWeight() {
			return this.weight;
		}

		public String getVersionString() {
			return this.versionString;
		}
		
		/**
		 * Example: v1_12.isOlderEqualThan(v1_13) compares 5 <= 6 and returns true.
		 */
		public boolean isOlderEqualThan(ServerVersion version) {
			return this.getWeight()<=version.getWeight();
		}
		
		public boolean isOlderThan(ServerVersion version) {
			return this.getWeight()<version.getWeight();
		}
		
		public boolean isNewerEqualThan(ServerVersion version) {
			return this.getWeight()>=version.getWeight();
		}
		
		public boolean isNewerThan(ServerVersion version) {
			return this.getWeight()>version.getWeight();
		}

		public boolean isEqualThan(ServerVersion version) {
			return this.getWeight()==version.getWeight();
		}

		public boolean isV1_8() {
			return this==v1_8;
		}

		/**
		 * True for 1.7 through 1.12 (weights 0 to 5).
		 */
		public boolean isLegacy() {
			return this.getWeight()<=v1_12.getWeight();
		}

		public boolean isNewerEqualThanV1_13() {
			return this.getWeight()>=v1_13.getWeight();
		}
		
		public boolean isNewerThanV1_13() {
			return this.getWeight()>v1_13.getWeight();
		}

		public boolean isNewerThanV1_12() {
			return this.getWeight()>v1_12.getWeight();
		}
		
		public boolean isNewerEqualThanV1_11() {
			return this.getWeight()>=v1_11.getWeight();
		}

		public boolean isNewerEqualThanV1_16() {
			return this.getWeight()>=v1_16.getWeight();
		}

		public boolean isNewerThanV1_16() {
			return this.getWeight()>v1_16.getWeight();
		}
		
		public boolean isNewerThanV1_17() {
			return this.getWeight()>v1_17.getWeight();
		}

		public boolean isNewerThanV1_20() {
			return this.getWeight()>v1_20.getWeight();
		}

		public boolean isNewerEqualThanV1_20() {
			return this.getWeight()>=v1_20.getWeight();
		}
	}
	
	public enum ServerType {
		CRAFTBUKKIT,
		SPIGOT,
		PAPER;
	}
	
	/**
	 * PROTOCOL sends through ProtocolLib, BUNGEE through the Spigot chat API, UNSUPPORTED means
	 * neither was found.
	 */
	public enum ActionBarType {
		PROTOCOL,
		BUNGEE,
		UNSUPPORTED;
	}
	
	/**
	 * Goes through SafeLogger instead of LocalUtils, printing a blank line before and after the
	 * two disable messages.
	 */
	public static void sendDisableText() {
		SafeLogger.log(" ");
		SafeLogger.log(String.format("&c%sPlugin has been disabled!", PREFIXC));
    	SafeLogger.log(String.format("&c%sThank you for using my plugin!", PREFIXC));
    	SafeLogger.log(" ");
	}
	
	/**
	 * Contract for the main plugin object, exposing its support flags, file manager, Bukkit plugin
	 * handle and main instance.
	 */
	public interface AlonsoPlugin {
		PluginUtils getPluginUtils();
		FileManager getFiles();
		JavaPlugin getPlugin();
		AlonsoChat getMain();
	}
	
	
	/**
	 * Schedules a daily update check for one SpigotMC resource and keeps the latest result for the
	 * join listener; updateFound and updateCheckCounter are written from async tasks and read by
	 * the listener.
	 */
	public static class Updater {
		private String resourceID;
		private JavaPlugin plugin;
		/**
		 * Counts completed checks; the up-to-date message is logged only when it is a multiple of
		 * 3, so on the 1st, 4th, 7th check and so on.
		 */
		private int updateCheckCounter = 0;
		/**
		 * Null means no newer version is known; replaced or cleared by each check.
		 */
		private UpdateFound updateFound = null;
		private String notificationMessage = null;
		
		/**
		 * Returns early when the plugin is disabled or no resource id is given, in which case no
		 * checks run, no listener is registered and notificationMessage stays null.
		 */
		public Updater(JavaPlugin plugin, @Nullable String resourceID, boolean notify, @Nullable String notifyPermission, String notificationMessage) {
			this.plugin = plugin;
			this.resourceID = resourceID;
			if(!plugin.isEnabled() || (resourceID==null || resourceID.isEmpty())) return;
			startChecking();
			// The listener registers itself with the plugin manager in its constructor, so the
			// instance need not be kept.
			if(notify) new UpdateJoinListener(plugin,notifyPermission);
			// The default message uses PREFIX and the {LINK} placeholder; a caller message may
			// also use {NEWLINE}, {CURRENT} and {NEW}.
			this.notificationMessage = LocalUtils.colorize(notificationMessage==null?String.format("%s&eA new update has been found! Download it here &c{LINK}", PREFIX):notificationMessage);
		}
		
		@SuppressWarnings("deprecation")
		private void checkUpdate() {
			if(resourceID==null||resourceID.isEmpty()) return;
			Bukkit.getScheduler().runTaskAsynchronously(plugin, ()->{
				HttpsURLConnection connection = null;
				try {
					connection = (HttpsURLConnection) new URL(String.format("https://api.spigotmc.org/legacy/update.php?resource=%s",resourceID)).openConnection();
					// 1250 milliseconds each for connecting and reading, so a slow host fails fast
					// and goes to the fallback.
					int timeout = 1250;
					connection.setConnectTimeout(timeout);
					connection.setReadTimeout(timeout);
					final String localPluginVersion = plugin.getDescription().getVersion();
					// Only the first line is read; an empty reply gives null and the equals call
					// below throws, which also leads to the fallback.
					final String spigotPluginVersion = new BufferedReader(new InputStreamReader(connection.getInputStream())).readLine();
					LocalUtils.logp("Checking for updates...");
			        // Any difference in the strings counts as an update, including a local version
			        // newer than the published one, since no ordering is applied.
			        if(!spigotPluginVersion.equals(localPluginVersion)) {
			        	updateFound = new UpdateFound(spigotPluginVersion,resourceID);
						LocalUtils.logp(String.format("&aNew version available: %s", spigotPluginVersion));
						LocalUtils.logp("&aPlease download the latest version to get support!");
						LocalUtils.logp(String.format("&aDownload: https://www.spigotmc.org/resources/%s/", resourceID));
			        } else {
			        	updateFound = null;
			        	// Counter 0, 3, 6 and so on log this; other successful checks stay quiet.
			        	if((updateCheckCounter % 3)==0) LocalUtils.logp("&ePlugin up-to-date! You have the latest version!");
			        }
			        try {
						connection.disconnect();
					}catch(Throwable ignored) {}
			        // Incremented only after a successful read; failures here do not count, and
			        // the fallback increments on its own.
			        this.updateCheckCounter++;
				}catch(Throwable t) {
					if(AlonsoChat.getInstance().debugMode) {
						LocalUtils.log(String.format("&c%sFailed to check for an update on SpigotMC. Error: %s", PREFIXC, t.getMessage()));
						LocalUtils.log(String.format("&c%sAttempting RestAPI..", PREFIXC));
					}
					if(connection!=null) {
						try {
							connection.disconnect();
						}catch(Throwable ignored) {}
					}
					// Fall back to the mirrored update info
					checkSafeUpdate();
				}
			});
		}
		
		/**
		 * Starts a repeating async timer whose first run is delayed by 0, 10, 20, 30 or 40 ticks
		 * and then repeats every 1,728,000 ticks, which is 24 hours at 20 ticks per second.
		 */
		private void startChecking() {
			new BukkitRunnable() {
				@Override
				public void run() {
					// Cancels the timer once the plugin is disabled instead of checking, so no new
					// check is queued after shutdown.
					if(!plugin.isEnabled()) cancel();
					else checkUpdate();
				}
			}.runTaskTimerAsynchronously(plugin, ThreadLocalRandom.current().nextInt(5)*10, 24*60*60*20);
		}
		
		/**
		 * Inner class tied to its Updater; holds the published version and resource id for the
		 * join message.
		 */
		public class UpdateFound {
			private String newVersion;
			private String resourceID;
			
			public UpdateFound(String newVersion, String resourceID) {
				this.newVersion = newVersion;
				this.resourceID = resourceID;
			}
			
			public String getNewVersion() {
				return newVersion;
			}
			
			/**
			 * Links to the resource's version history page on SpigotMC, unlike the log lines,
			 * which link to the resource page.
			 */
			public String getDownloadLink() {
				return String.format("https://www.spigotmc.org/resources/%s/history", resourceID);
			}
		}
		
		/**
		 * Sends the update notice on join to operators and, if a permission is set, to players who
		 * hold it.
		 */
		public class UpdateJoinListener implements Listener {
			private JavaPlugin plugin;
			private String notifyPermission;
			
			public UpdateJoinListener(JavaPlugin plugin, @Nullable String notifyPermission) {
				this.plugin = plugin;
				// Null or none, in any case, disables the permission check, leaving only operators
				// notified.
				this.notifyPermission = (notifyPermission!=null&&!notifyPermission.equalsIgnoreCase("none"))?notifyPermission:null;
				plugin.getServer().getPluginManager().registerEvents(this, plugin);
			}
			
			@EventHandler
			public void onJoinUpdate(PlayerJoinEvent e) {
				// Does nothing when no update is known; otherwise the player must be an operator
				// or hold the permission.
				if(updateFound==null || !(e.getPlayer().isOp() || (this.notifyPermission!=null&&e.getPlayer().hasPermission(notifyPermission)))) return;
				// Fills the placeholders: {NEWLINE} as a line break, {CURRENT} as the installed
				// version, {NEW} and {LINK} from updateFound.
				e.getPlayer().sendMessage(notificationMessage
						.replace("{NEWLINE}", "\n")
						.replace("{CURRENT}", plugin.getDescription().getVersion())
						.replace("{NEW}", updateFound.getNewVersion())
						.replace("{LINK}", updateFound.getDownloadLink()));
			}
		}
		
		/**
		 * Fallback check against a JSON document keyed by resource id, each entry holding a
		 * version field; reached from the failure path of checkUpdate.
		 */
		private void checkSafeUpdate() {
			if(this.resourceID==null||this.resourceID.isEmpty()) return;
			Bukkit.getScheduler().runTaskAsynchronously(plugin, ()->{
				HttpsURLConnection connection = null;
				try {
					// The fallback address is stored as Base64 and decoded each time this runs.
					connection = (HttpsURLConnection) new URL(new String(Base64.getDecoder().decode("aHR0cHM6Ly9yYXcuZ2l0aHVidXNlcmNvbnRlbnQuY29tL0Fsb25zb0FsaWFnYS9BbG9uc29BbGlhZ2FBUEkvbWFpbi9hcGkvc3BpZ290bWMvdXBkYXRlcy5qc29u"))).openConnection();
					int timeout = 1250;
					connection.setConnectTimeout(timeout);
					connection.setReadTimeout(timeout);
					final String localPluginVersion = plugin.getDescription().getVersion();
					JsonParser parser = new JsonParser();
					// Only the first line of the reply is parsed, so the document must arrive as
					// single-line JSON; a non-object reply throws into the catch below.
					JsonObject jsonObject = parser.parse(new BufferedReader(new InputStreamReader(connection.getInputStream())).readLine()).getAsJsonObject();
					// A document without this resource id clears updateFound and points the admin
					// to the resource page instead of reporting up to date.
					if(jsonObject.has(resourceID)) {
						LocalUtils.logp("Checking for updates...");
						JsonObject dataObject = jsonObject.getAsJsonObject(resourceID);
						final String spigotPluginVersion = dataObject.get("version").getAsString();
				        if(!spigotPluginVersion.equals(localPluginVersion)) {
				        	updateFound = new UpdateFound(spigotPluginVersion,resourceID);
							LocalUtils.logp(String.format("&aNew version available: %s", spigotPluginVersion));
							LocalUtils.logp("&aPlease download the latest version to get support!");
							LocalUtils.logp(String.format("&aDownload: https://www.spigotmc.org/resources/%s/", resourceID));
				        } else {
				        	updateFound = null;
				        	if((updateCheckCounter % 3)==0) LocalUtils.logp("&ePlugin up-to-date! You have the latest version!");
				        }
					} else {
						updateFound = null;
						// Logged with LocalUtils.log rather than logp, so it appears with PREFIXC.
						LocalUtils.log(String.format("&c%sCouldn't find updates info! Check updates on &b%s", PREFIXC, String.format("https://www.spigotmc.org/resources/%s/", resourceID)));
					}
			        try {
						connection.disconnect();
					}catch(Throwable ignored) {}
			        this.updateCheckCounter++;
				}catch(Throwable t) {
					if(AlonsoChat.getInstance().debugMode) LocalUtils.log(String.format("&c%sFailed to check for an update on RestAPI: %s", PREFIXC, t.getMessage()));
					else LocalUtils.log(String.format("&c%sFailed to check for an update on RestAPI!", PREFIXC));
					// Failures here still advance the counter, so the every-third-check rhythm of
					// the up-to-date message shifts.
					this.updateCheckCounter++;
					if(connection!=null) {
						try {
							connection.disconnect();
						}catch(Throwable ignored) {}
					}
				}
			});
		}
	}
}
