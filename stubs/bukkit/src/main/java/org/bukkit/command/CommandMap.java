// Stand-in for the Bukkit API: where commands are registered and looked up.
package org.bukkit.command;

public interface CommandMap {
    /** Registers the command under its name, its aliases and fallbackPrefix:name; false if the name was taken. */
    boolean register(String fallbackPrefix, Command command);

    /** Runs the command line (without the leading slash); false if no command has that label. */
    boolean dispatch(CommandSender sender, String commandLine);

    Command getCommand(String name);
}
