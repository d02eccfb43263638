package jp.co.jalmevik.android.sangoku;

final class ProtoTypes$Kind$1 implements BytesUtil.ElementFactory<ProtoTypes.Kind> {
    @Override
    public ProtoTypes.Kind create(int number) {
        return ProtoTypes.Kind.fromNumber(number);
    }
}
