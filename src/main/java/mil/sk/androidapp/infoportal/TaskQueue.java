package mil.sk.androidapp.infoportal;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskQueue {
	Queue<Runnable> tasks;
	ExecutorService executor;
	int limit;
	
	/**
	 * A fixed pool of limit threads runs submitted tasks; the queue holds tasks not yet handed
	 * over.
	 */
	public TaskQueue(int limit) {
		this.limit = limit;
		executor = Executors.newFixedThreadPool(limit);
		tasks = new LinkedList<Runnable>();
	}


	// Workers call tryToExecute while the UI thread adds, so one task could be submitted twice
	// without the lock.
	public synchronized void add(Runnable task) {
		tasks.add(task);
		tryToExecute();
	}
	
	/**
	 * When the queue is empty, peek gives null and execute throws, so nothing is removed. A task
	 * leaves the queue only after it was submitted.
	 */
	public synchronized void tryToExecute() {
		try {
			executor.execute(tasks.peek());
		} catch (Exception e) {
			return;
		}
		tasks.poll();
	}
	
	public synchronized void reset() {
		tasks.clear();
		executor.shutdownNow();
		executor = Executors.newFixedThreadPool(limit);
	}

}
