// Stand-in for the Bukkit API: item flags (declaration only).
package org.bukkit.inventory;

public enum ItemFlag {
}
