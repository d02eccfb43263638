/*
 * Callbacks for a batch resource download, with progress given as a file count and a byte total.
 */
package jp.co.jalmevik.android.app.net;

public interface DownLoadListener {
	class DownLoadProgress {

		DownLoadProgress(int count, long bytes) {
			this.count = count;
			this.bytes = bytes;
		}

		public int count;
		public long bytes;
	}

	abstract void onProgressUpdate(DownLoadProgress progress);
	/**
	 * May receive null when nothing needed downloading.
	 */
	abstract void onComplete(DownLoadProgress progress);
	abstract void onStart(DownLoadProgress progress);
	abstract void onCanceled();
	abstract void onError();

}
