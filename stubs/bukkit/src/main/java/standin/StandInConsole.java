// Stand-in for a Bukkit server's console: holds every permission and prints what it receives.
package standin;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.command.ConsoleCommandSender;

class StandInConsole implements ConsoleCommandSender {
    private final StandInServer server;

    StandInConsole(StandInServer server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        server.out.println(message);
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    /** Components reach the console as legacy text. */
    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(BaseComponent... components) {
                StandInConsole.this.sendMessage(BaseComponent.toLegacyText(components));
            }
        };
    }

    @Override
    public boolean isOp() {
        return true;
    }

    @Override
    public void setOp(boolean value) {
        throw new UnsupportedOperationException("The console is always op");
    }

    @Override
    public boolean isPermissionSet(String name) {
        return true;
    }

    @Override
    public boolean hasPermission(String name) {
        // This is always true here; a server's console, though op, still lacks nodes registered
        // with default FALSE.
        return true;
    }
}
