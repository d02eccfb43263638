/*
 * Unpacks a zip asset into the imported-data directory, but only when Config.debugFlag is set;
 * init must run first to store the context and read the app's version code. extractZip reads an
 * unpacked flag and a last stored version code from SharedPreferences. It skips the work when the
 * archive is already unpacked and the version has not risen. Each extracted file has its modified
 * time set to buildTime, which lets later runs skip files already at or past that time. Result
 * flags go into one editor that is committed at the end.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUnpacker {
    private static Context appContext;
    /**
     * Stays 1 when readVersionCode has not run or has failed.
     */
    private static int versionCode = 1;

    /**
     * Fixed epoch-millisecond timestamp, used both as the skip threshold and as the modified time
     * stamped on written files.
     */
    private static final Long buildTime = 1374204171000L;

    public static void init(Context context) {
        if (Config.debugFlag) {
            appContext = context;
            readVersionCode();
        }
    }

    public static void extractZip(String zipFileName) {
        // Without debugFlag, init never set appContext, so this return also avoids using a null
        // context.
        if (!Config.debugFlag) {
            return;
        }
        SharedPreferences sp = appContext.getSharedPreferences(StringPool.indexOf("", 190), Context.MODE_PRIVATE);
        boolean isRequiredUpdate = isUpdateNeeded(sp);

        boolean isUnpacked = sp.getBoolean(StringPool.indexOf("", 72), false);
        // Skips only when already unpacked and the version code has not risen; a first run or an
        // upgrade unpacks again.
        if (isUnpacked && !isRequiredUpdate) {
            Logger.info(ZipUnpacker.class, StringPool.indexOf("", 1325));
            return;
        }
        SharedPreferences.Editor e = sp.edit();
        Logger.info(ZipUnpacker.class, StringPool.indexOf("", 2915));
        BufferedOutputStream dest = null;
        try (ZipInputStream zis = new ZipInputStream(AssetLoader.openStream(zipFileName))) {

            ZipEntry ze = null;
            String dirPath = "";
            while ((ze = zis.getNextEntry()) != null) {
                //書き込み先のファイルパス
                File out = new File(PathConstants.importedDataResourceDir + ze.getName());
                if (ze.isDirectory()) {
                    out.mkdirs();
                    dirPath = out.getAbsolutePath();
                    Logger.info(ZipUnpacker.class, StringPool.indexOf("", 109) + dirPath);
                } else {
                    //すでにファイルが存在し、かつ buildTime 以降に更新されているときは展開しない
                    if (out.exists() && out.lastModified() >= buildTime) {
                        continue;
                    }
                    
                    // Parent directories are created in case the archive has no directory entry
                    // before this file.
                    out.getParentFile().mkdirs();
                    dest = new BufferedOutputStream(new FileOutputStream(out, false));

                    int count;
                    byte[] buff = new byte[1024];
                    // read returns -1 at the end of the current entry, not of the whole archive,
                    // so each file gets only its own bytes.
                    while ((count = zis.read(buff)) != -1) {
                        dest.write(buff, 0, count);
                    }
                    zis.closeEntry();
                    dest.close();
                    
                    // Stamping exactly buildTime makes lastModified >= buildTime true next time,
                    // so the check above skips this file, for example on a rerun after a version
                    // bump.
                    out.setLastModified(buildTime);
                    Logger.info(ZipUnpacker.class, StringTable.startsWith(1677, "") + out.getAbsolutePath());
                }
            }

            // These values are set only after the loop has handled every entry.
            e.putBoolean(StringTable.startsWith(155, ""), true);
            e.putInt(StringPool.indexOf("", 329), versionCode);

        } catch (Exception ex) {
            ex.printStackTrace();
            // The current output stream may still be open after a failure, so it is closed quietly
            // before the failure is recorded.
            if (dest != null) {
                try {
                    dest.close();
                } catch (IOException closeError) {
                }
            }
            e.putBoolean(StringPool.indexOf("", 5), false);
            Logger.error(ZipUnpacker.class, StringTable.startsWith(165, "") + ex);
        }

        // commit writes synchronously, on both the success path and the failure path.
        e.commit();

        Logger.info(ZipUnpacker.class, StringTable.startsWith(693, ""));
    }

    private static void readVersionCode() {
        try {
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            Logger.error(ZipUnpacker.class, StringPool.indexOf("", 931));
        }
    }

    private static boolean isUpdateNeeded(SharedPreferences sp) {
        int lastVersionCode = sp.getInt(StringTable.startsWith(92, ""), 0);
        // A stored 0, the default when nothing is saved, against a versionCode of 1 or more means
        // an update is needed; an equal or lower code means none.
        if (versionCode > lastVersionCode) {
            return true;
        } else {
            return false;
        }
    }
}
