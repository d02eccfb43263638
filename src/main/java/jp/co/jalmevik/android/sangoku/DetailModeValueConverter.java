/*
 * Maps a wire number to its DetailOuter.Mode, or null when none matches.
 */
package jp.co.jalmevik.android.sangoku;

final class DetailModeValueConverter implements BytesUtil.ElementFactory<DetailOuter.Mode> {
    @Override
    public DetailOuter.Mode create(int bytes) {
        return DetailOuter.Mode.forNumber(bytes);
    }
}
