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
    if (!this.owner.cancelled)
    {
      EventManager localEventManager1 = this.owner;
      EventManager.access$1900(localEventManager1, localEventManager1.context);
      String str = this.owner.readSessionToken();
      EventManager localEventManager2 = this.owner;
      localEventManager2.applySessionToken(localEventManager2.context, str);
    }
  }
}
