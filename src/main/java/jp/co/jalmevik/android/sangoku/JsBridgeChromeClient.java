/*
 * Uses JavaScript alert() calls from the page as a command channel instead of showing dialogs.
 * onJsAlert hands each alert message to handleBridgeUrl, which tests prefixes in order and
 * dispatches to sound, billing, link, clipboard, account, history, settings and navigation
 * helpers. A message no branch claims is loaded in the WebView only if it matches the login
 * whitelist. Many branches cast the context to Activity or MainActivity, and the view to
 * MainWebView, so the client must be attached to those types.
 */
package jp.co.jalmevik.android.sangoku;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.jalmevik.android.app.MainActivity;
import jp.co.jalmevik.android.app.view.DialogView;
import jp.co.jalmevik.android.app.view.LoadingDialog;
import jp.co.jalmevik.android.app.view.MainWebView;

import org.json.JSONObject;

public class JsBridgeChromeClient extends WebChromeClient {
	
	/**
	 * Must be a MainActivity, since billing, UI-container, handler and whitelist calls cast it.
	 */
	private Context context;
	private LoadingDialog loadingDialog;
	/**
	 * Fetched once at construction and shared by the link-performing, link-opening and link-status
	 * branches.
	 */
	private LinkHandler linkHandler;
	
	public JsBridgeChromeClient(Context context, LoadingDialog loadingDialog) {
		this.context = context;
		this.loadingDialog = loadingDialog;
		this.linkHandler = LinkHandler.getInstance(context);
	}

    /**
     * Returning true tells the WebView the alert is handled, so no native dialog appears.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
    	Logger.debug(this, StringDecoder.decode(1155, "") + url);
    	Logger.debug(this, StringDecoder.decode(-38, "") + message);
    	
    	try{
    		
    		// The empty body is deliberate: a matched branch has already acted, so the whitelist
    		// check is skipped.
    		if(handleBridgeUrl(view, url, message)) {
    			
    		} else  if(isWhiteListed(message)) {
    			// ホワイトリストに含まれていれば遷移
                MainWebView webview = (MainWebView)view;
                webview.loadUrl(message);
    		}
    		
    	} catch(Exception e) {
    		// Any failure in a branch is only logged, such as a failed cast, a missing query
    		// parameter reaching URLDecoder, or a bad encoding. The finally block still confirms
    		// the result, so the page's script is not left waiting.
    		Logger.debug(this, StringDecoder.decode(129, "") + e.getMessage());
    	} finally {
            // アラートは表示せずに返す
            result.confirm();
        }
        return true;
    }
    
    /**
     * 特殊URLを処理する共通処理
     */
    private final boolean handleBridgeUrl(WebView view, String url, String message) throws Exception{
		
		// Stays true for every matched prefix; only the final else clears it.
		boolean handled = true;
		
		// The first matching prefix wins, so a prefix that begins another, longer prefix must come
		// after it in this chain.
		if(message.startsWith(StringDecoder.decode(6, ""))) {
			// The whole message is passed as a Uri so the sound manager can read its own parts.
			SoundManager.getInstance(context).handleCommand(Uri.parse(message));
			
		} else if(message.startsWith(TextDecoder.decode("", 150))) {
			SoundManager.getInstance(context).handleVoiceCommand(Uri.parse(message));
			
		} else if(message.startsWith(TextDecoder.decode("", 48))) {
			// Forwards the raw message to MainActivity's handler as MSG_START_URL.
			sendHandlerMessage(message);
			
		} else if(message.startsWith(StringDecoder.decode(117, ""))){
			view.removeAllViewsInLayout();
			
		} else if(message.startsWith(StringDecoder.decode(1, ""))) {
			BannerManager.getInstance((Activity)context, loadingDialog, view).refresh();
			
		} else if(message.startsWith(StringDecoder.decode(135, ""))) {
			EventManager.getInstance().bindActivity((Activity)context);
		} else if (message.startsWith(TextDecoder.decode("", 103))) {
			// 課金処理
			Pattern p = Pattern.compile(TextDecoder.decode("", 3));
			// The loop keeps group 1 of the last match. If nothing matches, productCode stays the
			// empty string, and that is what purchase receives.
			Matcher m = p.matcher(message);
			
			String productCode = "";
			
			while (m.find()) {
				productCode = m.group(1);
			}
			
			((MainActivity)context).getMainIabHelper().setPurchasing(true);
			((MainActivity)context).getMainIabHelper().purchase(productCode);
		    
		} else if (message.startsWith(TextDecoder.decode("", -65))) {
			DialogView.getInstance(context).showMessage(R.string.billing_yet_supported_message);
			
		} else if (message.startsWith(StringDecoder.decode(27, ""))) {
			((MainActivity)context).getMainIabHelper().updateView(view);
			
		} else if (message.startsWith(TextDecoder.decode("", 235))) {
			linkHandler.performLink();
			
		} else if (message.startsWith(TextDecoder.decode("", 95))) {
			linkHandler.openLink(Uri.parse(message));
			
		} else if (message.startsWith(TextDecoder.decode("", 6))) {
			// Sends the link handler's current type, id and status back to the page in one URL.
			view.loadUrl(TextDecoder.decode("", -8) + linkHandler.getLinkType() +
					StringDecoder.decode(101, "") + linkHandler.getLinkId() +
					TextDecoder.decode("", -64) + linkHandler.getLinkStatus() +
					StringDecoder.decode(8, ""));

		} else if (message.startsWith(TextDecoder.decode("", 42))) {
			// The intent's target is a URI taken from a query parameter of the message, not the
			// message itself.
			Intent intent = new Intent(StringDecoder.decode(37, ""), Uri.parse(Uri.parse(message).getQueryParameter(TextDecoder.decode("", 153))));
		    context.startActivity(intent);
		    
		} else if (message.startsWith(StringDecoder.decode(60, ""))) {
		    // Here the whole message is the intent's data URI.
		    Intent intent = new Intent(TextDecoder.decode("", 57), Uri.parse(message));
		    context.startActivity(intent);
		    
		} else if (message.startsWith(StringDecoder.decode(1197, ""))) {
		    ClipboardManager clipboard=(ClipboardManager)context.getSystemService(TextDecoder.decode("", 3));
		    // A missing parameter gives null, and URLDecoder then throws; onJsAlert catches that,
		    // so nothing is copied.
		    String text = URLDecoder.decode(Uri.parse(message).getQueryParameter(StringDecoder.decode(3, "")),TextDecoder.decode("", 1113));
		    clipboard.setText(text);
		    
		} else if (message.startsWith(StringDecoder.decode(152, ""))) {
			UrlHandler.getInstance(context).handleUrl(message);
			
		} else if (message.startsWith(StringDecoder.decode(23, ""))) {
			// The whole message is URL-decoded before parsing, so encoded characters are restored
			// before the controller reads the Uri.
			AppController.getInstance(context)
			.handleUri(Uri.parse(
					URLDecoder.decode(message, StringDecoder.decode(5, ""))));

		} else if (message.startsWith(TextDecoder.decode("", -51))) {
			// The current page url goes along with the decoded container spec.
			String containers = Uri.parse(message).getQueryParameter(StringDecoder.decode(169, ""));
			((MainActivity)context).changeUIContainer(
					URLDecoder.decode(containers, StringDecoder.decode(915, "")), url);

		} else if (message.startsWith(StringDecoder.decode(4, ""))) {
			String layoutName = Uri.parse(message).getQueryParameter(TextDecoder.decode("", 58));
			((MainActivity)context).changeUIContainerLayout(
					URLDecoder.decode(layoutName, StringDecoder.decode(-5, "")));

		} else if (message.startsWith(StringDecoder.decode(-38, ""))) {
			// This prefix and the next both end in applyValue; they differ only in the parameter
			// name they read.
			String value = Uri.parse(message).getQueryParameter(TextDecoder.decode("", -72));
			AppController.getInstance(context)
				.applyValue(URLDecoder.decode(value, TextDecoder.decode("", 111)));
			
		} else if (message.startsWith(StringDecoder.decode(103, ""))) {
			String value = Uri.parse(message).getQueryParameter(TextDecoder.decode("", 819));
			AppController.getInstance(context)
				.applyValue(URLDecoder.decode(value, TextDecoder.decode("", 117)));

		} else if (message.startsWith(TextDecoder.decode("", 9))) {
			AppController.getInstance(context)
				.resetValue();
			
		} else if (message.startsWith(StringDecoder.decode(6, ""))) {
			String queryStr = URLDecoder.decode(message, StringDecoder.decode(81, ""));
			String userId = UriUtil.getDecodedQuery(Uri.parse(queryStr), TextDecoder.decode("", 53));
			if(TextUtils.isEmpty(userId)) {
				UserAccounts.openByUrl(URLDecoder.decode(message, TextDecoder.decode("", 4)));
			} else {
				UserAccounts.openByUserId(userId);
			}
		} else if (message.startsWith(TextDecoder.decode("", 255))) {
			String queryStr = URLDecoder.decode(message, TextDecoder.decode("", 3));
			String userId = UriUtil.getDecodedQuery(Uri.parse(queryStr), TextDecoder.decode("", -18));
			// A found user sends the page both the id and the JSON; otherwise only the id is sent.
			JSONObject user = UserAccounts.findUser(userId);
			if(user != null) {
				view.loadUrl(TextDecoder.decode("", 5) 
						+ userId + StringDecoder.decode(6, "") 
						+ user +StringDecoder.decode(70, ""));
			} else {
				view.loadUrl(StringDecoder.decode(56, "") +
						userId + StringDecoder.decode(4, ""));	
			}
		} else if (message.startsWith(TextDecoder.decode("", 255))) {
			// ガベージコレクション実行用
			System.gc();
			
		} else if (message.startsWith(StringDecoder.decode(143, ""))) {
        	// ローディング表示
            loadingDialog.show();
            
        } else if (message.startsWith(StringDecoder.decode(132, ""))) {
        	// ローディングを閉じる
            loadingDialog.dismiss();
            
        } else if (message.startsWith(StringDecoder.decode(1071, ""))) {
			AppController.getInstance(context).openUrl(Config.serverName + Uri.parse(message).getQueryParameter(StringDecoder.decode(3, "")));
			
		} else if (message.startsWith(TextDecoder.decode("", 2))) {
			// 履歴を記録する
			String param = Uri.parse(message).getQueryParameter(TextDecoder.decode("", 26));
			// The current page is recorded unless a path parameter is given, in which case that
			// path is joined to Config.serverName.
			String historyUrl = url;
			if(!TextUtils.isEmpty(param)) {
				historyUrl = Config.serverName + param;
			}
			((MainWebView)view).recordHistory(historyUrl);
			
		} else if (message.startsWith(TextDecoder.decode("", 5))) {
			// 指定したページを開く
			boolean reset = Boolean.valueOf(Uri
					.parse(message)
					.getQueryParameter(StringDecoder.decode(137, "")));
			((MainWebView)view).loadPage(Config.serverName 
					+ Uri.parse(message).getQueryParameter(StringDecoder.decode(-19, "")), 
					reset);

		} else if (message.startsWith(TextDecoder.decode("", 4))) {
			
			// 指定した履歴を削除する
			String param = Config.serverName + Uri.parse(message).getQueryParameter(TextDecoder.decode("", 5));
			((MainWebView)view).removeFromHistory(param);

		} else if (message.startsWith(TextDecoder.decode("", 6))) {

			((MainWebView)view).loadHomeUrl();

		} else if (message.startsWith(StringDecoder.decode(385, ""))) {
			
			// Boolean.valueOf gives false for a missing parameter, so an absent flag leaves sound
			// enabled and the pass setting active.
			boolean soundOff = Boolean.valueOf(Uri
					.parse(message)
					.getQueryParameter(StringDecoder.decode(6, "")));
			boolean passOff = Boolean.valueOf(Uri
					.parse(message)
					.getQueryParameter(StringDecoder.decode(1749, "")));
			
			AppController.getInstance(context)
			.getSoundSetting().setEnabled(!soundOff);

			AppController.getInstance(context)
			.getPassSetting().setActive(!passOff);

		} else if (message.startsWith(StringDecoder.decode(26, ""))) {
			((MainWebView)view).goBack();

		} else if (message.startsWith(TextDecoder.decode("", 145))) {

			((MainWebView)view).reload();

		} else if (message.startsWith(StringDecoder.decode(66, ""))) {
			try{
				String query = Uri.parse(message).getQueryParameter(StringDecoder.decode(875, ""));
				// getApplicationInfo throws when the package is not installed. The inner catch
				// turns that into the second URL, so the page learns either way.
				context.getPackageManager().getApplicationInfo(query,PackageManager.GET_META_DATA);
				view.loadUrl(StringDecoder.decode(1275, ""));

			} catch(Exception e) {
				Logger.error(this, StringDecoder.decode(119, "") + e.toString());
				view.loadUrl(StringDecoder.decode(142, ""));
			}
			
        } else {
        	
        	// A false result sends onJsAlert on to the whitelist check.
        	handled = false;
        }
		
		return handled;
    }
    
    
    /**
     * ホワイトリストに含まれているか判定する
     */
    private final boolean isWhiteListed(String url) {
    	// Tests the alert message itself against the whitelist from the login info held by
    	// MainActivity.
    	return UriUtil.matchesRule(url, ((MainActivity)context).getLoginInfo().whiteList);
    }
    
    /**
     * ハンドラにメッセージを送信する
     */
    private final void sendHandlerMessage(String message) {
    	((MainActivity)context)
		.sendMsgToHandler(DownloadHandler.MSG_START_URL, message);
    }

}
