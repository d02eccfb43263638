/*
 * Owns at most one WorkerThread for payload batches aimed at the host from ServerConfig.
 * setCallback replaces any running worker with a new one bound to the listener, send hands
 * payloads to it, and cancel quits its looper. Payloads sent while no worker exists are dropped.
 */
package jp.co.jalmevik.android.sangoku;

import org.apache.http.HttpHost;

/**
 * Hands payloads to a worker thread that talks to the configured host.
 */
final class ThreadedHttpClient implements RequestQueue {

  final HttpHost host;

  private WorkerThread worker;

  ThreadedHttpClient() {
    this(ServerConfig.getHost());
  }

  private ThreadedHttpClient(String server) {
    this.host = new HttpHost(server);
  }

  @Override
  public final void setCallback(SendListener listener) {
    // Cancels first so one client never starts a second worker while the first still runs.
    cancel();

    worker = new WorkerThread(listener, this);
    worker.start();
  }

  @Override
  public final void cancel() {
    // The worker reference is cleared only once its looper exists. If the looper is not yet ready,
    // the reference is kept.
    if (worker != null && worker.getLooper() != null) {
      worker.getLooper().quit();
      worker = null;
    }
  }

  @Override
  public final void send(JsonPayload[] payloads) {
    if (worker != null) {
      worker.dispatch(payloads);
    }
  }
}
