// Stand-in for the Bukkit API's plug-in loading: reads plugins/*.jar, orders them by dependencies, enables and disables them.
package org.bukkit.plugin.java;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;

public final class JavaPluginLoader {
    private static final Logger LOGGER = Logger.getLogger("Server");

    private JavaPluginLoader() {
    }

    /**
     * Loads every jar of the folder into one class loader, so plug-ins see each other's classes, and builds each
     * main class. The result is in enable order: a plug-in comes after those it depends or soft-depends on. Each
     * plug-in reads its plugin.yml and resources from its own jar file.
     */
    public static List<JavaPlugin> loadPlugins(Server server, File folder) throws Exception {
        Map<String, PluginDescriptionFile> descriptions = new LinkedHashMap<>();
        Map<String, File> files = new LinkedHashMap<>();
        List<URL> urls = new ArrayList<>();
        File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            try (JarFile jarFile = new JarFile(jar)) {
                if (jarFile.getJarEntry("plugin.yml") == null) {
                    LOGGER.severe("Could not load '" + jar + "': Jar does not contain plugin.yml");
                    continue;
                }
                PluginDescriptionFile description = new PluginDescriptionFile(jarFile.getInputStream(jarFile.getJarEntry("plugin.yml")));
                descriptions.put(description.getName(), description);
                files.put(description.getName(), jar);
                urls.add(jar.toURI().toURL());
            }
        }
        List<String> order = new ArrayList<>();
        while (order.size() < descriptions.size()) {
            int before = order.size();
            for (PluginDescriptionFile description : descriptions.values()) {
                if (!order.contains(description.getName()) && ready(description, descriptions, order)) {
                    order.add(description.getName());
                }
            }
            if (order.size() == before) {
                // When no plug-in can go next, all remaining ones are appended in reading order
                // here; Bukkit first ignores soft dependencies and then refuses the rest as a
                // circular dependency.
                descriptions.keySet().stream().filter(name -> !order.contains(name)).forEach(order::add);
            }
        }
        URLClassLoader classLoader = new URLClassLoader(urls.toArray(new URL[0]), JavaPluginLoader.class.getClassLoader());
        List<JavaPlugin> plugins = new ArrayList<>();
        for (String name : order) {
            PluginDescriptionFile description = descriptions.get(name);
            for (String dependency : description.getDepend()) {
                if (!descriptions.containsKey(dependency)) {
                    // This is only a warning here; Bukkit does not load a plug-in whose hard
                    // dependency is absent.
                    LOGGER.warning(name + " depends on " + dependency + ", which is not in " + folder);
                }
            }
            try {
                JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, classLoader).getDeclaredConstructor().newInstance();
                plugin.init(server, description, new File(folder, name), files.get(name));
                plugins.add(plugin);
                LOGGER.info("Loading " + name + " v" + description.getVersion());
            } catch (Throwable e) {
                LOGGER.log(Level.SEVERE, "Could not load '" + files.get(name) + "'", e);
            }
        }
        return plugins;
    }

    private static boolean ready(PluginDescriptionFile description, Map<String, PluginDescriptionFile> all, List<String> order) {
        List<String> needed = new ArrayList<>(description.getDepend());
        needed.addAll(description.getSoftDepend());
        return needed.stream().noneMatch(name -> all.containsKey(name) && !order.contains(name));
    }

    public static void enablePlugin(JavaPlugin plugin) {
        LOGGER.info("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
        try {
            plugin.setEnabled(true);
        } catch (Throwable e) {
            LOGGER.log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
        }
    }

    public static void disablePlugin(JavaPlugin plugin) {
        if (plugin.isEnabled()) {
            LOGGER.info("Disabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
            try {
                plugin.setEnabled(false);
            } catch (Throwable e) {
                LOGGER.log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), e);
            }
        }
    }
}
