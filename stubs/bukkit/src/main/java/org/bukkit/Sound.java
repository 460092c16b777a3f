// Stand-in for the Bukkit API: sounds (declaration only; looked up by name).
package org.bukkit;

public enum Sound {
}
