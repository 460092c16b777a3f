// Stand-in for the Bukkit API: a sender acting for another (declared for Adventure's type checks).
package org.bukkit.command;

public interface ProxiedCommandSender extends CommandSender {
    CommandSender getCallee();
}
