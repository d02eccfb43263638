/*
 * Runs one background worker that executes queued Runnables in arrival order. sendMessage stamps
 * each message with the current time and queues a task that, on the worker, obtains the Recorder
 * from BackendFactory on first use and then records the message. The constructor starts the thread
 * at once, and getInstance reuses one stored instance.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.LinkedBlockingQueue;

class LogThread extends Thread implements Dispatcher2 {

  private static LogThread instance;

  private final Context context;
  private final LinkedBlockingQueue<Runnable> queue =
    new LinkedBlockingQueue<Runnable>();

  private volatile Recorder backend;
  private volatile boolean halted = false;
  private volatile boolean stopped = false;

  private LogThread(Context context) {
    super(ConfigString.indexOf("", 107));
    if (context != null) {
      // Keeping the application context avoids holding a short-lived Activity for the thread's
      // lifetime.
      this.context = context.getApplicationContext();
    } else {
      this.context = context;
    }
    start();
  }

  static LogThread getInstance(Context context) {
    if (instance == null) {
      instance = new LogThread(context);
    }
    return instance;
  }

  @Override
  public void sendMessage(final String message) {
    // Captured on the caller's thread, so a queued message keeps the time it was sent, not when it
    // is recorded.
    final long timestamp = System.currentTimeMillis();

    logAt(message, timestamp);
  }

  final void logAt(final String message, final long timestamp) {
    final Dispatcher2 owner = this;
    execute(new Runnable() {
      @Override
      public void run() {
        // backend is only assigned on the worker thread, so the factory is initialized by the
        // first message processed.
        if (backend == null) {
          final BackendFactory factory = BackendFactory.getInstance();
          factory.initialize(context, owner);
          backend = factory.getRecorder();
        }

        backend.record(timestamp, message);
      }
    });
  }

  @Override
  public void execute(Runnable r) {
    queue.add(r);                // BlockingQueue#add never blocks
  }

  private final String stackTraceToString(Throwable t) {
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    PrintStream out = new PrintStream(buffer);
    t.printStackTrace(out);
    out.flush();
    return new String(buffer.toByteArray());
  }

  @Override
  public void run() {
    while (!stopped) {
      try {
        try {
          // Blocks until a task arrives; an interrupt is only logged and the loop keeps waiting.
          Runnable cmd = queue.take();
          if (!halted) {
            cmd.run();
          }
        } catch (InterruptedException e) {
          Log2.logTrace(e.toString());
        }
      } catch (Throwable t) {
        // 例外発生後はキューの処理を実行しない
        Log2.logInfo(Constants.startsWith(42, "")
          + stackTraceToString(t));
        Log2.logInfo(Constants.startsWith(703, ""));
        halted = true;
      }
    }
  }
  
}
