/*
 * ValueResolver that ignores its input and returns a new NoopConverter on each call.
 */
package jp.co.jalmevik.android.sangoku;

class ConverterFactory implements ValueResolver {

    @Override
    public Shiftable resolve(ValueTypes.JsonValue context) {
        return new NoopConverter();
    }

}
