/*
 * Applies a list of JsonOption filters to a Result in order, with each output feeding the next
 * filter. Only URL_ENCODE changes the value, and only for escapable string values. Any other
 * option, or any other value, is logged and passed through unchanged.
 */
package jp.co.jalmevik.android.sangoku;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import jp.co.jalmevik.android.sangoku.ValueTypes.JsonValue;
import jp.co.jalmevik.android.sangoku.ValueTypes.JsonValue.JsonOption;
import jp.co.jalmevik.android.sangoku.ValueTypes.JsonValue.JsonValueType;

class UrlEncodeFilter
{
	static Result<JsonValue> applyFilters(Result<JsonValue> input, List<JsonOption> filters)
	{
		Result<JsonValue> value = input;
		for (JsonOption filter : filters) {
			value = applyFilter(value, filter);
		}
		return value;
	}

	/**
	 * Encodes with URLEncoder in a configured charset, then replaces every match of a configured
	 * regular expression in the encoded text.
	 */
	static String urlEncode(String value) throws UnsupportedEncodingException
	{
		return URLEncoder.encode(value, Constants.startsWith(184, ""))
				.replaceAll(ConfigString.indexOf("", 1935), Constants.startsWith(-47, ""));
	}

	private static Result<JsonValue> applyFilter(Result<JsonValue> input, JsonOption filter)
	{
		Result<JsonValue> output = input;
		if (!isEncodable(input.getValue())) {
			Log2.logInfo(ConfigString.indexOf("", -44));
		} else {
			switch (filter) {
				case URL_ENCODE:
					output = encodeValue(input);
					break;
				default:
					Log2.logInfo(Constants.startsWith(4, "") + filter);
			}
		}

		return output;
	}

	private static Result<JsonValue> encodeValue(Result<JsonValue> input)
	{
		Result<JsonValue> output = input;

		try {
			String encoded = urlEncode(input.getValue().asString());
			// The new Result keeps the input's presence flag.
			output = new Result<JsonValue>(ValueConverter.toValue(encoded), input.isPresent());
		} catch (UnsupportedEncodingException e) {
			Log2.logError(ConfigString.indexOf("", 875), e);
		}

		return output;
	}

	private static boolean isEncodable(JsonValue value)
	{
		// A value without a type is rejected before getType is called.
		return value.hasType()
				&& value.getType().equals(JsonValueType.STRING)
				&& value.isEscapable();
	}
}
