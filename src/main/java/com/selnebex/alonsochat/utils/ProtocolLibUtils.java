/*
 * Sends JSON chat messages, action bars, client-side explosions and book-opening packets to
 * players by building server packets through ProtocolLib. A static block writes a test message
 * into a new CHAT packet once at class load. It stores in jsonType which way of marking the chat
 * type the packet accepted: 1 for the ChatType enum, 0 for a raw byte, -1 for neither. Every
 * sendJSON overload reads that cached value and returns early on -1. Action bars instead take
 * their method as an argument, which getProtocolActionBarMethod computes with the same check on
 * every call.
 */
package com.selnebex.alonsochat.utils;

import com.selnebex.alonsochat.AlonsoChat;
import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.utility.MinecraftReflection;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.comphenix.protocol.wrappers.WrappedChatComponent;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Collection;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ProtocolLibUtils {
	/**
	 * Holds what AlonsoChat.getInstance() returns when this class loads; the debugMode checks
	 * below read it, so the instance must exist before this class is first used.
	 */
	private static AlonsoChat plugin = AlonsoChat.getInstance();
	/**
	 * Set only by the static block and never changed afterwards; it decides how every sendJSON
	 * overload marks its packets.
	 */
	private static int jsonType;

	static {
		ProtocolManager protocolManager = ProtocolLibrary.getProtocolManager();
		PacketContainer chatPacket = protocolManager.createPacket(PacketType.Play.Server.CHAT);
		chatPacket.getChatComponents().write(0, WrappedChatComponent.fromText("Plugin made by ExampleDev"));
		try {
			// The ChatType enum write is tried first; if the packet has no such field the write
			// throws, and the byte field at index 0 is tried next.
			chatPacket.getChatTypes().write(0, EnumWrappers.ChatType.CHAT);
			LocalUtils.logp("ProtocolLib available for JSON. Method: 'CHAT'. Hooking..");
			jsonType=1;
		}catch(Throwable t) {
			try {
				chatPacket.getBytes().write(0, (byte)1);
				LocalUtils.logp("ProtocolLib available for JSON. Method: '(byte)1' Hooking..");
				jsonType=0;
			}catch(Throwable t2) {
				LocalUtils.logp("ProtocolLib not available for JSON. Skipping..");
				jsonType=-1;
			}
		}
	}
	/**
	 * Runs the same two-step check as the static block, but with GAME_INFO and byte 2. The result
	 * is not cached, so each call builds a throwaway packet and logs again. The returned 1, 0 or
	 * -1 is meant to be passed as method to sendActionBar.
	 */
	public static int getProtocolActionBarMethod() {
		ProtocolManager protocolManager = ProtocolLibrary.getProtocolManager();
		PacketContainer chatPacket = protocolManager.createPacket(PacketType.Play.Server.CHAT);
		chatPacket.getChatComponents().write(0, WrappedChatComponent.fromText("Plugin made by ExampleDev"));
		try {
			chatPacket.getChatTypes().write(0, EnumWrappers.ChatType.GAME_INFO);
			LocalUtils.logp("ProtocolLib available for action bars. Method: 'GAME_INFO'. Hooking..");
			return 1;
		}catch(Throwable t) {
			try {
				chatPacket.getBytes().write(0, (byte)2);
				LocalUtils.logp("ProtocolLib available for action bars. Method: '(byte)2' Hooking..");
				return 0;
			}catch(Throwable t2) {
				LocalUtils.logp("ProtocolLib not available for action bars. Skipping..");
				return -1;
			}
		}
	}
    public static void playExplosion(Location location, int power, Collection<Player> players) {
    	ProtocolManager pm = ProtocolLibrary.getProtocolManager();
        PacketContainer packet = pm.createPacket(PacketType.Play.Server.EXPLOSION);
        // writeDefaults fills every field with a default value first, so only the coordinates and
        // the power need setting before the packet is sent.
        packet.getModifier().writeDefaults();
        packet.getDoubles().write(0, location.getX()).write(1, location.getY()).write(2, location.getZ());
        // The power goes into the packet's first float field, and the same packet object is then
        // sent to every player in the collection.
        packet.getFloat().write(0, (float)power);
        // A failed send is printed, and the loop carries on with the next player.
        players.forEach(online -> {
			try {
				pm.sendServerPacket(online, packet);
			} catch (Exception e) {
				e.printStackTrace();
			}});
    }
    public static void playExplosion(Location location, int power) {
    	// Targets every player in the location's world; the overload below also fixes the power at
    	// 4.
    	playExplosion(location,power,location.getWorld().getPlayers());
    }
    public static void playExplosion(Location location) {
    	playExplosion(location,4,location.getWorld().getPlayers());
    }
    
    /**
     * method 0 selects the byte field. Any other value, including -1, writes GAME_INFO; on a
     * server where that write throws, the catch logs the failure and nothing is sent.
     */
    public static void sendActionBar(final int method,Player player,String text) {
    	ProtocolManager protocolManager = ProtocolLibrary.getProtocolManager();
		PacketContainer chatPacket = protocolManager.createPacket(PacketType.Play.Server.CHAT);
		chatPacket.getChatComponents().write(0, WrappedChatComponent.fromText(text));
    	try {
    		if(method==0) chatPacket.getBytes().write(0, (byte)2);
    		else chatPacket.getChatTypes().write(0, EnumWrappers.ChatType.GAME_INFO);
			protocolManager.sendServerPacket(player, chatPacket);
    	} catch (Throwable t) {
    		LocalUtils.logd("&c[ProtocolLib] Error sending Action Bar to player '"+player.getName()+"'.");
		}
    }
    public static void sendActionBar(final int method,Collection<? extends Player> players,String text) {
    	ProtocolManager protocolManager = ProtocolLibrary.getProtocolManager();
		PacketContainer chatPacket = protocolManager.createPacket(PacketType.Play.Server.CHAT);
		chatPacket.getChatComponents().write(0, WrappedChatComponent.fromText(text));
    	try {
    		if(method==0) chatPacket.getBytes().write(0, (byte)2);
    		else chatPacket.getChatTypes().write(0, EnumWrappers.ChatType.GAME_INFO);
			// The try wraps the whole loop, so one failing send skips every player after it in the
			// collection.
			for(Player player : players) protocolManager.sendServerPacket(player, chatPacket);
    	} catch (Exception e) {
    		LocalUtils.logd("&c[ProtocolLib] Error sending Action Bar to players.");
		}
    }
    
    /**
     * Broadcasts to all online players through broadcastServerPacket; the debug line counts
     * Bukkit.getOnlinePlayers() at the moment of the call.
     */
    public static void sendJSON(String json) {
    	if(jsonType==-1) {
    		if(plugin.debugMode) LocalUtils.logp("JsonType is -1!");
    		return;
    	}
    	if(plugin.debugMode) LocalUtils.loge("Attempting to send JSON to "+Bukkit.getOnlinePlayers().size()+" players!");
    	ProtocolManager manager = ProtocolLibrary.getProtocolManager();
		PacketContainer messagePacket = manager.createPacket(PacketType.Play.Server.CHAT);
		// The JSON component goes into chat component slot 0. jsonType 0 or 1 then picks the byte
		// field or the ChatType field, whichever the static check accepted.
		messagePacket.getModifier().writeDefaults();
		messagePacket.getChatComponents().write(0,WrappedChatComponent.fromJson(json));
		try {
			if(jsonType==0) messagePacket.getBytes().write(0, (byte)1);
			else messagePacket.getChatTypes().write(0, EnumWrappers.ChatType.CHAT);
			manager.broadcastServerPacket(messagePacket);
		} catch (Throwable t) {
    		// Failures are never rethrown: in debug mode the stack trace is printed, otherwise one
    		// line is logged.
    		if(plugin.debugMode) {
    			LocalUtils.loge("Error sending JSON chat packet! You are reading the stacktrace below because debug mode is enabled!");
    			t.printStackTrace();
    		}else{
    			LocalUtils.logp("Error sending JSON chat packet.");
    		}
    	}
    }
    public static void sendJSON(Collection<? extends Player> players,String json) {
    	if(jsonType==-1) {
    		if(plugin.debugMode) LocalUtils.logp("JsonType is -1!");
    		return;
    	}
    	if(plugin.debugMode) LocalUtils.loge("Attempting to send JSON to "+players.size()+" players!");
    	ProtocolManager manager = ProtocolLibrary.getProtocolManager();
		PacketContainer messagePacket = manager.createPacket(PacketType.Play.Server.CHAT);
		messagePacket.getModifier().writeDefaults();
		messagePacket.getChatComponents().write(0, WrappedChatComponent.fromJson(json));
		try {
			if(jsonType==0) messagePacket.getBytes().write(0, (byte)1);
			else messagePacket.getChatTypes().write(0, EnumWrappers.ChatType.CHAT);
			// A failure for one player ends the loop, so the players after it in the collection
			// receive nothing.
			for(Player player : players) manager.sendServerPacket(player, messagePacket);
		} catch (Throwable t) {
			if(plugin.debugMode) {
    			LocalUtils.loge("Error sending JSON chat packet! You are reading the stacktrace below because debug mode is enabled!");
    			t.printStackTrace();
    		}else{
    			LocalUtils.logp("Error sending JSON chat packet.");
    		}
    	}
    }
    public static void sendJSON(Player player, String json) {
    	if(jsonType==-1) {
    		if(plugin.debugMode) LocalUtils.logp("JsonType is -1!");
    		return;
    	}
    	// Same path as the broadcast overload, but the packet goes to one player through
    	// sendServerPacket.
    	if(plugin.debugMode) LocalUtils.loge("Attempting to send JSON to "+player.getName()+"!");
    	ProtocolManager manager = ProtocolLibrary.getProtocolManager();
		PacketContainer messagePacket = manager.createPacket(PacketType.Play.Server.CHAT);
		messagePacket.getModifier().writeDefaults();
		messagePacket.getChatComponents().write(0, WrappedChatComponent.fromJson(json));
		try {
			if(jsonType==0) messagePacket.getBytes().write(0, (byte)1);
			else messagePacket.getChatTypes().write(0, EnumWrappers.ChatType.CHAT);
			manager.sendServerPacket(player, messagePacket);
		} catch (Throwable t) {
			if(plugin.debugMode) {
    			LocalUtils.loge("Error sending JSON chat packet! You are reading the stacktrace below because debug mode is enabled!");
    			t.printStackTrace();
    		}else{
    			LocalUtils.logp("Error sending JSON chat packet.");
    		}
    	}
    }
    
    /**
     * Builds one CUSTOM_PAYLOAD packet and reuses it for every player. For each player, the held
     * slot is set to bookItem, the packet is sent, and the previous item is put back, on the
     * failure path as well.
     */
    public static void sendBook(Collection<? extends Player> players, ItemStack bookItem) {
    	ProtocolManager manager = ProtocolLibrary.getProtocolManager();
    	final PacketContainer bookPacket = manager.createPacket(PacketType.Play.Server.CUSTOM_PAYLOAD);
    	bookPacket.getModifier().writeDefaults();
    	// The payload is a single zero byte: byte 0 is set and the writer index moves to 1, so
    	// exactly one byte is readable. The serializer goes into the packet's second field, and
    	// the channel name MC|BOpen into its first string field.
    	final ByteBuf bf = Unpooled.buffer(256);
		bf.setByte(0, (byte)0);
		bf.writerIndex(1);
		bookPacket.getModifier().write(1, MinecraftReflection.getPacketDataSerializer(bf));
        bookPacket.getStrings().write(0, "MC|BOpen");
        // The held item is temporarily swapped for the book so the client opens it
        for(Player player : players) {
        	// The held slot and its item are read fresh for each player, so each restore puts back
        	// that player's own item.
        	int slot = player.getInventory().getHeldItemSlot();
        	ItemStack old = player.getInventory().getItem(slot);
        	try {
        		player.getInventory().setItem(slot, bookItem);
    			ProtocolLibrary.getProtocolManager().sendServerPacket(player, bookPacket);
    			player.getInventory().setItem(slot,old);
    		} catch (Throwable t) {
    			player.getInventory().setItem(slot,old);
    			if(plugin.debugMode) {
	    			LocalUtils.loge("Error sending book packet! You are reading the stacktrace below because debug mode is enabled!");
	    			t.printStackTrace();
	    		}else{
	    			LocalUtils.logp("Error sending JSON chat packet.");
	    		}
    		}
        }
    }
    
    /**
     * Same steps for a single player, but the slot is swapped before the packet is built, so a
     * failure while building also restores the held item.
     */
    public static void sendBook(Player player, ItemStack bookItem) {
    	ProtocolManager manager = ProtocolLibrary.getProtocolManager();
    	final PacketContainer bookPacket = manager.createPacket(PacketType.Play.Server.CUSTOM_PAYLOAD);
        int slot = player.getInventory().getHeldItemSlot();
    	ItemStack old = player.getInventory().getItem(slot);
    	try {
    		player.getInventory().setItem(slot, bookItem);
    		bookPacket.getModifier().writeDefaults();
        	final ByteBuf bf = Unpooled.buffer(256);
    		bf.setByte(0, (byte)0);
    		bf.writerIndex(1);
    		bookPacket.getModifier().write(1, MinecraftReflection.getPacketDataSerializer(bf));
            bookPacket.getStrings().write(0, "MC|BOpen");
			ProtocolLibrary.getProtocolManager().sendServerPacket(player, bookPacket);
			player.getInventory().setItem(slot,old);
		} catch (Throwable t) {
			player.getInventory().setItem(slot,old);
			if(plugin.debugMode) {
    			LocalUtils.loge("Error sending book packet! You are reading the stacktrace below because debug mode is enabled!");
    			t.printStackTrace();
    		}else{
    			LocalUtils.logp("Error sending JSON chat packet.");
    		}
		}
    }
}
