/*
 * Base of ad views. Subclasses report the image size, and load results go to the listener.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 広告ビューの基底。読み込みの結果をlistenerに知らせる。
 */
public abstract class BaseLayout extends RelativeLayout {

    /**
     * The field is package-visible so subclasses in the package can notify it. It stays null until
     * setListener is called.
     */
    ResponseListener listener;

    public BaseLayout(Context context) {
        super(context);
    }

    public final void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    /** 画像の幅 */
    protected abstract int getImageWidth();

    /** 画像の高さ */
    protected abstract int getImageHeight();
}
