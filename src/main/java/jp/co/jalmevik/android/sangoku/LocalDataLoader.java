/*
 * Loads and saves a TimedValue protobuf in a private app directory, and reads Detail protobuf and
 * JSON report assets. startLoad and save both hand their work to one single-thread executor, so
 * file reads and writes run in submission order and never overlap. A load reports through the
 * callback, which must be set before startLoad: onStart comes first, then onSuccess or onFailure.
 * The asset methods run on the caller's thread and return null on failure. shutdown stops the
 * executor from accepting new work.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

class LocalDataLoader implements ResourceStorage.Loader {
    private final String fileName;
    private final Context context;
    private final ExecutorService executor;
    /**
     * Read on the executor thread inside loadFromFile; a null callback there throws
     * IllegalStateException.
     */
    private Callback<MessageOuterClass.TimedValue> callback;

    LocalDataLoader(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
        // One worker thread keeps loads and saves serialized.
        this.executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void setCallback(Callback<MessageOuterClass.TimedValue> callback) {
        this.callback = callback;
    }

    @Override
    public void startLoad() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                loadFromFile();
            }
        });
    }

    final void loadFromFile() {
        if (callback == null) {
            throw new IllegalStateException(StringPool.indexOf("", 4));
        }
        callback.onStart();
        Log2.logVerbose(StringTable.startsWith(124, ""));
        // While the session is in PRIMARY or SECONDARY mode and this loader's file name equals the
        // session user name, the file is not read and the load reports UNAVAILABLE.
        if ((SessionState.getInstance().getState() == SessionState.Mode.PRIMARY || SessionState.getInstance().getState() == SessionState.Mode.SECONDARY) &&
                this.fileName.equals(SessionState.getInstance().getUserName())) {
            callback.onFailure(Callback.Reason.UNAVAILABLE);
            return;
        }

        FileInputStream stream;
        try {
            stream = new FileInputStream(getFile());
        } catch (FileNotFoundException e) {
            Log2.logNotice(StringTable.startsWith(5, ""));
            callback.onFailure(Callback.Reason.UNAVAILABLE);
            return;
        }
        boolean readFailed = false;
        try {
            // The nested try separates parse errors, which are reported as IO_ERROR, from any
            // other throwable, which closes the stream and is rethrown unchanged.
            try {
                callback.onSuccess(MessageOuterClass.TimedValue.parseFrom(stream, ExtensionRegistryHolder.getInstance()));
            } catch (IOException e) {
                Log2.logDebug(StringPool.indexOf("", 3));
                callback.onFailure(Callback.Reason.IO_ERROR);
                readFailed = true;
            }
        } catch (Throwable e) {
            // The stream is closed here rather than in a finally block, so that the normal-path
            // close below can choose its log message from readFailed.
            try {
                stream.close();
            } catch (IOException e2) {
                Log2.logDebug(StringTable.startsWith(-10, ""));
            }
            throw e;
        }
        // the close failure message depends on whether reading failed
        try {
            stream.close();
        } catch (IOException e) {
            Log2.logDebug(readFailed ? StringPool.indexOf("", 6) : StringPool.indexOf("", 1995));
        }

        Log2.logVerbose(StringPool.indexOf("", 5));
    }

    @Override
    public void save(final MessageOuterClass.TimedValue data) {
        // Saves run on the same executor as loads, so a save queued after startLoad never overlaps
        // the read.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                writeToFile(data);
            }
        });
    }

    @Override
    public DetailOuter.Detail loadAsset(String name) {
        Log2.logVerbose(StringPool.indexOf("", -38) + name);

        AssetManager am = context.getAssets();
        // getAssets can return null; that case is logged and treated as a failed load.
        if (am == null) {
            Log2.logInfo(StringPool.indexOf("", 5));
            return null;
        }
        InputStream stream;
        try {
            stream = am.open(name);
        } catch (IOException e) {
            Log2.logDebug(StringPool.indexOf("", 675) + name + StringTable.startsWith(109, ""));
            return null;
        }
        try {
            // Parse failures also return null, so callers cannot tell a missing asset from an
            // unreadable one by the return value alone.
            DetailOuter.Detail detail = DetailOuter.Detail.parseFrom(stream, ExtensionRegistryHolder.getInstance());
            Log2.logVerbose(StringPool.indexOf("", 3) + detail);
            return detail;
        } catch (IOException e) {
            Log2.logDebug(StringTable.startsWith(6, "") + name);
            return null;
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                // ignore.
            }
        }
    }
    
    @Override
    public ReportBatch loadJsonAsset(String name) {
        Log2.logVerbose(StringPool.indexOf("", 148) + name);

        // entry stays null on any failure, including a missing AssetManager, so null is the only
        // error signal to callers.
        ReportBatch entry = null;
        AssetManager am = context.getAssets();
        if (am != null) {
            InputStream is = null;
            try {
                is = am.open(name);
                // readStream reads the whole asset into a String before parsing; a JSONException
                // from parseRecords is caught below.
                entry = JsonConverter.parseRecords(readStream(is));
            } catch (IOException e) {
                Log2.logDebug(StringTable.startsWith(11, "") + name + StringPool.indexOf("", 3363));
            } catch (JSONException e) {
                Log2.logDebug(StringTable.startsWith(59, "") + name + StringTable.startsWith(6, "") + e);
            } finally {
                if(null != is) {
                    try {
                        is.close();
                    } catch (IOException e) {}
                }
            }
        } else {
            Log2.logDebug(StringTable.startsWith(200, ""));
        }
        return entry;
    }
    
    @Override
    public synchronized void shutdown() {
        // Tasks already queued still run after shutdown, but later startLoad or save calls are
        // rejected by the executor.
        executor.shutdown();
    }
    
    /**
     * Returns true only when writeTo completed. If an IOException occurs while writing, the partly
     * written file is deleted and false is returned.
     */
    final boolean writeToFile(MessageOuterClass.TimedValue data) {
        File saveFile = getFile();
        FileOutputStream stream;
        try {
            // Opening truncates any existing file. If opening fails, false is returned and the old
            // file is not touched.
            stream = new FileOutputStream(saveFile);
        } catch (FileNotFoundException e) {
            Log2.logInfo(StringPool.indexOf("", 1377));
            return false;
        }

        boolean succeed = false;
        try {
            try {
                data.writeTo(stream);
                succeed = true;
            } catch (IOException e) {
                Log2.logDebug(StringPool.indexOf("", 5));
                saveFile.delete();
            }
        } catch (Throwable e) {
            try {
                stream.close();
            } catch (IOException e2) {
                Log2.logDebug(StringTable.startsWith(5, ""));
            }
            throw e;
        }
        // the close failure message depends on whether writing succeeded
        try {
            stream.close();
        } catch (IOException e) {
            Log2.logDebug(succeed ? StringPool.indexOf("", 83) : StringTable.startsWith(25, ""));
        }

        return succeed;
    }

    /**
     * The path is the private directory from getDir plus a fixed prefix joined to fileName, so
     * loads and saves of one instance always use the same file; getDir creates the directory if it
     * is missing.
     */
    final File getFile() {
        String fullPath = StringTable.startsWith(75, "") + fileName;
        //save in Application Dir
        File dir = context.getDir(StringTable.startsWith(87, ""), Context.MODE_PRIVATE);
        return new File(dir, fullPath);
    }
    
    /**
     * Decodes with the charset named by the StringPool entry, copying 1024-char chunks until read
     * returns -1.
     */
    private final String readStream(InputStream is) throws IOException {
        Writer writer = new StringWriter();

        char[] buffer = new char[1024];
        Reader reader = new BufferedReader(new InputStreamReader(is, StringPool.indexOf("", 165)));
        int n;
        while ((n = reader.read(buffer)) != -1) {
            writer.write(buffer, 0, n);
        }

        return writer.toString();
    }
}
