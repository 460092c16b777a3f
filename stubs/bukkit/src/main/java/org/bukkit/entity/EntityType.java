// Stand-in for the Bukkit API: entity types (declaration only; looked up by name).
package org.bukkit.entity;

public enum EntityType {
}
