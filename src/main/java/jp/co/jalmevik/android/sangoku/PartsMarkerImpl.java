package jp.co.jalmevik.android.sangoku;

final class PartsMarkerImpl implements PartsMarker {
    final OverlayView2 owner;

    PartsMarkerImpl(OverlayView2 owner) {
        this.owner = owner;
    }
}
