package jp.co.jalmevik.android.reward.urlimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

/**
 * URLから画像をダウンロードして表示する ImageView です。
 * メモリ・ファイルキャッシュ機能つきで、キューに溜められた順でダウンロードされます。
 */
public class UrlImageView extends ImageView {

	/**
	 * 通信結果時に呼ばれるリスナーです。
	 */
	public interface OnImageLoadListener {
		/**
		 * イメージをダウンロードするときに呼ばれます。
		 * @param url 読み込み対象のURL
		 */
		void onLoading(String url);
		
		/**
		 * イメージがダウンロード完了したときに呼ばれます。
		 * @param url 読み込み対象のURL
		 */
		void onLoaded(String url);
	}
	
	/** コンテキスト */
	private final Context context;
	
	/** ハンドラー */
	private final Handler handler = new Handler();
	
	/** リスナー */
	private OnImageLoadListener listener = new OnImageLoadListener() {
		@Override
		public void onLoading(String url) {
		}
		@Override
		public void onLoaded(String url) {
		}
	};
	
	/** 対象URL */
	private String url;
	
	/** リクエスト */
	private Request request;
	
	
	/**
	 * This runs on a worker thread. It posts loadRunnable to the handler so the view is updated on
	 * the thread that created this view, since Handler() binds to that thread's looper.
	 */
	private final Runnable postRunnable = new Runnable() {
		@Override
		public void run() {
			handler.post(loadRunnable);
		}
	};
	
	/**
	 * The image is read back from the cache the worker just filled. If the download failed,
	 * nothing is shown and onLoaded is not called.
	 */
	private final Runnable loadRunnable = new Runnable() {
		@Override
		public void run() {
			// 読み込み完了の通知は loadFromCache() 内部で行われる
			loadFromCache();
		}
	};
	
	/**
	 * コンストラクタです。
	 * @param context コンテキスト
	 */
	public UrlImageView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * コンストラクタです。
	 * @param context コンテキスト
	 * @param attrs 属性
	 */
	public UrlImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * コンストラクタです。
	 * @param context コンテキスト
	 * @param attrs 属性
	 * @param defStyle スタイル
	 */
	public UrlImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	/**
	 * キャッシュから画像をロードします。
	 * @return キャッシュに存在していたら true
	 */
	private boolean loadFromCache() {
		// This uses the current url field, so a callback from an earlier request loads whichever
		// URL was set last.
		SoftReference<Bitmap> bitmap = ImageCache.load(context.getCacheDir(), url);
		if(bitmap != null && bitmap.get() != null) {
			setImageBitmap(bitmap.get());
			listener.onLoaded(url);
			return true;
		}
		return false;
	}
	
	/**
	 * キャッシュがあるかどうか確認する。
	 * @return キャッシュがある場合 true
	 */
	public boolean isCached() {
		SoftReference<Bitmap> bitmap = ImageCache.load(context.getCacheDir(), url);
		return (bitmap != null && bitmap.get() != null);
	}
	
	/**
	 * リスナーを設定します。
	 * @param listener リスナー
	 */
	public void setLoadListener(OnImageLoadListener listener) {
		// The listener is called without a null check, so it must not be null.
		this.listener = listener;
	}
	
	/**
	 * ロードを開始します。
	 * @param url イメージの url 
	 * @param listener ロード時にコールバックされるリスナー
	 */
	public void load(String url, OnImageLoadListener listener) {
		setLoadListener(listener);
		loadUrl(url);
	}
	
	/**
	 * 対象の URL を読み込んでセットします。
	 * @param url URL
	 */
	public void loadUrl(String url) {
		this.url = url;
		
		// The request is built even on a cache hit but is enqueued only on a miss.
		request = new Request(url, context.getCacheDir(), postRunnable);
		
		if(loadFromCache()) {
			// onLoaded は loadFromCache() 内部で通知される
		} else {
			// webから読み込むときに呼び出す
			listener.onLoading(url);
			// The queue is last-in first-out, so the view requested most recently loads first.
			Channel.getInstance().enqueue(request);
		}
	}
}
