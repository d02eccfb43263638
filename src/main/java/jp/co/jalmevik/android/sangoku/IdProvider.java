/*
 * Hands back Config.secretKey as the ID, so every instance reads the same static field.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * CryptoUtil.deriveKeyで鍵の素材に加えるアプリ固有のID
 */
public class IdProvider {
	public String getId() {
		return Config.secretKey;
	}
}
