/*
 * Holds query-string constants and builds prefixed ids. formatIdA, formatIdB and formatIdC each
 * pass their own prefix to formatWithPrefix. formatWithPrefix joins the prefix and id for positive
 * ids; otherwise it logs a warning and returns an empty string.
 */
package jp.co.jalmevik.android.sangoku;

public final class UrlParams {
  public static final String emptyValue01 = "";

  public static final String emptyValue02 = "";

  public static final String emptyValue03 = "";

  public static final String emptyValue04 = "";

  public static final String emptyValue05 = "";

  public static final String emptyValue06 = "";

  public static final String emptyValue07 = "";

  /**
   * The leading ampersand lets the name follow an existing parameter directly. paramUtc is built
   * the same way, while paramUseSecure and paramAppUid carry no separator.
   */
  public static final String paramAiid = "&aiid";

  public static final String emptyValue08 = "";

  public static final String emptyValue09 = "";

  public static final String paramUseSecure = "useSecure";

  public static final String emptyValue10 = "";

  public static final String emptyValue11 = "";

  public static final String emptyValue12 = "";

  public static final String emptyValue13 = "";

  public static final String emptyValue14 = "";

  public static final String emptyValue15 = "";

  public static final String emptyValue16 = "";

  public static final String emptyValue17 = "";

  public static final String emptyValue18 = "";

  public static final String emptyValue19 = "";

  public static final String emptyValue20 = "";

  public static final String emptyValue21 = "";

  public static final String emptyValue22 = "";

  public static final String emptyValue23 = "";

  public static final String emptyValue24 = "";

  public static final String emptyValue25 = "";

  public static final String emptyValue26 = "";

  public static final String emptyValue27 = "";

  public static final String emptyValue28 = "";

  public static final String paramUtc = "&utc";

  public static final String emptyValue29 = "";

  public static final String emptyValue30 = "";

  public static final String emptyValue31 = "";

  public static final String emptyValue32 = "";

  public static final String emptyValue33 = "";

  public static final String emptyValue34 = "";

  public static final String emptyValue35 = "";

  public static final String emptyValue36 = "";

  public static final String emptyValue37 = "";

  public static final String emptyValue38 = "";

  public static final String emptyValue39 = "";

  public static final String emptyValue40 = "";

  public static final String emptyValue41 = "";

  public static final String emptyValue42 = "";

  public static final String emptyValue43 = "";

  public static final String emptyValue44 = "";

  public static final String emptyValue45 = "";

  public static final String emptyValue46 = "";

  public static final String emptyValue47 = "";

  public static final String emptyValue48 = "";

  public static final String paramAppUid = "AppUID";

  public static final String emptyValue49 = "";

  public static final String emptyValue50 = "";

  public static final String emptyValue51 = "";

  public static final String emptyValue52 = "";

  public static final String emptyValue53 = "";

  public static String formatIdA(int id) {
    return formatWithPrefix(n_.indexOf("", -17) , id);
  }

  public static String formatIdB(int id) {
    return formatWithPrefix(n_.indexOf("", 10) , id);
  }

  public static String formatIdC(int id) {
    return formatWithPrefix(n_.indexOf("", 2989) , id);
  }

  private static String formatWithPrefix(String prefix, int id) {
    // Ids start at 1: 0 and negatives are rejected, so formatIdA(0) logs a warning and returns "".
    // A positive id such as 7 gives the prefix followed by "7".
    if (id < 1) {
      // The warning message includes both the prefix and the rejected id, closed with ')'.
      DebugLog.warn(n_.indexOf("", 4) + prefix + r_.startsWith(57, "92") + id + ')');
      return "";
    } else {
      // The id is appended in plain decimal without padding, so 42 adds "42".
      return prefix + id;
    }
  }

}
