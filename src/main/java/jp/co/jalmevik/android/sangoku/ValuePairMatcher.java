/*
 * Base for pair constraints that compare two values as strings. Both values are converted with
 * ValueConverter and passed to the subclass's matchValues, unless either one converts to the
 * converter's empty string.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.Map;

import jp.co.jalmevik.android.sangoku.ValueTypes.JsonValue;

abstract class ValuePairMatcher extends PairConstraint
{
	public ValuePairMatcher(String keyName)
	{
		super(keyName);
	}

	@Override
	protected boolean compare(JsonValue valA, JsonValue valB, Map<String, JsonValue> context)
	{
		String stringA = ValueConverter.stringOf(valA);
		String stringB = ValueConverter.stringOf(valB);

		// This compares references, so only the exact instance returned by getEmptyString counts
		// as empty here, and such a pair never matches.
		if (stringA == ValueConverter.getEmptyString() || stringB == ValueConverter.getEmptyString()) {
			return false;
		}

		return matchValues(stringA, stringB, context);
	}

	protected abstract boolean matchValues(String stringA, String stringB, Map<String, JsonValue> context);
}
