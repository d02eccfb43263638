package jp.co.jalmevik.android.sangoku;

import jp.co.jalmevik.android.sangoku.ValueTypes.JsonValue;

/**
 * Resolves a {@link JsonValue} to a {@link Shiftable}.
 */
interface ValueResolver {
    public Shiftable resolve(JsonValue reference);
}
