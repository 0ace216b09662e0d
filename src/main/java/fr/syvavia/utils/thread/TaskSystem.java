package fr.syvavia.utils.thread;

import fr.syvavia.utils.systems.ISystem;
import fr.syvavia.utils.tuple.Tuple1;
import fr.syvavia.utils.tuple.Tuple2;

import java.time.Instant;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * classe permettant le lancement de tâche à un moment prédéfini sans savoir si le jeu est en pause ou non
 */
public class TaskSystem<I> implements ISystem {
    /**
     * One thread per instance; since a Thread starts only once, this system can be started only
     * once.
     */
    private Thread thread;
    /**
     * Counts seconds since the loop began; it advances only while the loop runs.
     */
    private volatile long timer;
    private ConcurrentHashMap<I, Task> tasks;
    private volatile boolean stop;

    public boolean debug = false;

    public TaskSystem() {
        this("ClockSystem Thread");
    }

    /**
     * créé un nouveaux ClockSystem avec le nom en paramètre
     * 
     * @param thread_name le nom du thread pour ce System
     */
    public TaskSystem(String thread_name) {
        // The loop waits one second, then fires every task whose timer equals the current tick
        // once per second.
        thread = new Thread(() -> {
            try {
                Thread.sleep(1000);

                // Reference instant, advanced by one second per tick so error does not build up.
                Instant time_sync = Instant.now();

                if (debug) {
                    System.out.println("millis time sync : " + time_sync.toEpochMilli() + " ms");
                    System.out.println("nano time sync : " + time_sync.getNano() + " / 999999999 (<1s)");
                    System.out.println("-----------------------------------------------------------------");
                }

                while (!stop) {
                    // Tasks run on this thread in turn; a slow task delays the following ticks.
                    tasks.values().stream().filter(task -> task.getTimer() == timer).forEach(Task::run);
                    timer++;

                    Instant now = Instant.now();

                    // Elapsed time since the reference tick, split into millis and the nanos below
                    // the milli.
                    long millis_delay = now.toEpochMilli() - time_sync.toEpochMilli();
                    int nano_delay = now.getNano() % 1000000 - time_sync.getNano() % 1000000;

                    // Borrows one milli when the nano part is negative, e.g. -200000 becomes
                    // 800000 and one milli is taken away.
                    if (Integer.signum(nano_delay) == -1) {
                        nano_delay = 1000000 + nano_delay;
                        millis_delay = millis_delay - 1;
                    }

                    // Keeps only the sub-millisecond part, 0 to 999999, as Thread.sleep requires.
                    int trunc_nano_delay = nano_delay % 1000000;

                    if (debug) {
                        System.out.println("millis time now : " + now.toEpochMilli() + " ms");
                        System.out.println("nano time now : " + now.getNano() + " / 999999999 (<1s)");
                        System.out.println("millis delay : " + millis_delay + " ms");
                        System.out.println("nano delay : " + nano_delay + " / 999999 (<1ms)");
                        System.out.println("nano delay : " + trunc_nano_delay + " / 999999 (<1ms)");
                        System.out.println("wainting time : " + (999 - millis_delay) + " ms and " + (999999 - trunc_nano_delay) + " ns");
                        System.out.println("-----------------------------------------------------------------");
                    }

                    // Sleeps the rest of the second, the nanos already past taken from its last
                    // milli. A tick late by one second or more skips the sleep so the loop catches up.
                    if (millis_delay < 1000)
                        Thread.sleep(999 - millis_delay, 999999 - trunc_nano_delay);

                    time_sync = time_sync.plusSeconds(1);
                }
            } catch (InterruptedException e) {
                // Interruption ends the loop for good and leaves isEnabled false.
                stop = true;
                Thread.currentThread().interrupt();
            }
        }, thread_name);

        tasks = new ConcurrentHashMap<>();
        // Starts stopped, so isEnabled is false until start.
        stop = true;
        timer = 0;
    }

    /**
     * affecte le mode daemon du thread de ce TaskSystem
     * 
     * @param daemon true si il doit y avoir le mode daemon sinon false
     * @exception IllegalThreadStateException si le thread est actif
     * @exception SecurityException si l'appelant ne peut modifier le thread
     * @see Thread#setDaemon(boolean)
     */
    public void setDaemon(boolean daemon) {
        thread.setDaemon(daemon);
    }

    /**
     * renvoie si le thread du ClockSystem est en mode daemon
     * 
     * @return true si le thread est en mode daemon sinon false
     */
    public boolean isDaemon() {
        return thread.isDaemon();
    }

    /**
     * ajoute une {@link Task} de tel sorte qu'elle s'execute au temps donné
     * 
     * @param id l'id de la tâche (null non autorisé)
     * @param value la valeur d'exécution de la tâche en seconde
     * @param run la tâche
     * @exception NullPointerException si l'id est null
     * @return la précédente tâche associé à cet id ou null si aucune
     * @see Task
     */
    public Task putRawTask(I id, long value, Runnable run) {
        // The value is an absolute tick; values below the current timer never fire.
        return tasks.put(id, new Task(value, run));
    }

    /**
     * ajoute une {@link Task} de tel sorte qu'elle s'execute à un moment donné de sa définition (par exemple si il y a 10 secondes d'écoulé et que la tâche se lance au bout de 4 secondes il s'executera au bout de 14 ce qui permet d'encapsuler un TaskSystem)
     * 
     * @param id l'id de la tâche (null non autorisé)
     * @param value la valeur d'exécution de la tâche en seconde
     * @param run la tâche
     * @exception NullPointerException si l'id est null
     * @return la précédente tâche associé à cet id ou null si aucune
     * @see Task
     */
    public Task putShiftedTask(I id, long value, Runnable run) {
        // Relative to the current tick: at timer 10 a value of 4 fires at tick 14.
        return tasks.put(id, new Task(timer + value, run));
    }

    /**
     * envoie l'ensemble des tâches aux temps déjà inscrit (analogue à {@link Map#putAll(Map)}
     * 
     * @param map les couples
     * @exception NullPointerException si une des valeurs ou une des clefs à null
     * @see TaskSystem#putRawTask(Object, long, Runnable)
     */
    public void putAllRawTask(Map<I, Task> map) {
        tasks.putAll(map);
    }

    /**
     * envoie l'ensemble des tâches avec leurs temps décalés du temps déjà écoulé (analogue à {@link Map#putAll(Map)}
     * 
     * @param map les couples
     * @exception NullPointerException si une des valeurs ou une des clefs à null
     * @see TaskSystem#putShiftedTask(Object, long, Runnable)
     */
    public void putAllShiftedTask(Map<I, Task> map) {
        // Rewraps each task with timer + current tick; Collectors.toMap throws on a null value.
        tasks.putAll(map.entrySet().stream().map(entry -> new Tuple2<I, Task>(entry.getKey(), new Task(entry.getValue().getTimer() + timer, entry.getValue()::run))).collect(Collectors.toMap(Tuple1::getValue1, Tuple2::getValue2)));
    }

    /**
     * permet de supprimé la {@link Task} associé à l'id en paramètre
     * 
     * @param id l'id de la tâche
     * @return la valeur de la tâche ou null si aucune
     */
    public Task removeTask(I id) {
        return tasks.remove(id);
    }

    /**
     * permet de récupéré la {@link Task} associé à l'id en paramètre
     * 
     * @param id l'id de la tâche
     * @return la valeur de la tâche ou null si aucune
     */
    public Task get(I id) {
        return tasks.get(id);
    }

    /**
     * permet de lancé ce TaskSystem si il n'est pas actif
     * 
     * @exception IllegalThreadStateException si le thread à déjà été lancé
     * @exception OutOfMemoryError si le thread ne peut pas être instancié faute de mémoire
     */
    public void start() {
        // A second call throws IllegalThreadStateException from Thread.start, even after stop.
        stop = false;
        thread.start();
    }

    /**
     * permet de stopper ce TaskSystem si il a été lancé (l'exécution ne s'arrête pas rapidement)
     */
    public void stop() {
        // Takes effect only at the next loop check, after the current sleep.
        stop = true;
    }

    /**
     * permet de stopper ce TaskSystem si il a été lancé en interrompant son thread
     * 
     * @exception SecurityException si l'appelant ne peut modifier le thread
     */
    public void shutdown() {
        stop();
        // Interrupting wakes the sleep so the loop ends at once.
        thread.interrupt();
    }

    @Override
    public void enable() {
        // Re-enabling after disable fails, because the thread cannot be restarted.
        this.start();
    }

    @Override
    public void disable() {
        this.stop();
    }

    @Override
    public boolean isEnabled() {
        return !stop;
    }
}
