package jp.co.jalmevik.android.sangoku;

class NoAdProvider implements AdProvider {
    @Override
    public boolean isAdEnabled() {
        return false;
    }

    @Override
    public AdUnit createBanner(String fromId) {
        return new EmptyAdUnit();
    }

    @Override
    public AdUnit createInterstitial(String fromId) {
        return new EmptyAdUnit();
    }
}
