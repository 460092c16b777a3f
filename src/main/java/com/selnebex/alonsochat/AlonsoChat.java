/*
 * Starts the chat plugin on Bukkit, loads its settings, and filters the colour and format codes
 * players may use. onEnable stops early unless a required library plugin is loaded. It then builds
 * the utilities and file manager, updates the config, and calls reloadMessages, and only after
 * that creates the command, messages, permissions, listener, PlaceholderAPI hook, metrics and
 * updater. reloadMessages fills the public fields that other classes read: flags, URL patterns,
 * the books map and the formats map. applyStyling and getRule turn a player's permissions into
 * regexes that convert or strip codes, and setPlaceholders expands placeholders in text.
 */
package com.selnebex.alonsochat;

import com.selnebex.alonsochat.commands.MainCommand;
import com.selnebex.alonsochat.enums.ActionType;
import com.selnebex.alonsochat.enums.ClearChatMode;
import com.selnebex.alonsochat.enums.Styling;
import com.selnebex.alonsochat.hooks.PlaceholderAPIHook;
import com.selnebex.alonsochat.listeners.ChatListener;
import com.selnebex.alonsochat.metrics.Metrics;
import com.selnebex.alonsochat.others.ChatFormat;
import com.selnebex.alonsochat.others.ComponentData;
import com.selnebex.alonsochat.others.FileManager;
import com.selnebex.alonsochat.others.Messages;
import com.selnebex.alonsochat.others.Permissions;
import com.selnebex.alonsochat.others.StylingRule;
import com.selnebex.alonsochat.utils.AdventureUtils;
import com.selnebex.alonsochat.utils.AlonsoUtils;
import com.selnebex.alonsochat.utils.LocalUtils;
import com.selnebex.alonsochat.utils.SafeLogger;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main plugin class, which also serves as the AlonsoPlugin handle the utility classes use to reach
 * the shared managers through getMain, getPlugin, getFiles and getPluginUtils.
 */
public class AlonsoChat extends JavaPlugin implements AlonsoUtils.AlonsoPlugin {
    // Instance used for static context
    private static AlonsoChat instance;
    // Some useful utilities
    private AlonsoUtils.PluginUtils pluginUtils;
    /**
     * Created in onEnable before the first config read, so getFiles() returns null until then and
     * any earlier call to reloadMessages would fail.
     */
    private FileManager fileManager;
    // Updater instance for this plugin
    private AlonsoUtils.Updater updater = null;
    // Main command of this plugin
    public MainCommand mainCommand;
    // Messages manager of the plugin
    public Messages messages;
    // Plugin permissions manager
    public Permissions permissions;
    // BStats Metrics Id for plugin statistics
    private int bStatsID = 12908;
    // SpigotMC resource id for Updater
    private String resourceID = "108506";
    /**
     * Created after reloadMessages has run, so it can read the flags, patterns and formats that
     * method sets.
     */
    public ChatListener chatListener;
    /**
     * Holds a tick count, not minutes; reloadMessages overwrites this default with the converted
     * config value.
     */
    public int keepAliveInterval = 30;
    /**
     * An empty list means formatting applies in every world; reloadMessages replaces it with the
     * config list on each reload.
     */
    public List<String> enabledWorlds = new ArrayList<>();

    /**
     * Both stay null whenever URL support is disabled, together with the two compiled patterns
     * below.
     */
    public String stringRegexURL, stringRegexColorURL;
    /**
     * Set together with the strings above: either both compile or all four fields are reset to
     * null, so callers can test one pattern for null to see if URL handling is on.
     */
    public Pattern regexColorURL, regexURL;

    /**
     * The library check must run first, because the calls after it use the library's classes.
     * Disabling the plugin and returning skips all later setup, so every field stays unset.
     */
    @SuppressWarnings("unused")
    @Override
    public void onEnable() {
        // Instance
        instance = this;
        // Make sure AlonsoLib is enabled
        if(!Bukkit.getPluginManager().isPluginEnabled("AlonsoLib")) {
            SafeLogger.loge("================================================================================");
            SafeLogger.loge("This plugin requires AlonsoLib. AlonsoLib is needed for this plugin to work.");
            SafeLogger.loge("AlonsoLib is a library with necessary classes for this plugin to work!");
            SafeLogger.loge("Download latest version of AlonsoLib in https://devsite.example/AlonsoLib");
            SafeLogger.loge("Please install AlonsoLib to use this plugin or it won't work. Disabling plugin..");
            SafeLogger.loge("For more questions join us on https://devsite.example/discord");
            SafeLogger.loge("================================================================================");
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }

        // AlonsoUtils logic
        AlonsoUtils.sendEnableText(this); // Send enable text
        // Only checks whether the server version is supported; the result is not used, so startup
        // continues either way.
        AlonsoUtils.isSupported(); // Check if version is compatible
        AdventureUtils.createAudience(); // Register Audience
        // Initialize plugin utils and files before using any class which need functionality of this plugin
        pluginUtils = new AlonsoUtils.PluginUtils(this); // Extra functionality for this plugin
        // The file manager has to exist before updateConfigurations and reloadMessages, since both
        // read the config through getFiles().
        fileManager = new FileManager(this); // File to load lang, config and other files inside
        updateConfigurations(); // Update configurations
        // Called before permissions is created, so nothing reached from reloadMessages may use
        // permissions.
        reloadMessages(); // Load messages. Later they can be reloaded outside this method

        // Strips every character except ASCII letters and digits, then lowercases. For example
        // "Alonso-Chat!" becomes "alonsochat", and a value of only symbols becomes empty and falls
        // back to the default name below.
        String name = getFiles().getConfig().get().getString("Options.Command.Main", "alonsochat").replaceAll("[^A-Za-z0-9]", "").trim().toLowerCase();
        // Register main command
        mainCommand = new MainCommand(this, name.isEmpty() ? "alonsochat" : name,
                getFiles().getConfig().get().getStringList("Options.Command.Aliases"), "AlonsoChat main command.");

        // Initializing and loading classes
        messages = new Messages(this); // Messages manager
        // Needed by getRule and applyStyling. The chat listener is built after this line, so it
        // finds permissions ready.
        permissions = new Permissions(this); // Load permissions

        // Other features
        chatListener = new ChatListener(this);

        // PlaceholderAPI
        if(getPluginUtils().isPlaceholderApiSupported()) {
            // The hook is only built when the utilities report PlaceholderAPI support. The object
            // is not kept, so its constructor is expected to register itself.
            new PlaceholderAPIHook(this, "alonsochat");
        }

        // BStats metrics
        if(bStatsID != 0) {
            // BStats Metrics
            Metrics metrics = new Metrics(this, bStatsID);
            // Each chart gets its value from a lambda that bStats calls later, so the answers
            // reflect hook state at submit time, not at startup.
            metrics.addCustomChart(new Metrics.SimplePie("server_type",
                    () -> LocalUtils.firstCase(AlonsoUtils.serverType.name())));
            metrics.addCustomChart(new Metrics.SimplePie("protocollib_hooked",
                    () -> getPluginUtils().isProtocolLibSupported() ? "Yes":"No"));
            metrics.addCustomChart(new Metrics.SimplePie("placeholderapi_hooked",
                    () -> getPluginUtils().isPlaceholderApiSupported() ? "Yes":"No"));
            metrics.addCustomChart(new Metrics.SimplePie("nbtapi_hooked",
                    () -> getPluginUtils().isNbtApiSupported() ? "Yes":"No"));
            // Other plugins by the same author
            Bukkit.getScheduler().runTaskLater(this, ()-> metrics.addCustomChart(new Metrics.AdvancedPie("plugins_from_exampledev", ()-> {
                // Built again each time the chart is sampled. It maps every other loaded plugin
                // that lists the chosen author to 1, so the pie counts plugins by name, and this
                // plugin is skipped by its own name.
                Map<String, Integer> pluginsFromSelneBex = new HashMap<>();
                for(Plugin registeredPlugin : getServer().getPluginManager().getPlugins()) {
                    if(registeredPlugin.getDescription().getAuthors().contains("ExampleDev")) {
                        if(!registeredPlugin.getName().equalsIgnoreCase(getDescription().getName())) {
                            pluginsFromSelneBex.put(registeredPlugin.getName(), 1); //Add 1 for each plugin
                        }
                    }
                }
                // The chart is added 1200 ticks (about 60 seconds at 20 ticks per second) after
                // enable, so plugins that load later are still in the list.
                return pluginsFromSelneBex;
            })), 1200L);
        }

        // Updater - Check update in Spigot
        if(getFiles().getConfig().get().getBoolean("Updates.Check-updates", true))
            updater = new AlonsoUtils.Updater(this, resourceID, getFiles().getConfig().get().getBoolean("Updates.Notify-updates", true),
                    getFiles().getConfig().get().getString("Updates.Permission", null),
                    getFiles().getConfig().get().getString("Updates.Message", null)
            );
    }

    /**
     * The stop call runs only while the library plugin is present, and any Throwable is swallowed,
     * including linkage errors if its classes can't load, so the disable text is still sent.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onDisable() {
        // Used for Audience
        try{
            if(Bukkit.getPluginManager().getPlugin("AlonsoLib") != null) {
                AdventureUtils.stopAudience();
            }
        }catch (Throwable ignored){}

        AlonsoUtils.sendDisableText(); // Send disable text
    }

    public void closeInventories() {
        for(Player player : Bukkit.getOnlinePlayers()) {
        }
    }

    // Main plugin reference which implements AlonsoPlugin for AlonsoUtils
    @Override
    public AlonsoChat getMain() {
        return this;
    }

    /**
     * Keyed by book file name without ".txt"; each value is the "{pages:...}" text cut from that
     * file. loadBooks clears and refills it.
     */
    public HashMap<String, String> booksMap = new HashMap<>();
    /**
     * A LinkedHashMap, so iterating formats follows the order the keys appear in the formats file;
     * loadFormats clears and refills it on every reload.
     */
    public HashMap<String, ChatFormat> formatsMap = new LinkedHashMap<>();
    /**
     * Read from the config on each reload; getStringList gives an empty list when the path is
     * missing.
     */
    public List<String> linkHover;

    // Loading settings from the configuration
    public void reloadMessages() {
        // DEBUG
        debugMode = getFiles().getConfig().get().getBoolean("Options.Debug", false);
        // LOGMODE
        logMode = getFiles().getConfig().get().getBoolean("Options.Log-mode", true);
        // Clear Chat Mode
        clearChatMode = ClearChatMode.getClearChatMode(getFiles().getConfig().get().getString("Options.Clear-chat.Mode", "NORMAL"), ClearChatMode.NORMAL);
        // Color Fix
        LocalUtils.setFixColors(getFiles().getConfig().get().getBoolean("Options.Colors.Fix", true));
        // Link Hover
        linkHover = getFiles().getConfig().get().getStringList("Messages.Links.Hover");
        // Enabled worlds
        enabledWorlds = getFiles().getConfig().get().getStringList("Options.Worlds");
        // Keep-alive
        keepAliveInterval = Math.max(0, getFiles().getConfig().get().getInt("Database.Keep-connection-interval", 30)) * 1200;

        // These four flags are the main chat switches read by other classes. relationalEnabled may
        // be forced to false later in this method when PlaceholderAPI is missing.
        formatEnabled = getFiles().getConfig().get().getBoolean("Options.Chat.Enabled", true);
        relationalEnabled = getFiles().getConfig().get().getBoolean("Options.Chat.Relational", true);
        cancelChatEvent = getFiles().getConfig().get().getBoolean("Options.Chat.Cancel-event", true);
        consoleChatEnabled = getFiles().getConfig().get().getBoolean("Options.Chat.Console-chat.Enabled", true);

        // Each default pattern is used only when its config path is absent. The URL-color default
        // also allows an optional hex code and any number of legacy codes before the scheme.
        stringRegexURL = getFiles().getConfig().get().getString("Options.Formatting.Regex.URL-color", "((&#[a-f0-9]{6})?(&[a-f0-9klmnor])*)?(https|http):\\/\\/([-\\w_.]+\\.[a-z][\\w]{1,7})(\\/\\S*)?");
        stringRegexColorURL = getFiles().getConfig().get().getString("Options.Formatting.Regex.URL-link", "(https|http):\\/\\/([-\\w_.]+\\.[a-z][\\w]{1,7})(\\/\\S*)?");
        // Setting the "URL-link" value to "none" or to an empty string turns off URL support
        // entirely. All four URL fields are then set to null, not just one.
        if(stringRegexColorURL.equalsIgnoreCase("none") || stringRegexColorURL.isEmpty()) {
            LocalUtils.logp("Color URL regex is 'none' or empty. Disabling URL support..");
            stringRegexURL = null;
            stringRegexColorURL = null;
            regexColorURL = null;
            regexURL = null;
        }else if(stringRegexURL.equalsIgnoreCase("none") || stringRegexURL.isEmpty()) {
            LocalUtils.logp("Link URL regex is 'none' or empty. Disabling URL support..");
            stringRegexURL = null;
            stringRegexColorURL = null;
            regexColorURL = null;
            regexURL = null;
        }else {
            try{
                // The patterns compile in a fixed order. A syntax error in either one resets all
                // four fields, so a half-configured URL state never remains.
                regexColorURL = Pattern.compile(stringRegexColorURL);
                LocalUtils.logp("Color URL regex was loaded: '" + stringRegexColorURL + "'. Checking url regex..");
                try{
                    regexURL = Pattern.compile(stringRegexURL);
                    LocalUtils.logp("Link URL regex was loaded: '" + stringRegexURL + "'. URL support enabled!");
                }catch (Throwable throwable) {
                    LocalUtils.logp("Link URL regex is '" + stringRegexURL + "' but couldn't be loaded. Disabling URL support: " + throwable.getMessage());
                    stringRegexURL = null;
                    stringRegexColorURL = null;
                    regexURL = null;
                    regexColorURL = null;
                }
            }catch (Throwable throwable) {
                LocalUtils.logp("Color URL regex is '" + stringRegexColorURL + "' but couldn't be loaded. Disabling URL support: " + throwable.getMessage());
                stringRegexURL = null;
                stringRegexColorURL = null;
                regexURL = null;
                regexColorURL = null;
            }
        }

        // Books load before the formats, so both maps are complete when reloadMessages returns.
        loadBooks();

        /*
         * ExtendedChat placeholders
         */

        extendedChatHooked = Bukkit.getPluginManager().getPlugin("ExtendedChat") != null;

        /*
         * Checking Formatting
         */
        if(!formatEnabled) {
            // With formatting off, the world and relational checks below are skipped and
            // relationalEnabled keeps its config value; formats are still loaded at the end.
            LocalUtils.logp("==================================================================================");
            LocalUtils.logp("Formatting has been DISABLED! Plugin will NOT modify chat messages!");
            LocalUtils.logp("Make sure you enabled 'Options.Chat.Enabled' if you want to format chat!");
            LocalUtils.logp("==================================================================================");
        }else {
            if(enabledWorlds.isEmpty()) {
                LocalUtils.logp("Options.Worlds is empty. Plugin will format messages in all worlds.");
            }else {
                LocalUtils.logp("Options.Worlds is not empty. Plugin will format messages in the following worlds: " + String.join(", ", enabledWorlds));
            }

            // Relational mode builds one message per recipient and needs PlaceholderAPI. Without
            // it the flag is reset here, so relational chat stays off until the next reload finds
            // the plugin.
            if(relationalEnabled) {
                if(pluginUtils.isPlaceholderApiSupported()) {
                    LocalUtils.logp("=======================================================================================");
                    LocalUtils.logp("Relational mode is enabled! This MIGHT use more resources than normal as it creates");
                    LocalUtils.logp("creates a new message for each recipient of the message to be able to parse");
                    LocalUtils.logp("relational placeholders from PlaceholderAPI. Enable this ONLY if you have a");
                    LocalUtils.logp("factions plugin AND/OR you plan to use relation placeholders, otherwise DISABLE IT!.");
                    LocalUtils.logp("=======================================================================================");
                }else {
                    LocalUtils.logp("===========================================================================================");
                    LocalUtils.logp("Relational mode was added to allow the usage of relational placeholder from PlaceholderAPI.");
                    LocalUtils.logp("PlaceholderAPI doesn't seem to be available in your server or wasn't installed correctly.");
                    LocalUtils.logp("Relational mode will be DISABLED as it only works with PlaceholderAPI. Install it again");
                    LocalUtils.logp("to enable relational mode correctly. Enable this ONLY if you have a factions plugin AND/OR");
                    LocalUtils.logp("you plan to use relation placeholders in the chat format, otherwise DISABLE IT!.");
                    LocalUtils.logp("===========================================================================================");
                    relationalEnabled = false;
                }
            }
        }

        // Runs last, after the flags, patterns and books are set, so it sees this reload's values.
        loadFormats();
    }
    /**
     * Builds one ChatFormat for each key under "Formats" whose parts load. Formats with no usable
     * part are left out, so a lookup by name can return null.
     */
    private void loadFormats() {
        // Cleared first, so a format removed from the file also disappears on reload rather than
        // staying from the last load.
        formatsMap.clear();
        ConfigurationSection cs = getFiles().getFormats().get().getConfigurationSection("Formats");
        if(cs != null) {
            for(String key : cs.getKeys(false)) {
                ConfigurationSection f = cs.getConfigurationSection(key);

                // Default permission is "alonsochat.format." plus the lowercased key, for example
                // key "VIP" gives "alonsochat.format.vip". Locale.US keeps the lowercasing the
                // same whatever the server locale is.
                String permission = f.getString("Permission", "alonsochat.format." + key.toLowerCase(Locale.US));
                // A null permission marks a format that needs no permission. This applies to any
                // key named "default" in any letter case and to any format whose permission is
                // "none".
                if(permission.equalsIgnoreCase("none") || key.equalsIgnoreCase("default")) {
                    permission = null;
                }

                List<ComponentData> componentDatas = new ArrayList<>();

                if(f.contains("Parts")) {
                    ConfigurationSection parts = f.getConfigurationSection("Parts");
                    for(String part : parts.getKeys(false)) {
                        ConfigurationSection p = parts.getConfigurationSection(part);
                        // A part without "Text" is dropped, but the other parts of the same format
                        // still load.
                        if(!p.contains("Text")) {
                            if(logMode) {
                                LocalUtils.logp("Part '"+part+"' in format '"+key+"' doesn't have 'Text' content. Skipping part..");
                            }
                            continue;
                        }

                        String text = p.getString("Text");
                        List<String> hover = p.getStringList("Hover");

                        // Both stay null unless the click section has both "Type" and "Value", so
                        // a part either gets a full click action or none.
                        ActionType actionType = null;
                        String value = null;

                        if(p.contains("Click")) {
                            ConfigurationSection c = p.getConfigurationSection("Click");

                            if(!c.contains("Type")) {
                                if(logMode) {
                                    LocalUtils.logp("Part '"+part+"' in format '"+key+"' doesn't contain 'Type' field. Skipping click..");
                                }
                            }else {
                                if(!c.contains("Value")) {
                                    if(logMode) {
                                        LocalUtils.logp("Part '"+part+"' in format '"+key+"' doesn't contain 'Value' field. Skipping click..");
                                    }
                                }else {
                                    // An unknown type string makes getActionType return its null
                                    // fallback, so the part gets no action type even when a value
                                    // is present.
                                    actionType = ActionType.getActionType(c.getString("Type", "none"), null);
                                    value = c.getString("Value", null);
                                }
                            }
                        }

                        componentDatas.add(new ComponentData(this, text, hover, actionType, value));
                    }
                }

                // A format is skipped when it has no "Parts" section or every part was dropped, so
                // each stored ChatFormat has at least one part.
                if(componentDatas.isEmpty()) {
                    LocalUtils.logp("Couldn't load any part of this format or 'Parts' section is empty! Skipping format..");
                    continue;
                }

                if(logMode) {
                    LocalUtils.logp("Successfully loaded " + componentDatas.size() + " parts for '"+key+"' format!");
                }

                // put replaces any earlier entry for the same key, so within one load the last
                // format read for a key wins.
                formatsMap.put(key, new ChatFormat(this, permission, componentDatas));
            }
        }

        if(formatsMap.isEmpty()) {
            LocalUtils.logp("Couldn't load any format. Skipping..");
        }else {
            LocalUtils.logp("Successfully loaded " + formatsMap.size() + " formats!");
        }
    }


    /**
     * Reads every ".txt" file in the books folder into booksMap. The default book is copied only
     * when this call creates the folder, so a user who deletes it does not get it back while the
     * folder exists.
     */
    private void loadBooks() {
        booksMap.clear();
        File file = new File(getDataFolder(), "books/");
        if(!file.exists()) {
            if(file.mkdir()) {
                LocalUtils.logp("Creating datafolder '/AlonsoChat/books/ ..'");
                saveResource("books/defaultbook.txt", false);
            }
        }
        // listFiles returns null when the path is not a directory or can't be read, for example
        // when the mkdir above failed.
        File[] listedFiles = file.listFiles();
        if(listedFiles == null) {
            LocalUtils.logp(getDataFolder().getName() + "/books/ doesn't exist. Ignoring books..");
        }else {
            for(File f : listedFiles) {
                if(debugMode)LocalUtils.logp("Loading "+getDataFolder().getName() + "/books/" + f.getName()+"...");
                if(f.getName().endsWith(".txt")) {
                    try {
                        // Reads the whole file and decodes it with the platform default charset.
                        String text = new String(Files.readAllBytes(f.toPath()));

                        // "." does not match line breaks, so the match runs from the first
                        // "{pages:" to the last "}" on that same line. Only that text is stored;
                        // anything before or after it is dropped.
                        Matcher matcher = Pattern.compile("\\{pages:.*}").matcher(text);
                        if(matcher.find()) {
                            // The key drops the last four characters, the ".txt" suffix, so
                            // "defaultbook.txt" becomes "defaultbook".
                            booksMap.put(f.getName().substring(0, f.getName().length()-4), matcher.group(0));
                        }else {
                            LocalUtils.logp("Error loading file " + getDataFolder().getName() + "/books/"+f.getName()+". File doesn't contain valid book!");
                        }
                    } catch (Throwable e) {
                        if(debugMode) {
                            LocalUtils.logp("Error loading file " + getDataFolder().getName() + "/books/"+f.getName()+". Stacktrace below is due to enabled debug mode.");
                            e.printStackTrace();
                        }else {
                            LocalUtils.logp("Error loading file " + getDataFolder().getName() + "/books/"+f.getName()+". Error: "+e.getMessage());
                        }
                    }
                }else {
                    LocalUtils.logp("File " + getDataFolder().getName() + "/books/" + f.getName()+" is not valid book file. Skipping..");
                }
            }

            if(booksMap.isEmpty()) {
                LocalUtils.logp("Couldn't load any book from " + getDataFolder().getName() + "/books/ folder. Skipping books..");
            }else {
                // Books still load without NBTAPI support; only a reminder is logged.
                if(!pluginUtils.isNbtApiSupported()) {
                    LocalUtils.logp("Remember that NBTAPI is necessary for books feature! Download on https://devsite.example/NBTAPI");
                }
                LocalUtils.logp("Successfully loaded "+booksMap.size()+" books!");
            }
        }
    }

    // Get instance of AlonsoChat
    public static AlonsoChat getInstance() {
        // Returns null until onEnable has run.
        return instance;
    }

    // Header written on top of the configuration file
    private final String HEADER = "                  _   _                   ___ _         _                     Our plugins: https://devsite.example/plugins\n" +
            "                 /_\\ | |___ _ _  ___ ___ / __| |_  __ _| |_                   Support server: https://devsite.example/discord\n" +
            "                / _ \\| / _ \\ ' \\(_-</ _ \\ (__| ' \\/ _` |  _|                  Youtube: https://devsite.example/play\n" +
            "               /_/ \\_\\_\\___/_||_/__/\\___/\\___|_||_\\__,_|\\__|                  Test server: plugins.devsite.example\n" +
            "                          by ExampleDev                                       Twitch: https://devsite.example/twitch\n" +
            "           Considering donating? https://devsite.example/donate              Thanks for using my plugin <3\n" +
            " ======================================================================================================================================\n" +
            " |              Downloaded this jar in a server setup? Tell the author he is NOT allowed to upload someone else work!                 |\n" +
            " |   Update to latest version as soon as possible. Support WON'T be given when using old versions. Specially from downloaded setups.  |\n" +
            " | Remember: Support is only provided for .jar files downloaded DIRECTLY from spigotmc.org! Other files will be considered as invalid |\n" +
            " |        as they are NOT the same .jar file the developer (me) uploaded and I cannot guarantee that the file is safe or not.         |\n" +
            " |                   If you have issues with setup configs. Tell the setup author to update his config file.                          |\n" +
            " |                          Download original plugin directly from https://devsite.example/AlonsoChat                                |\n" +
            " ======================================================================================================================================";

    // Managing plugin configuration files
    private void updateConfigurations() {
        // Config
        updateConfigConfiguration(getFiles().getConfig());
    }

    // Updating configuration file
    private void updateConfigConfiguration(FileManager.Configuration configuration) {
        // We start checking if auto-update-configuration is enabled, else, ignore changes on default config
        if(configuration.get().getBoolean("Updates.Auto-update-configuration", true)) {
            // Tracks whether any default was added, so the file is written only when something
            // changed.
            boolean modified = false;

            // addConfig is on the left of the OR, so it runs every time; with the operands
            // swapped, a true modified would skip adding later defaults.
            modified = addConfig(configuration.get(), "Updates.Auto-update-configuration", true) || modified;

            // The header is set only when saving, so an unchanged file keeps its current header on
            // disk.
            if(modified) {
                configuration.get().options().header(HEADER);
                configuration.save();
            }
            LocalUtils.log(AlonsoUtils.second+"[Auto-update] §7Configuration "+configuration.getFileName()+" is up-to-date!");
        }else {
            LocalUtils.logp("&cConfiguration auto-update is not enabled! &7Ignoring "+configuration.getFileName()+" changes..");
            LocalUtils.logp("&cYou might get a lot of errors as you don't allow plugin to generate the new config");
            LocalUtils.logp("&cadded in new updates! Make sure you enable it and restart if you have errors.");
        }
    }

    // Add configuration if not exists.
    private boolean addConfig(FileConfiguration f, String path, Object value) {
        // Existing values are never overwritten. For example, a user who set
        // "Updates.Auto-update-configuration" to false keeps that value, and the method returns
        // false.
        if(!f.contains(path)) {
            f.set(path, value);
            LocalUtils.log(AlonsoUtils.second+"[Auto-update] §7Adding default configuration in path: "+AlonsoUtils.first+path);
            return true;
        }
        return false;
    }

    // Delete configuration if exists
    @SuppressWarnings("unused")
    private boolean delConfig(FileConfiguration f, String path) {
        // Setting a path to null removes the key from the configuration in memory; the change
        // reaches disk only if the caller saves.
        if(f.contains(path)) {
            f.set(path, null);
            LocalUtils.log("§c[Auto-update] §cDeleting configuration in path: "+path);
            return true;
        }
        return false;
    }

    @Override
    public AlonsoUtils.PluginUtils getPluginUtils() {
        return pluginUtils;
    }

    @Override
    public FileManager getFiles() {
        return fileManager;
    }

    @Override
    public JavaPlugin getPlugin() {
        return this;
    }

    /**
     * Removes every match of the pattern from s, then runs again on the result until nothing
     * matches. For example, with pattern "&[a-f]" the text "&&aa" loses "&a" and becomes "&a", and
     * the next pass leaves "". Removal uses String.replace, so each match is deleted as literal
     * text wherever it appears, not just at the matched position.
     */
    public String replaceRemoveRegex(Pattern pattern, String s) {
        Matcher m = pattern.matcher(s);
        boolean found = false;
        while(m.find()) {
            found = true;
            s = s.replace(m.group(0), "");
        }
        return found ? replaceRemoveRegex(pattern, s):s;
    }

    /**
     * These flags are reset from the config on every reload; the values here apply only until the
     * first reload.
     */
    public boolean debugMode = false;
    public boolean logMode = true;
    public boolean consoleChatEnabled = false;

    public ClearChatMode clearChatMode = ClearChatMode.NORMAL;
    /**
     * relationalEnabled is forced to false during a reload when PlaceholderAPI is missing, and
     * extendedChatHooked records whether a plugin of that name is loaded.
     */
    public boolean cancelChatEvent = false, formatEnabled = false, relationalEnabled = false, extendedChatHooked = false;

    /**
     * With external true this hands off to the two-argument version. Otherwise it only strips
     * codes the player may not use and leaves the allowed ones as written; nothing is translated
     * except hex codes, through fixHexColorCodes.
     */
    public String applyStyling(Player player, String message, boolean external) {
        if(external) return applyStyling(player, message);

        // Admins skip every rule; only hex codes are adjusted.
        if(player.hasPermission(permissions.adminPermission)) {
            if(debugMode)LocalUtils.logp("Player '"+player.getName()+"' has admin permission!");
            return LocalUtils.fixHexColorCodes(message);
        }

        // Prints the raw message back only to two hard-coded player names, and only in debug mode.
        if(debugMode && (player.getName().equalsIgnoreCase("SampleTester") || player.getName().equalsIgnoreCase("ExampleDev")))player.sendMessage("§eBefore:§r " + message);

        // The rule is rebuilt from the player's permissions on every call, so permission changes
        // apply from the next message.
        StylingRule rule = getRule(player);
        if(rule.hasPatternToRemove()) {
            message = replaceRemoveRegex(rule.getPatternToRemove(), message);
        }

        /*
         * -------------------------------------
         * Apply others and remove hex if needed
         * -------------------------------------
         */
        if(LocalUtils.isHexColorSupport()) {
            // A player with hex permission gets the message back at this point. The second removal
            // pass below runs only for players without it.
            if(permissions.hasPermission(player, permissions.hexPermission)) {
                if(debugMode)LocalUtils.logp("Player '"+player.getName()+"' has permission for HEX colors!");
                return LocalUtils.fixHexColorCodes(message);
            }

            if(debugMode)LocalUtils.logp("Player '"+player.getName()+"' doesn't have permission for HEX colors! Removing..");

            //Player does not have HEX permission, removing HEX tags.
            message = replaceRemoveRegex(Styling.HEX.getPattern(), message); //Removing HEX
            // Runs the remove pattern a second time, after the hex codes are stripped.
            if(rule.hasPatternToRemove()) message = replaceRemoveRegex(rule.getPatternToRemove(), message); //Apply pattern to remove

            if(debugMode && (player.getName().equalsIgnoreCase("SampleTester") || player.getName().equalsIgnoreCase("ExampleDev")))player.sendMessage("§eAfter:§r " + message);

            // On servers without hex support the message returns after only the single rule
            // removal above.
            return message;
        }
        return message;
    }

    /**
     * Converts the codes the player may use into section-sign codes and strips the rest. Admins
     * get full colorize handling instead.
     */
    public String applyStyling(Player player, String message) {
        if(player.hasPermission(permissions.adminPermission)) {
            if(debugMode)LocalUtils.logp("Player '"+player.getName()+"' has admin permission!");
            return LocalUtils.colorize(message);
        }
        StylingRule rule = getRule(player);
        if(rule.hasPatternToReplace()) {
            // Each match has its first character swapped for the section sign, so "&c" becomes
            // "§c". The swap uses String.replace, so every copy of that match in the message
            // changes, not just the one found.
            Matcher m = rule.getPatternToReplace().matcher(message);
            while(m.find()) {
                String str = m.group(0);
                message = message.replace(str, "§"+str.substring(1));
            }
        }
        // Removal runs after conversion, so it only hits codes still in their raw form.
        if(rule.hasPatternToRemove()) {
            message = replaceRemoveRegex(rule.getPatternToRemove(), message);
        }

        if(LocalUtils.isHexColorSupport()) {
            // Hex-permitted players return here, with hex codes passed through fixHexColorCodes.
            if(permissions.hasPermission(player, permissions.hexPermission)) {
                if(debugMode)LocalUtils.logp("Player '"+player.getName()+"' has permission for HEX colors!");
                return LocalUtils.fixHexColorCodes(message);
            }

            if(debugMode)LocalUtils.logp("Player '"+player.getName()+"' doesn't have permission for HEX colors! Removing..");

            //Player does not have HEX permission, removing HEX tags.
            message = replaceRemoveRegex(Styling.HEX.getPattern(), message); //Removing HEX
            if(rule.hasPatternToRemove()) message = replaceRemoveRegex(rule.getPatternToRemove(), message); //Apply pattern to remove
            return message;
        }
        return message;
    }
    
    public StylingRule getRule(Player player) {
        StringBuilder toReplace = new StringBuilder();
        StringBuilder toRemove = new StringBuilder();
        
        /*
         * --------------------
         * Remove/Apply Colors
         * --------------------
         */
        checkPermissions(player, permissions.colorPermission, toReplace, toRemove, Styling.COLORS);

        /*
         * --------------------
         * Remove/Apply Bold
         * --------------------
         */
        checkPermissions(player, permissions.boldPermission, toReplace, toRemove, Styling.BOLD);

        /*
         * --------------------
         * Remove/Apply Italic
         * --------------------
         */
        checkPermissions(player, permissions.italicPermission, toReplace, toRemove, Styling.ITALIC);

        /*
         * ----------------------------
         * Remove/Apply Strike Through
         * ----------------------------
         */
        checkPermissions(player, permissions.strikethroughPermission, toReplace, toRemove, Styling.STRIKETHROUGH);

        /*
         * ----------------------------
         * Remove/Apply Obfuscation
         * ----------------------------
         */
        checkPermissions(player, permissions.obfuscatePermission, toReplace, toRemove, Styling.OBFUSCATE);

        /*
         * ----------------------------
         * Remove/Apply Underline
         * ----------------------------
         */
        checkPermissions(player, permissions.underlinePermission, toReplace, toRemove, Styling.UNDERLINE);

        /*
         * ----------------------------
         * Remove/Apply Reset
         * ----------------------------
         */
        checkPermissions(player, permissions.resetPermission, toReplace, toRemove, Styling.RESET);

        // Logs both regex strings, including when either is empty.
        if(debugMode)LocalUtils.logp("Player '" + player.getName() + "' | ToReplace: '" + toReplace.toString() + "' | ToRemove: '" + toRemove.toString() + "'");
        return new StylingRule(toReplace.toString(), toRemove.toString());
    }

    /**
     * The player's permission adds the styling regex to the replace builder; without it the regex
     * goes to the remove builder, so a missing permission means those codes get stripped.
     */
    private void checkPermissions(Player player, String perm, StringBuilder replace, StringBuilder remove, Styling styling) {
        if (permissions.hasPermission(player, perm)) {
            replace.append(styling.getRegexString());
            if(debugMode)LocalUtils.logp("Player '" + player.getName() + "' has permission for "+styling.name()+" colors!");
        } else {
            remove.append(styling.getRegexString());
            if(debugMode)LocalUtils.logp("Player '" + player.getName() + "' doesn't have permission for "+styling.name()+" colors! Removing..");
        }
    }

    /**
     * Like the five-argument version, except that when alwaysRemove is false a missing permission
     * adds the regex to neither builder, so those codes stay in the text unconverted.
     */
    @SuppressWarnings("unused")
    private void checkPermissions(Player player, String perm, StringBuilder replace, StringBuilder remove, Styling styling, boolean alwaysRemove) {
        if (permissions.hasPermission(player, perm)) {
            replace.append(styling.getRegexString());
            if(debugMode)LocalUtils.logp("Player '" + player.getName() + "' has permission for "+styling.name()+" colors!");
        } else if(alwaysRemove) {
            remove.append(styling.getRegexString());
            if(debugMode)LocalUtils.logp("Player '" + player.getName() + "' doesn't have permission for "+styling.name()+" colors! Removing..");
        }else {
            if(debugMode)LocalUtils.logp("Player '" + player.getName() + "' doesn't have permission for "+styling.name()+" colors! Ignoring..");
        }
    }

    /**
     * Expands PlaceholderAPI placeholders when that plugin is supported, then optionally
     * colorizes. "{PLAYER}" is replaced last, so colour codes inside a player name are never
     * translated.
     */
    public String setPlaceholders(Player player, String text, boolean translate) {
        if(translate) {
            return LocalUtils.colorize(getPluginUtils().isPlaceholderApiSupported() ? PlaceholderAPI.setPlaceholders(player, text):text)
                    .replace("{PLAYER}", player.getName());
        }
        return (getPluginUtils().isPlaceholderApiSupported() ? PlaceholderAPI.setPlaceholders(player, text):text)
                .replace("{PLAYER}", player.getName());
    }

}
