package jp.co.jalmevik.android.app.net;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.IBinder;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.jalmevik.android.app.appInfo.ResourceData;
import jp.co.jalmevik.android.app.net.DownLoadListener.DownLoadProgress;
import jp.co.jalmevik.android.sangoku.Logger;
import jp.co.jalmevik.android.sangoku.ConfigString;
import jp.co.jalmevik.android.sangoku.Config;
import jp.co.jalmevik.android.sangoku.Crypto;
import jp.co.jalmevik.android.sangoku.Constants;
import jp.co.jalmevik.android.sangoku.PathConstants;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * A bound Android service that starts asynchronous HTTP tasks and resource downloads. Each get or
 * post call creates a new AsyncGetRequestTask or AsyncPostRequestTask carrying the service's
 * current cookie store and user agent. getHtml rewrites the fetched page, replacing each regex
 * match that names an existing local file with text built from that file's path. postAuth hashes
 * the JSON body into a header and afterwards saves the cookies both here and in HTTPRequest.store.
 * download fetches, in one background task, every resource whose local file fails validation, and
 * reports counts and bytes to a DownLoadListener.
 */
public class HttpService extends Service {
	private static final int DOWNLOAD_BUFFER_SIZE = 1024*10;

	/**
	 * Null until a postAuth task stores its client's cookies; each task created after that shares
	 * this store.
	 */
	private CookieStore mStore;
	private String mUserAgent;

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind gets a new Binder, whose only job is to hand back this service instance.
		return new Binder();
	}

	public class Binder extends android.os.Binder {
		public HttpService getService(){
			return HttpService.this;
		}
	}

	public void setUserAgent(String userAgent) {
		mUserAgent = userAgent;
	}

	public void get(String htmlPath, HttpResponseListener<String> listener){
		get(htmlPath, null, listener);
	}

	public <Result> void get(String htmlPath, Class<Result> clazz, HttpResponseListener<Result> listener) {
		// The store and user agent are read now, so a later setUserAgent does not affect a task
		// that already exists.
		new AsyncGetRequestTask<Result>(listener, clazz, mStore, mUserAgent).execute(htmlPath);
	}

	public void getHtml(String htmlPath, HttpResponseListener<String> listener) {
		new AsyncGetRequestTask<String>(listener, null, mStore, mUserAgent) {
			@Override
			protected String doTask(DefaultHttpClient httpClient, String... params) throws Exception {
				// Fetches the page through the normal GET path, then rewrites it.
				String html = super.doTask(httpClient, params);

				Pattern pattern = Pattern.compile(Constants.startsWith(52, ""));
				Matcher matcher = pattern.matcher(html);

				StringBuffer fileReplacedHtml = new StringBuffer();
				// A match whose file is missing is skipped by continue. Its text is still copied
				// unchanged by the next appendReplacement or by appendTail, as is all unmatched
				// text.
				while(matcher.find()) {
					File file = PathConstants.getFile(matcher.group(1));
					Logger.debug(HttpService.this, ConfigString.indexOf("", 81)+ matcher.group(1) + Constants.startsWith(1363, "") + file.getAbsolutePath() + ConfigString.indexOf("", 235) + file.exists() + ConfigString.indexOf("", 172) + matcher.start() + ConfigString.indexOf("", 49) + matcher.end());
					if(!file.exists()) {
						continue;
					}
					String replacement = Constants.startsWith(2301, "") + file.getAbsolutePath() + "";
					// quoteReplacement keeps any '$' or '\' in the path literal, so they are not
					// read as group references.
					matcher.appendReplacement(fileReplacedHtml, Matcher.quoteReplacement(replacement));
					Logger.debug(HttpService.this, Constants.startsWith(-15, "")+ replacement);
				}
				matcher.appendTail(fileReplacedHtml);

				return fileReplacedHtml.toString();
			}

		}.execute(htmlPath);
	}

	public void post(String htmlPath, String jsonString, HttpResponseListener<String> listener) {
		post(htmlPath, jsonString, null, listener);
	}

	public <Result> void post(String htmlPath, String jsonString, Class<Result> clazz, HttpResponseListener<Result> listener) {
		// The task receives two params in this order: the URL, then the JSON body.
		new AsyncPostRequestTask<Result>(listener, clazz, mStore, mUserAgent).execute(htmlPath, jsonString);
	}

	public void postAuth(String htmlPath, String jsonString, HttpResponseListener<String> listener) {
		postAuth(htmlPath, jsonString, null, listener);
	}

	public <Result> void postAuth(String htmlPath, String jsonString, Class<Result> clazz, HttpResponseListener<Result> listener) {
		new AsyncPostRequestTask<Result>(listener, clazz, mStore, mUserAgent) {
			@Override
			protected void onBeforeExecete(HttpPost post, String json) throws Exception {
				// The header holds a hash of the exact JSON body that is sent, under a name taken
				// from ConfigString.
				String hash = Crypto.hash(json);
				post.setHeader(ConfigString.indexOf("", 1225), hash);
			}

			@Override
			protected void onAfterExecute(DefaultHttpClient httpClient) {
				CookieManager cookieManager = CookieManager.getInstance();

				// Saving the store both here and in HTTPRequest.store lets later tasks from this
				// service, and later HTTPRequest calls, send the same cookies.
				HttpService.this.mStore = httpClient.getCookieStore();
				HTTPRequest.store = HttpService.this.mStore;
				for(Cookie cookie: HttpService.this.mStore.getCookies()) {
					if(Config.cacheName.equals(cookie.getDomain())) {
						cookieManager.setCookie(Config.cacheName, cookie.getName() + "" + cookie.getValue());
						CookieSyncManager.getInstance().sync();
						break;
					}
				}
			}
		}.execute(htmlPath, jsonString);
	}

	public void download(ArrayList<ResourceData> resourceDatas, final DownLoadListener listener) {

		List<ResourceData> targets = new ArrayList<ResourceData>();
		int count = 0;
		long bytes = 0;
		// リソースファイル一覧分繰り返す。
		for(ResourceData resourceData: resourceDatas){
			File targetFile = PathConstants.getResourceFile(resourceData);

			// Only resources whose local file fails isValid are queued. prepare is called on each
			// one before downloading, and count and bytes total the queued resources from their
			// declared size.
			if(!PathConstants.isValid(targetFile, resourceData)) {
				PathConstants.prepare(targetFile, resourceData);

				count++;
				bytes += resourceData.size;
				targets.add(resourceData);
			}
		}
		Logger.debug(this, ConfigString.indexOf("", -12) + count + ConfigString.indexOf("", 4) + bytes);
		// Completes at once with null progress and starts no task. For example, with count 2 and
		// bytes 0 the listener gets onComplete(null), and the two prepared files are not fetched.
		if(count == 0 || bytes == 0) {
			listener.onComplete(null);
		}
		else {
			// onStart gets the planned totals; progress later counts up toward them.
			listener.onStart(new DownLoadProgress(count,bytes));

			new AsyncTask<ResourceData, DownLoadProgress, Void>(){
				// These count files and bytes actually written. They hide the outer planned totals
				// inside this task.
				private int count = 0;
				private long bytes = 0;
				// One client is kept for the whole batch.
				private DefaultHttpClient httpClient = new DefaultHttpClient();

				@Override
				protected Void doInBackground(ResourceData... resources) {
					if(mUserAgent != null) {
						httpClient.getParams().setParameter(ConfigString.indexOf("", -19), mUserAgent);
					}

					for(ResourceData r : resources) {
						// Checked before each file. A lost network returns early, so onPostExecute
						// sees count below targets.size() and reports onError. A cancel routes to
						// onCanceled. Either way, afterDownload is skipped.
						if(!isConnected() || isCancelled()) {
							return null;
						}
						File file = null;
						try {
							// The URL is Config.serverName followed by the resource's source.
							InputStream inputStream = executeRequest( Config.serverName + r.source );
							// A non-200 response yields null, and the file is skipped without
							// being counted.
							if(inputStream != null) {
								file = PathConstants.getResourceFile(r);
								File parentDir = file.getParentFile();
								if(parentDir.exists() || parentDir.mkdirs()) {
									FileOutputStream fileOutputStream = new FileOutputStream(file);
									writeFile(inputStream, fileOutputStream);

									// count grows only after a file is fully written and closed.
									count++;
									publishProgress();
								}
								else{
									Logger.warn(HttpService.this, ConfigString.indexOf("", 83));
								}
							}
						}
						catch(Exception e) {
							// A partly written file is deleted, and the loop goes on to the next
							// resource.
							if(file != null && file.exists() && file.isFile()) {
								file.delete();
							}
							Logger.error(HttpService.this, ConfigString.indexOf("", 3477), e);
						}
					}
					// Runs only when the loop reaches its end without an early return.
					PathConstants.afterDownload();
					return null;
				}

				private InputStream executeRequest(String url) throws Exception {
					Logger.debug(HttpService.class, Constants.startsWith(-3, "") + url);
					HttpGet httpGet = new HttpGet(url);

					httpGet.setHeader(ConfigString.indexOf("", 221), Constants.startsWith(5, ""));
					HttpResponse httpResponse = httpClient.execute(httpGet);
					//httpGetを送った後のステータスが帰ってきたら
					int statusCode = httpResponse.getStatusLine().getStatusCode();
					//urlの情報とstatusの返り値を出す
					Logger.debug(HttpService.class, Constants.startsWith(20, "") + url + Constants.startsWith(7, "")+ statusCode);
					InputStream result;
					//statusが200だったらresultのinputstreamを利用する.
					if(statusCode != HttpStatus.SC_OK)	 {
						Logger.warn(HttpService.this, Constants.startsWith(-25, "") + url + ConfigString.indexOf("", 51) + statusCode);
						result = null;
					}
					else {
						result = httpResponse.getEntity().getContent();
					}
					return result;
				}
				private void writeFile(InputStream inputStream, OutputStream outputStream) throws Exception{
					BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream, DOWNLOAD_BUFFER_SIZE);
					BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream, DOWNLOAD_BUFFER_SIZE);

					try {
						int length = 0;
						byte[] buffer = new byte[DOWNLOAD_BUFFER_SIZE];						
					
						// 読み込むたびに進捗を通知する
						while ((length = bufferedInputStream.read(buffer)) != -1) {
							bufferedOutputStream.write(buffer, 0, length);						
							// bytes accumulates across all files, so progress is cumulative; for
							// example, two 15 KB files end at 30 KB.
							bytes += length;
							publishProgress();
						}

						bufferedOutputStream.flush();
					}
					finally {
						bufferedOutputStream.close();	
						bufferedInputStream.close();
					}
				}

				private void publishProgress() {
					// Sends a snapshot of the current counts, since the counters keep changing on
					// the background thread.
					super.publishProgress(new DownLoadProgress(count,bytes));
				}

				@Override
				protected void onProgressUpdate(DownLoadProgress... progress) {
					listener.onProgressUpdate(progress[0]);
				}

				@Override
				protected void onPostExecute(Void result) {
					// A file not written (no connection, a failed request or write) is an error.
					if(count < targets.size()) {
						listener.onError();
					}
					else {
						// Reports the counts actually written, which may differ from the planned
						// byte total.
						listener.onComplete(new DownLoadProgress(count, bytes));
					}
				}

				@Override
				protected void onCancelled() {
					// A cancel() call is reported as onCanceled.
					if(isCancelled()) {
						listener.onCanceled();
					}
					else {
						listener.onError();
					}
				}
			}.execute(targets.toArray(new ResourceData[targets.size()]));
		}
	}

	/**
	 * Returns false when there is no active network, when that network is not connected, or when
	 * the lookup throws.
	 */
	private boolean isConnected() {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(ConfigString.indexOf("", 176));
			NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
			return activeNetwork != null && activeNetwork.isConnected();
		}
		catch(Exception e) {
		}
		return false;
	}
}
