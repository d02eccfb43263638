/*
 * Pairs a ResolverSource model with a Listenable view behind two getters.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * モデルとビューを返すインターフェース
 */
interface PartsHolder {
    public ResolverSource getModel();

    public Listenable getView();
}
