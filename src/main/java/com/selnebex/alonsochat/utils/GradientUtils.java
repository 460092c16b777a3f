/*
 * Parses colour strings into Bukkit colours and spreads a linear two-colour gradient over the
 * characters of a message. getColor tries three readings in order: a named Color constant, a hex
 * code, then a decimal RGB integer. If all three fail, it returns the supplied default.
 * applyGradient asks createGradient for one colour per character and puts
 * LocalUtils.placeholderHexFormat, filled with that colour's six-digit hex, before each character.
 */
package com.selnebex.alonsochat.utils;

import com.selnebex.alonsochat.AlonsoChat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bukkit.Color;

public class GradientUtils {

    /**
     * Each attempt catches every throwable, so a null or unparsable string falls through all three
     * and yields defaultColor, which is null through the one-argument overload.
     */
    public static Color getColor(String string, Color defaultColor) {
        if(AlonsoChat.getInstance().debugMode) LocalUtils.print("Checking if "+string+" is a color!");
        try {
            // The field is looked up by the upper-cased name, so "red" reads Color.RED. Locale.US
            // keeps that upper-casing independent of the server's locale.
            Field field = Color.class.getField(string.toUpperCase(Locale.US));
            Color color = (Color)field.get(null);
            if(color != null) return color;
        } catch(Throwable ignored) {
            if(AlonsoChat.getInstance().debugMode) LocalUtils.print("Error: "+string+" is not a field color!");
        }
        try {
            // Digits alone are read as hex only when there are six of them, as in a hex code; any
            // other run of digits is left to the decimal attempt below.
            if(string.length()!=6 && string.matches("[0-9]+")) throw new NumberFormatException(string);
            // A leading # is added when missing, so "ff8800" decodes as r 255, g 136, b 0, and
            // "123456" is read as hex rather than decimal.
            java.awt.Color color = java.awt.Color.decode(string.startsWith("#")?string:"#"+string);
            if(AlonsoChat.getInstance().debugMode) LocalUtils.print("Checking: "+string+" is awtColor with rbg: "+color.getRGB()+" r: "+color.getRed()+" g: "+color.getGreen()+" b: "+color.getBlue());
            Color newColor = Color.fromRGB(color.getRed(), color.getGreen(), color.getBlue());
            if(AlonsoChat.getInstance().debugMode) LocalUtils.print("Success: "+string+" is RGB int color! fromRGB!");
            return newColor;
        } catch(Throwable ignored) {
            if(AlonsoChat.getInstance().debugMode) LocalUtils.print("Error: "+string+" cannot be decoded!");
        }
        try {
            // A decimal form such as "16711680" is 0xFF0000, which is pure red. fromRGB rejects
            // anything outside 0 to 0xFFFFFF, and that rejection drops the string to the default.
            Color color = Color.fromRGB(Integer.parseInt(string));
            if(AlonsoChat.getInstance().debugMode) LocalUtils.print("Success: "+string+" is RGB int color!");
            return color;
        } catch(Throwable ignored) {
            if(AlonsoChat.getInstance().debugMode) LocalUtils.print("Error: "+string+" is not RGB int color!");
        }
        if(AlonsoChat.getInstance().debugMode) LocalUtils.logp("Using default color "+defaultColor+"!");
        return defaultColor;
    }

    public static Color getColor(String string) {
        return getColor(string, null);
    }

    public static String applyGradient(String message, Color c1, Color c2) {
        Color[] colors = createGradient(message.length(), c1, c2);
        char[] chars = message.toCharArray();
        StringBuilder builder = new StringBuilder();
        // The colors array has exactly one entry per char, so index i lines up in both arrays. The
        // hex placeholder always comes before its character.
        for(int i = 0; i < chars.length; i++) builder.append(LocalUtils.placeholderHexFormat.replace("{COLOR}", colorToHex(colors[i]))).append(chars[i]);
        return builder.toString();
    }

    public static String colorToHex(Color color) {
        // Writes two upper-case hex digits per channel, so (255, 136, 0) becomes "FF8800".
        return String.format("%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
    }

    /**
     * The ratio i / length never reaches 1, so the last character stops short of c2. For example,
     * four characters from black to white give red values 0, 63, 127 and 191 after truncation. A
     * length of 0 returns an empty array.
     */
    public static Color[] createGradient(int length, Color c1, Color c2) {
        List<Color> colors = new ArrayList<>();
        for(int i = 0; i < length; i++) {
            float ratio = (float) i / length;
            int red = (int)(c2.getRed() * ratio + c1.getRed() * (1 - ratio));
            int green = (int)(c2.getGreen() * ratio + c1.getGreen() * (1 - ratio));
            int blue = (int)(c2.getBlue() * ratio + c1.getBlue() * (1 - ratio));
            Color c = Color.fromRGB(red, green, blue);
            LocalUtils.logp("Color with rgb "+c.asRGB()+" has hex code like: "+Integer.toHexString(c.asRGB())+" Formatted: "+colorToHex(c));
            colors.add(c);
        }
        return colors.toArray(new Color[0]);
    }

    /**
     * Uses the same interpolation as the length-based overload but takes its size from the
     * message, and it does not log each colour.
     */
    public static Color[] createGradient(String message, Color c1, Color c2) {
        List<Color> colors = new ArrayList<>();
        for(int i = 0; i < message.length(); i++) {
            float ratio = (float) i / message.length();
            int red = (int)(c2.getRed() * ratio + c1.getRed() * (1 - ratio));
            int green = (int)(c2.getGreen() * ratio + c1.getGreen() * (1 - ratio));
            int blue = (int)(c2.getBlue() * ratio + c1.getBlue() * (1 - ratio));
            colors.add(Color.fromRGB(red, green, blue));
        }
        return colors.toArray(new Color[0]);
    }

}
