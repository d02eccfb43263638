/*
 * Maps a wire number to its DetailOuter.Kind, or null when none matches.
 */
package jp.co.jalmevik.android.sangoku;

final class DetailKindValueConverter implements BytesUtil.ElementFactory<DetailOuter.Kind> {
    @Override
    public DetailOuter.Kind create(int bytes) {
        return DetailOuter.Kind.forNumber(bytes);
    }
}
