// Stand-in for NBT-API (compile level: the called members as plain holders): a compound inside a list.
package de.tr7zw.nbtapi;

public class NBTListCompound extends NBTCompound {
}
