/*
 * Key names shared by config entries and rule arguments; since each key is its constant's name,
 * renaming a constant changes the key it matches.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * Property keys of config entries and argument keys of the rules; each key is its constant's name (toString).
 */
enum Params {
    NON_DEFAULT, FUNCTION_NAME, FUNCTION, MACRO_NAME, NAME, LOCALE, URL, ADDITIONAL_PARAMS, UNIQUE_ID,
    DATA, FLAGS, MODE, FORMAT, LEFT, RIGHT, INPUT, PATTERN, IGNORE_CASE, GROUP, ARGUMENTS, VALUE,
    CONVERSION_ID, COMPONENT
}
