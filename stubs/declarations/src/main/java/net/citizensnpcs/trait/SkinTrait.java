// Stand-in for Citizens (compile level: the called members as plain holders): an NPC's skin.
package net.citizensnpcs.trait;

public class SkinTrait {
    private String skinName;

    public String getSkinName() {
        return skinName;
    }

    /**
     * forceUpdate is ignored; only the name is kept and no skin is fetched.
     */
    public void setSkinName(String name, boolean forceUpdate) {
        this.skinName = name;
    }
}
