/*
 * Queues a Runnable on the shared TaskExecutor and silently drops any Exception thrown while
 * submitting it.
 */
package com.beltavex.aa.libs.util;

import com.beltavex.aa.libs.common.core.thread.TaskExecutor;

public class TaskDispatcher {
    public static void post(Runnable runnable) {
        try {
            TaskExecutor.getInstance().execute(runnable);
        } catch (Exception ignored) {
        }
    }
}
