package jp.co.jalmevik.android.sangoku;

interface AdProvider {
    boolean isAdEnabled();
    AdUnit createBanner(String unitId);
    AdUnit createInterstitial(String unitId);
}
