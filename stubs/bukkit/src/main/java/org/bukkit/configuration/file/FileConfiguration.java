// Stand-in for the Bukkit API: a configuration that is saved to a file, with defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {
    private final MemorySection defaults = new MemorySection();
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    public YamlConfigurationOptions options() {
        return options;
    }

    public void addDefault(String path, Object value) {
        defaults.set(path, value);
    }

    /** Falls back to the defaults for a path without a value of its own. */
    @Override
    public Object get(String path, Object def) {
        Object value = super.get(path, null);
        return value != null ? value : defaults.get(path, def);
    }

    /** Writes the file, with the defaults copied in when options().copyDefaults() is on. */
    public void save(File file) throws IOException {
        if (options.copyDefaults()) {
            for (String path : defaults.getKeys(true)) {
                if (!(defaults.get(path, null) instanceof MemorySection) && !isSet(path)) {
                    set(path, defaults.get(path, null));
                }
            }
        }
        File parent = file.getAbsoluteFile().getParentFile();
        parent.mkdirs();
        write(file);
    }

    protected abstract void write(File file) throws IOException;
}
