// Stand-in for the Bukkit API: effects (declaration only; looked up by name).
package org.bukkit;

public enum Effect {
}
