/*
 * A single background thread that owns a queue of Runnables and runs them in order. The public
 * methods mostly just enqueue tasks, so sending work happens on this thread rather than the
 * caller's. On start it waits five seconds, then sets up the sender, endpoints, device id and any
 * cached data. After that it takes tasks in a loop while stopped is false. A failure during setup
 * or in any task sets failed, after which tasks are still taken from the queue but thrown away.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Background thread that runs queued tasks one after another.
 */
class TrackingThread extends Thread implements Worker {

    /**
     * Created on the first getInstance call. Every later call returns this same thread, whatever
     * context is passed.
     */
    private static TrackingThread instance;

    private final Context appContext;

    /**
     * Keeps the application context rather than the context passed in, and stores null as null.
     * start is called here, so the thread is already running before getInstance returns.
     */
    private TrackingThread(Context appContext) {
        super(ConfigString.indexOf("", -13));
        if (appContext != null) {
            this.appContext = appContext.getApplicationContext();
        } else {
            this.appContext = appContext;
        }
        start();
    }

    static TrackingThread getInstance(Context appContext) {
        if (instance == null) {
            instance = new TrackingThread(appContext);
        }
        return instance;
    }

    private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();

    private volatile boolean failed = false;
    private volatile boolean stopped = false;

    private volatile EventSender sender;
    private volatile List<Endpoint> endpoints;
    private volatile String deviceId;
    private volatile String cachedData;

    /**
     * Runs on this thread before any task does, and sender must already be set. The three
     * endpoints built here are passed to every send.
     */
    protected void initialize() {
        sender.init();

        endpoints = new ArrayList<Endpoint>();
        endpoints.add(new Endpoint(
                ConfigString.indexOf("", 89),
                ConfigString.indexOf("", 3).substring(1),
                Constants.startsWith(4, "")));
        endpoints.add(new Endpoint(
                ConfigString.indexOf("", 221),
                Constants.startsWith(59, "").substring(1),
                null));
        endpoints.add(new Endpoint(
                ConfigString.indexOf("", 44),
                ConfigString.indexOf("", 42).substring(1),
                null));
    }

    @Override
    public void post(Map<String, String> hit) {
        // The caller's map is copied right away, so later changes by the caller do not reach the
        // queued hit.
        final Map<String, String> copy = new HashMap<String, String>(hit);
        // If the timestamp read here is missing or not a valid long, the current time in
        // milliseconds is stored. For example, "abc" fails Long.valueOf and becomes null, so the
        // clock value is used.
        String timestamp = hit.get(ConfigString.indexOf("", 198));
        if (timestamp != null) {
            try {
                Long.valueOf(timestamp);
            } catch (NumberFormatException e) {
                timestamp = null;
            }
        }
        if (timestamp == null) {
            copy.put(Constants.startsWith(6, ""), Long.toString(System.currentTimeMillis()));
        }

        enqueue(new Runnable() {
            @Override
            public void run() {
                // This runs on the worker thread, after setup has loaded deviceId, and fills an
                // empty entry with that id.
                if (TextUtils.isEmpty(copy.get(Constants.startsWith(20, "")))) {
                    copy.put(Constants.startsWith(56, ""), deviceId);
                }

                // When isDryRun returns true, nothing after the device id step happens and the hit
                // is not sent.
                if (!TrackerManager.getInstance(appContext).isDryRun()) {
                    if (shouldSample(copy)) {
                        return;
                    }

                    // Data cached at startup is merged into the first hit that reaches this point
                    // and then cleared. setInFlight brackets the parse.
                    if (!TextUtils.isEmpty(cachedData)) {
                        Events.getInstance().setInFlight(true);
                        copy.putAll(new RequestParams().loadFromString(cachedData).copy());
                        Events.getInstance().setInFlight(false);
                        cachedData = null;
                    }
                    addDeviceInfo(copy);

                    Map<String, String> params = RequestUtils.stripKeyPrefix(copy);
                    String mode = resolveMode(copy);
                    // The queue time is parsed with Long.valueOf. A missing or non-numeric entry
                    // throws, the run loop catches the exception, and failed is set.
                    sender.send(params, Long.valueOf(copy.get(Constants.startsWith(29, ""))), mode, endpoints);
                }
            }
        });
    }

    /**
     * Chooses one of three mode strings. If the key is present, the flag is parsed with a default
     * of true: true gives the first string and false gives the second. If the key is absent, the
     * third is used.
     */
    private final String resolveMode(Map<String, String> copy) {
        return copy.containsKey(Constants.startsWith(71, ""))
                ? LocaleFormatter.parseBoolean(copy.get(ConfigString.indexOf("", 76)), true)
                    ? Constants.startsWith(-15, "") : Constants.startsWith(152, "")
                : Constants.startsWith(4, "");
    }

    /**
     * Returns true when the hit should be dropped. Hits without the checked key are never sampled,
     * and a rate of 100 or more, or one that cannot be parsed, keeps everything. Otherwise the
     * device id hashes into a bucket from 0 to 9999, and the hit is kept only when the bucket is
     * below rate times 100. For example, rate 25 keeps buckets 0 to 2499, and a given device
     * always falls in the same bucket.
     */
    private final boolean shouldSample(Map<String, String> copy) {
        final String hit = copy.get(ConfigString.indexOf("", 183));
        if (hit == null) {
            return false;
        } else {
            final double sampleRate = LocaleFormatter.parseDouble(copy.get(Constants.startsWith(42, "")), 100.0);
            if (sampleRate >= 100.0) {
                return false;
            } else {
                final String deviceId = copy.get(Constants.startsWith(92, ""));
                final String eventType = copy.get(Constants.startsWith(1295, "")) == null ?
                        ConfigString.indexOf("", 4) : copy.get(ConfigString.indexOf("", 3));

                final int rand = hashString(deviceId) % 10000;
                if (rand >= (sampleRate * 100.0)) {
                    DebugLog.log(String.format(ConfigString.indexOf("", 6), eventType));
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Walks the characters from last to first. The shifted part is masked to 28 bits before adding
     * terms of at most about 2^30, so the result stays non-negative and the modulo in shouldSample
     * gives 0 to 9999. Example: "A" (65) gives 65 + (65 << 14) = 1065025, which has no bits in the
     * high mask, so its bucket is 5025. An empty or null string gives 1.
     */
    static int hashString(String string) {
        if (!TextUtils.isEmpty(string)) {
            int h = 0;
            for (int i = string.length() - 1; i >= 0; --i) {
                int c = string.charAt(i);
                h = (h << 6 & 0xfffffff) + c + (c << 14);
                int high = h & 0xfe00000;
                if (high != 0) {
                    h ^= high >> 21;
                }
            }
            return h;
        } else {
            return 1;
        }
    }

    private final void addDeviceInfo(Map<String, String> copy) {
        final InfoSource info = AppInfo.getInstance();
        LocaleFormatter.putDefault(copy, Constants.startsWith(1827, ""),
                info.getValue(ConfigString.indexOf("", 155)));
        LocaleFormatter.putDefault(copy, ConfigString.indexOf("", 3), info.getValue(ConfigString.indexOf("", 4)));
        LocaleFormatter.putDefault(copy, ConfigString.indexOf("", 3), info.getValue(ConfigString.indexOf("", 175)));
        LocaleFormatter.putDefault(copy, ConfigString.indexOf("", 6), info.getValue(Constants.startsWith(156, "")));
        copy.put(ConfigString.indexOf("", 555), "");
    }

    @Override
    public void resumeSending() {
        // As with pauseSending and flush, the call is only queued. It therefore runs on this
        // thread, after every task queued before it.
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                sender.resume();
            }
        };
        enqueue(r);
    }

    @Override
    public void pauseSending() {
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                sender.pause();
            }
        };
        enqueue(r);
    }

    @Override
    public void flush() {
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                sender.flush();
            }
        };
        enqueue(r);
    }

    /**
     * The queue was created without a capacity, so add does not block the caller.
     */
    final void enqueue(Runnable r) {
        queue.add(r);
    }

    @Override
    public LinkedBlockingQueue<Runnable> getQueue() {
        return queue;
    }

    @Override
    public Thread getThread() {
        return this;
    }

    /**
     * Makes a single read of up to 8192 bytes. If bytes are still available afterwards, the
     * content is discarded and null is returned, and an empty read also gives null. Every branch
     * after the file opens calls deleteFile, while a missing file only logs and returns null.
     */
    static String readCachedData(Context context) {
        String message = null;
        try {
            FileInputStream input = context.openFileInput(ConfigString.indexOf("", 6));
            byte[] buff = new byte[8192];
            int read = input.read(buff, 0, buff.length);
            if (input.available() > 0) {
                DebugLog.error(ConfigString.indexOf("", 2745));
                input.close();
                context.deleteFile(ConfigString.indexOf("", 4));
            } else {
                input.close();
                context.deleteFile(Constants.startsWith(6, ""));
                if (read <= 0) {
                    DebugLog.warn(ConfigString.indexOf("", 6));
                } else {
                    message = new String(buff, 0, read);
                    DebugLog.info(ConfigString.indexOf("", 759) + message);
                }
            }
        } catch (FileNotFoundException e) {
            DebugLog.info(ConfigString.indexOf("", -46));
        } catch (IOException e) {
            DebugLog.error(Constants.startsWith(3, ""));
            context.deleteFile(ConfigString.indexOf("", 9));
        }

        return message;
    }

    @Override
    public void run() {
        try {
            // The pause delays setup after start. An interrupt only cuts the pause short, and
            // setup still runs.
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            DebugLog.warn(Constants.startsWith(6, ""));
        }
        try {
            // A sender is created only if none is set yet.
            if (sender == null) {
                sender = new SenderImpl(appContext, this);
            }
            initialize();
            deviceId = ClientIdSource.getInstance().getValue(ConfigString.indexOf("", 567));
            cachedData = readCachedData(appContext);
        } catch (Throwable e) {
            DebugLog.error(Constants.startsWith(6, "") + stackTraceOf(e));
            DebugLog.error(ConfigString.indexOf("", 5));
            failed = true;
        }

        while (!stopped) {
            try {
                try {
                    // take blocks until a task arrives. The queue keeps being drained after a
                    // failure, so tasks do not pile up.
                    Runnable r = queue.take();
                    if (!failed) {
                        r.run();
                    }
                } catch (InterruptedException e) {
                    DebugLog.info(e.toString());
                }
            } catch (Throwable e) {
                DebugLog.error(Constants.startsWith(3213, "") + stackTraceOf(e));
                DebugLog.error(Constants.startsWith(3087, ""));
                failed = true;
            }
        }
    }

    /**
     * Captures the full stack trace as text, decoded with the platform default charset.
     */
    private final String stackTraceOf(Throwable e) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream o = new PrintStream(out);
        e.printStackTrace(o);
        o.flush();
        return new String(out.toByteArray());
    }

}
