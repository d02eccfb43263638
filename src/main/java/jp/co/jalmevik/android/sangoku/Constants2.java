/*
 * Each constant's name is its handler name, so renaming a constant changes the name.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * Names of rule handlers; each name is its constant's name (toString).
 */
enum Constants2 {
    ALWAYS_ON, APP_NAME, REFERRER, LANGUAGE, DEFAULT_RULE, CONVERSION_TRACKER, ENCODE, OS_VERSION,
    PACKAGE_NAME, RANDOM, REGEX_GROUP, FUNCTION_CALL, SDK_VERSION, CONSTANT, TIME, CONFIG_ENTRY, LESS_THAN
}
