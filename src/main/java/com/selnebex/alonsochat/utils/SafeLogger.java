/*
 * Sends console messages that start with the colored plugin tag, after turning & color codes into
 * Minecraft color codes. first and second are shared, mutable color prefixes used by logp and
 * logd.
 */
package com.selnebex.alonsochat.utils;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class SafeLogger {
	public static final String PLUGIN = "AlonsoChat";
	/**
	 * Both fields are public and non-final, so changing them recolors every later logp and logd
	 * line.
	 */
	public static String first = "&d", second="&5";
	
	public static String colorize(String string) {
		return ChatColor.translateAlternateColorCodes('&', string);
	}
	public static List<String> colorize(List<String> strings) {
		// Returns a new list with each element mapped through LocalUtils.colorize; the input list
		// is not modified.
		return strings.stream().map(LocalUtils::colorize).collect(Collectors.toList());
	}
	public static void logp(String string) {
		Bukkit.getConsoleSender().sendMessage(colorize(second+"["+PLUGIN+"]"+" &7"+string));
	}
	public static void logd(String string) { Bukkit.getConsoleSender().sendMessage(colorize(second+
			"["+PLUGIN+"]"+first+"&l[Debug] &7"+string)); }
	public static void loge(String string) { Bukkit.getConsoleSender().sendMessage(colorize("&c["+PLUGIN+"] "+string)); }
	public static void log(String string) { Bukkit.getConsoleSender().sendMessage(colorize(string)); }
}
