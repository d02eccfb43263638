/*
 * AdProvider with ads off: both create methods ignore the key and return a new EmptyAdUnit.
 */
package jp.co.jalmevik.android.sangoku;

class NoAdProvider implements AdProvider {
    @Override
    public boolean isAdEnabled() {
        return false;
    }

    @Override
    public AdUnit createMacroEvaluation(String key) {
        return new EmptyAdUnit();
    }

    @Override
    public AdUnit createEventEvaluation(String key) {
        return new EmptyAdUnit();
    }
}
