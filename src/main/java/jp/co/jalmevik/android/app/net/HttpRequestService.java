package jp.co.jalmevik.android.app.net;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.ArrayList;
import java.util.List;

import jp.co.jalmevik.android.app.appInfo.ResourceData;
import jp.co.jalmevik.android.sangoku.Logger;
import jp.co.jalmevik.android.sangoku.Constants;

/**
 * Lets an Activity call HttpService, a bound service, even before the binding is ready. The
 * constructor starts cookie syncing and requests the bind. Each request method calls the service
 * directly once onServiceConnected has stored it. Otherwise it queues a Runnable, which
 * onServiceConnected runs in arrival order before clearing the queue. isReady rebinds after a
 * disconnect, so calls made in between are queued until the new connection.
 */
public class HttpRequestService implements ServiceConnection{

	private Activity mActivity;
	private boolean mIsBind = false;
	private HttpService mService;
	/**
	 * Calls made before the service connects, replayed in order by onServiceConnected.
	 */
	private List<Runnable> mPendingRequests = new ArrayList<Runnable>();

	public HttpRequestService(Activity activity) {
		mActivity = activity;

		// CookieSyncManager.createInstance must run before any getInstance call, which HttpService
		// and HTTPRequest make after requests. Running it here, before binding, keeps that order.
		initCookie();

		bindService();
	}

	private void initCookie() {
		// Cookieの同期を開始
		CookieSyncManager.createInstance(mActivity);
		CookieSyncManager.getInstance().startSync();

		CookieManager.getInstance().setAcceptCookie(true);
		// Drops expired cookies from the WebView store before new requests add cookies to it.
		CookieManager.getInstance().removeExpiredCookie();
	}

	/**
	 * Queued in the same list as requests. A user agent set before connection therefore applies to
	 * requests queued after it, because each task reads the user agent when it is created.
	 */
	public void setUserAgent(final String userAgent) {
		//UserAgentの設定
		if(isReady()) {
			mService.setUserAgent(userAgent);
		}
		else {
			mPendingRequests.add(new Runnable() {

				@Override
				public void run() {
					mService.setUserAgent(userAgent);
				}
			});
		}
	}

	private void bindService() {
		Logger.debug(this, Constants.startsWith(1215, ""));
		Intent intent = new Intent(mActivity, HttpService.class);
		mActivity.bindService(intent, this, Context.BIND_AUTO_CREATE);
		// Marked bound as soon as the bind is requested. mService stays null until
		// onServiceConnected, so isReady still answers false meanwhile.
		mIsBind = true;
	}

	/**
	 * Returns true only when bound and connected. When not bound, as after a disconnect, it
	 * requests a new bind and returns false, so the caller queues its call.
	 */
	private boolean isReady() {
		if(!mIsBind) {
			bindService();
		}
		else if(mService != null) {
			return true;
		}

		return false;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder binder) {
		Logger.debug(this, Constants.startsWith(13, ""));
		mService = ((HttpService.Binder)binder).getService();
		// Replays queued calls now that mService is set. Clearing afterwards keeps them from
		// running again on a later reconnect.
		for(Runnable request: mPendingRequests) {
			request.run();
		}
		mPendingRequests.clear();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Clearing both makes the next request rebind through isReady and wait in the queue.
		mService = null;
		mIsBind = false;
	}

	/**
	 * A null class makes the task deliver the raw body string.
	 */
	public void get(String url, HttpResponseListener<String> listener) {
		get(url, null, listener);
	}

	public <T> void get(final String url, final Class<T> clazz, final HttpResponseListener<T> listener) {
		if(isReady()) {
			mService.get(url, clazz, listener);
		}
		else {
			mPendingRequests.add(new Runnable() {
				@Override
				public void run() {
					mService.get(url, clazz, listener);
				}
			});
		}
	}

	public void getHtml(final String url, final HttpResponseListener<String> listener) {
		if(isReady()) {
			mService.getHtml(url, listener);
		}
		else {
			mPendingRequests.add(new Runnable() {
				@Override
				public void run() {
					mService.getHtml(url, listener);
				}
			});
		}
	}


	public void post(String url, String json, HttpResponseListener<String> listener) {
		post(url, json, null, listener);
	}

	public <T> void post(final String url, final String json, final Class<T> clazz, final HttpResponseListener<T> listener) {
		if(isReady()) {
			mService.post(url, json, clazz, listener);
		}
		else {
			mPendingRequests.add(new Runnable() {
				@Override
				public void run() {
					mService.post(url, json, clazz, listener);
				}
			});
		}
	}

	public void postAuth(String url, String json, HttpResponseListener<String> listener) {
		postAuth(url, json, null, listener);
	}

	public <T> void postAuth(final String url, final String json, final Class<T> clazz, final HttpResponseListener<T> listener) {
		if(isReady()) {
			mService.postAuth(url, json, clazz, listener);
		}
		else {
			mPendingRequests.add(new Runnable() {
				@Override
				public void run() {
					mService.postAuth(url, json, clazz, listener);
				}
			});
		}
	}

	/**
	 * Queued like the other calls. The service decides which resources actually need fetching.
	 */
	public void download(final ArrayList<ResourceData> resourceData,final DownLoadListener listener) {

		if(isReady()) {
			mService.download(resourceData, listener);
		}
		else {
			mPendingRequests.add(new Runnable() {
				@Override
				public void run() {
					mService.download(resourceData, listener);
				}
			});
		}
	}

	/**
	 * Releases the binding requested in the constructor.
	 */
	public void unbind() {
		mActivity.unbindService(this);
	}
}
