/*
 * Annotation with no members; with default retention it can't be read at run time.
 */
package jp.co.jalmevik.android.sangoku;

public @interface MarkerAnnotation {}
