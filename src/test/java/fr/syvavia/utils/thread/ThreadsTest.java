/*
 * Covers the thread utilities. ControlableThread stops on shutdown even when its body never
 * blocks. ControlableThreadGroup routes uncaught exceptions to one handler and refuses new threads
 * once shut down. ThreadSystem renames and configures the threads it takes, and TaskSystem runs
 * its tasks on one named thread only while enabled.
 */
package fr.syvavia.utils.thread;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class ThreadsTest {

    /**
     * Would hold the thread for a minute, so any quick end below comes from an interrupt.
     */
    static final Runnable SLEEPER = () -> {
        try {
            Thread.sleep(60000);
        } catch (InterruptedException e) {
            // shutdown ends the sleep
        }
    };

    @Test
    void controlableThreadShutsDownAndCannotStartAfter() throws Exception {
        ControlableThread thread = new ControlableThread(SLEEPER);
        thread.start();
        thread.shutdown();
        // shutdown returns only after the thread has ended.
        assertFalse(thread.isAlive());
        assertTrue(thread.isStop());

        // Never blocks, so only the stop flag can end it.
        ControlableThread busy = new ControlableThread(() -> {
            ControlableThread self = (ControlableThread) Thread.currentThread();
            while (!self.isStop()) {
                // loops with no blocking call
            }
        });
        busy.start();
        Thread.sleep(500);
        busy.shutdown(5000);
        assertFalse(busy.isAlive());

        ControlableThread never_started = new ControlableThread(SLEEPER);
        // Shutting down an unstarted thread still marks it, so start is refused.
        never_started.shutdown();
        assertThrows(IllegalThreadStateException.class, never_started::start);
    }

    /**
     * ThreadGroup.isDestroyed is deprecated for removal in the platform.
     */
    @SuppressWarnings("removal")
    @Test
    void groupHandlesUncaughtExceptionsThenShutsDown() throws Exception {
        ControlableThreadGroup group = new ControlableThreadGroup("group");
        List<Throwable> caught = new CopyOnWriteArrayList<>();
        group.setDefaultUncaughtException((thread, e) -> caught.add(e));
        ControlableThread failing = group.addNewThread(() -> {
            throw new IllegalStateException("boom");
        });
        failing.start();
        // Joining lets the failing thread finish, and its handler run, before the check.
        failing.join(5000);
        assertEquals("boom", caught.get(0).getMessage());

        ControlableThread sleeping = group.addNewThread(SLEEPER, "sleeping");
        sleeping.start();
        // Shutting the group down ends its sleeping thread and destroys the group.
        group.shutdown();
        assertFalse(sleeping.isAlive());
        assertTrue(group.isDestroyed());
        assertThrows(IllegalStateException.class, () -> group.addNewThread("late"));
    }

    @Test
    void threadSystemConfiguresItsThreadsThenShutsThemDown() throws Exception {
        ThreadSystem system = new ThreadSystem("system");
        system.setDaemonMode(true);
        system.setPriority(Thread.MIN_PRIORITY);
        ControlableThread thread = new ControlableThread(SLEEPER, "worker");
        // The system prefixes the thread's name with its own and applies its daemon mode and
        // priority.
        system.addAndConfigureThread(thread);
        assertEquals("system-worker", thread.getName());
        assertTrue(thread.isDaemon());
        assertEquals(Thread.MIN_PRIORITY, thread.getPriority());

        thread.start();
        system.shutdown();
        thread.join(5000);
        assertFalse(thread.isAlive());
        // Once shut down, the system refuses new threads.
        assertThrows(IllegalStateException.class, () -> system.addThread(new ControlableThread(SLEEPER)));
    }

    @Test
    void taskSystemRunsTasksInTickOrderOnItsThread() throws Exception {
        TaskSystem<String> tasks = new TaskSystem<>("tasks");
        List<String> ran = new CopyOnWriteArrayList<>();
        List<Thread> threads = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(2);
        tasks.putRawTask("raw", 1, () -> {
            ran.add("raw");
            threads.add(Thread.currentThread());
            done.countDown();
        });
        // Put second but at tick 0, so it runs before the tick-1 task.
        tasks.putShiftedTask("shifted", 0, () -> {
            ran.add("shifted");
            done.countDown();
        });
        // Nothing runs until enable starts the system's thread.
        assertFalse(tasks.isEnabled());

        tasks.enable();
        assertTrue(tasks.isEnabled());
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("shifted", "raw"), ran);
        assertEquals("tasks", threads.get(0).getName());

        // shutdown ends the task thread and leaves the system disabled.
        tasks.shutdown();
        threads.get(0).join(5000);
        assertFalse(threads.get(0).isAlive());
        assertFalse(tasks.isEnabled());
    }
}
