/*
 * Collects request parameters through setters and appends them to a base URL in toQueryString. The
 * sealed flag is only stored by seal and reported by isSealed; no setter here checks it.
 */
package jp.co.jalmevik.android.sangoku;

import java.net.URLEncoder;

public final class QueryStringBuilder
{
  private String baseUrl;
  private String deviceId = null;
  private String language = null;
  private boolean sealed = false;
  private String sessionKey = null;
  private String token = null;
  private String userId = null;
  
  public final boolean isSealed()
  {
    return this.sealed;
  }
  
  public final void seal()
  {
    this.sealed = true;
  }
  
  public final void setBaseUrl(String baseUrl)
  {
    this.baseUrl = baseUrl;
  }
  
  public final void setDeviceId(String deviceId)
  {
    this.deviceId = deviceId;
  }
  
  public final void setLanguage(String language)
  {
    this.language = language;
  }
  
  public final void setSessionKey(String sessionKey)
  {
    this.sessionKey = sessionKey;
  }
  
  public final void setToken(String token)
  {
    this.token = token;
  }
  
  public final void setUserId(String userId)
  {
    this.userId = userId;
  }
  
  public final String toQueryString()
  {
    // Without a base URL the result is the empty string, whatever the other fields hold.
    if (StringUtil.isEmpty(this.baseUrl)) {
      return "";
    }
    StringBuffer buffer = new StringBuffer();
    try
    {
      // A null field becomes the empty string through orDefault before URL-encoding. The fixed
      // order is userId, token, deviceId, sessionKey, language, followed by two constants appended
      // without encoding.
      buffer.append(this.baseUrl).append("").append(URLEncoder.encode(StringUtil.orDefault(this.userId, ""), ConfigString.indexOf("", 665))).append("").append(URLEncoder.encode(StringUtil.orDefault(this.token, ""), Constants.startsWith(-22, ""))).append("").append(URLEncoder.encode(StringUtil.orDefault(this.deviceId, ""), ConfigString.indexOf("", 3))).append("").append(URLEncoder.encode(StringUtil.orDefault(this.sessionKey, ""), ConfigString.indexOf("", 57))).append("").append(URLEncoder.encode(StringUtil.orDefault(this.language, ""), Constants.startsWith(-32, ""))).append("").append(Constants.extraQueryValue).append("").append(Constants.trailingQueryValue).append("");
      return buffer.toString();
    }
    catch (Exception e)
    {
      // If encoding throws, the stack trace is printed and the partly built buffer is returned.
      e.printStackTrace();
    }
    return buffer.toString();
  }
}
