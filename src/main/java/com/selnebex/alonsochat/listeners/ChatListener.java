/*
 * Renders player chat through the first format the sender has permission for and delivers it
 * itself. reloadMessages registers or unregisters the listener to follow plugin.formatEnabled, and
 * the registered flag makes each switch happen once. The HIGH handler styles the message, builds
 * components, sends them and clears the event's recipients so the server's own broadcast reaches
 * nobody.
 */
package com.selnebex.alonsochat.listeners;

import com.selnebex.alonsochat.AlonsoChat;
import com.selnebex.alonsochat.others.ChatFormat;
import com.selnebex.alonsochat.utils.AdventureUtils;
import com.selnebex.alonsochat.utils.LocalUtils;
import com.selnebex.alonsolib.libraries.adventure.text.Component;
import com.selnebex.extendedchat.api.ExtendedChatAPI;
import com.selnebex.extendedchat.others.PlayerData;

import java.util.Map;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {

	private AlonsoChat plugin;
	private boolean registered = false;
	public ChatListener(AlonsoChat plugin) {
		this.plugin = plugin;
		reloadMessages();
	}
	
	public void reloadMessages() {
		if(plugin.formatEnabled) {
			if(!registered) {
				plugin.getServer().getPluginManager().registerEvents(this, plugin);
				registered = true;
			}
		}else {
			// Only the chat event's handler list is touched, which is the only event this listener
			// handles.
			if(registered) {
				AsyncPlayerChatEvent.getHandlerList().unregister(this);
				registered = false;
			}
		}
	}
	
	@EventHandler(priority = EventPriority.LOWEST)
	public void onAsyncPlayerChatLowest(AsyncPlayerChatEvent e) {
		if(plugin.debugMode) {
			LocalUtils.logp("Player '"+e.getPlayer().getName()+"' fired chat event: '"+e.getMessage()+"'");
		}
	}
	
	/**
	 * Runs after the LOWEST debug logger and skips events already cancelled by earlier handlers.
	 */
	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void onAsyncPlayerChat(AsyncPlayerChatEvent e) {
		if(e.getRecipients().isEmpty()) {
			if(plugin.debugMode) {
				LocalUtils.logp("Message from player '"+e.getPlayer().getName()+"' has zero recipients. Skipping..");
			}
			return;
		}
		// Console logging comes before the world check, so chat from worlds outside enabledWorlds
		// is still logged; {MESSAGE} is replaced after colorizing, so the player's own text is not
		// colorized.
		if(plugin.consoleChatEnabled) {
        	LocalUtils.logNoColorize(LocalUtils.colorize(LocalUtils.setPlaceholders(e.getPlayer(),
        			plugin.messages.consoleChatFormat)).replace("{MESSAGE}", LocalUtils.removeAllFormatting(e.getMessage())));
		}
		// An empty enabledWorlds means every world; outside a listed world the event is left for
		// the server's default handling.
		if(!plugin.enabledWorlds.isEmpty()) {
			if(!plugin.enabledWorlds.contains(e.getPlayer().getWorld().getName())) {
				return;
			}
		}
		final Set<Player> recipients = e.getRecipients();
		// The map's iteration order sets format priority: the first entry the sender has
		// permission for wins, and the break below stops the loop.
		for(Map.Entry<String,ChatFormat> entry : plugin.formatsMap.entrySet()) {
			if(entry.getValue().hasPermission(e.getPlayer())) {
				// Even when cancelled, the loop still sends the formatted message itself.
				if(plugin.cancelChatEvent) {
					e.setCancelled(true);
				}
				if(plugin.debugMode) {
					LocalUtils.logp("Player '"+e.getPlayer().getName()+"' has permission for '"+entry.getKey()+"' format!");
				}
				//Apply styling
				String theMessage;
				if(plugin.extendedChatHooked) {
					PlayerData playerData = ExtendedChatAPI.getPlayerData(e.getPlayer());
					// With ExtendedChat format data present, the message is used as given and no
					// styling is applied here.
					if(playerData.hasFormatData()) {
						theMessage = e.getMessage();
					}else {
						theMessage = plugin.applyStyling(e.getPlayer(), LocalUtils.restoreColorNodesFromString(e.getMessage(),true) , false);
					}
				}else {
					theMessage = plugin.applyStyling(e.getPlayer(), LocalUtils.restoreColorNodesFromString(e.getMessage(),true) , false);
				}
				// A blank styled message is dropped for everyone: recipients are cleared and
				// nothing is sent.
				if(theMessage.trim().isEmpty()) {
					e.getRecipients().clear();
					if(plugin.debugMode) {
						LocalUtils.logp("Player "+e.getPlayer().getName()+"'s final message is empty! Ignoring..");
					}
				}else {
					// Relational mode builds one component per recipient from sender and
					// recipient; otherwise one component is built once and shared.
					if(plugin.relationalEnabled) {
						for(Player recipient : recipients) {
							Component component = entry.getValue().createMessage(e.getPlayer(), recipient, theMessage);
							if(plugin.debugMode) {
								LocalUtils.logp("[Relational] Sending "+e.getPlayer().getName()+"'s message to '"+recipient.getName()+"'");
							}
							AdventureUtils.player(recipient).sendMessage(component);
						}
					}else {
						final Component component = entry.getValue().createMessage(e.getPlayer(), theMessage);
						for(Player recipient : recipients) {
							if(plugin.debugMode) {
								LocalUtils.logp("[Normal] Sending "+e.getPlayer().getName()+"'s message to '"+recipient.getName()+"'");
							}
							AdventureUtils.player(recipient).sendMessage(component);
						}
					}
					e.getRecipients().clear();
				}
				// If no format matches at all, the event is left untouched and the server formats
				// the chat normally.
				break;
			}else {
				if(plugin.debugMode) {
					LocalUtils.logp("Player '"+e.getPlayer().getName()+"' doesn't has permission for '"+entry.getKey()+"' format!");
				}
			}
		}
	}
	
}
