// Stand-in for the Bukkit API: the base class of every plug-in's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private File file;
    private Logger logger;
    private boolean enabled = false;

    final void init(Server server, PluginDescriptionFile description, File dataFolder, File file) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.file = file;
        // This is a plain logger named after the plug-in; Bukkit gives a PluginLogger that
        // prefixes each record with the plug-in's name.
        this.logger = Logger.getLogger(description.getName());
    }

    /** Sets the state first, then calls onEnable or onDisable, as the server does. */
    final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    @Override
    public final String getName() {
        return description.getName();
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public final Server getServer() {
        return server;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public final File getDataFolder() {
        return dataFolder;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    /** Copies a resource of this plug-in's own jar into its data folder, keeping an existing file unless replace. */
    public void saveResource(String resourcePath, boolean replace) {
        // A null or empty path is not rejected up front here; Bukkit throws
        // IllegalArgumentException for it.
        try (JarFile jar = new JarFile(file)) {
            JarEntry entry = jar.getJarEntry(resourcePath);
            if (entry == null) {
                throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found in " + file);
            }
            File outFile = new File(dataFolder, resourcePath);
            if (outFile.exists() && !replace) {
                logger.warning("Could not save " + outFile.getName() + " to " + outFile + " because " + outFile.getName()
                        + " already exists.");
                return;
            }
            outFile.getParentFile().mkdirs();
            try (InputStream in = jar.getInputStream(entry)) {
                Files.copy(in, outFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            logger.severe("Could not save " + resourcePath + " to " + dataFolder + ": " + e);
        }
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }
}
