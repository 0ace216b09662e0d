package fr.syvavia.utils.thread;

/**
 * cette classe correspond à un {@link ThreadGroup} basse sur des {@link Thread} controlable
 * 
 * @see ThreadGroup
 * @see ControlableThread
 */
public class ControlableThreadGroup extends ThreadGroup {
    /**
     * Null means uncaught exceptions go to the standard ThreadGroup handling.
     */
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;
    private boolean shutdown;

    // construction
    public ControlableThreadGroup(String nom) {
        super(nom);
        shutdown = false;
    }

    public ControlableThreadGroup(ThreadGroup parent, String nom) {
        super(parent, nom);
        shutdown = false;
    }

    /**
     * permet d'affecter le gestionnaire par défaut des exeptions non contrôlées à ce {@link ThreadGroup}<br>
     * cette action peut être bloqué par un {@link SecurityManager}
     * 
     * @param handler le gestionnaire des exeptions à affecté
     * @exception SecurityException le cas échéant
     */
    public void setDefaultUncaughtException(Thread.UncaughtExceptionHandler handler) {
        // Throws SecurityException before the handler is changed if access is denied.
        this.checkAccess();
        defaultExceptionHandler = handler;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Falls back to the parent group's behaviour when no handler was set.
        if (defaultExceptionHandler == null) {
            super.uncaughtException(t, e);
            return;
        }
        defaultExceptionHandler.uncaughtException(t, e);
    }

    /**
     * ajoute un nouveau thread au groupe
     * 
     * @param name le nom du thread
     * @return le thread ajouté
     * @exception IllegalStateException si ce groupe a été shutdown
     */
    public ControlableThread addNewThread(String name) {
        // Once shutdown is true no further threads are created in this group.
        if (shutdown)
            throw new IllegalStateException("Ce groupe a été shutdown et ne peut accepté d'autres threads");

        ControlableThread thread = new ControlableThread(this, name);
        // A handler set later is not applied to threads already created here.
        thread.setUncaughtExceptionHandler(defaultExceptionHandler);
        return thread;
    }

    /**
     * ajoute un nouveau thread au groupe
     * 
     * @param runnable le runnable threader
     * @return le thread ajouté
     * @exception IllegalStateException si ce groupe a été shutdown
     */
    public ControlableThread addNewThread(Runnable runnable) {
        if (shutdown)
            throw new IllegalStateException("Ce groupe a été shutdown et ne peut accepté d'autres threads");

        ControlableThread thread = new ControlableThread(this, runnable);
        thread.setUncaughtExceptionHandler(defaultExceptionHandler);
        return thread;
    }

    /**
     * ajoute un nouveau thread au groupe
     * 
     * @param runnable le runnable threader
     * @param name le nom du thread
     * @return le thread ajouté
     * @exception IllegalStateException si ce groupe a été shutdown
     */
    public ControlableThread addNewThread(Runnable runnable, String name) {
        if (shutdown)
            throw new IllegalStateException("Ce groupe a été shutdown et ne peut accepté d'autres threads");

        ControlableThread thread = new ControlableThread(this, runnable, name);
        thread.setUncaughtExceptionHandler(defaultExceptionHandler);
        return thread;
    }

    /**
     * ajoute un nouveau thread au groupe
     * 
     * @param runnable le runnable threader
     * @param name le nom du thread
     * @param stack_size la taille maximum de la thread stack
     * @return le thread ajouté
     * @exception IllegalStateException si ce groupe a été shutdown
     */
    public ControlableThread addNewThread(Runnable runnable, String name, long stack_size) {
        if (shutdown)
            throw new IllegalStateException("Ce groupe a été shutdown et ne peut accepté d'autres threads");

        ControlableThread thread = new ControlableThread(this, runnable, name, stack_size);
        thread.setUncaughtExceptionHandler(defaultExceptionHandler);
        return thread;
    }

    /**
     * permet d'arrêté proprement l'ensemble des threads de ce groupe<br>
     * cette action peut être bloqué par un {@link SecurityManager}<br>
     * cette action supprime également le groupe commen si la fonction {@link ControlableThreadGroup#destroy()} avait été appelé
     * 
     * @exception SecurityException si l'appelant ne peut modifier ce {@link ThreadGroup}
     */
    public void shutdown() {
        this.checkAccess();
        shutdown = true;

        // Repeats until no thread is active, because threads can end or be counted late between
        // passes.
        while (activeCount() > 0) {
            // Ten spare slots cover threads started between activeCount and enumerate.
            Thread[] threads = new Thread[activeCount() + 10];
            enumerate(threads, true);

            try {
                for (Thread thread : threads) {
                    // le tableau est plus grand que le nombre de threads énumérés
                    if (thread == null)
                        continue;
                    // Controlable threads are only signalled, not joined; the outer loop keeps
                    // polling until they end.
                    if (thread instanceof ControlableThread)
                        ((ControlableThread) thread).asyncShutdown();
                    else {
                        thread.interrupt();
                        // Other threads are joined with no timeout, so one that ignores interrupts
                        // blocks shutdown forever.
                        thread.join();
                    }
                }
            } catch (InterruptedException e) {
                // Restores the caller's interrupt flag and interrupts the whole group again, then
                // the loop retries.
                Thread.currentThread().interrupt();
                this.interrupt();
            }
        }

        // destroy requires the group to hold no active threads, which the loop above waits for.
        this.destroy();
    }

    /**
     * permet d'arrêté immédiatement l'ensemble des threads de ce groupe, cette méthode est async<br>
     * cette action peut être bloqué par un {@link SecurityManager}<br>
     * cette action supprime également le groupe commen si la fonction {@link ControlableThreadGroup#destroy()} avait été appelé
     * 
     * @exception SecurityException si l'appelant ne peut modifier ce {@link ThreadGroup}
     */
    public void asyncShutdown() {
        this.checkAccess();
        shutdown = true;

        // Busy-waits until every thread has ended, so this call still blocks despite the name.
        while (activeCount() > 0) {
            Thread[] threads = new Thread[activeCount() + 10];
            enumerate(threads, true);

            for (Thread thread : threads) {
                // le tableau est plus grand que le nombre de threads énumérés
                if (thread == null)
                    continue;
                if (thread instanceof ControlableThread)
                    ((ControlableThread) thread).asyncShutdown();
                else
                    thread.interrupt();
            }
        }

        // Called only after activeCount reaches zero.
        this.destroy();
    }
}
