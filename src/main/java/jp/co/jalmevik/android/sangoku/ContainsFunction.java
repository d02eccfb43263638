/*
 * Matches when the first string contains the second, using case-sensitive String.contains. An
 * empty second string matches every first string.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.Map;

class ContainsFunction extends ValuePairMatcher {
    private static final String name = FunctionName.CONTAINS.toString();

    public String getName() {
        return name;
    }

    public ContainsFunction() {
        super(name);
    }

    @Override
    protected boolean matchValues(String a, String b, Map<String, ValueTypes.JsonValue> args) {
        return a.contains(b);
    }
}
