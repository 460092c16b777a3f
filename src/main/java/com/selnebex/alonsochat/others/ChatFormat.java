/*
 * Builds a chat line for one chat format by appending, in list order, the component each
 * ComponentData produces, starting from an empty component. One overload passes a receiver and one
 * does not. The optional permission decides which players the format applies to; a null permission
 * opens it to every player.
 */
package com.selnebex.alonsochat.others;

import com.selnebex.alonsochat.AlonsoChat;
import com.selnebex.alonsolib.libraries.adventure.text.Component;

import java.util.List;

import org.bukkit.entity.Player;

public class ChatFormat {
	private AlonsoChat plugin;
	private String permission;
	private List<ComponentData> componentDataList;
	public ChatFormat(AlonsoChat plugin, String permission, List<ComponentData> componentDataList) {
		this.plugin = plugin;
		this.permission = permission;
		this.componentDataList = componentDataList;
	}
	
	public String getPermission() {
		return permission;
	}
	
	public boolean hasPermission() {
		return permission != null;
	}
	
	/**
	 * A null permission counts as granted, so formats without one match any player.
	 */
	public boolean hasPermission(Player player) {
		return permission==null ? true : player.hasPermission(permission);
	}
	
	public Component createMessage(Player sender, Player receiver, String message) {
		Component component = Component.empty();
		for (ComponentData data : componentDataList) {
			component = component.append(data.build(sender, receiver, message));
		}
		return component;
	}
	
	public Component createMessage(Player sender, String message) {
		Component component = Component.empty();
		for (ComponentData data : componentDataList) {
			component = component.append(data.build(sender, message));
		}
		return component;
	}
}
