package jp.co.jalmevik.android.sangoku;

final class ProtoTypes$Record$Type$1 implements BytesUtil.ElementFactory<ProtoTypes.Record.Type> {
    @Override
    public ProtoTypes.Record.Type create(int number) {
        return ProtoTypes.Record.Type.fromNumber(number);
    }
}
