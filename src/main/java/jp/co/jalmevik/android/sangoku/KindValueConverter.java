/*
 * Element factory that maps an int to its Entry.Kind through forNumber.
 */
package jp.co.jalmevik.android.sangoku;

final class KindValueConverter implements BytesUtil.ElementFactory<ProtoSchema.Entry.Kind> {
    @Override
    public final ProtoSchema.Entry.Kind create(final int value) {
        return ProtoSchema.Entry.Kind.forNumber(value);
    }
}
