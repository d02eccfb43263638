/*
 * Two static helpers: wall-clock time in milliseconds, and NFKC normalization, which also folds
 * full-width letters and digits to their plain forms.
 */
package jp.co.jalmevik.android.sangoku;

import java.text.Normalizer;

final class Util {

    /** イベントの記録時刻(ミリ秒) */
    static long now() {
        return System.currentTimeMillis();
    }

    /** 全角の通貨記号などを半角にそろえる */
    static String normalize(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFKC);
    }
}
