// Stand-in for a Bukkit server's launcher: run with java -jar in a folder holding plugins/, then type console lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;

public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(System.out);
        server.getScheduler().runAndWait(() -> {
            try {
                server.start(new File("plugins"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = console.readLine()) != null && !line.trim().equals("stop")) {
            String command = line.trim();
            server.getScheduler().runAndWait(() -> {
                try {
                    handle(server, command);
                } catch (RuntimeException e) {
                    server.getLogger().log(Level.SEVERE, "Could not run '" + command + "'", e);
                }
            });
        }
        server.getScheduler().runAndWait(server::stop);
        System.exit(0);
    }

    /**
     * One console line: join, quit, op, perm (a leading '-' denies), world and as (the player types the rest in
     * chat); any other line runs as a console command.
     */
    public static void handle(StandInServer server, String line) {
        String[] words = line.split(" ", 3);
        StandInPlayer player = words.length > 1 ? server.getPlayerExact(words[1]) : null;
        boolean forPlayer = player != null || words[0].equals("join");
        switch (forPlayer ? words[0] : "") {
            case "join":
                server.join(words[1]);
                break;
            case "quit":
                server.quit(words[1]);
                break;
            case "op":
                player.setOp(true);
                break;
            case "perm":
                player.setPermission(words[2].replaceFirst("^-", ""), !words[2].startsWith("-"));
                break;
            case "world":
                player.setWorld(server.world(words[2]));
                break;
            case "as":
                player.chat(words.length > 2 ? words[2] : "");
                break;
            default:
                if (!line.isEmpty()) {
                    server.dispatchCommand(server.getConsoleSender(), line);
                }
        }
    }
}
