package jp.co.jalmevik.android.sangoku;

final class ProtoTypes$Mode$1 implements BytesUtil.ElementFactory<ProtoTypes.Mode> {
    @Override
    public ProtoTypes.Mode create(int number) {
        return ProtoTypes.Mode.fromNumber(number);
    }
}
