package jp.co.jalmevik.android.reward.urlimageview;

import java.io.File;

/**
 * 画像ダウンロードリクエスト
 */
public class Request {

	/**
	 * 画像の状態
	 */
	public interface Status {
		/**
		 * 未読み込み
		 */
		int IDLE = 0;

		/**
		 * 読み込み中
		 */
		int LOADING = 1;

		/**
		 * 読み込み完了
		 */
		int DONE = 2;
	}

	/** 情報の状態 */
	private int state = Status.IDLE;
	
	/** キー情報 */
	private final String key;

	/** キャッシュするディレクトリ */
	private final File directory;

	/** コールバック */
	private final Runnable callback;

	/**
	 * コンストラクタ
	 * @param key キー(URL)
	 * @param directory キャッシュのディレクトリ
	 * @param callback コールバック
	 */
	public Request(String key, File directory, Runnable callback) {
		// The key is the image URL and is also the cache key.
		this.key = key;
		this.directory = directory;
		this.callback = callback;
	}

	/**
	 * The state moves from IDLE to LOADING to DONE, and the worker thread sets it.
	 */
	public synchronized void setState(int state) {
		this.state = state;	
	}

	/**
	 * 状態を取得する。
	 * @return 状態
	 */
	public int getState() {
		return state;
	}
	
	/**
	 * キーを取得する。
	 * @return キー
	 */
	public String getKey() {
		return key;
	}

	/**
	 * キャッシュを保存するディレクトリを取得する。
	 * @return ディレクトリ
	 */
	public File getDirectory() {
		return directory;
	}

	/**
	 * コールバックを取得する。
	 * @return 空のコールバックまたは存在するコールバック
	 */
	public Runnable getCallback() {
		// A null callback is replaced by a no-op, so callers can run it without a null check. Each
		// call creates a new instance.
		return callback != null ? callback : createEmptyCallback();
	}

	/**
	 * 無処理のコールバックを作成して返却する。
	 * @return 空のコールバック
	 */
	private Runnable createEmptyCallback() {
		return new Runnable() {
			@Override
			public void run() {
			}
		};
	}
}
