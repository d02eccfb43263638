/*
 * Holds the directories for downloaded resources and gives each downloaded file the timestamp from
 * the resource list. init must run before any path is used, since every field starts empty. A
 * download follows prepare, which deletes the stale copy and records the wanted time, and then
 * afterDownload, which stamps each recorded file that now exists.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import jp.co.jalmevik.android.app.appInfo.ResourceData;

/**
 * ダウンロードしたリソースの保存場所
 */
public final class PathConstants {
	// リソースファイルの保存先
	public static String BASE_DIR = "";
	// 個別にダウンロードした画像の保存先
	public static String DOWNLOAD_DIR = "";
	// デバッグ用に取り込んだデータの保存先
	public static String importedDataResourceDir = "";
	// ページや設定内でリソースファイルを指すパスの接頭辞
	public static String prefix = "";

	// ダウンロード待ちのファイルと、その更新時刻(秒)
	private static final Map<File, Long> pending = new HashMap<File, Long>();

	public static void init(Context context) {
		// BASE_DIR ends in a separator, so getFile can append a relative storepath directly, e.g.
		// "img/a.png" becomes <filesDir>/img/a.png.
		BASE_DIR = context.getFilesDir().getAbsolutePath() + File.separator;
		DOWNLOAD_DIR = context.getCacheDir().getAbsolutePath() + File.separator;
		importedDataResourceDir = BASE_DIR;
		prefix = BASE_DIR;
		FilePaths.bgmPath = BASE_DIR + "bgm" + File.separator;
		FilePaths.sePath = BASE_DIR + "se" + File.separator;
		FilePaths.voicePath = BASE_DIR + "voice" + File.separator;
	}

	public static File getFile(String path) {
		return new File(BASE_DIR + path);
	}

	public static File getResourceFile(ResourceData resourceData) {
		return getFile(resourceData.storepath);
	}

	// 保存済みのファイルが大きさと更新時刻で一覧と一致するか
	public static boolean isValid(File file, ResourceData resourceData) {
		// lastModified is in milliseconds and timestamp in seconds, so the file time is divided
		// first: a file at 5500 ms counts as 5 s and is valid for a timestamp of 5 or less.
		return file.isFile() && file.length() == resourceData.size
				&& file.lastModified() / 1000 >= resourceData.timestamp;
	}

	// 古いファイルを消し、ダウンロード後に付ける更新時刻を覚える
	public static void prepare(File file, ResourceData resourceData) {
		if (file.isFile()) {
			file.delete();
		}
		synchronized (pending) {
			pending.put(file, Long.valueOf(resourceData.timestamp));
		}
	}

	// ダウンロードできたファイルに一覧の更新時刻を付ける
	public static void afterDownload() {
		synchronized (pending) {
			for (Map.Entry<File, Long> entry : pending.entrySet()) {
				if (entry.getKey().isFile()) {
					// A file that failed to download is skipped here but still dropped from
					// pending by the clear below.
					entry.getKey().setLastModified(entry.getValue().longValue() * 1000);
				}
			}
			pending.clear();
		}
	}
}
