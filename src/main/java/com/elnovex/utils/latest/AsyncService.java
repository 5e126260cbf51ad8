/*
 * Runs Runnable tasks one at a time on the IntentService worker thread. Each enqueue puts the task
 * on a shared static queue and starts the service once, and each resulting intent polls one task,
 * so tasks run in the order they were queued. getExecutor wraps enqueue so code that expects an
 * Executor can submit here.
 */
package com.elnovex.utils.latest;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * 后台异步执行任务服务
 */
public class AsyncService extends IntentService {

  private static final ArrayDeque<Runnable> pendingTasks = new ArrayDeque<Runnable>();

  /**
   * Created once and bound to the first context passed to getExecutor; contexts passed in later
   * calls are not used.
   */
  private static Executor executor;

  public static void enqueue(Context context, Runnable save) {
    offerAndStart(context, save);
  }

  public static Executor getExecutor(final Context context) {
    if (executor == null) {
      executor = new Executor() {
        @Override
        public void execute(Runnable r) {
          enqueue(context, r);
        }
      };
    }
    return executor;
  }

  private static void offerAndStart(Context context, Runnable r) {
    synchronized (pendingTasks) {
      pendingTasks.offer(r);
      pendingTasks.notify();
    }
    context.startService(new Intent(context, AsyncService.class));
  }

  public AsyncService() {
    this("AsyncSaveService");
  }

  public AsyncService(String name) {
    super(name);
  }

  // 每次启动只取出并执行一个任务
  @Override
  public void onHandleIntent(Intent intent) {
    Runnable task;
    synchronized (pendingTasks) {
      do {
        if (pendingTasks.size() == 0) {
          return;
        }
        task = pendingTasks.poll();
      } while (task == null);
    }
    // The task runs outside the lock so new tasks can be queued while it executes.
    task.run();
  }

  @Override
  public void onStart(Intent intent, int startId) {
    super.onStart(intent, startId);
  }

  @Override
  public void onCreate() {
    super.onCreate();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

}
