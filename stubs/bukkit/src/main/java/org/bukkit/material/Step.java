// Stand-in for the Bukkit API: a legacy slab (declaration only).
package org.bukkit.material;

public class Step extends MaterialData {
    private boolean inverted;

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }
}
