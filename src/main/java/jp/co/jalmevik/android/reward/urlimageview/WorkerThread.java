/*
 * Loops taking requests from the shared Channel, marking each LOADING and looking it up through
 * ImageCache. When nothing is cached it downloads the URL with HTTP GET, decodes it and saves a
 * decoded bitmap to the cache. It then marks the request DONE and runs its callback on this worker
 * thread. The callback also runs after a failed download, so the receiver rereads the cache to see
 * whether an image exists.
 */
package jp.co.jalmevik.android.reward.urlimageview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * リクエストデータから画像を取得するワーカースレッドです。
 */
public class WorkerThread extends Thread {

	/** チャンネル */
	private final Channel channel;
	
	/**
	 * コンストラクタ
	 * 
	 * @param name スレッド名
	 * @param channel チャンネル
	 */
	public WorkerThread(String name, Channel channel) {
		super(name);
		this.channel = channel;
	}

	@Override
	public void run() {
		// take() blocks until a request is available. Once stopWorkers has interrupted this thread,
		// it gives null when no request is left, which ends the loop.
		while(true) {
			Request request = channel.take();
			if(request == null) {
				return;
			}
			request.setState(Request.Status.LOADING);

			SoftReference<Bitmap> bitmap = ImageCache.load(request.getDirectory(), request.getKey());
			if(bitmap == null || bitmap.get() == null) {
				// キャッシュにない場合は web から読み込む
				bitmap = decodeUrl(request.getKey());
				// Failed downloads are not saved, so a later request for the same URL tries the
				// web again.
				if(bitmap != null && bitmap.get() != null) {
					ImageCache.save(request.getDirectory(), request.getKey(), bitmap.get());
				}
			}

			// The state is set before the callback runs, so the callback sees DONE.
			request.setState(Request.Status.DONE);
			request.getCallback().run();
		}
	}

	/**
	 * urlから画像をダウンロードします。
	 * キャッシュには保存しません。
	 * @param url 画像のURL
	 * @return 画像の参照、失敗した場合 null
	 */
	private SoftReference<Bitmap> decodeUrl(String url) {
		SoftReference<Bitmap> bitmapResult = null;
		try {
			byte[] buffer = downloadBytes(url);
			// On failure downloadBytes returns an empty array, for which decodeByteArray gives
			// null; the reference then holds null instead of being null.
			bitmapResult = new SoftReference<Bitmap>(BitmapFactory.decodeByteArray(buffer, 0, buffer.length));
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (OutOfMemoryError oom) {
			oom.printStackTrace();
		}
		return bitmapResult;
	}
	
	/**
	 * urlから画像をダウンロードします。
	 * @param url 画像のURL
	 * @return バイト配列、失敗した場合は空の配列
	 */
	private byte[] downloadBytes(String url) {
		// Each read fills at most this 1024-byte buffer; a 2500-byte body arrives as 1024, 1024
		// and 452 bytes, then -1.
		byte[] buffer = new byte[1024];
		
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		HttpURLConnection httpConnection = null;
		try {
			httpConnection = (HttpURLConnection) new URL(url).openConnection();
			httpConnection.setUseCaches(true);
			httpConnection.setRequestMethod("GET");

			httpConnection.connect();
			is = httpConnection.getInputStream();
			baos = new ByteArrayOutputStream();
			
			while (true) {
				int size = is.read(buffer);
				if (size == -1) {
					break;
				}
				baos.write(buffer, 0, size);
			}
			
			// The finally block still runs before this value is returned, closing the connection
			// and streams.
			return baos.toByteArray();
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (OutOfMemoryError oom) {
			oom.printStackTrace();
		} finally {
			try {
				if(httpConnection != null) {
					httpConnection.disconnect();
				}
				if(is != null) {
					is.close();
				}
				if(baos != null) {
					baos.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		// Reached only after an exception or OutOfMemoryError was caught above.
		return new byte[0];
	}
}
