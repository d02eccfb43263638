package jp.co.jalmevik.android.sangoku;

interface IntListener {
    void onValues(int[] values);
    void onValue(int value);
}
