/*
 * Two separate checks: isRooted looks for an su binary at fixed paths, and getRootStatus looks at
 * the build tags. They can disagree; a test-keys build with no su gives 1 and false.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * 端末がroot化されているかを調べる
 */
public class RootDetector {
	private static final String[] SU_PATHS = {
		"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su"
	};

	public RootDetector(Context context) {
	}

	/** suコマンドが置かれていればtrue */
	public boolean isRooted() {
		for (String path : SU_PATHS) {
			if (new File(path).exists()) return true;
		}
		return false;
	}

	/** テスト鍵で署名されたビルドなら1、それ以外は0 */
	public int getRootStatus() {
		String tags = Build.TAGS;
		// Build.TAGS can be null, hence the check; the match is on a substring, so
		// "release-keys,test-keys" also counts.
		return tags != null && tags.contains("test-keys") ? 1 : 0;
	}
}
