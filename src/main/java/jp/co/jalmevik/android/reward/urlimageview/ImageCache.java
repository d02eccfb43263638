/*
 * Keeps decoded bitmaps in a process-wide synchronized map of soft references and also writes each
 * one as a PNG file into a caller-given directory, named from the key's hash code. save fills both
 * layers; load tries the memory entry first and decodes the file when the entry is missing or its
 * bitmap has been reclaimed. clearDirectory removes the files of a cache directory.
 */
package jp.co.jalmevik.android.reward.urlimageview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 画像のキャッシュ管理を担う。
 */
public class ImageCache {

	/** イメージキャッシュ */
	private static Map<String, SoftReference<Bitmap>> cache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	/**
	 * キーからキャッシュファイル名を作成する。
	 * @param value キー
	 * @return ファイル名
	 */
	private static String hashKey(String value) {
		// The name is the decimal form of String.hashCode, so it can start with a minus sign; the
		// same key always gives the same file.
		return String.valueOf(value.hashCode());
	}

	/**
	 * 画像をメモリとファイルのキャッシュに保存する。
	 * @param directory キャッシュのディレクトリ
	 * @param key キー
	 * @param bitmap 画像
	 */
	public static void save(File directory, String key, Bitmap bitmap) {
		// The memory entry is stored before the file write, so the bitmap is still found in memory
		// when writing the file fails.
		cache.put(key, new SoftReference<Bitmap>(bitmap));

		// ファイルキャッシュに保存
		String filename = hashKey(key);
		File outputFile = new File(directory, filename);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(outputFile);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (OutOfMemoryError oom) {
			oom.printStackTrace();
		} finally {
			if(fos != null) {
				try {
					fos.close();
				} catch (IOException ex) {
					Log.w("save", "finally");
				}
			}
		}
	}

	/**
	 * メモリキャッシュ、なければファイルキャッシュから画像を読み込む。
	 * @param directory キャッシュのディレクトリ
	 * @param key キー
	 * @return 画像の参照、読み込みに失敗した場合 null
	 */
	public static SoftReference<Bitmap> load(File directory, String key) {
		SoftReference<Bitmap> reference = cache.get(key);
		// get() is null once the garbage collector has cleared the soft reference, so that case
		// also falls back to the file.
		if(reference == null || reference.get() == null) {
			String filename = hashKey(key);
			File inputFile = new File(directory, filename);
			try {
				// decodeFile gives null for a missing or undecodable file, so the result can be a
				// non-null reference holding null; callers check get().
				reference = new SoftReference<Bitmap>(BitmapFactory.decodeFile(inputFile.getPath()));
			} catch (Exception ex) {
				ex.printStackTrace();
				reference = null;
			} catch (OutOfMemoryError oom) {
				oom.printStackTrace();
				reference = null;
			}
		}
		return reference;
	}

	public static void clearDirectory(File directory) {
		if(directory.isDirectory()) {
			for(File file : directory.listFiles()) {
				// Only plain files are deleted; subdirectories are left.
				if(file.isFile()) {
					file.delete();
				}
			}
		}
	}
}
