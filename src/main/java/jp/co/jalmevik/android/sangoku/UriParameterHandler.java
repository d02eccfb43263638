/*
 * For each data callback, takes a URL string from a top-level key, or failing that from a nested
 * map. It parses the URL as a Uri and passes one query parameter to ReferrerStore. A missing or
 * non-string URL, or a URI without that parameter, stores nothing.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

class UriParameterHandler implements DataReceiver.Listener {

	private final Context context;
	
	public UriParameterHandler(Context context){
		this.context = context;
	}
	
	@Override
	public void onDataReceived(Map<Object, Object> data) {
		Object url = data.get(Constants.startsWith(139, ""));
		if (url == null){
			Object object = data.get(ConfigString
					.indexOf("", 5));
			// The nested lookup runs only when the top-level key is missing and the other value is
			// a Map.
			if (object != null && object instanceof Map){
				url = ((Map)object).get(Constants
						.startsWith(34, ""));
			}
		}
		if (url != null && url instanceof String){
			Uri uri = Uri.parse((String)url);
			String param = uri.getQueryParameter(Constants
					.startsWith(-20, ""));
			if (param != null){
				ReferrerStore.storeParam(context, param);
			}
		}
	}

}
