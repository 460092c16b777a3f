/*
 * Tags each command kind with a bracketed prefix and an OP flag, and parses command lines by those
 * prefixes. getCommandData tests prefixes in declaration order and wraps the rest in a
 * CommandData; getFromCommand reports only the kind, and getCommandType looks a kind up by its
 * bare constant name. ConnectionType repeats this for its three tags.
 */
package com.selnebex.alonsochat.enums;

import com.selnebex.alonsochat.others.CommandData;

/**
 * Represents a command type.
 * 
 */
public enum CommandType {

	PLAYER("[PLAYER]",true),
	CONSOLE("[CONSOLE]",true),
	CHAT("[CHAT]",true),
	OP("[OP]",true),
	MESSAGE("[MESSAGE]"),
	MESSAGE_BROADCAST("[MESSAGE_BROADCAST]",true),
	MESSAGE_WORLD_BROADCAST("[MESSAGE_WORLD_BROADCAST]",true),
	SOUND("[SOUND]"),
	SOUND_BROADCAST("[SOUND_BROADCAST]",true),
	SOUND_WORLD_BROADCAST("[SOUND_WORLD_BROADCAST]",true),
	TITLE("[TITLE]"),
	TITLE_BROADCAST("[TITLE_BROADCAST]",true),
	TITLE_WORLD_BROADCAST("[TITLE_WORLD_BROADCAST]",true),
	ACTION_BAR("[ACTION_BAR]"),
	ACTION_BAR_BROADCAST("[ACTION_BAR_BROADCAST]",true),
	ACTION_BAR_WORLD_BROADCAST("[ACTION_BAR_WORLD_BROADCAST]",true),
	FIREWORK("[FIREWORK]"),
	JSON("[JSON]"),
	JSON_BROADCAST("[JSON_BROADCAST]",true),
	JSON_WORLD_BROADCAST("[JSON_WORLD_BROADCAST]",true),
	BOOK("[BOOK]");

	private String toRemove;
	/**
	 * False for every constant built with the one-argument constructor, such as MESSAGE, SOUND and
	 * BOOK.
	 */
	private boolean requiresOP;
	
	CommandType(String toRemove) {
		this.toRemove = toRemove;
		requiresOP = false;
	}
	
	CommandType(String toRemove, boolean requiresOP) {
		this.toRemove = toRemove;
		this.requiresOP = requiresOP;
	}
	
	public boolean requiresOP() {
		return requiresOP;
	}
	
	public String getToRemove() {
		return toRemove;
	}
	
	/**
	 * Neither overload reads the constant it is called on; the result depends only on the
	 * arguments.
	 */
	public CommandData getCommandData(String text) {
		return new CommandData(text);
	}
	
	public CommandData getCommandData(String text, CommandType defaultCommandType, ConnectionType connectionType) {
		// Trimming happens before the tag is cut, so a space after it stays: "[CONSOLE] say hi"
		// gives " say hi" with CONSOLE.
		text = text.trim();
		for(CommandType commandType : values()) {
			if(text.startsWith(commandType.getToRemove())) {
				return new CommandData(text.substring(commandType.getToRemove().length()), commandType, connectionType);
			}
		}
		return new CommandData(text,defaultCommandType,connectionType);
	}
	
	public static CommandType getFromCommand(String name) {
		for(CommandType commandType : values()) {
			// Unlike getCommandData, name is not trimmed, so leading spaces hide the tag; null
			// comes back when nothing matches.
			if(name.startsWith(commandType.getToRemove())) {
				return commandType;
			}
		}
		return null;
	}
	
	public static CommandType getCommandType(String name) {
		return getCommandType(name,null);
	}
	
	/**
	 * Takes the bare, case-sensitive constant name such as "CONSOLE", not the bracketed tag; null
	 * or unknown names give the default.
	 */
	public static CommandType getCommandType(String name, CommandType defaultCommandType) {
		try {
			return CommandType.valueOf(name);
		} catch (Throwable ignored) {}
		return defaultCommandType;
	}
	
	public enum ConnectionType {
		FIRST_JOIN("[FIRST_JOIN]"),
		KNOWN_PLAYER("[KNOWN_PLAYER]"),
		NORMAL("[NORMAL]");
		
		private String toRemove;
		
		ConnectionType(String toRemove) {
			this.toRemove = toRemove;
		}
		
		public String getToRemove() {
			return toRemove;
		}
		
		public static ConnectionType getFromCommand(String name) {
			for(ConnectionType connectionType : values()) {
				if(name.startsWith(connectionType.getToRemove())) {
					return connectionType;
				}
			}
			return null;
		}
		
		public static ConnectionType getConnectionType(String name) {
			return getConnectionType(name,null);
		}
		
		public static ConnectionType getConnectionType(String name, ConnectionType defaultConnectionType) {
			try {
				return ConnectionType.valueOf(name);
			} catch (Throwable ignored) {}
			return defaultConnectionType;
		}
	}
}
