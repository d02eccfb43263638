/*
 * Produces hex strings for request checks: a SHA-256 digest of the UTF-8 text, and an HMAC-SHA256
 * keyed with Config.secretKey.
 */
package jp.co.jalmevik.android.sangoku;

import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * サーバーへの要求に付ける検証用の値
 */
public final class Crypto {
	// 本文のダイジェスト
	public static String hash(String text) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		return HexUtils.toHex(digest.digest(text.getBytes("UTF-8")));
	}

	// 秘密鍵による署名
	public static String sign(String text) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA256");
		// The key is rebuilt from Config.secretKey on every call, so a change to it applies to the
		// next signature.
		mac.init(new SecretKeySpec(Config.secretKey.getBytes("UTF-8"), "HmacSHA256"));
		return HexUtils.toHex(mac.doFinal(text.getBytes("UTF-8")));
	}
}
