/*
 * Holds two optional case-insensitive regexes built from character lists, matching an ampersand
 * followed by one listed character. For example, "abc" matches "&a" or "&B".
 */
package com.selnebex.alonsochat.others;

import java.util.regex.Pattern;

public class StylingRule {

    private Pattern patternToReplace;
    private Pattern patternToRemove;

    public StylingRule(String toReplace, String toRemove) {
        // An empty list leaves the pattern null, which hasPatternToReplace reports, and a null
        // argument throws.
        if(toReplace.isEmpty()) {
            patternToReplace = null;
        } else {
            // The text is placed inside a character class, so characters such as '-', '^' or ']'
            // keep their regex meaning.
            patternToReplace = Pattern.compile("&["+toReplace+"]",Pattern.CASE_INSENSITIVE);
        }
        if(toRemove.isEmpty()) {
            patternToRemove = null;
        } else {
            patternToRemove = Pattern.compile("&["+toRemove+"]",Pattern.CASE_INSENSITIVE);
        }
    }

    public boolean hasPatternToReplace() {
        return patternToReplace != null;
    }

    public Pattern getPatternToReplace() {
        return patternToReplace;
    }

    public boolean hasPatternToRemove() {
        return patternToRemove != null;
    }

    public Pattern getPatternToRemove() {
        return patternToRemove;
    }
}
