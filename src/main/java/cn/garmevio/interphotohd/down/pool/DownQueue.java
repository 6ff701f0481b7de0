/*
 * Fixed pool of worker threads sharing one queue of Runnables, created once as a process-wide
 * singleton. Callers add tasks at the tail or at the head. Each worker waits on the queue's
 * monitor, takes the head, and runs the task outside the lock, so a long task occupies only its
 * own worker.
 */
package cn.garmevio.interphotohd.down.pool;

import java.util.LinkedList;

public class DownQueue {
	private static DownQueue instance = null;
	private final PoolWorker[] threads;
	private final LinkedList<Runnable> queue;
	private static int threadCount=5;

	/**
	 * Whichever factory runs first fixes the pool size; later nThreads values are ignored.
	 */
	public static DownQueue newInstance(int nThreads) {
		if (instance == null) {
			synchronized (DownQueue.class) {
				if (instance == null) {
					instance = new DownQueue(nThreads);
				}
			}
		}
		return instance;
	}
	

	public static DownQueue getInstance() {
		if (instance == null) {
			synchronized (DownQueue.class) {
				if (instance == null) {
					instance = new DownQueue(threadCount);
				}
			}
		}
		return instance;
	}

	private DownQueue(int nThreads) {
		threadCount = nThreads;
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
			// notify wakes one waiting worker per added task.
			queue.notify();
		}
	}

	private class PoolWorker extends Thread {
		public void run() {
			Runnable r;
			while (true) {
				synchronized (queue) {
					while (queue.isEmpty()) {
						try {
							queue.wait();
						} catch (InterruptedException ignored) {
						}
					}
					r = queue.removeFirst();
				}
				try {
					// RuntimeExceptions are swallowed so the worker keeps taking tasks.
					r.run();
				} catch (RuntimeException e) {
				}
			}
		}
	}

	/**
	 * Puts the task ahead of every waiting task, but it still waits for a free worker.
	 */
	public void executeFirst(Runnable r) {
		synchronized (queue) {
			queue.addFirst(r);
			queue.notify();
		}
		
	}
	/**
	 * Removes only tasks not yet taken; running tasks continue.
	 */
	public void clear() {
		synchronized (queue) {
			queue.clear();
		}
	}
}
