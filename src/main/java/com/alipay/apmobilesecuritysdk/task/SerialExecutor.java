package com.alipay.apmobilesecuritysdk.task;

import java.util.LinkedList;

// Runs queued tasks one after another on a single background thread.
public final class SerialExecutor {
   private static SerialExecutor instance = new SerialExecutor();
   LinkedList<Runnable> queue = new LinkedList<>();
   Thread thread = null;

   public final synchronized void enqueue(Runnable runnable) {
      this.queue.add(runnable);
      // Start a worker only when none is currently draining the queue.
      if(this.thread == null) {
         this.thread = new Thread(new DrainTask(this));
         this.thread.start();
      }
   }

   public static SerialExecutor getInstance() {
      return instance;
   }
}
