// Stand-in for the Bukkit API: a section of a configuration, addressed by dotted paths.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

public interface ConfigurationSection {
    /** The keys of this section; with deep, those of every child section too, as dotted paths. */
    Set<String> getKeys(boolean deep);

    /** True when the path holds a value, or a default does. */
    boolean contains(String path);

    /** True when the path holds a value of its own. */
    boolean isSet(String path);

    Object get(String path);

    Object get(String path, Object def);

    /** Sets the value; null removes the path. */
    void set(String path, Object value);

    String getString(String path);

    String getString(String path, String def);

    int getInt(String path);

    int getInt(String path, int def);

    boolean getBoolean(String path, boolean def);

    /** The list at the path as strings; an empty list when there is none. */
    List<String> getStringList(String path);

    /** The child section at the path; "" is this section; null when there is none. */
    ConfigurationSection getConfigurationSection(String path);
}
