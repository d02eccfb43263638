/*
 * Maps a wire number to ProtoTypes.Mode, giving null for an unknown number.
 */
package jp.co.jalmevik.android.sangoku;

final class ProtoModeValueConverter implements BytesUtil.ElementFactory<ProtoTypes.Mode> {
    @Override
    public ProtoTypes.Mode create(int number) {
        return ProtoTypes.Mode.fromNumber(number);
    }
}
