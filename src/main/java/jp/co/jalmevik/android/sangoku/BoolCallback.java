/*
 * Declares a one-method callback that receives a single boolean result.
 */
package jp.co.jalmevik.android.sangoku;

interface BoolCallback {

  void onResult(boolean result);
}
