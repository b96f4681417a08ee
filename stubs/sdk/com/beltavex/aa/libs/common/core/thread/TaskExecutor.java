// Stand-in for the ad SDK's background executor (com.beltavex.aa.libs.common.core.thread.TaskExecutor):
// tasks run one after another on a single background thread.
package com.beltavex.aa.libs.common.core.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
	private static TaskExecutor instance;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	private TaskExecutor() {
	}

	public static synchronized TaskExecutor getInstance() {
		if (instance == null) {
			instance = new TaskExecutor();
		}
		return instance;
	}

	public void execute(Runnable runnable) {
		executor.execute(runnable);
	}
}
