/*
 * Maps a wire number to ProtoTypes.Kind, giving null for an unknown number.
 */
package jp.co.jalmevik.android.sangoku;

final class ProtoKindValueConverter implements BytesUtil.ElementFactory<ProtoTypes.Kind> {
    @Override
    public ProtoTypes.Kind create(int number) {
        return ProtoTypes.Kind.fromNumber(number);
    }
}
