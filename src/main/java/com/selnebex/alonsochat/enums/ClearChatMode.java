/*
 * Names clear-chat modes; getClearChatMode returns the exact-case match, or the default for null
 * or unknown names.
 */
package com.selnebex.alonsochat.enums;

/**
 * Represents a clear chat mode
 * 
 */
public enum ClearChatMode {

	NORMAL,
	UNIQUE,
	LINE_BREAK;
	
	public static ClearChatMode getClearChatMode(String name, ClearChatMode defaultClearChatMode) {
		try {
			return ClearChatMode.valueOf(name);
		} catch (Throwable ignored) {}
		return defaultClearChatMode;
	}
}
