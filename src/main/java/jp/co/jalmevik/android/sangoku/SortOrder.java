/*
 * Pair matcher registered under the LESS_THAN key; compare is true only when the first Decimal
 * orders strictly before the second, and options are ignored.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.Map;

class SortOrder
  extends AbstractPairMatcher {

  private static final String keyName =
    Constants2.LESS_THAN.toString();

  public static String getKeyName() {
    return keyName;
  }

  public SortOrder() {
    super(keyName);
  }

  @Override
  protected boolean compare(Decimal valueOne, Decimal valueTwo,
    Map<String, ValueTypes.JsonValue> options) {

    return valueOne.compareTo(valueTwo) < 0;
  }
}
