/*
 * Abstract callback with a boolean toggle event and a reset event.
 */
package jp.co.jalmevik.android.sangoku;

abstract class StateListener {

    abstract void onToggle(boolean b);

    abstract void onReset();
}
