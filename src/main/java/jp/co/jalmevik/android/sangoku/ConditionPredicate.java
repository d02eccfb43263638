/*
 * Plugs a regular-expression search into ValuePairMatcher under the REGEX name, compiling the
 * pattern again on every call.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import jp.co.jalmevik.android.sangoku.ValueTypes.JsonValue;

/**
 * Holds when the right text, a regular expression, is found in the left one (IGNORE_CASE: case-insensitive).
 */
class ConditionPredicate extends ValuePairMatcher {
    private static final String name = FunctionName.REGEX.toString();
    private static final String ignoreCaseKey = Params.IGNORE_CASE.toString();

    public ConditionPredicate() {
        super(name);
    }

    @Override
    protected boolean matchValues(String a, String b, Map<String, JsonValue> args) {
        // args.get returns null when IGNORE_CASE is absent, and that null is passed to booleanOf;
        // only a true result adds CASE_INSENSITIVE.
        int flags = ValueConverter.booleanOf(args.get(ignoreCaseKey)) ? Pattern.CASE_INSENSITIVE : 0;
        try {
            // find() matches anywhere in a, so the pattern "b" holds for "abc"; a full match needs
            // anchors in the pattern.
            return Pattern.compile(b, flags).matcher(a).find();
        } catch (PatternSyntaxException e) {
            // An invalid pattern counts as no match instead of throwing.
            return false;
        }
    }
}
