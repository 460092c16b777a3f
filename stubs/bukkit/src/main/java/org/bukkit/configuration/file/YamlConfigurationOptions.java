// Stand-in for the Bukkit API: the header and copy-defaults setting of a YAML file.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    private String header = null;
    private boolean copyDefaults = false;

    public String header() {
        return header;
    }

    public YamlConfigurationOptions header(String value) {
        this.header = value;
        return this;
    }

    public boolean copyDefaults() {
        return copyDefaults;
    }

    public YamlConfigurationOptions copyDefaults(boolean value) {
        this.copyDefaults = value;
        return this;
    }
}
