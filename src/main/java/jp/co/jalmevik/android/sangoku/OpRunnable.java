/*
 * Starts the owning EventManager if it has not started: it initialises storage with the app
 * context, reads the session token, then passes that token to start.
 */
package jp.co.jalmevik.android.sangoku;

final class OpRunnable
  implements Runnable
{
  final EventManager owner;
  
  OpRunnable(EventManager owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void run()
  {
    if (!this.owner.started)
    {
      this.owner.initStorage(this.owner.appContext);
      String token = this.owner.readSessionToken();
      this.owner.start(this.owner.appContext, token);
    }
  }
}
