/*
 * Carries a JSONObject and, when run, passes it to the owning EventManager's recordEventJson under
 * a name from Constants, so the call can be deferred.
 */
package jp.co.jalmevik.android.sangoku;

import org.json.JSONObject;

final class ResultDispatch
  implements Runnable {
    
  final EventManager owner;
  final JSONObject data;

  ResultDispatch(final EventManager manager, final JSONObject object) {
    owner = manager;
    data = object;
  }

  @Override
  public final void run() {
    owner.recordEventJson(
      Constants.startsWith(82, ""), data);
  }
  
}
