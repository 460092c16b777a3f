/*
 * Builds player heads, textured heads and damaged items in a way that works across server versions
 * with different item APIs. A static initializer probes once which APIs exist: GameProfile
 * injection, the setOwner and setOwningPlayer skull methods, the three-argument ItemStack
 * constructor, Damageable meta, reflective durability methods and the NBTAPI plugin. It records
 * each result in a static flag and caches any reflected members. Every public method then branches
 * on those flags instead of probing again. Reflection failures inside a method are swallowed and
 * logged only in debug mode, so callers get a usable but possibly unowned or untextured item.
 */
package com.selnebex.alonsochat.utils;

import com.selnebex.alonsochat.AlonsoChat;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import de.tr7zw.nbtapi.NBTCompound;
import de.tr7zw.nbtapi.NBTItem;
import de.tr7zw.nbtapi.NBTListCompound;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemUtils {
	/**
	 * Template head that every head builder clones, so the material and legacy data value are
	 * chosen only once.
	 */
	private static ItemStack headItemSample;
	private static boolean gameProfileSupport = false;
	private static boolean setHeadOwnerSupport = false;
	private static boolean setHeadOwningSupport = false;
	private static boolean oldItemStackConstructorSupport = false;
	private static boolean damageableSupport = false;
	private static boolean setDurabilityItemStackSupport = false;
	private static boolean getDurabilityItemStackSupport = false;
	private static boolean nbtAPISupport = false;
	
	/**
	 * These hold reflected members and stay null unless the matching support flag is set to true
	 * below.
	 */
	private static Method OLD_SET_OWNER_METHOD = null;
	private static Method SET_DURABILITY_ITEM_STACK_METHOD = null;
	private static Method GET_DURABILITY_ITEM_STACK_METHOD = null;
	private static Constructor OLD_ITEM_STACK_CONSTRUCTOR = null;
	
	static {
		nbtAPISupport = (Bukkit.getServer().getPluginManager().getPlugin("NBTAPI") != null);
		
		// On servers without PLAYER_HEAD the legacy skull item needs data value 3 to be a player
		// head rather than another skull type.
		Material material = LocalUtils.findMaterial("PLAYER_HEAD", "SKULL_ITEM");
		if(material.name().equals("PLAYER_HEAD")) headItemSample = new ItemStack(material);
		else headItemSample = new ItemStack(material, 1, (short) 3);
		
		// Injects a test profile into a clone of the sample so the sample stays clean; any
		// failure, from a missing field to a missing authlib class, turns gameProfileSupport off.
		ItemStack headTest = headItemSample.clone();
		try {
			SkullMeta headMeta = (SkullMeta) headTest.getItemMeta();
			GameProfile profile = new GameProfile(UUID.randomUUID(), null);
			profile.getProperties().put("textures", new Property("textures", AlonsoUtils.DEVELOPER_TEXTURE));
			Field profileField = headMeta.getClass().getDeclaredField("profile");
			profileField.setAccessible(true);
			profileField.set(headMeta, profile);
			LocalUtils.logp("GameProfile texture head is available! Using as alternative..");
			gameProfileSupport = true;
		} catch (Throwable e) {
			LocalUtils.logp("GameProfile texture head is not available! NBTAPI might be required for custom heads..");
			gameProfileSupport = false;
			if(AlonsoChat.getInstance().debugMode) {
				LocalUtils.logp("The following stacktrace is because you have debug mode enabled.");
				e.printStackTrace();
			}
		}
		
		// Only the existence of the method is checked here; playerHead calls setOwningPlayer
		// directly when this flag is set.
		try {
			ItemStack headOwningTest = headItemSample.clone();
			SkullMeta headOwningMeta = (SkullMeta) headOwningTest.getItemMeta();
			headOwningMeta.getClass().getMethod("setOwningPlayer",OfflinePlayer.class);
			setHeadOwningSupport = true;
		} catch (Throwable e) {
			setHeadOwningSupport = false;
		}
		
		try {
			ItemStack headOwnerTest = headItemSample.clone();
			SkullMeta headOwnerMeta = (SkullMeta) headOwnerTest.getItemMeta();
			OLD_SET_OWNER_METHOD = headOwnerMeta.getClass().getMethod("setOwner",String.class);
			setHeadOwnerSupport = true;
		} catch (Throwable e) {
			setHeadOwnerSupport = false;
		}
		
		try {
			OLD_ITEM_STACK_CONSTRUCTOR = ItemStack.class.getConstructor(Material.class, int.class, short.class);
			oldItemStackConstructorSupport = true;
		} catch (Throwable e) {
			oldItemStackConstructorSupport = false;
		}
		
		// Loading the class by name avoids resolving Damageable at this point on servers that lack
		// it.
		try {
			Class.forName("org.bukkit.inventory.meta.Damageable");
			damageableSupport = true;
		} catch (Throwable e) {
			damageableSupport = false;
		}
		
		try {
			SET_DURABILITY_ITEM_STACK_METHOD = ItemStack.class.getMethod("setDurability",short.class);
			setDurabilityItemStackSupport = true;
		} catch (Throwable e) {
			setDurabilityItemStackSupport = false;
		}
		
		try {
			GET_DURABILITY_ITEM_STACK_METHOD = ItemStack.class.getMethod("getDurability");
			getDurabilityItemStackSupport = true;
		} catch (Throwable e) {
			getDurabilityItemStackSupport = false;
		}
	}
	
	/**
	 * Overloads without a UUID use a random one, and those without a name or lore pass null, which
	 * leaves the head's display name and lore unset.
	 */
	public static ItemStack buildHead(String displayname,List<String> lore, String texture) {
		return buildHead(displayname, lore, texture, UUID.randomUUID(), false);
	}
	
	public static ItemStack buildHead(String displayname,List<String> lore, String texture, UUID uuid) {
		return buildHead(displayname, lore, texture, uuid, false);
	}
	
	public static ItemStack buildHead(String displayname,List<String> lore, String texture, boolean firstOptionNBTAPI) {
		return buildHead(displayname, lore, texture, UUID.randomUUID(), firstOptionNBTAPI);
	}
	
	public static ItemStack buildHead(String texture) {
		return buildHead(null,null,texture,UUID.randomUUID(),false);
	}
	
	public static ItemStack buildHead(String texture, UUID uuid) {
		return buildHead(null,null,texture,uuid,false);
	}
	
	public static ItemStack buildHead(String texture, boolean firstOptionNBTAPI) {
		return buildHead(null,null,texture,UUID.randomUUID(),firstOptionNBTAPI);
	}
	
	/**
	 * Prefers the legacy name-based setOwner when it exists, the opposite order of
	 * playerHead(OfflinePlayer). With setOwningPlayer, a non-null UUID is used for the lookup and
	 * the name is ignored. If neither method exists, an ownerless head comes back.
	 */
	public static ItemStack playerHead(String playerName, UUID uuid) {
		ItemStack head = headItemSample.clone();
		SkullMeta meta = (SkullMeta) head.getItemMeta();
		if(setHeadOwnerSupport) {
			try {
				OLD_SET_OWNER_METHOD.invoke(meta,playerName);
			} catch (Throwable e) {
				if(AlonsoChat.getInstance().debugMode) {
					LocalUtils.logp("The following stacktrace is because you have debug mode enabled. Failed reflections..");
					e.printStackTrace();
				}
			}
		} else if(setHeadOwningSupport) {
			// A null UUID, as passed by playerHead(String), makes the owner lookup go by name.
			if(uuid == null) {
				try {
					meta.setOwningPlayer(Bukkit.getOfflinePlayer(playerName));
				} catch (Throwable e) {
					if(AlonsoChat.getInstance().debugMode) {
						LocalUtils.logp("The following stacktrace is because you have debug mode enabled. Failed OfflinePlayer..");
						e.printStackTrace();
					}
				}
			} else {
				try {
					meta.setOwningPlayer(Bukkit.getOfflinePlayer(uuid));
				} catch (Throwable e) {
					if(AlonsoChat.getInstance().debugMode) {
						LocalUtils.logp("The following stacktrace is because you have debug mode enabled. Failed OfflinePlayer..");
						e.printStackTrace();
					}
				}
			}
		}
		// The meta is written back even after a failed owner call, so the head is still returned
		// with whatever the meta holds.
		head.setItemMeta(meta);
		return head;
	}
	
	public static ItemStack playerHead(String playerName) {
		return playerHead(playerName,null);
	}
	
	/**
	 * Tries setOwningPlayer first and falls back to setOwner with the player's name.
	 */
	public static ItemStack playerHead(OfflinePlayer offlinePlayer) {
		ItemStack head = headItemSample.clone();
		SkullMeta meta = (SkullMeta) head.getItemMeta();
		if(setHeadOwningSupport) {
			try {
				meta.setOwningPlayer(offlinePlayer);
			} catch (Throwable e) {
				if(AlonsoChat.getInstance().debugMode) {
					LocalUtils.logp("The following stacktrace is because you have debug mode enabled. Failed OfflinePlayer..");
					e.printStackTrace();
				}
			}
		} else if(setHeadOwnerSupport) {
			try {
				OLD_SET_OWNER_METHOD.invoke(meta,offlinePlayer.getName());
			} catch (Throwable e) {
				if(AlonsoChat.getInstance().debugMode) {
					LocalUtils.logp("The following stacktrace is because you have debug mode enabled. Failed 'setOwner' reflections..");
					e.printStackTrace();
				}
			}
		}
		head.setItemMeta(meta);
		return head;
	}
	
	/**
	 * Display name and lore are applied before any texture step. Then, if NBTAPI is asked for
	 * first and present, the texture is written as NBT. Otherwise GameProfile injection is tried,
	 * then NBT, and as a last resort the head is returned with no texture.
	 */
	public static ItemStack buildHead(String displayname,List<String> lore, String texture, UUID uuid, boolean firstOptionNBTAPI) {
		ItemStack item = headItemSample.clone();
		ItemMeta meta = item.getItemMeta();
		if(displayname != null) meta.setDisplayName(displayname);
		if(lore != null && !lore.isEmpty()) meta.setLore(lore);
		// Committing the meta before wrapping in NBTItem makes the name and lore part of the item
		// the NBT edits start from.
		item.setItemMeta(meta);
		if(firstOptionNBTAPI && nbtAPISupport) {
			NBTItem nbtItem = new NBTItem(item);
			
			// Writes a SkullOwner compound holding the UUID under Id and one entry in
			// Properties.textures holding the shared signature and the given texture value.
			NBTCompound skullCompound = nbtItem.addCompound("SkullOwner");
			LocalUtils.setUUID(skullCompound,"Id",uuid);
			NBTListCompound textureCompound = skullCompound.addCompound("Properties").getCompoundList("textures").addCompound();
			textureCompound.setString("Signature", AlonsoUtils.HEAD_SIGNATURE);
			textureCompound.setString("Value", texture);
			// The NBT-edited result comes from nbtItem.getItem(), so the local item variable is
			// not what this branch returns.
			return nbtItem.getItem();
		} else {
			// The profile's name is null, so the head is identified only by the UUID and the
			// texture property.
			if(gameProfileSupport) {
				SkullMeta headMeta = (SkullMeta) item.getItemMeta();
				GameProfile profile = new GameProfile(uuid, null);
				profile.getProperties().put("textures", new Property("textures", texture));
				try {
					Field profileField = headMeta.getClass().getDeclaredField("profile");
					profileField.setAccessible(true);
					profileField.set(headMeta, profile);
				} catch (Throwable e) {
					if(AlonsoChat.getInstance().debugMode) {
						LocalUtils.logp("You are reading the next stacktrace because you have debug mode enabled!");
						e.printStackTrace();
					}
				}
				// If the field write fails, the meta is still saved, leaving the name and lore but
				// no texture.
				item.setItemMeta(headMeta);
				return item;
			} else if(nbtAPISupport) {
				NBTItem nbtItem = new NBTItem(item);
				NBTCompound skullCompound = nbtItem.addCompound("SkullOwner");
				LocalUtils.setUUID(skullCompound,"Id",uuid);
				NBTListCompound textureCompound = skullCompound.addCompound("Properties").getCompoundList("textures").addCompound();
				textureCompound.setString("Signature", AlonsoUtils.HEAD_SIGNATURE);
				textureCompound.setString("Value", texture);
				return nbtItem.getItem();
			} else return item;
		}
	}
	
	/**
	 * On servers with the legacy constructor, damage becomes the stack's data value and isDamage
	 * is ignored. Otherwise damage is applied through Damageable meta only when isDamage is true.
	 * When isDamage is false, as ItemStackUtils passes, only the material is set.
	 */
	public static ItemStack createItem(Material material, int damage, boolean isDamage) {
	    if(oldItemStackConstructorSupport) {
			try {
				// The stack amount is always 1. The short cast wraps values above 32767; for
				// example 40000 becomes 40000 - 65536 = -25536.
				return (ItemStack) OLD_ITEM_STACK_CONSTRUCTOR.newInstance(material,1,(short) damage);
			} catch (Throwable e) {
				// A failed reflective call still yields an item, just without the data value.
				return new ItemStack(material);
			}
	    } else {
	        ItemStack itemStack = new ItemStack(material);
	        // Items whose meta is not Damageable still have their meta written back, unchanged.
	        if(isDamage) {
	            ItemMeta itemMeta = itemStack.getItemMeta();
	            if (itemMeta instanceof Damageable) {
	                ((Damageable) itemMeta).setDamage(damage);
	            }
	            itemStack.setItemMeta(itemMeta);
	        }
	        return itemStack;
	    }
	}
	
	/**
	 * True when either a GameProfile or an NBT texture path exists; without one, buildHead returns
	 * untextured heads.
	 */
	public static boolean isCustomHeadSupported() {
		return gameProfileSupport || nbtAPISupport;
	}
	
	/**
	 * Damageable meta takes priority. If the item's meta is not Damageable, nothing changes, and
	 * the reflective setDurability is not tried. The reflective path casts to short, so large
	 * values wrap as in createItem. With neither API present the call does nothing.
	 */
	public static void setDurability(ItemStack itemStack, int damage) {
        if (damageableSupport) {
            ItemMeta itemMeta = itemStack.getItemMeta();
            if (itemMeta instanceof Damageable) {
                ((Damageable) itemMeta).setDamage(damage);
                itemStack.setItemMeta(itemMeta);
            }

        } else if(setDurabilityItemStackSupport) {
        	try {
				SET_DURABILITY_ITEM_STACK_METHOD.invoke(itemStack,(short) damage);
			} catch (Throwable e) {
				if(AlonsoChat.getInstance().debugMode) {
					LocalUtils.logp("You are reading the next stacktrace because you have debug mode enabled!");
					e.printStackTrace();
				}
			}
        }
    }
	
	/**
	 * Returns -1 when no path applies: the meta is not Damageable, neither API exists, or the
	 * reflective call fails. An undamaged Damageable item returns 0, so -1 marks only the case
	 * with no value to read.
	 */
	public static int getDurability(ItemStack itemStack) {
		int received = -1;
		if (damageableSupport) {
			ItemMeta itemMeta = itemStack.getItemMeta();
			if (itemMeta instanceof Damageable) {
				received = ((Damageable) itemMeta).getDamage();
			}
		} else if(getDurabilityItemStackSupport) {
        	try {
        		// getDurability returns a boxed short
        		received = ((Number) GET_DURABILITY_ITEM_STACK_METHOD.invoke(itemStack)).intValue();
			} catch (Throwable e) {
				received = -1;
				if(AlonsoChat.getInstance().debugMode) {
					LocalUtils.logp("You are reading the next stacktrace because you have debug mode enabled!");
					e.printStackTrace();
				}
			}
        }
        return received;
    }
}
