/*
 * Derives a device-bound key and runs byte arrays through two stacked ciphers, with small helpers
 * for install time, Base64 and hex. deriveKey feeds the install time, a device identifier and an
 * IdProvider id into PBE key derivation. encrypt and decrypt take either that Key with fixed IVs
 * or a secret string whose bytes become the key. decrypt, deriveKey, encrypt and getInstallTime
 * catch every exception, log it and return null (or "0" for the install time) instead of throwing.
 */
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
  public static byte[] decrypt(byte[] data, String secret, Key key, Boolean useSecret)
  {
    // Stays null when anything fails, so callers must check the result before using it.
    byte[] result = null;
    try
    {
      Cipher innerCipher = Cipher.getInstance(Constants.startsWith(190, ""));
      Cipher outerCipher = Cipher.getInstance(ConfigString.indexOf("", 5));
      // useSecret is unboxed inside the try, so a null Boolean raises an exception that is caught
      // and turns into a null result.
      if (useSecret.booleanValue())
      {
        // The secret's encoded bytes are used directly as key material. If their length does not
        // suit the algorithm, init throws and the method returns null.
        SecretKeySpec innerKeySpec = new SecretKeySpec(secret.getBytes(ConfigString.indexOf("", 189)), ConfigString.indexOf("", 1749));
        innerCipher.init(Cipher.DECRYPT_MODE, innerKeySpec);
        SecretKeySpec outerKeySpec = new SecretKeySpec(secret.getBytes(ConfigString.indexOf("", 209)), Constants.startsWith(5, ""));
        outerCipher.init(Cipher.DECRYPT_MODE, outerKeySpec);
      }
      else
      {
        innerCipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv1));
        outerCipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv2));
      }
      result = innerCipher.doFinal(outerCipher.doFinal(data));
    }
    catch (Exception e)
    {
      Logger.logError(CryptoUtil.class, Constants.startsWith(37, "") + e);
    }
    return result;
  }
  
  public static Key deriveKey(Context context)
  {
    SecretKey secretKey;
    try
    {
      IdProvider idProvider = new IdProvider();
      String secureId = Settings.Secure.getString(context.getContentResolver(), ConfigString.indexOf("", 2419));
      // Falls back to the Wi-Fi MAC address when the secure setting is missing or unusable.
      String deviceId = (TextUtils.isEmpty(secureId)) || (secureId.equals(ConfigString.indexOf("", 6))) ? ((WifiManager)context.getSystemService(Constants.startsWith(559, ""))).getConnectionInfo().getMacAddress() : secureId;
      // firstInstallTime changes when the app is reinstalled, which gives a different password and
      // therefore a different key.
      long installTime = context.getPackageManager().getPackageInfo(context.getApplicationInfo().packageName, PackageManager.GET_META_DATA).firstInstallTime;
      String appId = idProvider.getId();
      // The password is install time + device id + app id joined as text, e.g. 1234, "abc" and
      // "id" give "1234abcid". It is stretched over 1024 iterations into a 256-bit key.
      PBEKeySpec keySpec = new PBEKeySpec((String.valueOf(installTime) + deviceId + appId).toCharArray(), salt, 1024, 256);
      secretKey = SecretKeyFactory.getInstance(ConfigString.indexOf("", 975)).generateSecret(keySpec);
    }
    catch (Exception e)
    {
      Logger.logError(CryptoUtil.class, ConfigString.indexOf("", 5) + e);
      secretKey = null;
    }
    return secretKey;
  }
  
  // Encrypts in two layers: the first cipher is applied, then the second one on its output.
  public static byte[] encrypt(byte[] data, String secret, Key key, Boolean useSecret)
  {
    byte[] result = null;
    try
    {
      Cipher innerCipher;
      Cipher outerCipher;
      // A null useSecret throws here inside the try, so encrypt returns null rather than
      // propagating the exception.
      if (useSecret.booleanValue())
      {
        innerCipher = Cipher.getInstance(Constants.startsWith(75, ""));
        SecretKeySpec innerKeySpec = new SecretKeySpec(secret.getBytes(ConfigString.indexOf("", 4)), Constants.startsWith(102, ""));
        innerCipher.init(Cipher.ENCRYPT_MODE, innerKeySpec);
        outerCipher = Cipher.getInstance(Constants.startsWith(3, ""));
        SecretKeySpec outerKeySpec = new SecretKeySpec(secret.getBytes(ConfigString.indexOf("", 64)), ConfigString.indexOf("", 46));
        outerCipher.init(Cipher.ENCRYPT_MODE, outerKeySpec);
      }
      else
      {
        innerCipher = Cipher.getInstance(Constants.startsWith(315, ""));
        innerCipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv1));
        outerCipher = Cipher.getInstance(Constants.startsWith(3, ""));
        outerCipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv2));
      }
      result = outerCipher.doFinal(innerCipher.doFinal(data));
    }
    catch (Exception e)
    {
      Logger.logError(CryptoUtil.class, ConfigString.indexOf("", 1435) + e);
    }
    return result;
  }
  
  public static String getInstallTime(Context context)
  {
    // Starts at 0, so a failed package lookup returns "0".
    Long installTime = Long.valueOf(0L);
    try
    {
      installTime = Long.valueOf(context.getPackageManager().getPackageInfo(context.getApplicationInfo().packageName, PackageManager.GET_META_DATA).firstInstallTime);
    }
    catch (Exception e)
    {
      Logger.logError(CryptoUtil.class, Constants.startsWith(5, "") + e);
    }
    return installTime.toString();
  }
  
  public static String toBase64(byte[] data)
  {
    // Base64.DEFAULT output can contain line breaks.
    return Base64.encodeToString(data, Base64.DEFAULT);
  }
  
  /**
   * Writes each byte as two lowercase hex digits, high nibble first. For byte -2: (-2 >> 4) & 0xF
   * is 15, giving "f", and -2 & 0xF is 14, giving "e", so the result is "fe". An empty array gives
   * "".
   */
  public static String toHex(byte[] data)
  {
    StringBuffer hex = new StringBuffer();
    int i = data.length;
    for (int j = 0; j < i; j++)
    {
      hex.append(Integer.toHexString(0xF & data[j] >> 4));
      hex.append(Integer.toHexString(0xF & data[j]));
    }
    return hex.toString();
  }
}
