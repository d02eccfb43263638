package jp.co.jalmevik.android.sangoku;

final class OpRunnable
  implements Runnable
{
  final EventManager owner;
  
  OpRunnable(EventManager paramEventManager)
  {
    this.owner = paramEventManager;
  }
  
  @Override
  public final void run()
  {
    if (!this.owner.started)
    {
      EventManager localEventManager1 = this.owner;
      localEventManager1.initStorage(localEventManager1.appContext);
      String str = this.owner.readSessionToken();
      EventManager localEventManager2 = this.owner;
      localEventManager2.start(localEventManager2.appContext, str);
    }
  }
}
