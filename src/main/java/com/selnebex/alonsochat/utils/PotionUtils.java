/*
 * Builds a potion ItemStack that carries the given custom effects, using whichever item kind the
 * running server supports. A static block checks once, at class load, for the legacy Potion class
 * and for the splash and lingering materials. createPotion reads those flags to choose a
 * lingering, splash or plain potion. When a splash potion is asked for but the splash material is
 * missing, it falls back to the legacy Potion API.
 */
package com.selnebex.alonsochat.utils;

import java.lang.reflect.Constructor;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionType;

public class PotionUtils {
	private static boolean splashPotionMaterialSupport, lingeringPotionMaterialSupport;
	private static boolean potionClazzSupport;
	private static Constructor<?> CONSTRUCTOR_OLD_POTION_CLAZZ=null;
	
	static {
		try {
			// Class.forName throws when the legacy Potion class is absent, which leaves
			// potionClazzSupport false and the constructor null; the constructor is used only when
			// that flag is true.
			CONSTRUCTOR_OLD_POTION_CLAZZ=Class.forName("org.bukkit.potion.Potion").getConstructor(PotionType.class);
			potionClazzSupport=true;
		}catch(Throwable e) {potionClazzSupport=false;}
		
		// Material.valueOf throws IllegalArgumentException when no constant has that name, so each
		// check records whether the server knows the material.
		try { Material.valueOf("SPLASH_POTION"); splashPotionMaterialSupport=true; }
		catch(Throwable e) {splashPotionMaterialSupport=false;}
		
		try { Material.valueOf("LINGERING_POTION"); lingeringPotionMaterialSupport=true; }
		catch(Throwable e) {lingeringPotionMaterialSupport=false;}
	}
	
	public static ItemStack createPotion(boolean splash, boolean lingering, PotionEffect...potionEffects) {
    	if(lingering && lingeringPotionMaterialSupport) {
    		ItemStack itemStack = new ItemStack(Material.LINGERING_POTION);
    		PotionMeta potionMeta = (PotionMeta) itemStack.getItemMeta();
    		// Passing false to addCustomEffect keeps any existing effect of the same type, so when
    		// types repeat, the first effect given wins.
    		for(PotionEffect potionEffect : potionEffects) potionMeta.addCustomEffect(potionEffect, false);
        	itemStack.setItemMeta(potionMeta);
    		return itemStack;
    	}else if((lingering || splash) && splashPotionMaterialSupport) {
    		ItemStack itemStack = new ItemStack(Material.SPLASH_POTION);
    		PotionMeta potionMeta = (PotionMeta) itemStack.getItemMeta();
    		for(PotionEffect potionEffect : potionEffects) potionMeta.addCustomEffect(potionEffect, false);
        	itemStack.setItemMeta(potionMeta);
    		return itemStack;
    	}else if(!lingering && !splash) {
    		ItemStack itemStack = new ItemStack(Material.POTION);
    		PotionMeta potionMeta = (PotionMeta) itemStack.getItemMeta();
    		for(PotionEffect potionEffect : potionEffects) potionMeta.addCustomEffect(potionEffect, false);
        	itemStack.setItemMeta(potionMeta);
    		return itemStack;
    	}else{
	    	// Older servers without splash materials: build the splash potion through the legacy API
	    	PotionType potionType;
	    	if(potionEffects.length==0) {
	    		potionType=PotionType.AWKWARD;
	    	}else{
	    		// Only the first effect chooses the legacy base type, and only when PotionType has
	    		// a constant with exactly that effect type's name; otherwise valueOf throws and
	    		// AWKWARD is used, as it is for an empty effect list.
	    		try { potionType=PotionType.valueOf(potionEffects[0].getType().getName()); }
	    		catch(Throwable t) { potionType=PotionType.AWKWARD; }
	    	}
	    	
	    	ItemStack itemStack;
	    	if(potionClazzSupport) {
				try {
					Object potion=CONSTRUCTOR_OLD_POTION_CLAZZ.newInstance(potionType);
					potion.getClass().getMethod("setSplash", boolean.class).invoke(potion, true);
					// setSplash and toItemStack are found by reflection on the created object; any
					// failure leaves a plain drinkable POTION, so the result is then not a splash
					// item.
					itemStack=(ItemStack) potion.getClass().getMethod("toItemStack", int.class).invoke(potion, 1);
				} catch (Throwable e) {
					itemStack=new ItemStack(Material.POTION);
				}
	    	}else {
	    		itemStack=new ItemStack(Material.POTION);
	    	}
	    	
	    	PotionMeta potionMeta = (PotionMeta) itemStack.getItemMeta();
	    	for(PotionEffect potionEffect : potionEffects) potionMeta.addCustomEffect(potionEffect, false);
	    	itemStack.setItemMeta(potionMeta);
	    	return itemStack;
    	}
	}
}
