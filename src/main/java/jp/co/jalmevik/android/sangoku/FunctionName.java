/*
 * Handlers pass a constant's toString to their superclass as their name, so renaming a constant
 * changes that handler's name.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * Names of rule handlers; each name is its constant's name (toString).
 */
enum FunctionName {
    CONTAINS, GREATER_OR_EQUAL, KEY_LOOKUP, RESOLUTION,
    ENDS_WITH, EQUALS, GREATER_THAN, LESS_OR_EQUAL, REGEX, STARTS_WITH,
    CLICK_REFERRER, DEVICE_ID, ANDROID_ID, OPTION, OPTION_WRITE, STATIC_VALUE, FIXED_VALUE, RUNTIME_VERSION
}
