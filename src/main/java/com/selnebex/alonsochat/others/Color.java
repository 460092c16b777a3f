/*
 * Maps the sixteen dye colours to their legacy data values (0 to 16 exclusive) and to a stained
 * glass material. It converts a colour into the item damage value that each block or item family
 * expects. Lookup helpers find a colour by case-insensitive name or by numeric id, returning null
 * or a given default when nothing matches.
 */
package com.selnebex.alonsochat.others;

import javax.annotation.Nonnull;

import org.bukkit.Material;

public enum Color {
	BLACK(0),RED(1),GREEN(2),BROWN(3),BLUE(4),PURPLE(5),CYAN(6),LIGHT_GRAY(7),GRAY(8),
	PINK(9),LIME(10),YELLOW(11),LIGHT_BLUE(12),MAGENTA(13),ORANGE(14),WHITE(15);
	private short data;
	private Material glassMaterial;
	/**
	 * Material.valueOf throws when the per-colour constant such as RED_STAINED_GLASS does not
	 * exist, so the single STAINED_GLASS material is used instead, and the colour is then told
	 * apart only by its data value.
	 */
	Color(int data) {
		this.data = (short)data;
		try {
			glassMaterial = Material.valueOf(name()+"_STAINED_GLASS");
		} catch (Throwable ex) {
			glassMaterial = Material.valueOf("STAINED_GLASS");
		}
	}
	
	public Material getGlassMaterial() {
		return glassMaterial;
	}
	
	public String getName() {
		return name();
	}
	
	public short getData() {
		return data;
	}
	
	/**
	 * Matching ignores case, so "light_blue" finds LIGHT_BLUE; a name matching no colour yields
	 * null.
	 */
	public static Color getByName(String name) {
		for (Color color : Color.values()) {
			if (color.name().equalsIgnoreCase(name)) {
				return color;
			}
		}
		return null;
	}
	
	public static Color getByName(String name, Color def) {
		for (Color color : Color.values()) {
			if (color.name().equalsIgnoreCase(name)) {
				return color;
			}
		}
		return def;
	}
	
	/**
	 * The int and short overloads compare against the same data value, for example getById(4)
	 * returns BLUE and getById(16) returns null.
	 */
	public static Color getById(int id) {
		for (Color color : Color.values()) {
			if (color.data == id) {
				return color;
			}
		}
		return null;
	}
	
	public static Color getById(int id, Color def) {
		for (Color color : Color.values()) {
			if (color.data == id) {
				return color;
			}
		}
		return def;
	}
	
	public static Color getById(short id) {
		for (Color color : Color.values()) {
			if (color.data == id) {
				return color;
			}
		}
		return null;
	}
	
	public static Color getById(short id, Color def) {
		for (Color color : Color.values()) {
			if (color.data == id) {
				return color;
			}
		}
		return def;
	}
	
	/**
	 * Block families use the inverted value: RED has data 1, so a red bed gets 15 - 1 = 14.
	 */
	public short forBed() {
		return (short)(15-data);
	}
	
	public short forGlass() {
		return (short)(15-data);
	}
	
	public short forWool() {
		return (short)(15-data);
	}
	
	public short forCarpet() {
		return (short)(15-data);
	}
	
	public short forConcrete() {
		return (short)(15-data);
	}
	
	public short forShulkerBox() {
		return (short)(15-data);
	}
	
	public short forTerracotta() {
		return (short)(15-data);
	}
	
	/**
	 * Dyes and banners use the data value unchanged, so RED stays 1 here.
	 */
	public short forDye() {
		return data;
	}
	
	public short forBanner() {
		return data;
	}
	
	/**
	 * Name checks run in order and the first match wins, so any name containing GLASS, panes
	 * included, takes the glass value. A null material returns 0, and names that match no family
	 * get the raw data value.
	 */
	public short forMaterial(@Nonnull Material material) {
		if (material == null) return 0;
		String name = material.name();
		if (name.contains("GLASS")) {
			//Glass
			return forGlass();
		} else if (name.equals("BED") || name.endsWith("_BED")) {
			//Beds
			return forBed();
		} else if (name.contains("CONCRETE")) {
			//Concrete
			return forConcrete();
		} else if (name.contains("SHULKER_BOX")) {
			//Shulker boxes
			return forCarpet();
		} else if (name.contains("TERRACOTTA")) {
			//Terracotta
			return forTerracotta();
		} else if (name.equals("INK_SAC") || name.equals("INK_SACK") || name.endsWith("_DYE")) {
			//Inks
			return forDye();
		} else if (name.contains("BANNER")) {
			//Banners
			return forBanner();
		} else if (name.contains("WOOL") || name.contains("CARPET")) {
			//Wool and carpet
			return forWool();
		} else {
			//Everything not supported
			return data;
		}
	}
}
