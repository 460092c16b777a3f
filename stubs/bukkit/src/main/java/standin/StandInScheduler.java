// Stand-in for a Bukkit server's scheduler: one server thread for tasks, a pool for asynchronous ones; a tick is 50 ms.
package standin;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInScheduler implements BukkitScheduler {
    private final ScheduledExecutorService serverThread = Executors.newSingleThreadScheduledExecutor(task -> thread(task, "Server thread"));
    private final ScheduledExecutorService asyncPool = Executors.newScheduledThreadPool(2, task -> thread(task, "Async task"));

    private static Thread thread(Runnable task, String name) {
        Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        return thread;
    }

    private static BukkitTask task(Future<?> future) {
        return new BukkitTask() {
            @Override
            public void cancel() {
                future.cancel(false);
            }

            @Override
            public boolean isCancelled() {
                return future.isCancelled();
            }
        };
    }

    /** Logs what the task throws, as the server does, so that a repeating task goes on. */
    private static Runnable logged(Plugin plugin, Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (Throwable e) {
                Logger.getLogger("Server").log(Level.WARNING, "Plugin " + plugin.getName() + " generated an exception while executing task", e);
            }
        };
    }

    /** Runs the task on the server thread and waits for it. */
    public void runAndWait(Runnable task) throws Exception {
        serverThread.submit(task).get();
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        // Tasks are taken from any plug-in, where Bukkit throws IllegalPluginAccessException for a
        // disabled one, and delays run as wall-clock milliseconds rather than server ticks.
        return task(serverThread.submit(logged(plugin, task)));
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return task(serverThread.schedule(logged(plugin, task), delay * 50, TimeUnit.MILLISECONDS));
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return task(asyncPool.submit(logged(plugin, task)));
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return task(asyncPool.scheduleAtFixedRate(logged(plugin, task), delay * 50, period * 50, TimeUnit.MILLISECONDS));
    }

    void shutdown() {
        serverThread.shutdownNow();
        asyncPool.shutdownNow();
    }
}
