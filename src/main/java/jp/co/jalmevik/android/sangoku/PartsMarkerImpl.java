/*
 * An empty PartsMarker implementation whose constructor takes an OverlayView2 owner.
 */
package jp.co.jalmevik.android.sangoku;

final class PartsMarkerImpl implements PartsMarker {
    PartsMarkerImpl(OverlayView2 owner) {
    }
}
