package cn.garmevio.interphotohd.subject.dwtools;

import java.util.LinkedList;

/**
 * Fixed pool of worker threads draining one shared FIFO queue; created once per process.
 */
public class DownQueue {
	private final PoolWorker[] threads;
	private final LinkedList<Runnable> queue;
	private static DownQueue instance = null;

	/**
	 * The first call wins; later calls ignore nThreads and return the existing pool.
	 */
	public static DownQueue newInstance(int nThreads) {
		if (instance == null) {
			synchronized (DownQueue.class) {
				if (instance == null)
					instance = new DownQueue(nThreads);
			}
		}
		return instance;
	}

	public static DownQueue getInstance() {
		if (instance == null) {
			synchronized (DownQueue.class) {
				if (instance == null)
					instance = new DownQueue(6);
			}
		}
		return instance;
	}

	private DownQueue(int nThreads) {
		queue = new LinkedList<Runnable>();
		threads = new PoolWorker[nThreads];
		for (int i = 0; i < nThreads; i++) {
			threads[i] = new PoolWorker();
			threads[i].start();
		}
	}

	public void execute(Runnable r) {
		synchronized (queue) {
			queue.addLast(r);
			queue.notify();
		}
	}

	/**
	 * Puts the task ahead of everything waiting, though workers already running keep their tasks.
	 */
	public void executeFirst(Runnable r) {
		synchronized (queue) {
			queue.addFirst(r);
			queue.notify();
		}
	}

	private class PoolWorker extends Thread {
		/** Set by pause and cleared by goon; while set the worker takes no task. */
		private volatile boolean paused = false;

		public void run() {
			Runnable r;
			while (true) {
				synchronized (queue) {
					// Loops on the condition so a spurious or interrupted wakeup goes back to
					// waiting.
					while (queue.isEmpty() || paused) {
						try {
							queue.wait();
						} catch (InterruptedException ignored) {
						}
					}
					r = queue.removeFirst();
				}
				try {
					// Runtime exceptions are swallowed so a failing task does not kill its worker.
					r.run();
				} catch (RuntimeException e) {
				}
			}
		}
	}

	public void pause() {
		for (int i = 0; i < this.threads.length; i++) {
			if (this.threads[i].isAlive()) {

				// The worker ends the task it runs and takes no other until goon; the caller does
				// not wait.
				this.threads[i].paused = true;
			}
		}
	}

	public void goon() {
		for (int i = 0; i < this.threads.length; i++) {
			this.threads[i].paused = false;
		}
		// The workers wait on the queue, so they are woken through its lock.
		synchronized (queue) {
			queue.notifyAll();
		}
	}
}
