/*
 * Maps a wire number to a Record.Type by delegating to Type.fromNumber.
 */
package jp.co.jalmevik.android.sangoku;

final class RecordTypeValueConverter implements BytesUtil.ElementFactory<ProtoTypes.Record.Type> {
    @Override
    public ProtoTypes.Record.Type create(int number) {
        return ProtoTypes.Record.Type.fromNumber(number);
    }
}
