// Stand-in for NBT-API (compile level: the called members as plain holders): a compound of named values.
package de.tr7zw.nbtapi;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class NBTCompound {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public NBTCompound addCompound(String name) {
        return (NBTCompound) values.computeIfAbsent(name, key -> new NBTCompound());
    }

    public NBTCompoundList getCompoundList(String name) {
        return (NBTCompoundList) values.computeIfAbsent(name, key -> new NBTCompoundList());
    }

    public void setString(String key, String value) {
        values.put(key, value);
    }

    public void setUUID(String key, UUID value) {
        values.put(key, value);
    }

    public void mergeCompound(NBTCompound compound) {
        values.putAll(compound.values);
    }
}
