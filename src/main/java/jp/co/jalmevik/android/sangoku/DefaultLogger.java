package jp.co.jalmevik.android.sangoku;

// TODO [analytics]: placeholder for Log2's default logger; it logs nothing until [analytics] writes it.
class DefaultLogger extends NoOpLogger {
}
