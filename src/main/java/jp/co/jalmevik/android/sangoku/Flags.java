package jp.co.jalmevik.android.sangoku;

/**
 * 定数フラグ<br>
 */
public final class Flags {
    /**
     * 有効フラグ(常にfalse)
     */
    public static final boolean enabled = false;
}
