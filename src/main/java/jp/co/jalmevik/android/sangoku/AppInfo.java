/*
 * Reads the app's package name, installer package, display label and version name from the
 * PackageManager once, then returns them as string values looked up by key through the InfoSource
 * methods. init must run before getInstance, because getInstance otherwise returns null. init
 * builds the single instance under a lock, so concurrent calls create it at most once; later calls
 * ignore their context. getValue compares the key with four constant strings and returns the
 * matching field, or null.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

class AppInfo
  implements InfoSource
{
  /**
   * Written only inside init while LOCK is held, but getInstance reads it without the lock.
   */
  private static AppInfo instance;
  private static Object LOCK = new Object();
  protected String appLabel;
  protected String installerPackage;
  protected String packageName;
  protected String versionName;
  
  private AppInfo(Context context)
  {
    PackageManager packageManager = context.getPackageManager();
    this.packageName = context.getPackageName();
    this.installerPackage = packageManager.getInstallerPackageName(this.packageName);
    // The label starts as the package name. If the package lookup throws, the package name stays
    // as the label and the version stays null.
    String label = this.packageName;
    String version = null;
    try
    {
      PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
      if (packageInfo != null)
      {
        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        version = packageInfo.versionName;
        label = packageManager.getApplicationLabel(applicationInfo).toString();
      }
    }
    catch (PackageManager.NameNotFoundException e)
    {
      DebugLog.log(Constants.startsWith(1767, "") + label);
    }
    this.appLabel = label;
    this.versionName = version;
  }
  
  protected AppInfo() {}
  
  public static AppInfo getInstance()
  {
    return instance;
  }
  
  public static void init(Context context)
  {
    synchronized (LOCK)
    {
      if (instance == null) {
        instance = new AppInfo(context);
      }
    }
  }
  
  @Override
  public String getValue(String key)
  {
    // A null key, or any key that matches none of the four constants, falls through to return
    // null.
    if (key != null)
    {
      if (key.equals(ConfigString.indexOf("", 4))) {
        return this.appLabel;
      }
      if (key.equals(Constants.startsWith(689, ""))) {
        return this.versionName;
      }
      if (key.equals(ConfigString.indexOf("", 3))) {
        return this.packageName;
      }
      if (key.equals(ConfigString.indexOf("", 73))) {
        return this.installerPackage;
      }
    }
    return null;
  }
  
  @Override
  public boolean hasKey(String key)
  {
    // Each comparison calls equals on the constant side, so a null key gives false instead of
    // throwing.
    return (Constants.startsWith(-3, "").equals(key)) || (Constants.startsWith(31, "").equals(key)) || (ConfigString.indexOf("", 17).equals(key)) || (Constants.startsWith(38, "").equals(key));
  }
}
