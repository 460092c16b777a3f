// Stand-in for Citizens (compile level: the called members as plain holders): an NPC.
package net.citizensnpcs.api.npc;

public interface NPC {
    MetadataStore data();

    <T> T getOrAddTrait(Class<T> trait);

    String getName();

    void setName(String name);
}
