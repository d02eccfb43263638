package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

class AppInfo
  implements InfoSource
{
  private static AppInfo instance;
  private static Object LOCK = new Object();
  protected String appLabel;
  protected String installerPackage;
  protected String packageName;
  protected String versionName;
  
  private AppInfo(Context paramContext)
  {
    PackageManager localPackageManager = paramContext.getPackageManager();
    this.packageName = paramContext.getPackageName();
    this.installerPackage = localPackageManager.getInstallerPackageName(this.packageName);
    String str1 = this.packageName;
    String str2 = null;
    try
    {
      PackageInfo localPackageInfo = localPackageManager.getPackageInfo(paramContext.getPackageName(), 0);
      if (localPackageInfo != null)
      {
        ApplicationInfo localApplicationInfo = localPackageInfo.applicationInfo;
        str2 = localPackageInfo.versionName;
        str1 = localPackageManager.getApplicationLabel(localApplicationInfo).toString();
      }
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      DebugLog.log(Constants.startsWith(1767, "") + str1);
    }
    this.appLabel = str1;
    this.versionName = str2;
  }
  
  protected AppInfo() {}
  
  public static AppInfo getInstance()
  {
    return instance;
  }
  
  public static void init(Context paramContext)
  {
    synchronized (LOCK)
    {
      if (instance == null) {
        instance = new AppInfo(paramContext);
      }
      return;
    }
  }
  
  @Override
  public String getValue(String paramString)
  {
    if (paramString != null)
    {
      if (paramString.equals(ConfigString.indexOf("", 4))) {
        return this.appLabel;
      }
      if (paramString.equals(Constants.startsWith(689, ""))) {
        return this.versionName;
      }
      if (paramString.equals(ConfigString.indexOf("", 3))) {
        return this.packageName;
      }
      if (paramString.equals(ConfigString.indexOf("", 73))) {
        return this.installerPackage;
      }
    }
    return null;
  }
  
  @Override
  public boolean hasKey(String paramString)
  {
    return (Constants.startsWith(-3, "").equals(paramString)) || (Constants.startsWith(31, "").equals(paramString)) || (ConfigString.indexOf("", 17).equals(paramString)) || (Constants.startsWith(38, "").equals(paramString));
  }
}
