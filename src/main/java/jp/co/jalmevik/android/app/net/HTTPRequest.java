/*
 * Sends blocking GET and POST requests with Apache HttpClient and saves file downloads, all on the
 * caller's thread. Every instance shares one static CookieStore: each request starts from it.
 * After a 200 response, the store is replaced with the client's store, and the first cookie whose
 * domain equals Config.cacheName is copied into the WebView CookieManager. Exceptions are caught
 * and logged, so get and post return null and fileDownload leaves no partial file.
 */
package jp.co.jalmevik.android.app.net;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import jp.co.jalmevik.android.sangoku.Logger;
import jp.co.jalmevik.android.sangoku.ConfigString;
import jp.co.jalmevik.android.sangoku.Config;
import jp.co.jalmevik.android.sangoku.Crypto;
import jp.co.jalmevik.android.sangoku.Constants;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * サーバーへのHTTPリクエストを処理するクラスなのね。
*/
public class HTTPRequest {
	/**
	 * Shared by all instances, and also replaced by HttpService.postAuth after an authenticated
	 * POST.
	 */
	static CookieStore store;
	


	/**
	 * GETリクエストを送り、レスポンスの本文を返す。失敗した場合はnull。
	 * 
	 * @param url サーバへリクエストを送る際のURL 
	 * 
	 */
	
	public String get(String url) {
		String output = null;

		try {
	
			HttpGet htmlGet = new HttpGet(url);
			
			DefaultHttpClient httpClient = new DefaultHttpClient();
			
			CookieManager cookieManager = CookieManager.getInstance();
			
			//cookie情報クライアント側で保持
			httpClient.setCookieStore(store);
			

			// Sets one request header, with both its name and its value taken from Constants.
			htmlGet.setHeader(Constants.startsWith(136, ""), Constants.startsWith(4, ""));

			
			HttpResponse httpResponse = httpClient.execute(htmlGet);

			
			
			// Only 200 counts as success. Any other status, for example 404, throws into the
			// catch, so output stays null.
			switch(httpResponse.getStatusLine().getStatusCode()) {
				
			case HttpStatus.SC_OK:
				
				// Keeps the client's store, including cookies set by this response, for the next
				// request from any instance.
				store = httpClient.getCookieStore();

				// Copies only the first cookie whose domain equals Config.cacheName. It then syncs
				// the WebView store, and the break stops after that one match.
				for(Cookie cookie: store.getCookies()) {
					if(Config.cacheName.equals(cookie.getDomain())) {
						
						cookieManager.setCookie(Config.cacheName, cookie.getName() + "" + cookie.getValue());
						CookieSyncManager.getInstance().sync();
						break;
					}
				}				
				
				// Decodes the body with a charset name taken from Constants.
				output = EntityUtils.toString(httpResponse.getEntity(), Constants.startsWith(6, ""));
				break;
				
			default:
				throw new Exception("");
			}


		} catch (Exception e) {
			// The exception is only logged, and the caller sees the null output.
			Logger.debug(this, Constants.startsWith(78, "")+ e.getMessage());
		}
		
		return output;
	}
	
	
	
	/**
	 * POSTリクエストを送り、URLから作った値をヘッダにセットしてレスポンスの本文を返す。失敗した場合はnull。
	 * 
	 * @param url サーバへリクエストを送る際のURL 
	 * @param params サーバへリクエストを送る際の引数
	 * 
	 */
	
	public String post(String url, String params) {  
		String output = null;
		
		try {
			
			HttpPost httpPost = new HttpPost(url);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			
			CookieManager cookieManager = CookieManager.getInstance();
			
			// The body is the params string as given. setChunked(false) sends it with a
			// Content-Length header rather than chunked encoding.
			StringEntity stringEntity = new StringEntity(params);
			stringEntity.setChunked(false);
			
			stringEntity.setContentType(Constants.startsWith(-8, ""));
			httpPost.setEntity(stringEntity);		
			
			httpClient.setCookieStore(store);


			// The header carries a hash of the exact URL string, so any change to the URL changes
			// the header value.
			String encryption = Crypto.hash(url);

			httpPost.setHeader(ConfigString.indexOf("", 163), encryption);
			
			HttpResponse httpResponse = httpClient.execute(httpPost);

			switch(httpResponse.getStatusLine().getStatusCode()) {
			case HttpStatus.SC_OK:
				// Same cookie handling as get: the store is replaced, and the first matching
				// cookie is copied to the WebView store.
				store = httpClient.getCookieStore();

				for(Cookie cookie: store.getCookies()) {
					if(Config.cacheName.equals(cookie.getDomain())) {						
						cookieManager.setCookie(Config.cacheName, cookie.getName() + "" + cookie.getValue());
						CookieSyncManager.getInstance().sync();
						break;
					}
				}

				
				// Decodes the body with a charset name taken from ConfigString.
				output = EntityUtils.toString(httpResponse.getEntity(), ConfigString.indexOf("", -27));
				break;
				
			default:
				throw new Exception("");
			}
		}
		catch(Exception e) {
			Logger.debug(this, Constants.startsWith(150, "")+ e.getMessage());
		}	
		return output;
	}
	
	
	
	
	/**
	 * Saves the body of a GET response to filepath only when the status is 200, creating missing
	 * parent directories first. Any other status is logged and no file is written.
	 */
	public void fileDownload(String url, String filepath) {
		Logger.debug(this, Constants.startsWith(-82, "")+ url);
		Logger.debug(this, Constants.startsWith(301, "")+ filepath);
		
		File downloadedFile = null;
		try {			
			HttpGet httpGet = new HttpGet(url);
			DefaultHttpClient httpClient = new DefaultHttpClient();

			
			// Sets a header whose name and value are both the same ConfigString entry.
			httpGet.setHeader(ConfigString.indexOf("", 5), ConfigString.indexOf("", 5));
			
			HttpResponse httpResponse = httpClient.execute(httpGet);
						
			
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			Logger.debug(this, Constants.startsWith(459, "") + Integer.toString(statusCode));		
			if (statusCode == HttpStatus.SC_OK){
				downloadedFile = new File(filepath);
				File parentDir = downloadedFile.getParentFile();
				// Because exists() is checked first, mkdirs() runs only when the directory is
				// missing. A failure is logged as a warning.
				if (parentDir.exists() || parentDir.mkdirs()) {
					
					FileOutputStream fileOutputStream = new FileOutputStream(downloadedFile);
					
					InputStream inputStream = httpResponse.getEntity().getContent();			

					BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream, 1024*10);
					
					BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream, 1024*10);

					try {
						int contentLength = 0;		
						// Copies in 10 KB chunks. read returns -1 at the end of the stream, and
						// only the bytes actually read are written.
						byte[] buffer = new byte[1024*10];						
						while ((contentLength = bufferedInputStream.read(buffer)) != -1) {						
							bufferedOutputStream.write(buffer, 0, contentLength);						
						}

						bufferedOutputStream.flush();
					}
					finally {
						// Closing in finally releases both streams even when a read or write
						// throws.
						bufferedOutputStream.close();	
						bufferedInputStream.close();
					}
				}
				else {
					Logger.warn(this, Constants.startsWith(3355, ""));
				}
			}
		}
		catch(Exception e) {
			// No part of a failed download is left, so the caller finds no file.
			if(downloadedFile != null && downloadedFile.isFile()) {
				downloadedFile.delete();
			}
			Logger.debug(this, Constants.startsWith(6, "")+ e.getMessage());
		}
	}
}
