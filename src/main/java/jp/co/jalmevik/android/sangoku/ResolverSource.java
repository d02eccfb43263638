/*
 * Declares two callbacks: looking up a ValueResolver by symbol, and receiving one resolved JSON
 * value.
 */
package jp.co.jalmevik.android.sangoku;

interface ResolverSource
{
    ValueResolver findEntry(String symbol);
    void onResult(ValueTypes.JsonValue result);
}
