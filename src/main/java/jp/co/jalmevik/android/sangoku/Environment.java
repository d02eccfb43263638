/*
 * Wraps one string as given; each fromValue call makes a new object, and nothing is validated.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * ConfigStringの記録に含まれる実行環境の値
 */
public final class Environment {
	private final String value;

	private Environment(String value) {
		this.value = value;
	}

	public static Environment fromValue(String value) {
		return new Environment(value);
	}

	public String getValue() {
		return value;
	}
}
