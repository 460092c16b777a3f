// Stand-in for Citizens (compile level: the called members as plain holders): an NPC's stored data.
package net.citizensnpcs.api.npc;

public interface MetadataStore {
    void setPersistent(String key, Object data);
}
