/*
 * Async HTTP POST with callback dispatch. PostTask takes url, params and ExtraData as its execute
 * arguments and posts them on a background thread. On the UI thread it fills a Result, then calls
 * onFailure for a null or empty response and onSuccess otherwise. Result is a plain holder;
 * PostTask fills only response, tag, url and extra.
 */
package jp.co.jalmevik.android.sangoku;

import android.os.AsyncTask;
import android.text.TextUtils;

import jp.co.jalmevik.android.app.net.HTTPRequest;

import org.json.JSONObject;

/**
 * HTTPリクエストのクラス。
 */
public class NetworkRequests {
	/**
	 * HTTPの処理結果を格納する。
	 */
	public static class Result {
		String response;
		String tag;
		String url;
		boolean success;
		ExtraData extra;
		String name;
		String[] headers;
		String body;
		JSONObject json;
		JSONObject parsed;
		public JSONObject getParsed() {
            return parsed;
        }
        public void setParsed(JSONObject parsed) {
            this.parsed = parsed;
        }

        public JSONObject getJson() {
			return json;
		}
		public void setJson(JSONObject json) {
			this.json = json;
		}
		public String getBody() {
            return this.body;
        }
        /**
         * body を設定する。
         *
         * @param body the body to set
         */
        public void setBody(String body) {
            this.body = body;
        }
        public String[] getHeaders() {
            return this.headers;
        }
        /**
         * headers を設定する。
         *
         * @param headers the headers to set
         */
        public void setHeaders(String[] headers) {
            this.headers = headers;
        }
        public boolean isSuccess() {
			return success;
		}
		/**
		 * success を設定する。
		 *
		 * @param success the success to set
		 */
		public void setSuccess(boolean success) {
			this.success = success;
		}
		public ExtraData getExtra() {
			return extra;
		}
		/**
		 * extra を設定する。
		 *
		 * @param extra the extra to set
		 */
		public void setExtra(ExtraData extra) {
			this.extra = extra;
		}
		public String getName() {
			return name;
		}
		/**
		 * name を設定する。
		 *
		 * @param name the name to set
		 */
		public void setName(String name) {
			this.name = name;
		}
		public String getResponse() {
			return response;
		}
		/**
		 * response を設定する。
		 *
		 * @param response the response to set
		 */
		public void setResponse(String response) {
			this.response = response;
		}
		public String getTag() {
			return tag;
		}
		/**
		 * tag を設定する。
		 *
		 * @param tag the tag to set
		 */
		public void setTag(String tag) {
			this.tag = tag;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}

	}
	/**
	 * HTTPリクエストPOSTを非同期で実行する。
	 */
	public static class PostTask extends AsyncTask<Object, Void, String>{
		private String url  = "";
		private String params = "";
		private String tag = "";
		private Callback<Result> callback;
		private HTTPRequest http;
		/**
		 * One Result per task; an AsyncTask can be executed only once.
		 */
		private Result result = new Result();
		private ExtraData extra;
		
		/**
		 * コンストラクタ。
		 * @param callback コールバック
		 */
		public PostTask(Callback<Result> callback) {
			super();
			this.callback = callback;
			http = new HTTPRequest();
		}
		
		@Override
		protected String doInBackground(Object... args) {
			String response;
			// Null args give a null response, which goes to onFailure; missing trailing args keep
			// "" or null, and args of the wrong type throw ClassCastException.
			if(args == null){
				response = null;
			}
			else{
				if(args.length > 0){
				   url = (String)args[0];
				} 
				if(args.length > 1){
					params = (String)args[1];
				}
				if(args.length > 2){
					extra = (ExtraData)args[2];
				}
				//POST実行
				response = http.post(url, params);
			}
			return response;
		}
		
		//HTTPが終了後、非同期でコールバックを呼び出す。
		@Override
		protected void onPostExecute(String response){
			result.setResponse(response);
			result.setTag(tag);
			// url "/api" with params "a=1" gives "/api?a=1"; empty params still leave a trailing
			// "?".
			result.setUrl(url + "?" + params);
			result.setExtra(extra);
			
	    	if(TextUtils.isEmpty(response)){
	    		callback.onFailure(result);
	    	}
	    	else{
	    		callback.onSuccess(result);
	    	}
		}
	}
	/**
	 * コールバック定義
	 */
	public static interface Callback<V> {
		/**
		 * Both are called on the UI thread from onPostExecute.
		 */
		void onSuccess(Result result);
		void onFailure(Result result);
	}
	
		
	
}
