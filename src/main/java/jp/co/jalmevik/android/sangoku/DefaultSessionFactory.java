/*
 * Returns a new ConverterFactory for every entry name, and ignores every result.
 */
package jp.co.jalmevik.android.sangoku;

class DefaultSessionFactory implements ResolverSource {

	@Override
	public ValueResolver findEntry(String entryName) {
		return new ConverterFactory();
	}

	@Override
	public void onResult(ValueTypes.JsonValue value) {
		
	}

}
