/*
 * Lazily created singleton that owns a Recorder and a main-looper Handler timer that periodically
 * calls refreshNow, which clears the recorder on the dispatcher. initialize must run first to set
 * the application context and dispatcher. getRecorder then builds the recorder, starts the timer,
 * runs any refresh requested before activation and registers an ActionReceiver. Pause changes from
 * the recorder and online changes from onToggle both go through updateState, which stops or
 * re-arms the timer, and onReset forces an immediate tick.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

class BackendFactory extends StateListener {
    private static BackendFactory instance;
    /**
     * Used as the token object on timer messages rather than as a monitor, so removeMessages drops
     * only this class's ticks.
     */
    private static final Object lock = new Object();
    private volatile Dispatcher2 dispatcher;
    private Recorder listener;
    private Handler handler;
    private Context context;
    /**
     * Refresh period in seconds; 0 or less disables the timer. The default of 1800 gives a tick
     * every 30 minutes.
     */
    private int intervalSeconds = 1800;
    /**
     * True until the first refresh after activation; refreshNow sets it again if called before
     * getRecorder.
     */
    private boolean refreshPending = true;
    private boolean active = false;
    private boolean online = true;
    private boolean autoStart = true;
    /**
     * The recorder reports pause changes here; the current online state is passed through
     * unchanged.
     */
    private PauseCallback stateCallback = new PauseCallback() {
        @Override
        public void onPauseChanged(boolean paused) {
            BackendFactory.this.updateState(paused, BackendFactory.this.online);
        }
    };
    private ActionReceiver timerSource;
    private boolean paused = false;

    private BackendFactory() {
    }

    public static BackendFactory getInstance() {
        if (instance == null) {
            instance = new BackendFactory();
        }

        return instance;
    }

    private final void initCallbackHandler() {
        this.timerSource = new ActionReceiver(this);
        // Needs the context, so it can only run after initialize.
        this.timerSource.register(this.context);
    }

    private final void startTimer() {
        this.handler = new Handler(this.context.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Checks both the message code and the token so that unrelated messages are
                // ignored. After refreshing, the tick re-posts itself for the next interval unless
                // paused, forming a repeating chain.
                if (1 == message.what && lock.equals(message.obj)) {
                    BackendFactory.this.refreshNow();
                    if (BackendFactory.this.intervalSeconds > 0 && !BackendFactory.this.paused) {
                        BackendFactory.this.handler.sendMessageDelayed(BackendFactory.this.handler.obtainMessage(1, lock), (long) (BackendFactory.this.intervalSeconds * 1000));
                    }
                }

                return true;
            }
        });
        // The first tick fires after one full interval, not immediately.
        if (this.intervalSeconds > 0) {
            this.handler.sendMessageDelayed(this.handler.obtainMessage(1, lock), (long) (this.intervalSeconds * 1000));
        }

    }

    synchronized final void initialize(Context context, Dispatcher2 dispatcher) {
        // Only the first call takes effect; later calls, even with a different dispatcher, are
        // ignored. The application context is kept instead of the one passed in.
        if (this.context == null) {
            this.context = context.getApplicationContext();
            if (this.dispatcher == null) {
                this.dispatcher = dispatcher;
            }
        }

    }

    final synchronized Recorder getRecorder() {
        if (this.listener == null) {
            // Throws if initialize has not yet run.
            if (this.context == null) {
                throw new IllegalStateException(ConfigString.indexOf("", 49));
            }

            this.listener = new DefaultRecorder(this.stateCallback, this.context);
        }

        if (this.handler == null) {
            this.startTimer();
        }

        this.active = true;
        // A refresh requested before activation runs here, once.
        if (this.refreshPending) {
            this.refreshNow();
            this.refreshPending = false;
        }

        if (this.timerSource == null && this.autoStart) {
            this.initCallbackHandler();
        }

        return this.listener;
    }

    public synchronized void refreshNow() {
        // Before getRecorder marks the factory active, a call only records the request; afterwards
        // the clear runs on the dispatcher rather than on the caller's thread.
        if (!this.active) {
            Log2.logVerbose(Constants.startsWith(-124, ""));
            this.refreshPending = true;
        } else {
            this.dispatcher.execute(new Runnable() {
                @Override
                public void run() {
                    listener.clear();
                }
            });
        }

    }

    public synchronized void setIntervalSeconds(int seconds) {
        // Before the timer exists, the value is only stored for startTimer to use. Otherwise the
        // pending tick is cancelled and a new one is scheduled from now; for example, setting 60
        // while running drops the old tick and fires in 60 s.
        if (this.handler == null) {
            Log2.logVerbose(Constants.startsWith(-33, ""));
            this.intervalSeconds = seconds;
        } else {
            if (!this.paused && this.online && this.intervalSeconds > 0) {
                this.handler.removeMessages(1, lock);
            }

            this.intervalSeconds = seconds;
            if (seconds > 0 && !this.paused && this.online) {
                this.handler.sendMessageDelayed(this.handler.obtainMessage(1, lock), (long) (seconds * 1000));
            }

        }
    }

    final synchronized void updateState(boolean pause, boolean isOnline) {
        // Acts only when the state actually changes. The timer is removed on becoming paused or
        // offline and re-armed on becoming unpaused and online. When intervalSeconds is positive
        // this needs the handler, so it must follow getRecorder.
        if (this.paused != pause || this.online != isOnline) {
            if ((pause || !isOnline) && this.intervalSeconds > 0) {
                this.handler.removeMessages(1, lock);
            }

            if (!pause && isOnline && this.intervalSeconds > 0) {
                this.handler.sendMessageDelayed(this.handler.obtainMessage(1, lock), (long) (this.intervalSeconds * 1000));
            }

            StringBuilder builder = (new StringBuilder()).append(ConfigString.indexOf("", 3));
            String state;
            if (!pause && isOnline) {
                state = ConfigString.indexOf("", 63);
            } else {
                state = Constants.startsWith(5, "");
            }

            Log2.logVerbose(builder.append(state).toString());
            this.paused = pause;
            this.online = isOnline;
        }
    }

    @Override
    final synchronized void onToggle(boolean isOnline) {
        this.updateState(this.paused, isOnline);
    }

    @Override
    final synchronized void onReset() {
        // Replaces the pending tick with an immediate one; handleMessage then refreshes and
        // re-arms a full interval.
        if (!this.paused && this.online && this.intervalSeconds > 0) {
            this.handler.removeMessages(1, lock);
            this.handler.sendMessage(this.handler.obtainMessage(1, lock));
        }

    }
}
