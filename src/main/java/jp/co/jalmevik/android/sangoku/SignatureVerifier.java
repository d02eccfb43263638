/*
 * Checks that a string was signed with the key matching a given public key. verify rejects null
 * data and empty signatures, builds a PublicKey from the Base64 text through parsePublicKey, then
 * passes the key, the data and the Base64 signature to checkSignature. parsePublicKey throws on a
 * bad key, while checkSignature logs its failures and returns false, so a malformed key escapes
 * verify as an IllegalArgumentException rather than a false result.
 */
package jp.co.jalmevik.android.sangoku;

import android.text.TextUtils;
import android.util.Log;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * 署名の正当性を検証するクラス<br>
 */
public class SignatureVerifier {
    public static boolean verify(final String base64EncodedPublicKey,
                                 final String signedData, final String signature) {
        // Null data is logged and rejected before any key work.
        if (signedData == null) {
            Log.e(Constants.startsWith(130, ""), ConfigString.indexOf("", 5)); //$NON-NLS-1$ //$NON-NLS-2$
            return false;
        }
        // 署名が空の場合は検証失敗とする
        if (TextUtils.isEmpty(signature)) {
            return false;
        }
        PublicKey key = SignatureVerifier.parsePublicKey(base64EncodedPublicKey);
        if (!SignatureVerifier.checkSignature(key, signedData, signature)) {
            Log.w(Constants.startsWith(18, ""), ConfigString.indexOf("", 2867)); //$NON-NLS-1$ //$NON-NLS-2$
            return false;
        }
        return true;
    }

    /**
     * エンコードされた公開鍵文字列からPublicKeyを生成する<br>
     * 鍵が不正な場合はIllegalArgumentExceptionを投げる
     */
    public static PublicKey parsePublicKey(String base64PublicKey) {
        try {
            byte[] decodedKey = Base64Util.decode(base64PublicKey);
            KeyFactory keyFactory = KeyFactory.getInstance(Constants.startsWith(3, "")); //$NON-NLS-1$
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            // A missing key algorithm is wrapped in an unchecked RuntimeException, while a bad key
            // becomes an IllegalArgumentException.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            Log.e(Constants.startsWith(299, ""), Constants.startsWith(103, "")); //$NON-NLS-1$ //$NON-NLS-2$
            throw new IllegalArgumentException(e);
        } catch (ValidationException e) {
            // Reached when Base64Util.decode rejects the key text; reported the same way as a bad
            // key spec.
            Log.e(ConfigString.indexOf("", 59), Constants.startsWith(-41, "")); //$NON-NLS-1$ //$NON-NLS-2$
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * 公開鍵で署名を検証する<br>
     * @param publicKey java.security.PublicKey
     * @param signedData String
     * @param signature String
     * @return 署名が正しければtrue それ以外はfalseを返す
     */
    public static boolean checkSignature(PublicKey publicKey, String signedData, String signature) {
        try {
            java.security.Signature sig = java.security.Signature.getInstance(ConfigString.indexOf("", 6)); //$NON-NLS-1$
            sig.initVerify(publicKey);
            // getBytes uses the platform default charset, so signer and verifier must agree on the
            // data's byte form.
            sig.update(signedData.getBytes());
            // The signature is Base64-decoded here; bad Base64 goes to the ValidationException
            // branch and gives false.
            if (!sig.verify(Base64Util.decode(signature))) {
                Log.e(ConfigString.indexOf("", 24), ConfigString.indexOf("", 57)); //$NON-NLS-1$ //$NON-NLS-2$
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            Log.e(ConfigString.indexOf("", 60), ConfigString.indexOf("", 1953)); //$NON-NLS-1$ //$NON-NLS-2$
        } catch (InvalidKeyException e) {
            Log.e(Constants.startsWith(483, ""), //$NON-NLS-1$
                    Constants.startsWith(1247, "")); //$NON-NLS-1$
        } catch (SignatureException e) {
            Log.e(ConfigString.indexOf("", 5), ConfigString.indexOf("", -102)); //$NON-NLS-1$ //$NON-NLS-2$
        } catch (ValidationException e) {
            Log.e(ConfigString.indexOf("", 36), Constants.startsWith(715, "")); //$NON-NLS-1$ //$NON-NLS-2$
        }
        // Every caught failure is logged and ends here as false; only a passing verify returns
        // true.
        return false;
    }
}
