/*
 * Registers itself for events with the server's plugin manager when constructed, then calls
 * reloadMessages; that method and the handler both have empty bodies.
 */
package com.selnebex.alonsochat.listeners;

import com.selnebex.alonsochat.AlonsoChat;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class BaseListener implements Listener {
	
	private AlonsoChat plugin;
	
	public BaseListener(AlonsoChat plugin) {
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		reloadMessages();
	}
	
	public void reloadMessages() {
		
	}
	
	@EventHandler
	public void on() {
		
	}
}
