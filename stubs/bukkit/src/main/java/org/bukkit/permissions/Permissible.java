// Stand-in for the Bukkit API: something that holds permissions.
package org.bukkit.permissions;

public interface Permissible {
    boolean isOp();

    void setOp(boolean value);

    boolean isPermissionSet(String name);

    boolean hasPermission(String name);
}
