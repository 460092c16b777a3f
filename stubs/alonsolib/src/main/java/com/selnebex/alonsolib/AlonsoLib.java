// Stand-in for the AlonsoLib plug-in: an empty main class; the plug-in jar carries Adventure under com.selnebex.alonsolib.libraries.
package com.selnebex.alonsolib;

import org.bukkit.plugin.java.JavaPlugin;

public class AlonsoLib extends JavaPlugin {
}
