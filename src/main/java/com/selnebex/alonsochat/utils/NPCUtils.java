/*
 * Applies a nameplate setting, skin and name to a Citizens NPC. Most setters skip the call when
 * the value is already current, and the forceUpdate overloads let callers apply it anyway.
 */
package com.selnebex.alonsochat.utils;

import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.trait.SkinTrait;

public class NPCUtils {

	public static void setVisibleName(NPC npc, boolean value) {
		// Stored persistently as the string "true" or "false".
		npc.data().setPersistent("nameplate-visible", String.valueOf(value));
	}
	
	public static void setSkin(NPC npc, String skinName) {
		// Adds a SkinTrait if the NPC has none. The skin is reset only when the name differs
		// ignoring case, and then without forcing a refresh.
		SkinTrait skinTrait = npc.getOrAddTrait(SkinTrait.class);
		if(skinTrait.getSkinName() == null || !skinTrait.getSkinName().equalsIgnoreCase(skinName))
			skinTrait.setSkinName(skinName, false);
	}
	
	public static void setName(NPC npc, String newName) {
		// The comparison is case-sensitive, unlike the skin check, so a change of case alone still
		// renames.
		if(!npc.getName().equals(newName)) {
			npc.setName(newName);
		}
	}
	
	public static void setSkin(NPC npc, String skinName, boolean forceUpdate) {
		SkinTrait skinTrait = npc.getOrAddTrait(SkinTrait.class);
		skinTrait.setSkinName(skinName,forceUpdate);
	}
	
	public static void setName(NPC npc, String newName, boolean forceUpdate) {
		if(forceUpdate || !npc.getName().equals(newName)) {
			npc.setName(newName);
		}
	}
}
