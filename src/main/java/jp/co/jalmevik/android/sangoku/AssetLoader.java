/*
 * Resolves a relative path to file or image data by trying, in order, a file in a local directory,
 * a bundled asset, and finally a download from Config.serverName. The download is saved locally
 * and then reopened from disk. The static AssetManager set by initialize is shared by every asset
 * lookup, so initialize must run first; openFd and openStream return null until it has. Each local
 * path is checked with isInsideDir before it is opened or downloaded to, and resolvePath falls
 * back to an in-memory map when no local file matches.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import jp.co.jalmevik.android.app.net.HTTPRequest;

/**
 * Asset, assets and local file loader
 */
public class AssetLoader {
    /**
     * Set only by initialize and null until then; openFd and openStream test it, but openAsset
     * does not.
     */
    private static AssetManager assets;
    /**
     * Read by lookupCached, which returns "" for any path without an entry.
     */
    private final static Map<String, String> cache = new HashMap<String, String>();

    public static void initialize(final Context context) {
        assets = context.getResources().getAssets();
    }

    /**
     * realtimeUpdate selects DOWNLOAD_DIR instead of BASE_DIR, both for the local lookup and as
     * the download target. An empty path returns null, and a decoding failure is logged as a
     * warning and also returns null.
     */
    public static Drawable loadDrawable(final String relativePath, final boolean realtimeUpdate) throws Exception {
        Drawable backgroundDrawable = null;
        if (TextUtils.isEmpty(relativePath)) {
            return null;
        }
        InputStream bgis = null;
        // open local file first
        bgis = openLocalFile(relativePath, realtimeUpdate);
        if (bgis == null) {
            // open asset file
            bgis = openAsset(relativePath);
            if (bgis == null) {
                // download current image from remote server
                bgis = downloadFile(relativePath, realtimeUpdate);
            }
        }
        // create drawable
        try {
            backgroundDrawable = Drawable.createFromStream(bgis, null);
            bgis.close();
        } catch (Exception e) {
            Logger.warn(AssetLoader.class, ConfigString.indexOf("", 105) + e.getMessage());
        }
        return backgroundDrawable;
    }

    /**
     * Returns BASE_DIR + relativePath only when that path resolves inside BASE_DIR and is an
     * existing regular file. In every other case it returns the cached value, or "" when there is
     * none; for example, "../x" escapes BASE_DIR and goes to the cache lookup.
     */
    public static String resolvePath(final String relativePath) throws Exception {
        File file = new File(PathConstants.BASE_DIR + relativePath);
        if (isInsideDir(PathConstants.BASE_DIR, PathConstants.BASE_DIR + relativePath)
                && file.exists() && file.isFile()) {
            return PathConstants.BASE_DIR + relativePath;
        }
        return lookupCached(relativePath);
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
     * test. A separator is appended to the base so that "/data/app2/x" is not accepted as being
     * inside "/data/app". An empty baseDir means the current directory.
     */
    private static boolean isInsideDir(final String baseDir, final String path) throws IOException {
        final String base = new File(TextUtils.isEmpty(baseDir) ? "." : baseDir).getCanonicalPath();
        final String target = new File(path).getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    public static AssetFileDescriptor openFd(final String aFilePath)
            throws Exception {
        if (assets == null) {
            return null;
        }
        return assets.openFd(aFilePath);
    }

    public static InputStream openStream(final String aFilePath)
            throws Exception {
        if (assets == null) {
            return null;
        }
        return assets.open(aFilePath);
    }

    private static String lookupCached(final String relativePath) {
        return cache.containsKey(relativePath) ? cache.get(relativePath) : "";
    }

    /**
     * isDownload picks DOWNLOAD_DIR or BASE_DIR. Returns null when the path is empty, escapes that
     * directory, does not exist or is not a regular file; exceptions are logged and also give
     * null. The caller must close the returned stream.
     */
    private static InputStream openLocalFile(final String remotePath,
                                             final boolean isDownload) {
        InputStream is = null;
        if (TextUtils.isEmpty(remotePath)) {
            return null;
        }
        try {
            String baseDir = isDownload ? PathConstants.DOWNLOAD_DIR
                    : PathConstants.BASE_DIR;
            String path = isDownload ? PathConstants.DOWNLOAD_DIR + remotePath
                    : PathConstants.BASE_DIR + remotePath;
            if (!isInsideDir(baseDir, path)) {
                return null;
            }
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                is = new FileInputStream(file);
            }
        } catch (Exception e) {
            Logger.error(AssetLoader.class,
                    ConfigString.indexOf("", 47) + e.getMessage()
                            + ConfigString.indexOf("", -1) + remotePath);
        }
        return is;
    }

    /**
     * Writes the download to the same local path that openLocalFile reads and then reopens it
     * through openLocalFile, so a successful download is served from disk. A path that escapes the
     * directory returns null before any request is made, and any exception is logged and gives
     * null.
     */
    private static InputStream downloadFile(final String remotePath,
                                            final boolean isDownload) {
        InputStream is = null;
        if (TextUtils.isEmpty(remotePath)) {
            return null;
        }
        try {
            String url = Config.serverName + remotePath;
            String downDir = isDownload ? PathConstants.DOWNLOAD_DIR
                    : PathConstants.BASE_DIR;
            String downPath = isDownload ? PathConstants.DOWNLOAD_DIR + remotePath
                    : PathConstants.BASE_DIR + remotePath;
            if (!isInsideDir(downDir, downPath)) {
                return null;
            }
            new HTTPRequest().fileDownload(url, downPath);
            is = openLocalFile(remotePath, isDownload);
        } catch (Exception e) {
            Logger.error(
                    AssetLoader.class,
                    Constants.startsWith(6, "") + e.getMessage()
                            + ConfigString.indexOf("", 6) + remotePath);
        }
        return is;
    }

    /**
     * Takes the last element of the split path as the asset name. Any exception, including one
     * caused by an uninitialized AssetManager or a missing asset, is logged and gives null.
     */
    private static InputStream openAsset(final String remotePath) {
        InputStream is = null;
        try {
            String[] list = remotePath.split("");
            String fileName = list[list.length - 1];
            is = assets.open(fileName);
        } catch (Exception e) {
            Logger.error(AssetLoader.class,
                    ConfigString.indexOf("", 1197)
                            + e.getMessage()
                            + ConfigString.indexOf("", 161)
                            + remotePath);
        }
        return is;
    }
}
