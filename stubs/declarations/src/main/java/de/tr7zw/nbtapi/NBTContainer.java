// Stand-in for NBT-API (compile level: the called members as plain holders): a compound parsed from text (kept as text here).
package de.tr7zw.nbtapi;

public class NBTContainer extends NBTCompound {
    public NBTContainer(String nbtString) {
        // The text is kept unparsed; NBT-API parses it and rejects malformed input.
        setString("", nbtString);
    }
}
