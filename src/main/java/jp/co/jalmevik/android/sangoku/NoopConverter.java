/*
 * A Shiftable whose every shift and rotate ignores its amount and returns a fresh NoopConverter,
 * and whose result is always a new DefaultFactoryProvider.
 */
package jp.co.jalmevik.android.sangoku;

class NoopConverter implements Shiftable {
    @Override
    public Shiftable rotateRight(final int bytesToRotate) {
        return new NoopConverter();
    }

    @Override
    public Shiftable rotateLeft(final int bytesToRotate) {
        return new NoopConverter();
    }

    @Override
    public Shiftable shiftRight(final int bytesToShift) {
        return new NoopConverter();
    }

    @Override
    public Shiftable shiftLeft(final int bytesToShift) {
        return new NoopConverter();
    }

    @Override
    public PartsHolder getResult() {
        return new DefaultFactoryProvider();
    }
}
