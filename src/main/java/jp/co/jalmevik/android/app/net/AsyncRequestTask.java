/*
 * Runs one HTTP exchange on an AsyncTask background thread and reports the outcome to an
 * HttpResponseListener on the UI thread. doInBackground builds a fresh DefaultHttpClient and
 * applies the given cookie store and user agent when they are not null. It then lets the
 * subclass's doTask send the request and return the body, and turns that body into a Result
 * through a static method of the given class. Any exception cancels the task, which routes the
 * listener to onError instead of onSuccess.
 */
package jp.co.jalmevik.android.app.net;

import android.os.AsyncTask;

import java.lang.reflect.Method;

import jp.co.jalmevik.android.sangoku.Logger;
import jp.co.jalmevik.android.sangoku.ConfigString;
import jp.co.jalmevik.android.sangoku.Constants;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public abstract class AsyncRequestTask<Params,Progress,Result> extends AsyncTask<Params, Progress, Result>{
	private CookieStore mStore;
	private String mUserAgent;

	protected HttpResponseListener<Result> mListener;
	private Class<Result> mClazz;
	/**
	 * Set when doInBackground fails, so onPostExecute reports an error even if it runs.
	 */
	private boolean mIsCancelled;

	public AsyncRequestTask(HttpResponseListener<Result> listener, Class<Result> clazz, CookieStore store, String userAgent) {
		mListener = listener;
		mClazz = clazz;
		mStore = store;
		mUserAgent = userAgent;

		mIsCancelled = false;
	}

	@Override
	protected void onPreExecute() {}

	@Override
	protected Result doInBackground(Params... params) {
		DefaultHttpClient httpClient = new DefaultHttpClient();

		if(mStore != null) {
			// Every task given the same store reads and adds to the same cookies.
			httpClient.setCookieStore(mStore);
		}

		if(mUserAgent != null) {
			// The user agent is stored under a client parameter whose key comes from ConfigString.
			httpClient.getParams().setParameter(ConfigString.indexOf("", 5), mUserAgent);
		}

		Result result = null;
		try {
			String jsonString = doTask(httpClient, params);

			if(mClazz != null) {
				// Looks up a public method that takes one String, using a name from Constants. It
				// is invoked with a null target, so it must be static. A missing method throws
				// into the catch below.
				Method fromJsonMethod = mClazz.getMethod(Constants.startsWith(55, ""), String.class);
				result = (Result)fromJsonMethod.invoke(null, jsonString);
			}
			else {
				// With no class, the raw body is passed through. The cast is unchecked, so Result
				// must then be String.
				result = (Result)jsonString;
			}
		}
		catch(Exception e) {
			Logger.error(this, ConfigString.indexOf("", 58), e);
			mIsCancelled = true;
			// cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so the
			// listener gets onError.
			cancel(true);
		}
		finally {
			// Runs whether or not doTask succeeded, releasing this task's own client.
			httpClient.getConnectionManager().shutdown();
		}

		return result;
	}

	@Override
	protected void onCancelled() {
		mListener.onError();
	}

	@Override
	protected void onPostExecute(Result result) {
		// Either a failure or a null result goes to onError, for example when the conversion
		// method returns null.
		if(!mIsCancelled && result != null) {
			mListener.onSuccess(result);
		}
		else {
			mListener.onError();
		}
	}

	/**
	 * Does nothing here; HttpService.postAuth overrides it to set a header built from the JSON
	 * body.
	 */
	protected void onBeforeExecete(HttpPost post, String json) throws Exception {

	}

	/**
	 * Does nothing here; HttpService.postAuth overrides it to keep the client's cookies.
	 */
	protected void onAfterExecute(DefaultHttpClient httpClient) throws Exception {

	}

	/** 200以外はエラーとし、レスポンスの本文を返す */
	protected static String readBody(HttpResponse httpResponse) throws Exception {
		// Any other status, for example 204 or 404, throws with the status line as the message.
		if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			throw new Exception(httpResponse.getStatusLine().toString());
		}
		return EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
	}

	/**
	 * Sends the request with the given client and returns the response body. Any exception makes
	 * the task report onError.
	 */
	protected abstract String doTask(DefaultHttpClient httpClient, Params... params) throws Exception;
}
