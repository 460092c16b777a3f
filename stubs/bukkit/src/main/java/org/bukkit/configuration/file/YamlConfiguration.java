// Stand-in for the Bukkit API: a configuration read from and written to YAML with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    /** The file's contents; an empty configuration when the file is missing or cannot be read. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                Object data = new Yaml().load(reader);
                // Bukkit logs a YAML file whose top level is not a map as an invalid
                // configuration; this stub skips it silently and returns the empty configuration.
                if (data instanceof Map) {
                    fill(config, (Map<?, ?>) data);
                }
            } catch (Exception e) {
                Bukkit.getLogger().log(Level.SEVERE, "Cannot load " + file, e);
            }
        }
        return config;
    }

    private static void fill(MemorySection section, Map<?, ?> data) {
        for (Map.Entry<?, ?> entry : data.entrySet()) {
            String key = String.valueOf(entry.getKey());
            if (entry.getValue() instanceof Map) {
                section.set(key, new MemorySection());
                fill((MemorySection) section.getConfigurationSection(key), (Map<?, ?>) entry.getValue());
            } else {
                section.set(key, entry.getValue());
            }
        }
    }

    private static Map<String, Object> plain(MemorySection section) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (String key : section.getKeys(false)) {
            Object value = section.get(key, null);
            result.put(key, value instanceof MemorySection ? plain((MemorySection) value) : value);
        }
        return result;
    }

    @Override
    protected void write(File file) throws IOException {
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dumperOptions.setIndent(2);
        StringBuilder text = new StringBuilder();
        if (options().header() != null) {
            for (String line : options().header().split("\n", -1)) {
                text.append("# ").append(line).append('\n');
            }
            text.append('\n');
        }
        Map<String, Object> data = plain(this);
        if (!data.isEmpty()) {
            text.append(new Yaml(dumperOptions).dump(data));
        }
        Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
    }
}
