/*
 * Gives a tracking component access to two resolver sources and four category callbacks, and
 * receives the latest JsonValue through setLastValue.
 */
package jp.co.jalmevik.android.sangoku;

import jp.co.jalmevik.android.sangoku.ValueTypes.JsonValue;

interface TrackingHost
{
	void setLastValue(JsonValue value);

	ResolverSource getSecondaryStore();

	CategoryCallback getSettings();

	CategoryCallback getNetwork();

	CategoryCallback getCache();

	CategoryCallback getStorage();

	ResolverSource getPrimaryStore();
}
