/*
 * Two constants that name rule handlers by their enum names.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * Names of rule handlers; each name is its constant's name (toString).
 */
enum TagKey {
    APP_VERSION, DEVICE_NAME
}
