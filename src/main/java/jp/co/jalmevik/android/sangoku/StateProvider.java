/*
 * Supplies a DataSet and reports whether it is ready.
 */
package jp.co.jalmevik.android.sangoku;

public interface StateProvider {
	DataSet getSource();

	boolean isReady();
}
