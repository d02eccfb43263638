/*
 * Element factory that maps an int to the EnumValue constant with that number through
 * EnumValue.forNumber.
 */
package jp.co.jalmevik.android.sangoku;

final class EnumValueFactory implements BytesUtil.ElementFactory<ProtoRoot.EnumType.EnumValue> {

    @Override
    public ProtoRoot.EnumType.EnumValue create(int value) {
        return ProtoRoot.EnumType.EnumValue.forNumber(value);
    }
}
