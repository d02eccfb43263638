/*
 * Rule that runs a regular expression over an input value and returns one capture group as a
 * value. Input and pattern are required. An optional flag adds case-insensitive matching and an
 * optional number picks the group. Failures yield the converter's invalid value.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

class RegexExtractor extends AbstractRule {

	private final static String TEXT_KEY = Constants2.REGEX_GROUP.toString();
	private final static String SOURCE_KEY = Params.INPUT.toString();
	private final static String PATTERN_KEY = Params.PATTERN.toString();
	private final static String FLAGS_KEY = Params.IGNORE_CASE.toString();
	private final static String GROUP_KEY = Params.GROUP.toString();
	public String getName() {
		return TEXT_KEY;
	}

	public RegexExtractor() {
		super(TEXT_KEY, SOURCE_KEY, PATTERN_KEY);
	}

	@Override
	public boolean isCacheable() {
		return true;
	}

	@Override
	public ValueTypes.JsonValue evaluate(Map<String, ValueTypes.JsonValue> params) {
		ValueTypes.JsonValue result = ValueConverter.getInvalidValue();
		final ValueTypes.JsonValue source = params.get(SOURCE_KEY);
		final ValueTypes.JsonValue pattern = params.get(PATTERN_KEY);
		// A missing or invalid input or pattern skips matching and returns the invalid value.
		if (source != null && source != ValueConverter.getInvalidValue()
				&& pattern != null && pattern != ValueConverter.getInvalidValue()) {
			// UNICODE_CASE takes effect only when CASE_INSENSITIVE is also set.
			int flags = Pattern.UNICODE_CASE;
			final ValueTypes.JsonValue ignoreCase = params.get(FLAGS_KEY);
			if (ValueConverter.booleanOf(ignoreCase)) {
				flags |= Pattern.CASE_INSENSITIVE;
			}
			// Defaults to 1, the first capture group; a supplied negative number returns invalid.
			int group = 1;
			final ValueTypes.JsonValue groupValue = params.get(GROUP_KEY);
			if (groupValue != null) {
				final Long longValue = ValueConverter.longOf(groupValue);
				if (longValue == ValueConverter.getZeroLong()) {
					return ValueConverter.getInvalidValue();
				}
				group = longValue.intValue();
				if (group < 0)
					return ValueConverter.getInvalidValue();
			}
			try {
				final String sourceStr = ValueConverter.stringOf(source);
				final String patternStr = ValueConverter.stringOf(pattern);
				Matcher m = Pattern.compile(patternStr, flags).matcher(sourceStr);
				String groupStr = null;
				// Only the first match is used. A group index beyond groupCount gives invalid,
				// such as group 2 with pattern (a)b, and so does a group that did not take part in
				// the match.
				if (m.find() && m.groupCount() >= group) {
					groupStr = m.group(group);
				}
				result = groupStr == null ? ValueConverter.getInvalidValue() : ValueConverter.toValue(groupStr);
			} catch (PatternSyntaxException e) {
				result = ValueConverter.getInvalidValue();
			}
		}
		return result;
	}

}
