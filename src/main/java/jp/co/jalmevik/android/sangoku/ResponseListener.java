package jp.co.jalmevik.android.sangoku;

/**
 * レスポンスの処理に用いられ、結果を通知します。
 */
public interface ResponseListener {

	/**
	 * 当インターフェイスを実装するクラスは、正常にレスポンスが取得できたら本メソッドが呼ばれます。
	 * 
	 * @param response レスポンスデータオブジェクト
	 */
	public void onResponse(BaseLayout response);

	/**
	 * 当インターフェイスを実装するクラスは、エラーが起こったらこのメソッドが呼ばれます。
	 *
	 * @param detail エラーの詳細
	 */
	public void onError(ErrorDetail detail);

}
