/*
 * Turns a raw int into a Messages.Entry.Kind by Kind.fromValue, for BytesUtil.
 */
package jp.co.jalmevik.android.sangoku;

final class ElementFactoryImpl implements BytesUtil.ElementFactory<Messages.Entry.Kind> {
	
	@Override
	public Messages.Entry.Kind create(int value) {
		return Messages.Entry.Kind.fromValue(value);
	}
}
