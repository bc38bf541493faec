/*
 * Drains the SerialExecutor's shared queue on the calling thread, running entries oldest first
 * until the queue is empty, then clears the executor's thread field.
 */
package com.alipay.apmobilesecuritysdk.task;

import android.os.Process;

final class DrainTask implements Runnable {
    final SerialExecutor executor;

    DrainTask(SerialExecutor serialExecutor) {
        this.executor = serialExecutor;
    }

    @Override
    public final void run() {
        try {
            // Priority 0 is Android's default thread priority.
            Process.setThreadPriority(0);
            // An exception from any task ends the drain, and the entries still queued stay for a
            // later worker.
            while (!this.executor.queue.isEmpty()) {
                Runnable runnable = (Runnable) this.executor.queue.get(0);
                this.executor.queue.remove(0);
                if (runnable != null) {
                    runnable.run();
                }
            }
        } catch (Exception e) {
        } finally {
            // Let the next enqueue start a new worker.
            this.executor.thread = null;
        }
    }
}
