/*
 * Names click action kinds; getActionType maps an exact, case-sensitive name to its constant,
 * giving the default for null or unknown names.
 */
package com.selnebex.alonsochat.enums;

/**
 * Represents an action type.
 * 
 */
public enum ActionType {

	OPEN_URL,
	RUN_COMMAND,
	SUGGEST_COMMAND,
	CHAT,
	SUGGEST_CHAT,
	COPY_TO_CLIPBOARD;
	
	public static ActionType getActionType(String name, ActionType defaultActionType) {
		try {
			return ActionType.valueOf(name);
		} catch (Throwable ignored) {}
		return defaultActionType;
	}
}
