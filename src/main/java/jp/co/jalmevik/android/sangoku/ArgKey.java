/*
 * Fixed set of three keys under which rule arguments are passed.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * Argument keys of the rules; each key is its constant's name (toString).
 */
enum ArgKey {
    ARG0, ALGORITHM, INPUT_FORMAT
}
