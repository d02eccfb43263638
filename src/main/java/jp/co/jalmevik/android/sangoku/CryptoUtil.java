package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil
{
  private static final byte[] iv1 = {};
  private static final byte[] iv2 = {};
  private static final byte[] salt = {};
  
  // Reverses encrypt(): the outer layer is removed first, then the inner one.
  public static byte[] decrypt(byte[] paramArrayOfByte, String paramString, Key paramKey, Boolean paramBoolean)
  {
    byte[] arrayOfByte = null;
    try
    {
      Cipher localCipher1 = Cipher.getInstance(Constants.startsWith(190, ""));
      Cipher localCipher2 = Cipher.getInstance(ConfigString.indexOf("", 5));
      if (paramBoolean.booleanValue())
      {
        SecretKeySpec localSecretKeySpec2 = new SecretKeySpec(paramString.getBytes(ConfigString.indexOf("", 189)), ConfigString.indexOf("", 1749));
        localCipher1.init(Cipher.DECRYPT_MODE, localSecretKeySpec2);
        SecretKeySpec localSecretKeySpec3 = new SecretKeySpec(paramString.getBytes(ConfigString.indexOf("", 209)), Constants.startsWith(5, ""));
        localCipher2.init(Cipher.DECRYPT_MODE, localSecretKeySpec3);
      }
      else
      {
        localCipher1.init(Cipher.DECRYPT_MODE, paramKey, new IvParameterSpec(iv1));
        localCipher2.init(Cipher.DECRYPT_MODE, paramKey, new IvParameterSpec(iv2));
      }
      arrayOfByte = localCipher1.doFinal(localCipher2.doFinal(paramArrayOfByte));
    }
    catch (Exception localException)
    {
      Logger.logError(CryptoUtil.class, Constants.startsWith(37, "") + localException);
    }
    return arrayOfByte;
  }
  
  public static Key deriveKey(Context paramContext)
  {
    SecretKey localSecretKey;
    try
    {
      IdProvider localIdProvider = new IdProvider();
      String str1 = Settings.Secure.getString(paramContext.getContentResolver(), ConfigString.indexOf("", 2419));
      // Falls back to the Wi-Fi MAC address when the secure setting is missing or unusable.
      String str2 = (TextUtils.isEmpty(str1)) || (str1.equals(ConfigString.indexOf("", 6))) ? ((WifiManager)paramContext.getSystemService(Constants.startsWith(559, ""))).getConnectionInfo().getMacAddress() : str1;
      long l = paramContext.getPackageManager().getPackageInfo(paramContext.getApplicationInfo().packageName, PackageManager.GET_META_DATA).firstInstallTime;
      String str3 = localIdProvider.getId();
      PBEKeySpec localPBEKeySpec = new PBEKeySpec((String.valueOf(l) + str2 + str3).toCharArray(), salt, 1024, 256);
      localSecretKey = SecretKeyFactory.getInstance(ConfigString.indexOf("", 975)).generateSecret(localPBEKeySpec);
    }
    catch (Exception localException)
    {
      Logger.logError(CryptoUtil.class, ConfigString.indexOf("", 5) + localException);
      localSecretKey = null;
    }
    return localSecretKey;
  }
  
  // Encrypts in two layers: the first cipher is applied, then the second one on its output.
  public static byte[] encrypt(byte[] paramArrayOfByte, String paramString, Key paramKey, Boolean paramBoolean)
  {
    byte[] arrayOfByte = null;
    try
    {
      Cipher localCipher1;
      Cipher localCipher2;
      if (paramBoolean.booleanValue())
      {
        localCipher1 = Cipher.getInstance(Constants.startsWith(75, ""));
        SecretKeySpec localSecretKeySpec2 = new SecretKeySpec(paramString.getBytes(ConfigString.indexOf("", 4)), Constants.startsWith(102, ""));
        localCipher1.init(Cipher.ENCRYPT_MODE, localSecretKeySpec2);
        localCipher2 = Cipher.getInstance(Constants.startsWith(3, ""));
        SecretKeySpec localSecretKeySpec3 = new SecretKeySpec(paramString.getBytes(ConfigString.indexOf("", 64)), ConfigString.indexOf("", 46));
        localCipher2.init(Cipher.ENCRYPT_MODE, localSecretKeySpec3);
      }
      else
      {
        localCipher1 = Cipher.getInstance(Constants.startsWith(315, ""));
        localCipher1.init(Cipher.ENCRYPT_MODE, paramKey, new IvParameterSpec(iv1));
        localCipher2 = Cipher.getInstance(Constants.startsWith(3, ""));
        localCipher2.init(Cipher.ENCRYPT_MODE, paramKey, new IvParameterSpec(iv2));
      }
      arrayOfByte = localCipher2.doFinal(localCipher1.doFinal(paramArrayOfByte));
    }
    catch (Exception localException)
    {
      Logger.logError(CryptoUtil.class, ConfigString.indexOf("", 1435) + localException);
    }
    return arrayOfByte;
  }
  
  public static String getInstallTime(Context paramContext)
  {
    Long localLong = Long.valueOf(0L);
    try
    {
      localLong = Long.valueOf(paramContext.getPackageManager().getPackageInfo(paramContext.getApplicationInfo().packageName, PackageManager.GET_META_DATA).firstInstallTime);
    }
    catch (Exception localException)
    {
      Logger.logError(CryptoUtil.class, Constants.startsWith(5, "") + localException);
    }
    return localLong.toString();
  }
  
  public static String toBase64(byte[] paramArrayOfByte)
  {
    return Base64.encodeToString(paramArrayOfByte, Base64.DEFAULT);
  }
  
  public static String toHex(byte[] paramArrayOfByte)
  {
    StringBuffer localStringBuffer = new StringBuffer();
    int i = paramArrayOfByte.length;
    for (int j = 0; j < i; j++)
    {
      localStringBuffer.append(Integer.toHexString(0xF & paramArrayOfByte[j] >> 4));
      localStringBuffer.append(Integer.toHexString(0xF & paramArrayOfByte[j]));
    }
    return localStringBuffer.toString();
  }
}
