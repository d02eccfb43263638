/*
 * Contract for telling whether ads are enabled and for creating macro or event ad units by key.
 */
package jp.co.jalmevik.android.sangoku;

interface AdProvider {
    boolean isAdEnabled();
    AdUnit createMacroEvaluation(String key);
    AdUnit createEventEvaluation(String key);
}
