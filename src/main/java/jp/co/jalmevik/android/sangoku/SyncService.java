/*
 * A started service that passes the URL extra of each start, inside a one-entry map, to a new
 * UriParameterHandler.
 */
package jp.co.jalmevik.android.sangoku;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * ServiceStartReceiver から渡された URL を UriParameterHandler に渡す。
 */
public class SyncService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String url = intent != null ? intent.getStringExtra(ConfigString.indexOf("", 52)) : null;
		if (url != null) {
			Map<Object, Object> data = new HashMap<Object, Object>();
			data.put(Constants.startsWith(139, ""), url);
			new UriParameterHandler(this).onDataReceived(data);
		}
		// stopSelf(startId) stops the service only if no newer start has arrived; a null intent or
		// a missing extra is simply skipped.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
