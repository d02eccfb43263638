package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;

import java.io.FileOutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class UrlHandler
{
  private static UrlHandler instance;
  private Context context;
  private String fileName;
  
  private UrlHandler(Context paramContext)
  {
    this.context = paramContext;
  }
  
  private final byte[] decodeFile(String paramString)
  {
    byte[] localObject = null;
    try
    {
      byte[] arrayOfByte = Base64.decode(URLDecoder.decode(paramString, ConfigString.indexOf("", 36)), 0);
      Logger.log(this, ConfigString.indexOf("", 17) + arrayOfByte[0]);
      // The first byte identifies the image format: -119 (PNG), -1 (JPEG), 71 (GIF).
      switch (arrayOfByte[0])
      {
      case -119: 
        Logger.log(this, Constants.startsWith(6, ""));
        this.fileName = Constants.startsWith(18, "");
        break;
      case -1: 
        Logger.log(this, ConfigString.indexOf("", 4));
        this.fileName = Constants.startsWith(2257, "");
        break;
      case 71: 
        Logger.log(this, ConfigString.indexOf("", 3));
        this.fileName = Constants.startsWith(12, "");
        break;
      default: 
        return localObject;
      }
      localObject = arrayOfByte;
    }
    catch (Exception localException)
    {
      Logger.log(this, ConfigString.indexOf("", 3465) + localException.getMessage());
    }
    return localObject;
  }
  
  private final void downloadAndOpen(String paramString)
  {
    byte[] arrayOfByte = decodeFile(paramString);
    if (arrayOfByte != null) {
      try
      {
        String str1 = this.context.getFilesDir().getPath() + "" + this.fileName;
        try (FileOutputStream localFileOutputStream = this.context.openFileOutput(this.fileName, Context.MODE_PRIVATE))
        {
          localFileOutputStream.write(arrayOfByte);
          localFileOutputStream.flush();
        }
        String str2 = ConfigString.indexOf("", 3) + str1;
        Intent localIntent = new Intent(Constants.startsWith(136, ""), Uri.parse(str2));
        this.context.startActivity(localIntent);
      }
      catch (Exception localException)
      {
        Logger.log(this, Constants.startsWith(-1, "") + localException.getMessage());
      }
    }
  }
  
  private final boolean isAppInstalled()
  {
    boolean bool = false;
    try
    {
      this.context.getPackageManager().getApplicationInfo(Constants.startsWith(1071, ""), 0);
      bool = true;
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      Logger.log(this, Constants.startsWith(3, ""));
    }
    return bool;
  }
  
  private final void openLink(String paramString)
  {
    String str = ConfigString.indexOf("", 17) + paramString;
    Intent localIntent = new Intent(ConfigString.indexOf("", 204), Uri.parse(str));
    this.context.startActivity(localIntent);
  }
  
  private final void openMarket()
  {
    String str = ConfigString.indexOf("", -39);
    Intent localIntent = new Intent(ConfigString.indexOf("", 6), Uri.parse(str));
    this.context.startActivity(localIntent);
  }
  
  public static synchronized UrlHandler getInstance(Context paramContext)
  {
    if (instance == null) {
      instance = new UrlHandler(paramContext);
    }
    return instance;
  }
  
  public void handleUrl(String paramString)
  {
    try
    {
      if (!isAppInstalled())
      {
        openMarket();
        return;
      }
      List localList = URLEncodedUtils.parse(new URI(paramString), ConfigString.indexOf("", 3717));
      if (localList.size() == 1)
      {
        NameValuePair localNameValuePair = (NameValuePair)localList.get(0);
        String str = localNameValuePair.getName();
        if (str.equals(Constants.startsWith(2, ""))) {
          openLink(localNameValuePair.getValue());
        } else if (str.equals(Constants.startsWith(3, ""))) {
          downloadAndOpen(paramString.replace(ConfigString.indexOf("", 114), ""));
        }
      }
    }
    catch (Exception localException)
    {
      Logger.log(this, Constants.startsWith(2, "") + localException.getMessage());
    }
  }
}
