/*
 * Binds, shows and removes text parts on UITextViews that subclasses register under each part's
 * id; every step looks the view up by id and skips ids that have no view.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;

import jp.co.jalmevik.android.app.appInfo.PartsInfo;
import jp.co.jalmevik.android.app.view.UITextView;

/**
 * テキストのパーツを表示するレイヤーの基底 ビューはサブクラスが用意してIDで登録する
 */
public abstract class TextPartsLayer extends PartsLayer {

	public TextPartsLayer(Context context) {
		super(context);
	}

	@Override
	protected void addParts(PartsInfo parts, String container) {
		createParts(parts, container);
	}

	// 登録済みのビューにパーツ情報を反映する
	protected void createParts(PartsInfo parts, String container) {
		UITextView view = (UITextView) findView(parts.id);
		if (view != null) {
			view.bind(parts);
		}
	}

	@Override
	protected void showParts(String id) {
		UITextView view = (UITextView) findView(id);
		if (view != null) {
			view.show();
		}
	}

	@Override
	protected void removeParts(String id) {
		// The base removal runs before the view is detached; an id with no registered view skips
		// both the detach and dropView.
		super.removeParts(id);
		UITextView view = (UITextView) findView(id);
		if (view != null) {
			view.detach();
			dropView(id);
		}
	}
}
