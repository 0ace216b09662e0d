package fr.syvavia.utils.thread;

/**
 * cette classe correspond à un {@link Thread} controlable ce qui permet de désactiver le thread proprement
 * 
 * @see Thread
 */
public class ControlableThread extends Thread {
    /**
     * Set once and never cleared, so a shut-down thread can never be restarted through start.
     */
    private volatile boolean stop;

    public ControlableThread(Runnable target) {
        super(target);
        stop = false;
    }

    public ControlableThread(String name) {
        super(name);
        stop = false;
    }

    public ControlableThread(ThreadGroup group, Runnable target) {
        super(group, target);
        stop = false;
    }

    public ControlableThread(ThreadGroup group, String name) {
        super(group, name);
        stop = false;
    }

    public ControlableThread(Runnable target, String name) {
        super(target, name);
        stop = false;
    }

    public ControlableThread(ThreadGroup group, Runnable target, String name) {
        super(group, target, name);
        stop = false;
    }

    public ControlableThread(ThreadGroup group, Runnable target, String name, long stackSize) {
        super(group, target, name, stackSize);
        stop = false;
    }

    @Override
    public void start() {
        // Refuses to start after shutdown or asyncShutdown, even if the thread was never started.
        if (stop)
            throw new IllegalThreadStateException("Ce thread a été shutdown et ne peut démarré");

        super.start();
    }

    /**
     * permet de stopper proprement le thread en provoquant un {@link InterruptedException} si il y a appel à une fonction bloquante (Object.wait, Thread.sleep ...)
     * 
     * @param millis le temps d'attente max en ms
     * @param nanos le temps d'attente max supplémentaire en nano
     * @exception InterruptedException si une autre thread demandent l'interruption de ce thread
     * @exception IllegalArgumentException si le timeout est négatif
     */
    public void shutdown(long millis, int nanos) throws InterruptedException {
        // The flag is set before interrupting so code woken by the interrupt already sees isStop
        // true.
        stop = true;
        this.interrupt();
        // Joins for at most the given time; with 0 and 0 it waits until the thread ends.
        this.join(millis, nanos);
    }

    /**
     * permet de stopper proprement le thread en provoquant un {@link InterruptedException} si il y a appel à une fonction bloquante (Object.wait, Thread.sleep ...)
     * 
     * @param millis le temps d'attente max en ms
     * @exception IllegalArgumentException si le timeout est négatif
     * @exception InterruptedException si une autre thread demandent l'interruption de ce thread
     */
    public void shutdown(long millis) throws InterruptedException {
        this.shutdown(millis, 0);
    }

    /**
     * permet de stopper proprement le thread en provoquant un {@link InterruptedException} si il y a appel à une fonction bloquante (Object.wait, Thread.sleep ...)
     * 
     * @exception InterruptedException si une autre thread demandent l'interruption de ce thread
     */
    public void shutdown() throws InterruptedException {
        // A timeout of zero makes join wait with no limit.
        this.shutdown(0L);
    }

    /**
     * permet de stopper proprement le thread en provoquant un {@link InterruptedException} si il y a appel à une fonction bloquante (Object.wait, Thread.sleep ...)
     */
    public void asyncShutdown() {
        // Same as shutdown but returns at once without waiting for the thread to end.
        stop = true;
        this.interrupt();
    }

    /**
     * renvoie true si le thread est en cours de shutdown
     * 
     * @return true si le thread est en cours de shutdown, false sinon
     */
    public boolean isStop() {
        return stop;
    }
}
