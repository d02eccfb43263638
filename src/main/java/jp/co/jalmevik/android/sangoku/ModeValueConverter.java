/*
 * Element factory that maps an int to its Entry.Mode through forNumber.
 */
package jp.co.jalmevik.android.sangoku;

final class ModeValueConverter implements BytesUtil.ElementFactory<ProtoSchema.Entry.Mode> {
    @Override
    public final ProtoSchema.Entry.Mode create(final int value) {
        return ProtoSchema.Entry.Mode.forNumber(value);
    }
}
