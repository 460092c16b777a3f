// Stand-in for NBT-API (compile level: the called members as plain holders): a list of compounds.
package de.tr7zw.nbtapi;

import java.util.ArrayList;

public class NBTCompoundList extends ArrayList<NBTListCompound> {
    public NBTListCompound addCompound() {
        NBTListCompound compound = new NBTListCompound();
        add(compound);
        return compound;
    }
}
