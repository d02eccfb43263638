/*
 * Holds one record of text and numeric fields and converts it to and from a single delimited line.
 * parse assigns fields from fixed token positions, URL-decoding the free-text ones, while
 * serialize writes the stored fields interleaved with values read from Constants and Build,
 * URL-encoding free-text ones. The two sides are not symmetric: serialize emits app, user, device,
 * network, market, counter and timestamp values that parse never reads back, so a position changed
 * in one method must be checked against the other.
 */
package jp.co.jalmevik.android.sangoku;

import android.os.Build;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ConfigString {

  private int version = 0;
  private String body = "";
  private String platform;
  /**
   * Set to null when StringUtil.isEmpty accepts the parsed token; serialize then writes
   * Constants.defaultExtra in its place.
   */
  private String extra;
  private String server = null;
  private String url = null;
  private int retries = 0;
  private String label = null;
  private String message = null;
  private String token = null;
  /**
   * Primitive, so an instance never given a score holds 0.0 and serialize writes that value.
   */
  private double score;
  private int quantity;
  private String hash = null;
  private String note;
  private String userName;

  private Environment kind = null;
  private String sessionId = null;
  private String deviceId = null;
  /**
   * Changed only by incrementAttempts and written by serialize; parse never restores it, so each
   * new instance starts at 0.
   */
  private int attempts = 0;

  /**
   * Returns value unchanged and ignores seed; decode and text below behave the same way.
   */
  public static String indexOf(String value, int seed) {
    return value;
  }

  // 隠し文字列のヘルパー: 渡された文字列をそのまま返す
  public static String startsWith(int seed, String value) {
    return value;
  }

  public static String decode(String value, int seed) {
    return value;
  }

  public static String text(String value, int seed) {
    return value;
  }

  public final void setNote(String note) {
    this.note = note;
  }

  public final void setKind(Environment kind) {
    this.kind = kind;
  }

  public final void setServer(String server) {
    this.server = server;
  }

  public final void setRetries(int retries) {
    this.retries = retries;
  }

  public final void incrementAttempts() {
    ++attempts;
  }

  public final void setHash(String hash) {
    this.hash = hash;
  }

  public final void setScore(double score) {
    this.score = score;
  }

  public final void setLabel(String label) {
    this.label = label;
  }

  public final void setUrl(String url) {
    this.url = url;
  }

  public final void setToken(String token) {
    this.token = token;
  }

  public final void setVersion(int version) {
    this.version = version;
  }

  public final void setBody(String value) {
    body = value;
  }

  public final void setPlatform(String platform) {
    this.platform = platform;
  }

  /**
   * Fields are assigned one by one, so if any step throws, for example on a non-numeric version or
   * too few tokens, the exception is printed and swallowed: earlier fields keep their new values
   * and later ones keep their old ones.
   */
  public final void parse(final String s) {
    try {
      String[] tokens = s.split("");

      version = Integer.valueOf(tokens[0]);
      // serialize calls getValue on kind, so if fromValue yields null here, a later serialize
      // stops right after the version.
      kind = Environment.fromValue(tokens[1]);
      body = URLDecoder.decode(tokens[2],
        Constants.startsWith(31, ""));
      platform = tokens[3];
      extra = StringUtil.isEmpty(tokens[6]) ? null : tokens[6];
      server = URLDecoder.decode(tokens[11],
        indexOf("", 6));
      url = URLDecoder.decode(tokens[12],
        indexOf("", 4));
      retries = Integer.valueOf(tokens[13]);
      label = URLDecoder.decode(tokens[14],
        indexOf("", 1711));
      message = URLDecoder.decode(tokens[15],
        Constants.startsWith(1173, ""));
      token = URLDecoder.decode(tokens[16],
        indexOf("", -11));
      score = Double.valueOf(tokens[17]);
      quantity = Integer.valueOf(tokens[18]);
      hash = tokens[19];
      note = URLDecoder.decode(tokens[29],
        indexOf("", 67));
      userName = URLDecoder.decode(tokens[30],
        indexOf("", 152));
    } catch (final Exception e) {
      e.printStackTrace();
    }
  }

  public final void setMessage(String message) {
    this.message = message;
  }

  public final String serialize() {
    // Taken once per call from the current clock, so two serializations of the same record can
    // differ in this field.
    String timestamp = (new SimpleDateFormat("")).format(new Date());
    StringBuffer buffer = new StringBuffer();
    try {
      // Fields go in a fixed order; null text becomes an empty string except extra, which falls
      // back to Constants.defaultExtra. Free-text fields are URL-encoded, while numbers, kind,
      // platform, hash and most Constants identifiers go in raw.
      buffer.append(StringUtil.stringOf(Integer.valueOf(version))).append("")
        .append(StringUtil.defaultIfNull(kind.getValue(), "")).append("")
        .append(URLEncoder.encode(StringUtil.defaultIfNull(body, ""),
          Constants.startsWith(12, ""))).append("")
        .append(StringUtil.defaultIfNull(platform, "")).append("")
        .append(StringUtil.defaultIfNull(Constants.appName, "")).append("")
        .append(StringUtil.defaultIfNull(Constants.appVersion, "")).append("")
        .append(StringUtil.defaultIfNull(extra, Constants.defaultExtra)).append("")
        .append(StringUtil.defaultIfNull(sessionId, "")).append("")
        .append(StringUtil.defaultIfNull(Constants.userId, "")).append("")
        .append(StringUtil.defaultIfNull(Constants.terminalId, "")).append("")
        .append(StringUtil.defaultIfNull(Constants.networkType, "")).append("")
        .append(URLEncoder.encode(StringUtil.defaultIfNull(server, ""),
          indexOf("", 2679))).append("")
        .append(URLEncoder.encode(StringUtil.defaultIfNull(url, ""),
          Constants.startsWith(3, ""))).append("")
        .append(StringUtil.stringOf(Integer.valueOf(retries))).append("")
        .append(URLEncoder.encode(StringUtil.defaultIfNull(label, ""),
          indexOf("", 2065))).append("")
        .append(URLEncoder.encode(StringUtil.defaultIfNull(message, ""),
          Constants.startsWith(-59, ""))).append("")
        .append(URLEncoder.encode(StringUtil.defaultIfNull(token, ""),
          indexOf("", 148))).append("");
      // Boxing passes the primitive score through Double.toString, so an unset score is written as
      // 0.0.
      Double score0 = score;
      buffer.append(score0 != null ? score0.toString() : "").append("")
        .append(StringUtil.stringOf(Integer.valueOf(quantity))).append("")
        .append(StringUtil.defaultIfNull(hash, "")).append("")
        .append(URLEncoder.encode(StringUtil.defaultIfNull(Constants.marketName, ""),
          Constants.startsWith(1927, ""))).append("")
        .append(StringUtil.defaultIfNull(Constants.installId, "")).append("")
        .append(StringUtil.stringOf(Integer.valueOf(attempts))).append("")
        .append(URLEncoder.encode(StringUtil.defaultIfNull(Build.MODEL, ""),
          indexOf("", 6))).append("")
        .append(URLEncoder.encode(StringUtil.defaultIfNull(Build.VERSION.RELEASE, ""),
          Constants.startsWith(6, ""))).append("")
        .append(StringUtil.defaultIfNull(timestamp, "")).append(Constants.startsWith(4, ""))
        .append(URLEncoder.encode(StringUtil.defaultIfNull(note, ""),
          indexOf("", 3))).append("")
        .append(URLEncoder.encode(StringUtil.defaultIfNull(userName, ""),
          Constants.startsWith(2597, "")));
    } catch (final Exception e) {
      // Exceptions are printed and not rethrown; the return below then yields whatever had been
      // appended before the failure.
      e.printStackTrace();
    }
    return buffer.toString();
  }

  public final void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  public final void setUserName(String userName) {
    this.userName = userName;
  }

  public final void setQuantity(int value) {
    quantity = value;
  }
}
