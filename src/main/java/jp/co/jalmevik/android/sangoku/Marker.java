package jp.co.jalmevik.android.sangoku;

/**
 * OverlayView2を表示する側の目印
 */
interface Marker {
}
