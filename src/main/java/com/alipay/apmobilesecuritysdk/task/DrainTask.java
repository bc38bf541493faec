/*
 * Drains a SerialExecutor's queue on a worker thread. Each head task is removed under the
 * executor's lock and run outside it, so enqueue never waits on a running task. When the queue is
 * empty or a task fails, the executor's thread field is cleared so the next enqueue starts a new
 * worker.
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
            Process.setThreadPriority(0);
            while (true) {
                Runnable runnable;
                synchronized (this.executor) {
                    if (this.executor.queue.isEmpty()) {
                        // Let the next enqueue start a new worker.
                        this.executor.thread = null;
                        return;
                    }
                    runnable = (Runnable) this.executor.queue.get(0);
                    this.executor.queue.remove(0);
                }
                // enqueue accepts null, so null entries are skipped.
                if (runnable != null) {
                    runnable.run();
                }
            }
        } catch (Exception e) {
        } finally {
            // After the empty-queue path has cleared the field, an enqueue may already have
            // started another worker, and its reference must be kept.
            synchronized (this.executor) {
                // A task that failed ends this worker: the next enqueue starts a new one.
                if (this.executor.thread == Thread.currentThread()) {
                    this.executor.thread = null;
                }
            }
        }
    }
}
