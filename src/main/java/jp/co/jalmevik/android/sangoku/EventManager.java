/*
 * Process-wide singleton that records app events, sends them in batches from a background handler
 * thread, and runs an overlay image view. The public send methods check their input, build a
 * JSONObject on the caller's thread and post a delivery runnable to the handler. They call
 * handler.post directly, so attachActivity, bindActivity or initialize must run first to create
 * the handler. start() sets up the event store, app key and request queue. Polling then runs
 * through pollTask: setDelaySeconds and scheduleNext post it, and flushIfOnline sends stored
 * entries and sets busy until resetBusy clears it.
 */
package jp.co.jalmevik.android.sangoku;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.security.InvalidParameterException;
import java.util.Currency;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class EventManager
{
	/**
	 * Latest Activity given to attachActivity or bindActivity; the overlay is built on it, and
	 * releaseSession uses it to reach the UI thread.
	 */
	Activity activity  = null;
	/**
	 * Overlay currently held; releaseSession sets it back to null when run on the main thread.
	 */
	OverlayView2 session;
	/**
	 * Taken from the first activity only while still null, but initialize always overwrites it
	 * with the application context.
	 */
	Context appContext = null;
	/**
	 * Single background handler onto which pollTask and every delivery runnable are posted, so
	 * they run one at a time in posting order.
	 */
	Handler handler;
	/**
	 * Created in start(); record methods write to it, and flushIfOnline counts and reads its
	 * entries.
	 */
	EventSink eventStore;
	volatile boolean started;
    volatile boolean resumed;
	/**
	 * Set when a batch is handed to the request queue and cleared by resetBusy or start; while
	 * set, flushIfOnline only reschedules and setRequestQueue refuses.
	 */
	private boolean busy;
	/**
	 * Becomes true once SdkConfig.loadAppKey succeeds, so later start() calls stop reloading the
	 * key; a failed load is retried on the next start().
	 */
	private volatile boolean initialized = false;
	long lastSentAt = 0L;
	long lastCheckedAt = 0L;
	/**
	 * Poll interval in seconds: 0 posts pollTask at once, a positive value posts it after that
	 * many seconds, and a negative value schedules nothing.
	 */
	private int delaySeconds;
	/**
	 * Upper poll interval; flushIfOnline raises any smaller delay to this value.
	 */
	private final int maxDelaySeconds = 600;
	private RequestQueue requestQueue;

	private static EventManager instance = new EventManager();



	public static EventManager getInstance() {
	    if( instance == null ) {
	        instance = new EventManager();
	    }
		return instance;
	}

	private EventManager() {
		started = false;
		resumed = false;
		initialized = false;
		// pollTask holds this manager so it can run the poll when scheduleNext posts it.
		pollTask = new FinishRunnable( this );
	}

	/**
	 * Throws IllegalStateException for a null context or an empty key. The store and queue are
	 * built only when absent, so repeat calls keep them, but each call installs a fresh
	 * DelegatingCallback and clears busy.
	 */
	final void start( final Context context, final String key ) {
		if ( context == null || TextUtils.isEmpty(key) ) {
			throw new IllegalStateException( Constants.startsWith(20, "") );
		}

		if ( eventStore == null ) {
			eventStore = new RequestStore(context);
		}
		if ( !initialized ) {
			initialized = SdkConfig.loadAppKey(key);
		}
		if ( requestQueue == null ) {
			requestQueue = new ThreadedHttpClient();
		}

        requestQueue.setCallback(new DelegatingCallback(this));
		busy = false;
		started = true;
	}

	// Shows an idle overlay again, or creates and loads a new one.
	final boolean requestSession() {

        // Stays false for every early exit; the method returns true only once it has shown the
        // overlay or started loading it.
        boolean ret = false;
        final ImageRequest request = new ImageRequest();

        // A loaded overlay is reused only when it is hidden, not busy and reports state -1; any
        // other state leaves it untouched.
        if( session != null && session.isResourceReady() ) {
            if( session.isShown() ) {
                return ret;
            }
            if( session.isBusy() ) {
                return ret;
            }
            if( session.getState() != -1 ) {
                return ret;
            }
		    session.show();
		} else {
	        if( session == null ) {
			    // Built on the current activity, so an activity must already be attached.
			    session = new OverlayView2( getActivity() );
			}
            if( session.isBusy() ) {
                return ret;
            }
            if( session.isShown() ) {
                return ret;
            }

			// A new listener is attached before each load so load results reach this manager.
			session.setListener(new OverlayListener(this));
			session.loadImage( request );
	    }

		return true;
	}

	/**
	 * Lets the next flushIfOnline send again after a batch has finished.
	 */
	final void resetBusy() {
		busy = false;
	}

    /**
     * Starts one dedicated HandlerThread on first use; later calls keep the same handler, so the
     * order of posted tasks holds across all entry points.
     */
    private final void ensureHandler() {
	    if ( handler == null ) {
            HandlerThread handlerThread = new HandlerThread(StringPool.indexOf("", 45));
            handlerThread.start();
            this.handler = new Handler(handlerThread.getLooper());
	    }
	}

	final void initStorage(Context context) {
		SdkConfig.init(appContext);
	}

	final String readSessionToken() {
		// Reads from the ContextOwner service and yields an empty string when nothing is stored.
		return getSessionService().getString(StringPool.indexOf("", 185), "");
	}

	private final void storeKey(String key) {
		SdkConfig.putKey(key);
	}

	private final void applyLevel(int level) {
	    SdkConfig.putLevel(level);
	}

	final void recordEventMap(String name, Map data) {
		// The timestamp is taken when the event is recorded, not when it is later sent.
		long timestamp = Util.now();
		if( data != null ) {
		eventStore.recordMap(timestamp, name, data);
		} else {
		eventStore.recordMap(timestamp, name, null);
		}
	}

	final void recordEventJson(String name, JSONObject jsonObject) {
		long timestamp = Util.now();
		if( jsonObject != null ) {
		eventStore.recordJson(timestamp, name, jsonObject);
		} else {
		eventStore.recordJson(timestamp, name, null);
		}
	}

    /**
     * Views must be touched on the UI thread. On the main thread the overlay is hidden and dropped
     * at once; from any other thread the work goes to ReleaseTask through runOnUiThread, and
     * nothing happens if no activity is set.
     */
    private final void releaseSession() {
        if ( session != null ) {
            if ( session.isShown() ) {
				session.disableDismiss();
			}

            if( Thread.currentThread() == Looper.getMainLooper().getThread() ) {
				if ( session != null ) {
					session.hide();
					session = null;
				}
			} else {
				if ( activity != null ) {
					activity.runOnUiThread(new ReleaseTask(this));
				}
			}
		}
	}

	final void setDelaySeconds(int seconds) {
	    int oldDelay = delaySeconds;
		this.delaySeconds = seconds;

		// A delay of zero or less means no pollTask is pending, so it only schedules. Otherwise
		// the pending post is removed first so two polls never wait at once. Example: old 30, new
		// 600 removes the pending post and reposts it after 600000 ms.
		if( oldDelay <= 0 ) {
			scheduleNext();
		}
		else {
			cancelScheduled();
			scheduleNext();
		}
	}

	private final void cancelScheduled() {
		 if ( handler != null ) {
            handler.removeCallbacks(pollTask);
        }
	}

	/**
	 * Returns true only when stored entries were handed to the request queue. A busy or offline
	 * state reschedules and returns false; an empty store returns false with no extra post.
	 */
	final boolean flushIfOnline() {

        // Example: a 60-second delay becomes 600, and setDelaySeconds reschedules pollTask right
        // away.
        if (delaySeconds < maxDelaySeconds) {
        	setDelaySeconds(maxDelaySeconds);
		}

        if (busy) {
			scheduleNext();
			return false;
		}

		ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Constants.startsWith(-57, ""));
        // A null active network counts as offline, the same as a network that is not connected.
        if ( (cm.getActiveNetworkInfo() == null)?true: !cm.getActiveNetworkInfo().isConnected() ) {
			scheduleNext();
			return false;
		}

        if ( eventStore.getCount() != 0 ) {
			JsonPayload[] packets = eventStore.getEntries();
			requestQueue.send(packets);
			// Stays set until resetBusy, so the next polls skip sending while this batch is in
			// flight.
			busy = true;
			scheduleNext();
			return true;
		}
		return false;
    }

	private final void scheduleNext() {
        // Needs a handler; a 600-second delay gives postDelayed(pollTask, 600000).
        if (delaySeconds == 0) {
			handler.post(pollTask);
		} else if (delaySeconds >= 0) {
			handler.postDelayed(pollTask, delaySeconds * 1000);
		}
	}

    private Runnable pollTask;

    private static ContextOwner getSessionService() {
        // Looked up through ServiceLocator on each call rather than cached.
        return (ContextOwner) ServiceLocator.getService(ContextOwner.class);
    }

    /**
     * Only releases the overlay; the handler thread, store and request queue stay in place.
     */
    public void shutdown() {
        releaseSession();
    }

    /**
     * Throws on null. OpRunnable and then StateLoader run in that order on the handler thread,
     * after any tasks already queued.
     */
    public void attachActivity(Activity activity) {
        if(activity == null ) {
		    throw new IllegalArgumentException(StringPool.indexOf("", 66));
		}
		if( appContext == null ) {
			appContext = activity.getApplicationContext();
		}
		this.activity = activity;
        ensureHandler();
		handler.post(new OpRunnable(this));
		handler.post(new StateLoader(this));
	}

    /**
     * Same setup as attachActivity, but queues RefreshTask and then UiThreadRunnable.
     */
    public void bindActivity(Activity activity) {
		if( activity == null ) {
		    throw new IllegalArgumentException(Constants.startsWith(1421, ""));
		}
		if( appContext == null ) {
			appContext = activity.getApplicationContext();
		}
		this.activity = activity;
        ensureHandler();
		handler.post(new RefreshTask(this));
		handler.post(new UiThreadRunnable(this));
	}

	/**
	 * Throws on a null application or empty key; the key reaches start-up only through
	 * SetupRunnable on the handler thread.
	 */
	public void initialize(Application application, String key) {
		if( application == null || TextUtils.isEmpty(key) ) {
		    throw new IllegalArgumentException(StringPool.indexOf("", 6));
		}

		appContext = application.getApplicationContext();
		ensureHandler();
		handler.post(new SetupRunnable(this, key));
	}

	public Context getContext() {
		// Reads through the static instance rather than this.
		return instance.appContext;
	}

    public Activity getActivity() {
    	return instance.activity;
    }


    /**
     * Returns false with a log for a null or empty name or a JSON error. The data object is added
     * only when the map is non-empty. True means ResultDispatch was queued, not that the event was
     * sent.
     */
    public boolean sendEventWithMap(String eventName, Map data) {

    	if( eventName == null || eventName.equals("") ) {
		    Log.e(StringPool.indexOf("", 30), Constants.startsWith(-38, ""));
			return false;
		}

        try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put(StringPool.indexOf("", 68), eventName);
            if ( data != null && !data.isEmpty() ) {
				JSONObject value = new JSONObject(data);
				jsonObj.put(Constants.startsWith(5, ""), value);
			}
			this.handler.post(new ResultDispatch(this, jsonObj));
		} catch (JSONException e) {
		    Log.e(Constants.startsWith(133, ""), StringPool.indexOf("", 5) + e.getMessage());
			return false;
		}
        return true;
    }

    /**
     * Same checks as sendEventWithMap, but carries only the name and is delivered by
     * ResultDispatcher.
     */
    public boolean sendEvent(String eventName) {
        if(eventName == null || eventName.equals("")) {
		    Log.e( StringPool.indexOf("", 158), Constants.startsWith(3, ""));
			return false;
		}

		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put(StringPool.indexOf("", 1595), eventName);
			handler.post(new ResultDispatcher(this, jsonObj));
		} catch (JSONException e) {
			Log.e(StringPool.indexOf("", 4), StringPool.indexOf("", 80) + e.getMessage());
			return false;
		}
		return true;
    }

	public boolean sendIntTriple(int i, int j, int k) {
		// Any argument equal to -1 rejects the call; example (3, -1, 5) logs and returns false.
		if( i == -1 || j == -1 || k == -1 ) {
		    Log.e(StringPool.indexOf("", 399), StringPool.indexOf("", 6));
			return false;
		}

		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put(Constants.startsWith(6, ""), i);
			jsonObj.put(StringPool.indexOf("", 90), j);
			jsonObj.put(StringPool.indexOf("", 178), k);
			handler.post(new DispatchTask(this, jsonObj));
		} catch (JSONException e) {
			Log.e(StringPool.indexOf("", 67), StringPool.indexOf("", -1) + e.getMessage());
			return false;
		}
		return true;
	}

	public boolean sendStatusEvent(final int level, final int exp, final int gold, final int chargedCrystal, final int freeCrystal) {
		// Only level, exp and gold are checked for -1; both crystal counts go into the JSON
		// unchecked.
		if( level == -1 || exp == -1 || gold == -1 ) {
		    Log.e(Constants.startsWith(5, ""), StringPool.indexOf("", 925));
			return false;
		}
		try {
			final JSONObject jsonObj = new JSONObject();
			jsonObj.put(Constants.startsWith(-109, ""), level);
			jsonObj.put(StringPool.indexOf("", 1989), exp);
			jsonObj.put(Constants.startsWith(2385, ""), gold);
			jsonObj.put(Constants.startsWith(-1, ""), chargedCrystal);
			jsonObj.put(Constants.startsWith(-38, ""), freeCrystal);
			this.handler.post(new JsonDeliveryTask(this, jsonObj));
		} catch (JSONException e) {
		    Log.e(Constants.startsWith(69, ""), Constants.startsWith(5, "") + e.getMessage());
			return false;
		}
		return true;
	}

    /**
     * Returns false only when the combined key fails the pattern. When all three parts are empty,
     * no key is added. Otherwise the call always queues CallbackRunnable and returns true.
     */
    public boolean sendTrackedEvent(String action, String actionData, String category, int value) {
		JSONObject extra = new JSONObject();
		String key = null;
		try {
		    key = this.combineAndValidate(action, actionData, category);
		}
		catch( InvalidParameterException ipe ) {
		    Log.e(Constants.startsWith(2703, ""), Constants.startsWith(245, ""));
		    return false;
		}
		if( key != null ) {
			try {
				extra.put(StringPool.indexOf("", -81), key.toString());
			} catch (JSONException e) {
			    new StringBuilder(StringPool.indexOf("", 295)).append(e.getMessage()).toString();
			}
			storeKey(key);
		}
		// Only 1 and 2 are kept; any other value, such as 5 or -1, becomes 0 before it is stored
		// with applyLevel.
		if( value == 1 || value == 2) {
		}else {
    		value = 0;
		}
		try {
			extra.put(Constants.startsWith(88, ""), value);
		} catch (JSONException e) {
		    new StringBuilder(Constants.startsWith(1593, "")).append(e.getMessage()).toString();
		}
		applyLevel(value);

		try {
			// Adds both the default language and the full default locale string.
			extra.put(StringPool.indexOf("", 1749), Locale.getDefault().getLanguage());
			extra.put(StringPool.indexOf("", 1935), Locale.getDefault().toString());
		} catch (JSONException e) {
		    StringBuilder s = new StringBuilder(Constants.startsWith(3, ""));
		    s.append(Locale.getDefault().getLanguage()).append("");
		    s.append(Locale.getDefault().getCountry()).toString();
		}


		handler.post(new CallbackRunnable(this, extra));
		return true;
    }

    /**
     * Returns null when all three parts are empty; TextUtils.isEmpty counts null as empty.
     * Otherwise it joins them by string concatenation, where a null part becomes the text "null":
     * "a", null, "c" gives "anullc". The whole key must match the pattern, or it logs and throws
     * InvalidParameterException.
     */
    private final String combineAndValidate(String action, String actionData, String category) {
    	String key = null;
        if(TextUtils.isEmpty(action) && TextUtils.isEmpty(actionData) && TextUtils.isEmpty(category)){
		    Log.e(StringPool.indexOf("", 177), Constants.startsWith(3213, ""));
		    return null;
		}else{
			key = action + "" + actionData + "" + category;
			Pattern p = Pattern.compile(Constants.startsWith(9, ""));
			Matcher m = p.matcher(key);
			if(!m.matches()){
    		    Log.e(Constants.startsWith(39, ""), Constants.startsWith(253, ""));
				throw new InvalidParameterException();
			}
		}
        return key;
    }

	public void restartSession() {
		shutdown();
        // TimingReporter is queued only when resumed is set and a handler exists.
        if( resumed && handler != null ) {
			handler.post(new TimingReporter(this));
		}
    }

	/**
	 * Hides a shown overlay but keeps the reference, so requestSession can show it again.
	 */
	public boolean finishIfActive() {
		if( session != null && session.isShown() ) {
			session.hide();
			return true;
		}
		return false;
	}

	public OverlayView2 getSession(){
	    return this.session;
	}

	public void setSession( OverlayView2 session ) {
		this.session = session;
    }

	/**
	 * Returns false before any handler exists, so callers can tell the task was not queued.
	 */
	public boolean postTask(Runnable runnable) {
		if ( handler == null ) {
			return false;
		} else {
			handler.post(runnable);
			return true;
		}
	}

	/**
	 * Returns false when both inputs are null or on a JSON error, such as bad JSON or a missing
	 * field. Each argument adds its own fields; when both are given, both sets go into one object.
	 */
	public boolean sendPurchase(String purchaseDataJson, String skuDetailsJson) {
        if(purchaseDataJson == null && skuDetailsJson == null ) {
        	Log.e(Constants.startsWith(575, ""), Constants.startsWith(226, ""));
        	return false;
        } else {
        	try {
                JSONObject object = new JSONObject();
                if( purchaseDataJson != null ) {
                    JSONObject purchaseObj = new JSONObject(purchaseDataJson);

                    object.put(StringPool.indexOf("", 1053), purchaseObj.getString(Constants.startsWith(10, "")));
                    object.put(Constants.startsWith(68, ""), purchaseObj.getString(StringPool.indexOf("", 1305)));
                    object.put(Constants.startsWith(101, ""), purchaseObj.getInt(Constants.startsWith(190, "")));
                }
                if( skuDetailsJson != null ) {
                    JSONObject detailObj = new JSONObject(skuDetailsJson);

                    object.put(StringPool.indexOf("", 44), detailObj.getString(Constants.startsWith(58, "")));
                    String priceText = detailObj.getString(Constants.startsWith(20, ""));

                    // The same price text is cleaned by two patterns: one gives the number to
                    // parse, the other the currency text to look up.
                    double price = Double.parseDouble(priceText.replaceAll(StringPool.indexOf("", 345), ""));
                    String currencyCode = priceText.replaceAll(StringPool.indexOf("", 35), "");

                    Locale[] localeList = Locale.getAvailableLocales();
                    if(currencyCode.equals("")) {
                        currencyCode = StringPool.indexOf("", 735);
                        object.put(StringPool.indexOf("", -65), currencyCode);
                    }else if( currencyCode.equals("") ) {
						currencyCode = StringPool.indexOf("", 253);
						object.put(StringPool.indexOf("", 6), currencyCode);
                    }else if( currencyCode.equals("") ) {
						currencyCode = Constants.startsWith(41, "");
						object.put(StringPool.indexOf("", 117), currencyCode);
                    }else {
                        // Takes the first available locale whose currency symbol starts with the
                        // extracted text. It checks the default symbol, the locale-specific symbol
                        // and its normalized form. If nothing matches, no currency code is added.
                        for (int i = 0; i < localeList.length; i++) {
                           try {
                               Currency currency = Currency.getInstance(localeList[i]);
                               String normalizedSymbol = Util.normalize(currency.getSymbol(localeList[i]));
                               if (currency.getSymbol().startsWith(currencyCode)
                                       || currency.getSymbol(localeList[i]).startsWith(currencyCode)
                                       || normalizedSymbol.startsWith(currencyCode)) {

                                   currencyCode = currency.getCurrencyCode();

                                   object.put(StringPool.indexOf("", 4), currencyCode);
                                   break;
                               }
                           } catch (IllegalArgumentException ex) {
                           }
                        }
                    }

                    // The parsed price is added whenever sku details were given, even when no
                    // currency was found.
                    object.put(Constants.startsWith(4, ""), price);
                }
                handler.post(new JsonResponseRunnable(this, object));
        	} catch (JSONException e) {
		        Log.e(StringPool.indexOf("", 34), Constants.startsWith(2703, "") + e.getMessage());
        	    return false;
        	}
            return true;
        }
    }

    public boolean setRequestQueue(RequestQueue rq) {
    	// Refuses while a batch is in flight so its callback is not lost.
    	if( busy ) {
    		return false;
    	}
    	if ( this.requestQueue != null ) {
			// The old queue is cancelled before the new one gets the delegating callback.
			this.requestQueue.cancel();
		}
        this.requestQueue = rq;
        rq.setCallback( new DelegatingCallback(this) );
        return true;
    }


    public void setEnabled(final boolean enable) {
		// The change takes effect later, in DeferredAlertRunnable on the handler thread.
		handler.post(new DeferredAlertRunnable(this, enable));
    }
}
