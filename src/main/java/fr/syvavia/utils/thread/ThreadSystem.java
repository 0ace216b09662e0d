package fr.syvavia.utils.thread;

import java.util.Vector;

/**
 * cette classe correspond à un système de gestion de plusieurs thread peu être affecter un même nom aux threads, une priorité, un class loader, un gestionnaire des exeptions non contrôlée, un champ daemon qui sera le même que le thread père
 * 
 * @see Thread
 * @see Vector
 */
public class ThreadSystem {
    private String name;
    private boolean daemon_mode;
    private int priority;
    private ClassLoader class_loader;
    private Thread.UncaughtExceptionHandler exception_handler;
    /**
     * Vector keeps add and remove synchronized between callers.
     */
    private Vector<ControlableThread> threads;
    private boolean shutdown;

    // construction
    public ThreadSystem(String name) {
        this.name = name;
        threads = new Vector<>();
        shutdown = false;
        // Daemon mode defaults to that of the thread building the system.
        daemon_mode = Thread.currentThread().isDaemon();
    }

    /**
     * permet d'ajouté un nouveau thread au système en appliquant les configurations suivantes :<br>
     * - application du mode daemon du système<br>
     * - application d'un nom correspondant au nom du système - le nom du thread<br>
     * - application de sa priorité du thread (pas de modification si zéro)<br>
     * - si il y a appel à {@link #setClassLoader(ClassLoader)} application de ce classLoader<br>
     * - si il y a appel à {@link #setExceptionHandler(Thread.UncaughtExceptionHandler)} application de ce gestionnaire<br>
     * 
     * @param thread le nouveau thread configuré
     * @exception IllegalStateException si ce systeme a été shutdown
     */
    public synchronized void addAndConfigureThread(ControlableThread thread) {
        if (shutdown)
            throw new IllegalStateException("Ce système a été shutdown et ne peut accepté d'autres threads");

        // setDaemon throws IllegalThreadStateException if the thread has already started.
        thread.setDaemon(daemon_mode);
        // Renames with the system name as prefix, so adding the same thread twice repeats the
        // prefix.
        thread.setName(name + "-" + thread.getName());

        // Zero means keep the thread's own priority; other values outside the Thread bounds make
        // setPriority throw.
        if (priority != 0)
            thread.setPriority(priority);
        if (class_loader != null)
            thread.setContextClassLoader(class_loader);
        if (exception_handler != null)
            thread.setUncaughtExceptionHandler(exception_handler);

        threads.add(thread);
    }

    /**
     * permet d'ajouté un nouveau thread au système
     * 
     * @param thread le nouveau thread
     * @exception IllegalStateException si ce systeme a été shutdown
     */
    public synchronized void addThread(ControlableThread thread) {
        if (shutdown)
            throw new IllegalStateException("Ce système a été shutdown et ne peut accepté d'autres threads");

        // Adds the thread without applying any of the system settings.
        threads.add(thread);
    }

    /**
     * enlève un thread du système si il est présent
     * 
     * @param thread le thread à enlevé
     * @return si l'objet à retiré étais présent
     */
    public boolean removeThread(ControlableThread thread) {
        return threads.removeElement(thread);
    }

    /**
     * renvoie si les futur thread enregistré y compris directement seront doté le mode daemon
     * 
     * @return si oui ou non les futurs thread seront doté du mode daemon
     */
    public boolean isInDaemonMode() {
        return daemon_mode;
    }

    /**
     * définit si les futurs thread enregistré y compris directement seront doté le mode daemon
     * 
     * @param daemon_mode true si oui
     */
    public void setDaemonMode(boolean daemon_mode) {
        this.daemon_mode = daemon_mode;
    }

    /**
     * renvoie la priorité qui sera appliqué au threads enregistrer
     * 
     * @return la priorité appliqué
     * @see #setPriority(int)
     */
    public int getPriority() {
        return priority;
    }

    /**
     * définit la priorité à appliquer au thread enregistrer<br>
     * zéro pour ne pas modifier la priorité des thread entrant<br>
     * l'intervalle doit être inclus entre {@link Thread#MIN_PRIORITY} et {@link Thread#MAX_PRIORITY}
     * 
     * @param priority la priorité appliqué
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * renvoie le class loader qui sera appliqué au threads enregistrer
     * 
     * @return le class loader appliqué
     * @see #setClassLoader(ClassLoader)
     */
    public ClassLoader getClassLoader() {
        return class_loader;
    }

    /**
     * définit le class loader à appliquer au thread enregistré<br>
     * null pour ne pas en utiliser
     * 
     * @param class_loader le class loader à appliqué
     */
    public void setClassLoader(ClassLoader class_loader) {
        this.class_loader = class_loader;
    }

    /**
     * renvoie le nom de ce système
     * 
     * @return le nom de ce système
     */
    public String getName() {
        return name;
    }

    /**
     * renvoie les threads enregistrer dans ce système
     * 
     * @return les threads enregistrer dans ce système
     */
    public Vector<ControlableThread> getThreads() {
        // Returns the live Vector, so changes made by the caller affect this system.
        return threads;
    }

    /**
     * définit le gestionnaire à appliquéer au thread enregistré<br>
     * null pour ne pas en utiliser
     * 
     * @param exception_handler le gestionnaire à appliqué
     */
    public void setExceptionHandler(Thread.UncaughtExceptionHandler exception_handler) {
        this.exception_handler = exception_handler;
    }

    /**
     * shutdown tout les threads du système async
     */
    public synchronized void shutdown() {
        shutdown = true;
        // Only signals the threads and does not wait for them to end.
        threads.forEach(thread -> thread.asyncShutdown());
    }
}
