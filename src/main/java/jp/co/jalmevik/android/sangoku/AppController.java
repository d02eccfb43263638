/*
 * Carries out app actions that the page asks for: opening URLs in this app or elsewhere, holding a
 * text value, and saving sound and pass switches. It is a process-wide singleton. The two inner
 * setting objects use the outer controller's context. The sound switch writes preferences first
 * and only then tells SoundManager to reload them.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * ページからのアプリ操作: URLを開く、値の設定、サウンドとパスの設定。
 */
public class AppController {

	private static AppController instance;

	private Context context;

	// ページから設定された値
	private StringSetting value = new StringSetting();

	private final SoundSetting soundSetting = new SoundSetting();
	private final PassSetting passSetting = new PassSetting();

	private AppController(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized, so that only one instance is created; the context of the first call is kept
	 * and later contexts are ignored.
	 */
	public static synchronized AppController getInstance(Context context) {
		if (instance == null) {
			instance = new AppController(context);
		}
		return instance;
	}

	/**
	 * URLをこのアプリ自身に開かせる (DeepLinkActivity が受ける)
	 */
	public void handleUri(Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// setPackage restricts the intent to activities of this app.
		intent.setPackage(context.getPackageName());
		context.startActivity(intent);
	}

	/**
	 * URLをブラウザで開く
	 */
	public void openUrl(String url) {
		// No package is set, so any app that handles the URL may open it.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public void applyValue(String text) {
		value.setText(text);
	}

	/**
	 * 値を初期値に戻す
	 */
	public void resetValue() {
		// Replaces the holder with a new StringSetting instead of clearing the old one.
		value = new StringSetting();
	}

	public SoundSetting getSoundSetting() {
		return soundSetting;
	}

	public PassSetting getPassSetting() {
		return passSetting;
	}

	/**
	 * サウンドのオン/オフ: SoundManager が読む設定 (BGM, SE, ボイス) を書き、読み直させる
	 */
	public class SoundSetting {
		public void setEnabled(boolean enabled) {
			// The same flag is written under three keys and committed synchronously, so
			// loadSettings reads the new values.
			SharedPreferences.Editor editor = context.getSharedPreferences(r_.startsWith(6, ""), Context.MODE_PRIVATE).edit();
			editor.putBoolean(r_.startsWith(98, ""), enabled);
			editor.putBoolean(n_.indexOf("", 8), enabled);
			editor.putBoolean(r_.startsWith(3127, ""), enabled);
			editor.commit();

			SoundManager sound = SoundManager.getInstance(context);
			sound.loadSettings();
			// Turning sound on resumes only if the reloaded settings allow it; turning it off
			// pauses the BGM.
			if (enabled) {
				sound.resumeIfEnabled();
			} else {
				sound.pauseBgm();
			}
		}
	}

	/**
	 * パスの有効/無効を保存する
	 */
	public class PassSetting {
		public void setActive(boolean active) {
			// commit writes synchronously, so the flag is stored before setActive returns.
			SharedPreferences.Editor editor = context.getSharedPreferences(Constants.startsWith(17, ""), Context.MODE_PRIVATE).edit();
			editor.putBoolean(Constants.startsWith(1749, ""), active);
			editor.commit();
		}
	}
}
