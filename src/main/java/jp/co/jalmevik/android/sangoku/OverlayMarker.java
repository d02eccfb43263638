/*
 * A marker that carries a reference to the OverlayView2 it stands for.
 */
package jp.co.jalmevik.android.sangoku;

final class OverlayMarker implements Marker {
    final OverlayView2 owner;

    OverlayMarker(OverlayView2 owner) {
        this.owner = owner;
    }
}
