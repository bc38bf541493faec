package com.alipay.apmobilesecuritysdk.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Alipay security SDK's serial executor: queued tasks run one after another, in order, off the caller's thread. */
@RunWith(RobolectricTestRunner.class)
public class SerialExecutorTest {
    private final SerialExecutor executor = SerialExecutor.getInstance();
    private final List<String> ran = Collections.synchronizedList(new ArrayList<String>());

    /** Each test starts with no worker, so that its tasks start one. */
    @Before
    public void noWorker() throws InterruptedException {
        Thread last = executor.thread;
        if (last != null) {
            last.join(5000);
        }
    }

    @Test
    public void queuedTasksRunInOrderOnOneBackgroundThread() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        CountDownLatch running = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        List<Thread> threads = Collections.synchronizedList(new ArrayList<Thread>());
        List<String> expected = new ArrayList<String>();
        // Enqueue while the worker is inside a task, as the SDK's callers do.
        executor.enqueue(() -> {
            running.countDown();
            await(release);
        });
        assertTrue(running.await(5, TimeUnit.SECONDS));
        for (int i = 0; i < 50; i++) {
            final String name = "t" + i;
            expected.add(name);
            executor.enqueue(() -> {
                threads.add(Thread.currentThread());
                ran.add(name);
            });
        }
        executor.enqueue(done::countDown);
        release.countDown();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(expected, ran);
        assertNotSame(Thread.currentThread(), threads.get(0));
    }

    /** A task that throws ends the worker, but the tasks queued behind it are kept and run, in order, with the next enqueue. */
    @Test
    public void tasksBehindAFailingOneRunWithTheNextEnqueue() throws InterruptedException {
        CountDownLatch running = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        Thread[] worker = new Thread[1];
        executor.enqueue(() -> {
            worker[0] = Thread.currentThread();
            running.countDown();
            await(release);
            throw new IllegalStateException("task failed");
        });
        assertTrue(running.await(5, TimeUnit.SECONDS));
        executor.enqueue(() -> ran.add("B"));
        release.countDown();
        worker[0].join(5000);
        CountDownLatch done = new CountDownLatch(1);
        executor.enqueue(() -> ran.add("C"));
        executor.enqueue(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(java.util.Arrays.asList("B", "C"), ran);
    }

    private static void await(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
