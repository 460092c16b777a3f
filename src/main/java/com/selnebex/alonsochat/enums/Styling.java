package com.selnebex.alonsochat.enums;

import java.util.regex.Pattern;

/**
 * Represents a type of styling.
 * 
 */
public enum Styling {

	COLORS("a-f0-9"),
	UNDERLINE("n"),
	OBFUSCATE("k"),
	STRIKETHROUGH("m"),
	BOLD("l"),
	ITALIC("o"),
	RESET("r"),
	/**
	 * Matches "&#" followed by six hex digits, such as "&#FF00aa". Uppercase digits also match
	 * because of the case-insensitive flag.
	 */
	HEX("&#[a-f0-9]{6}","JaneDoe");

	private String regexString;
	private Pattern pattern;
	
	Styling(String regexString) {
		this.regexString = regexString;
		// Wraps the value in a character class after '&', so COLORS matches "&a" through "&f" and
		// "&0" through "&9", in either case.
		this.pattern = Pattern.compile("&["+regexString+"]",Pattern.CASE_INSENSITIVE);
	}
	
	// Uses the given string as the full regex instead of a character class
	Styling(String regexString, String additional) {
		this.regexString = regexString;
		this.pattern = Pattern.compile(regexString,Pattern.CASE_INSENSITIVE);
	}
	
	public String getRegexString() {
		return regexString;
	}
	
	public Pattern getPattern() {
		return pattern;
	}
}
