/*
 * Acts on a URL. If a particular package is not installed, it opens a market URI. Otherwise it
 * parses the URL query and, when there is exactly one parameter, either opens the parameter's
 * value as a link or treats the URL as encoded image data that it writes to a private file and
 * opens through an intent. getInstance keeps one handler per process, bound to the first Context
 * passed in. decodeFile sets fileName as a side effect that downloadAndOpen then reads.
 */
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
  /**
   * Set by decodeFile from the first data byte and then used by downloadAndOpen as the file name.
   * It holds the value from the last successful decode.
   */
  private String fileName;
  
  private UrlHandler(Context context)
  {
    this.context = context;
  }
  
  private final byte[] decodeFile(String encoded)
  {
    byte[] result = null;
    try
    {
      // The text is URL-decoded first, then Base64-decoded with flags 0. An empty result makes
      // bytes[0] throw, which the catch turns into null.
      byte[] bytes = Base64.decode(URLDecoder.decode(encoded, ConfigString.indexOf("", 36)), 0);
      Logger.log(this, ConfigString.indexOf("", 17) + bytes[0]);
      // The first byte identifies the image format: -119 (PNG), -1 (JPEG), 71 (GIF).
      switch (bytes[0])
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
        // An unrecognised first byte returns null, so downloadAndOpen writes nothing and fileName
        // keeps its previous value.
        return result;
      }
      result = bytes;
    }
    catch (Exception e)
    {
      Logger.log(this, ConfigString.indexOf("", 3465) + e.getMessage());
    }
    return result;
  }
  
  private final void downloadAndOpen(String encoded)
  {
    byte[] bytes = decodeFile(encoded);
    if (bytes != null) {
      try
      {
        // openFileOutput writes into getFilesDir(), so this path points at the file written just
        // below.
        String filePath = this.context.getFilesDir().getPath() + "" + this.fileName;
        // try-with-resources closes the stream before the intent is sent, so the file is complete
        // when another activity opens it.
        try (FileOutputStream out = this.context.openFileOutput(this.fileName, Context.MODE_PRIVATE))
        {
          out.write(bytes);
          out.flush();
        }
        String fileUri = ConfigString.indexOf("", 3) + filePath;
        Intent intent = new Intent(Constants.startsWith(136, ""), Uri.parse(fileUri));
        this.context.startActivity(intent);
      }
      catch (Exception e)
      {
        Logger.log(this, Constants.startsWith(-1, "") + e.getMessage());
      }
    }
  }
  
  private final boolean isAppInstalled()
  {
    boolean installed = false;
    try
    {
      // getApplicationInfo throws NameNotFoundException when the package is absent, which leaves
      // installed false.
      this.context.getPackageManager().getApplicationInfo(Constants.startsWith(1071, ""), 0);
      installed = true;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      Logger.log(this, Constants.startsWith(3, ""));
    }
    return installed;
  }
  
  private final void openLink(String link)
  {
    String uri = ConfigString.indexOf("", 17) + link;
    Intent intent = new Intent(ConfigString.indexOf("", 204), Uri.parse(uri));
    this.context.startActivity(intent);
  }
  
  private final void openMarket()
  {
    String uri = ConfigString.indexOf("", -39);
    Intent intent = new Intent(ConfigString.indexOf("", 6), Uri.parse(uri));
    this.context.startActivity(intent);
  }
  
  public static synchronized UrlHandler getInstance(Context context)
  {
    if (instance == null) {
      instance = new UrlHandler(context);
    }
    return instance;
  }
  
  public void handleUrl(String url)
  {
    try
    {
      if (!isAppInstalled())
      {
        openMarket();
        return;
      }
      List<NameValuePair> params = URLEncodedUtils.parse(new URI(url), ConfigString.indexOf("", 3717));
      // A query with zero parameters or with more than one is ignored.
      if (params.size() == 1)
      {
        NameValuePair param = params.get(0);
        String name = param.getName();
        if (name.equals(Constants.startsWith(2, ""))) {
          openLink(param.getValue());
        } else if (name.equals(Constants.startsWith(3, ""))) {
          // The whole URL, with one constant removed, becomes the encoded data for decodeFile.
          downloadAndOpen(url.replace(ConfigString.indexOf("", 114), ""));
        }
      }
    }
    catch (Exception e)
    {
      // Any failure here, such as a malformed URI or a failed startActivity, is logged and
      // swallowed, so handleUrl never throws.
      Logger.log(this, Constants.startsWith(2, "") + e.getMessage());
    }
  }
}
