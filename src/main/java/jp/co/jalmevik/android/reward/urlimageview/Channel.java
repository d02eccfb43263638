package jp.co.jalmevik.android.reward.urlimageview;

import java.util.LinkedList;

/**
 * リクエストのキューを管理する。
 */
public class Channel {
	/** 未処理のリクエスト */
	private final LinkedList<Request> pending = new LinkedList<Request>();

	/** ワーカースレッド */
	private final WorkerThread[] workers = new WorkerThread[5];
	
	/** インスタンス */
	private static Channel instance;
	
	/**
	 * インスタンスを取得する。
	 * @return インスタンス
	 */
	public static Channel getInstance() {
		if(instance == null) {
			instance = new Channel();
			// The workers start only when the instance is first created.
			instance.startWorkers();
		}
		return instance;
	}
	
	/**
	 * コンストラクタ
	 */
	private Channel() {
		for(int i = 0;i < workers.length;i++) {
			workers[i] = new WorkerThread("Worker-" + i, this);
		}
	}
	
	/**
	 * 未処理リクエスト一覧をクリアする。
	 */
	public synchronized void clear() {
		pending.clear();
	}
	
	/**
	 * ワーカースレッドを起動する。
	 */
	public void startWorkers() {
		for(WorkerThread worker:workers) {
			worker.start();
		}
	}
	
	/**
	 * ワーカースレッドを停止する。
	 */
	public void stopWorkers() {
		for(WorkerThread worker:workers) {
			worker.interrupt();
		}
	}

	/**
	 * リクエストをキューに追加する。
	 * @param request リクエスト
	 */
	public synchronized void enqueue(Request request) {
		// Adding at the head while take() polls from the head makes the queue last-in first-out,
		// so the newest request is served first. notifyAll wakes every waiting worker.
		pending.addFirst(request);
		notifyAll();
	}
	
	/**
	 * リクエストをキューから取り出す。
	 * @return リクエスト、待機中に割り込まれた場合 null
	 */
	public synchronized Request take() {
		// The size is checked again after each wake, because several workers may wake for one
		// request. An interrupt (stopWorkers) ends the wait.
		while(pending.size() <= 0) {
			try {
				wait();
			} catch (InterruptedException ex) {
				return null;
			}
		}
		return pending.poll();
	}
}
