package jp.co.jalmevik.android.sangoku;

class ConverterFactory implements ValueResolver {

    @Override
    public Shiftable resolve(ValueTree.JsonValue context) {
        return new NoopConverter();
    }

}
