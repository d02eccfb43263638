/*
 * Maps a raw int, passed in the parameter named bytes, to DetailOuter.Node.NodeKind through
 * forNumber.
 */
package jp.co.jalmevik.android.sangoku;

final class NodeKindValueConverter implements BytesUtil.ElementFactory<DetailOuter.Node.NodeKind> {
    @Override
    public DetailOuter.Node.NodeKind create(int bytes) {
        return DetailOuter.Node.NodeKind.forNumber(bytes);
    }
}
