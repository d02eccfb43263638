/*
 * Wraps a map keyed by Class and looks up values by type.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.Map;

public final class ClassMapHolder {
	private Map map;

	public ClassMapHolder(Map map) {
		this.map = map;
	}

	public final Object get(Class type) {
		return map.get(type);
	}
}
