// Stand-in for the ExtendedChat plug-in: its main class.
package com.selnebex.extendedchat;

import org.bukkit.plugin.java.JavaPlugin;

public class ExtendedChat extends JavaPlugin {
}
