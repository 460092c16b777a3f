package com.selnebex.alonsochat.utils;

import com.selnebex.alonsochat.AlonsoChat;
import com.selnebex.alonsochat.others.Materials;
import com.selnebex.alonsochat.others.Sounds;

import de.tr7zw.nbtapi.NBTCompound;

import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Static helpers used across the plugin: console logging, colour codes, placeholders and lookups that differ
 * between server versions.
 */
public class LocalUtils {
	/**
	 * Only the '&#' form is matched. '§#' or a short code such as &#fff stays untouched.
	 */
	private static final Pattern HEX = Pattern.compile("&#([a-f0-9]{6})", Pattern.CASE_INSENSITIVE);
	private static final Pattern HEX_NODES = Pattern.compile("§x((?:§[a-f0-9]){6})", Pattern.CASE_INSENSITIVE);
	private static final Pattern NODES = Pattern.compile("§([a-f0-9k-orx])", Pattern.CASE_INSENSITIVE);
	/**
	 * The hex alternatives come first, so "&x&f&f..." is removed whole. 'x' is not in the
	 * single-code class, so "&x" alone would otherwise survive.
	 */
	private static final Pattern FORMATTING = Pattern.compile("[&§]#[a-f0-9]{6}|[&§]x([&§][a-f0-9]){6}|[&§][a-f0-9k-or]", Pattern.CASE_INSENSITIVE);

	/**
	 * Off means fixHexColorCodes returns every text unchanged.
	 */
	private static boolean fixColors = true;
	/**
	 * Hex colour written back into text, {COLOR} standing for the six hex digits. Set from
	 * Options.Placeholders.Hex-format on every reload.
	 */
	public static String placeholderHexFormat = "&#{COLOR}";

	public static void log(String string) { SafeLogger.log(string); }
	public static void logp(String string) { SafeLogger.logp(string); }
	public static void logd(String string) { SafeLogger.logd(string); }
	public static void loge(String string) { SafeLogger.loge(string); }
	public static void print(String string) { Bukkit.getLogger().info(string); }
	public static void logNoColorize(String string) { Bukkit.getConsoleSender().sendMessage(string); }

	public static String colorize(String string) {
		// Hex is expanded before translation, because translateAlternateColorCodes only knows the
		// "&x&R..." form. A null text stays null.
		return string == null ? null : ChatColor.translateAlternateColorCodes('&', fixHexColorCodes(string));
	}

	public static List<String> colorize(List<String> strings) {
		return SafeLogger.colorize(strings);
	}

	public static String setPlaceholders(Player player, String text) {
		return AlonsoChat.getInstance().setPlaceholders(player, text, false);
	}

	public static void setFixColors(boolean fix) {
		fixColors = fix;
	}

	public static void setPlaceholderHexFormat(String format) {
		placeholderHexFormat = format;
	}

	/**
	 * Hex colours exist from 1.16 on.
	 */
	public static boolean isHexColorSupport() {
		return AlonsoUtils.serverVersion.isNewerEqualThanV1_16();
	}

	/**
	 * "&#RRGGBB" becomes "&x&R&R&G&G&B&B", the form the colour translation understands. The text is kept as it is
	 * when fixing is off or the server has no hex colours.
	 */
	public static String fixHexColorCodes(String string) {
		if(!fixColors || !isHexColorSupport()) return string;
		Matcher m = HEX.matcher(string);
		StringBuilder builder = new StringBuilder();
		while(m.find()) {
			// "&#ff8800" becomes "&x&f&f&8&8&0&0".
			m.appendReplacement(builder, "&x" + m.group(1).replaceAll("(.)", "&$1"));
		}
		return m.appendTail(builder).toString();
	}

	public static List<String> fixHexColorCodes(List<String> strings) {
		return strings.stream().map(LocalUtils::fixHexColorCodes).collect(Collectors.toList());
	}

	/**
	 * Gives colour nodes back as codes: each "§x§R§R§G§G§B§B" in the placeholder hex format and, with all, every
	 * other "§c" as "&c".
	 */
	public static String restoreColorNodesFromString(String string, boolean all) {
		Matcher m = HEX_NODES.matcher(string);
		StringBuilder builder = new StringBuilder();
		while(m.find()) {
			// "§x§f§f§8§8§0§0" with the default format gives "&#ff8800". quoteReplacement keeps a
			// '$' or '\' in the configured format literal.
			m.appendReplacement(builder, Matcher.quoteReplacement(placeholderHexFormat.replace("{COLOR}", m.group(1).replace("§", ""))));
		}
		String restored = m.appendTail(builder).toString();
		// Hex nodes are done first. NODES also matches 'x', so a lone "§x" left over becomes "&x".
		return all ? NODES.matcher(restored).replaceAll("&$1") : restored;
	}

	/**
	 * The text without any colour, format or hex code, written with '&' or '§'.
	 */
	public static String removeAllFormatting(String string) {
		return FORMATTING.matcher(string).replaceAll("");
	}

	/**
	 * "PAPER" gives "Paper".
	 */
	public static String firstCase(String string) {
		// Only the first character is upper-cased. A null string throws.
		return string.isEmpty() ? string : string.substring(0, 1).toUpperCase() + string.substring(1).toLowerCase();
	}

	/**
	 * The first of the classes that loads.
	 */
	public static Class<?> findClasses(String... names) throws ClassNotFoundException {
		// Names are tried in the order given, so list the preferred class first. With no names, or
		// none loading, it throws.
		for(String name : names) {
			try {
				return Class.forName(name);
			} catch (ClassNotFoundException ignored) {}
		}
		throw new ClassNotFoundException("None of the classes exists: " + String.join(", ", names));
	}

	public static Sound getSound(String name, Sound defaultSound) {
		Sounds sounds = Sounds.valueFrom(name);
		// The plugin's own name mapping wins. The enum name is the fallback.
		if(sounds != null && sounds.getSound() != null) return sounds.getSound();
		try {
			return Sound.valueOf(name);
		} catch (Throwable ignored) {
			return defaultSound;
		}
	}

	public static Material getRealMaterial(String name) {
		return getRealMaterial(name, null);
	}

	public static Material getRealMaterial(String name, Material defaultMaterial) {
		Materials materials = Materials.valueFrom(name);
		if(materials != null && materials.getMaterial() != null) return materials.getMaterial();
		try {
			return Material.valueOf(name);
		} catch (Throwable ignored) {
			return defaultMaterial;
		}
	}

	public static Material findMaterial(String... names) {
		for(String name : names) {
			Material material = getRealMaterial(name);
			// The first name that resolves wins. With none it returns null.
			if(material != null) return material;
		}
		return null;
	}

	public static EntityType getRealEntityType(String name, EntityType defaultEntityType) {
		try {
			return EntityType.valueOf(name);
		} catch (Throwable ignored) {
			return defaultEntityType;
		}
	}

	public static void sendTitle(Player player, String title, String subtitle) {
		// The times are in ticks: 10 fading in, 70 staying and 20 fading out, about 0.5 s, 3.5 s
		// and 1 s. A null title or subtitle is passed on as null.
		player.sendTitle(colorize(title), colorize(subtitle), 10, 70, 20);
	}

	public static void sendTitle(Collection<? extends Player> players, String title, String subtitle) {
		for(Player player : players) sendTitle(player, title, subtitle);
	}

	/**
	 * Sent the way the server supports, see {@link AlonsoUtils.PluginUtils#getActionBarType()}; nothing is sent
	 * when it supports none.
	 */
	public static void sendActionBar(AlonsoChat plugin, Player player, String text) {
		switch(plugin.getPluginUtils().getActionBarType()) {
			case BUNGEE:
				player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(colorize(text)));
				break;
			case PROTOCOL:
				ProtocolLibUtils.sendActionBar(plugin.getPluginUtils().getActionBarProtocolMethod(), player, colorize(text));
				break;
			default:
				break;
		}
	}

	public static void sendActionBar(AlonsoChat plugin, Collection<? extends Player> players, String text) {
		for(Player player : players) sendActionBar(plugin, player, text);
	}

	/**
	 * True when the book was opened for the player.
	 */
	public static boolean openBook(Player player, ItemStack book) {
		try {
			player.openBook(book);
			return true;
		} catch (Throwable ignored) {
			return false;
		}
	}

	public static void setUnbreakable(ItemMeta meta, boolean unbreakable) {
		meta.setUnbreakable(unbreakable);
	}

	public static void setUUID(NBTCompound compound, String key, UUID uuid) {
		compound.setUUID(key, uuid);
	}
}
