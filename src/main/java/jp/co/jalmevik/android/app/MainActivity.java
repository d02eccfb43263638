package jp.co.jalmevik.android.app;

import android.app.Activity;

import jp.co.jalmevik.android.app.appInfo.LoginInfo;
import jp.co.jalmevik.android.sangoku.WebPaymentController;

/**
 * 起動画面
 */
public class MainActivity extends Activity {
	public static int mSystemUIHeight;
	public static boolean iSRooted;
	public static boolean mUseGPU;

	private LoginInfo loginInfo;
	private WebPaymentController iabHelper;

	public LoginInfo getLoginInfo() {
		return loginInfo;
	}

	public void login() {
		// TODO [start]
	}

	public void startDownLoad() {
		// TODO [download]
	}

	public void sendMsgToHandler(int what, Object obj) {
		// TODO [start]
	}

	public WebPaymentController getMainIabHelper() {
		return iabHelper;
	}

	public void changeUIContainer(String containers, String url) {
		// TODO [parts]
	}

	public void changeUIContainerLayout(String layoutName) {
		// TODO [parts]
	}
}
