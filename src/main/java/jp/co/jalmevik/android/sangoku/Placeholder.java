/*
 * Final class with no members, state or behaviour.
 */
package jp.co.jalmevik.android.sangoku;

public final class Placeholder
{

}
