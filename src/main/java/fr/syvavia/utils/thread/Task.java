/*
 * Pairs a runnable with the TaskSystem tick whose counter must equal it for the runnable to run.
 */
package fr.syvavia.utils.thread;

public class Task {

    private final long timer;
    private final Runnable runnable;

    public Task(long timer, Runnable runnable) {
        this.timer = timer;
        this.runnable = runnable;
    }

    public long getTimer() {
        return timer;
    }

    public void run() {
        this.runnable.run();
    }
}
