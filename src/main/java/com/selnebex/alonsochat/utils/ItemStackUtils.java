/*
 * Maps each dye-like constant to one ItemStack built when the enum loads. The modern material name
 * is looked up first, and if that lookup gives null the legacy material is used, carrying a colour
 * value as durability. The stack is built once per constant and shared by every caller, so the
 * cloning getters are the way to get a copy that can be changed.
 */
package com.selnebex.alonsochat.utils;

import com.selnebex.alonsochat.others.Color;
import com.selnebex.alonsochat.others.Materials;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public enum ItemStackUtils {
	BLACK_DYE("BLACK_DYE",Materials.INK_SACK.getMaterial(),Color.BLACK.forDye()),
	INK_SACK("INK_SAC",Materials.INK_SACK.getMaterial(),Color.BLACK.forDye()),
	BLUE_DYE("BLUE_DYE",Materials.INK_SACK.getMaterial(),Color.BLUE.forDye()),
	LAPIS_LAZULI("LAPIS_LAZULI",Materials.INK_SACK.getMaterial(),Color.BLUE.forDye()),
	BROWN_DYE("BROWN_DYE",Materials.INK_SACK.getMaterial(),Color.BROWN.forDye()),
	COCOA_BEANS("COCOA_BEANS",Materials.INK_SACK.getMaterial(),Color.BROWN.forDye()),
	WHITE_DYE("WHITE_DYE",Materials.INK_SACK.getMaterial(),Color.WHITE.forDye()),
	BONE_MEAL("BONE_MEAL",Materials.INK_SACK.getMaterial(),Color.WHITE.forDye());
	
	private ItemStack itemStack;
	
	/**
	 * A durability of 0 skips ItemUtils.createItem and builds a plain stack, so plain legacy
	 * materials avoid the data-value path.
	 */
	ItemStackUtils(String newMaterialName, Material oldMaterial,int durability) {
		Material newMaterial = LocalUtils.getRealMaterial(newMaterialName, null);
		if(newMaterial == null) {
			if(durability != 0) itemStack = ItemUtils.createItem(oldMaterial, durability,false);
			else itemStack = new ItemStack(oldMaterial);
		} else {
			itemStack = new ItemStack(newMaterial);
		}
	}
	
	/**
	 * Both names are resolved here; if neither resolves, the constant falls back to a single
	 * cobblestone rather than holding a null stack.
	 */
	ItemStackUtils(String newMaterialName, String oldMaterialName,int durability) {
		Material newMaterial = LocalUtils.getRealMaterial(newMaterialName, null);
		if(newMaterial == null) {
			Material oldMaterial = LocalUtils.getRealMaterial(oldMaterialName, null);
			if(oldMaterial != null) itemStack = ItemUtils.createItem(oldMaterial, durability,false);
			else itemStack = new ItemStack(Material.COBBLESTONE);
		} else {
			itemStack = new ItemStack(newMaterial);
		}
	}
	
	/**
	 * Returning itemstack should never be modified. Use CLONED methods
	 */
	public ItemStack getOriginalItemStack() {
		return itemStack;
	}
	
	public ItemStack getClonedItemStack() {
		return itemStack.clone();
	}
	
	/**
	 * The amount is set only on the copy, so the shared stack keeps its own amount.
	 */
	public ItemStack getClonedItemStack(int amount) {
		ItemStack cloned = itemStack.clone();
		cloned.setAmount(amount);
		return cloned;
	}
}
