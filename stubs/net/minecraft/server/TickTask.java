// Stand-in for Minecraft's TickTask: a task for the server's queue, stamped with the tick it was made on.
package net.minecraft.server;

/** A task and the tick it was made on. */
public record TickTask(int tick, Runnable runnable) implements Runnable {
    /** Runs the task. */
    @Override
    public void run() {
        runnable.run();
    }
}
