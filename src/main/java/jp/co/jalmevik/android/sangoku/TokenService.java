/*
 * A started service that hands the referrer extra of each start to ReferrerStore.storeAndTrack,
 * then stops for that startId and asks not to be restarted.
 */
package jp.co.jalmevik.android.sangoku;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * NotificationReceiver から渡されたリファラを ReferrerStore に保存する。
 */
public class TokenService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String token = intent != null ? intent.getStringExtra(n_.indexOf("", 5)) : null;
		if (token != null) {
			ReferrerStore.storeAndTrack(this, token);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
