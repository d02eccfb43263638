/*
 * Hides the owner's session if one is set and clears the reference, so repeated runs do nothing.
 */
package jp.co.jalmevik.android.sangoku;

final class ReleaseTask
  implements Runnable {
    
  final EventManager owner;

  ReleaseTask(final EventManager manager) {
    owner = manager;
  }

  @Override
  public final void run() {
    if (owner.session != null) {
      owner.session.hide();
      owner.session = null;
    }
  }
  
}
