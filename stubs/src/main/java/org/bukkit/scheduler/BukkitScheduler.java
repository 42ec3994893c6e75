package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

// Stand-in for the server's scheduler: delays count in ticks, and tick() runs them. Sync tasks run on
// the thread that ticks (the main thread); async ones start at their tick on a thread of their own, and
// tick() returns once they are done, so that a run can be repeated.
public class BukkitScheduler {

	private final List<Task> tasks = new ArrayList<>();

	private static class Task {
		final Runnable runnable;
		final boolean async;
		final long period;
		long delay;

		Task(Runnable runnable, boolean async, long delay, long period) {
			this.runnable = runnable;
			this.async = async;
			this.delay = Math.max(1, delay);
			this.period = period;
		}
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return schedule(new Task(task, false, delay, 0));
	}

	public int scheduleAsyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return schedule(new Task(task, true, delay, 0));
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(new Task(task, false, delay, period));
	}

	/**
	 * Returns nothing; Bukkit's runTask returns a BukkitTask.
	 */
	public void runTask(Plugin plugin, Runnable task) {
		schedule(new Task(task, false, 0, 0));
	}

	private synchronized int schedule(Task task) {
		tasks.add(task);
		// Ids can repeat once tasks end; Bukkit's ids are unique.
		return tasks.size();
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			List<Task> due = new ArrayList<>();
			synchronized (this) {
				for (Task task : new ArrayList<>(tasks)) {
					if (--task.delay == 0) {
						due.add(task);
						if (task.period > 0) {
							task.delay = task.period;
						} else {
							tasks.remove(task);
						}
					}
				}
			}
			List<Thread> threads = new ArrayList<>();
			for (Task task : due) {
				if (task.async) {
					threads.add(new Thread(() -> run(task)));
					threads.get(threads.size() - 1).start();
				} else {
					run(task);
				}
			}
			for (Thread thread : threads) {
				try {
					thread.join();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	private static void run(Task task) {
		try {
			task.runnable.run();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}
}
