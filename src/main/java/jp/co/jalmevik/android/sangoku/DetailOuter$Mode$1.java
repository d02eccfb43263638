package jp.co.jalmevik.android.sangoku;

final class DetailOuter$Mode$1 implements BytesUtil.ElementFactory<DetailOuter.Mode> {
    @Override
    public DetailOuter.Mode create(int bytes) {
        return DetailOuter.Mode.forNumber(bytes);
    }
}
