// Stand-in for the ExtendedChat plug-in: a player's data; it has format data once a format was set.
package com.selnebex.extendedchat.others;

public class PlayerData {
    private String format;

    public boolean hasFormatData() {
        return format != null;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
