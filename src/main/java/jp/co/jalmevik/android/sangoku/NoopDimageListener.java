package jp.co.jalmevik.android.sangoku;

/**
 * Implements the e interface and declares no members of its own.
 */
public final class NoopDimageListener implements jp.co.dimage.android.e {}
