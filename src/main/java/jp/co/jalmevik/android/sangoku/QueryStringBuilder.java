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
  
  public final void setBaseUrl(String paramString)
  {
    this.baseUrl = paramString;
  }
  
  public final void setDeviceId(String paramString)
  {
    this.deviceId = paramString;
  }
  
  public final void setLanguage(String paramString)
  {
    this.language = paramString;
  }
  
  public final void setSessionKey(String paramString)
  {
    this.sessionKey = paramString;
  }
  
  public final void setToken(String paramString)
  {
    this.token = paramString;
  }
  
  public final void setUserId(String paramString)
  {
    this.userId = paramString;
  }
  
  public final String toQueryString()
  {
    if (StringUtil.isEmpty(this.baseUrl)) {
      return "";
    }
    StringBuffer localStringBuffer = new StringBuffer();
    try
    {
      localStringBuffer.append(this.baseUrl).append("").append(URLEncoder.encode(StringUtil.orDefault(this.userId, ""), ConfigString.indexOf("", 665))).append("").append(URLEncoder.encode(StringUtil.orDefault(this.token, ""), Constants.startsWith(-22, ""))).append("").append(URLEncoder.encode(StringUtil.orDefault(this.deviceId, ""), ConfigString.indexOf("", 3))).append("").append(URLEncoder.encode(StringUtil.orDefault(this.sessionKey, ""), ConfigString.indexOf("", 57))).append("").append(URLEncoder.encode(StringUtil.orDefault(this.language, ""), Constants.startsWith(-32, ""))).append("").append(Constants.extraQueryValue).append("").append(Constants.trailingQueryValue).append("");
      return localStringBuffer.toString();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return localStringBuffer.toString();
  }
}
