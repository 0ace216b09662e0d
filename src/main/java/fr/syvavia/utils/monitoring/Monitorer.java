/*
 * Reads process, memory, disk and class-loading figures from the runtime and the JVM management
 * beans, and prints them to standard output when debug is set. Outside debug, only checkMemory
 * acts: it warns on standard error when heap usage reaches the configured limit. Each check method
 * stands alone and can be called in any order.
 */
package fr.syvavia.utils.monitoring;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryUsage;

public class Monitorer {

	public static class Options {

		/**
		 * Heap byte count that triggers the warning in checkMemory; a negative value turns the
		 * check off.
		 */
		long memoryLimit;

		public Options(final long mem_limit) {

			this.memoryLimit = mem_limit;

		}

	}

	public boolean debug = false;

	/**
	 * A limit of -1 turns off the heap warning for instances made with the no-argument
	 * constructor.
	 */
	private static final Options DEFAULT_OPTIONS = new Options(-1);

	private Options options;

	public Monitorer() {

		this(DEFAULT_OPTIONS);

	}

	public Monitorer(final Options options) {

		this.options = options;

	}

	public void checkProcess() {

		final Runtime runtime = Runtime.getRuntime();

		final int proc = runtime.availableProcessors();

		// getSystemLoadAverage returns a negative value when the platform cannot supply a load
		// average.
		final double load_average = ManagementFactory.getOperatingSystemMXBean().getSystemLoadAverage();

		// activeCount is an estimate for the current thread's group only, while the thread bean
		// counts every live thread in the JVM.
		final int active_threads = Thread.activeCount();

		final int total_threads = ManagementFactory.getThreadMXBean().getThreadCount();

		final int daemon_threads = ManagementFactory.getThreadMXBean().getDaemonThreadCount();

		final int threads_peak = ManagementFactory.getThreadMXBean().getPeakThreadCount();

		final long cumulated_threads = ManagementFactory.getThreadMXBean().getTotalStartedThreadCount();

		if (debug) {

			System.out.println("Core number : " + proc);
			System.out.println("Load average : " + load_average);
			System.out.println("Active thread number : " + active_threads);
			System.out.println("Total thread number : " + total_threads);
			System.out.println("Daemon thread number : " + daemon_threads);
			System.out.println("Peak thread number : " + threads_peak);
			System.out.println("Cumulated thread number : " + cumulated_threads);

		}

	}

	public void checkMemory() {

		final MemoryUsage heap_mem = ManagementFactory.getMemoryMXBean().getHeapMemoryUsage();
		final MemoryUsage non_heap_mem = ManagementFactory.getMemoryMXBean().getNonHeapMemoryUsage();

		// Only used heap is compared; non-heap usage is reported but never checked. With a limit
		// of 1000000 and 1200000 bytes used, the warning is printed.
		if ((this.options.memoryLimit >= 0) && (heap_mem.getUsed() >= this.options.memoryLimit)) {

			System.err.println("Warning : Heap Memory Usage reach the quota!");

		}

		if (debug) {

			System.out.println("Heap memory report : " + heap_mem.toString());
			System.out.println("Non heap memory report : " + non_heap_mem.toString());

		}

	}

	public void checkFileSpace() {

		// The figures are for the partition holding the working directory; usable space accounts
		// for write permissions and can be lower than free space.
		final File work_directory = new File(".");

		final long usable_free_space = work_directory.getUsableSpace();

		final long free_space = work_directory.getFreeSpace();

		final long total_space = work_directory.getTotalSpace();

		if (debug) {

			System.out.println("usable free space number : " + usable_free_space + " bytes");
			System.out.println("free space number : " + free_space + " bytes");
			System.out.println("total space number : " + total_space + " bytes");

		}

	}

	public void checkJVM() {

		final int packages_count = Package.getPackages().length;

		final int loaded_classes = ManagementFactory.getClassLoadingMXBean().getLoadedClassCount();

		final long cumulated_loaded_classes = ManagementFactory.getClassLoadingMXBean().getTotalLoadedClassCount();

		final long cumulated_unloaded_classes = ManagementFactory.getClassLoadingMXBean().getUnloadedClassCount();

		if (debug) {

			System.out.println("Loaded class number : " + loaded_classes);
			System.out.println("cumulated loaded class number : " + cumulated_loaded_classes);
			System.out.println("cumulated unloaded class number : " + cumulated_unloaded_classes);
			System.out.println("package number : " + packages_count);

		}

	}

}
