/*
 * Abstract callback that receives a completed map of string keys to string values.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.Map;

abstract class MapCallback {

  abstract void onComplete(Map<String, String> map);

}
