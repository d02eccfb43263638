/*
 * A cacheable rule, keyed by the SDK_VERSION name, that ignores its arguments and returns the
 * device's Android API level from Build.VERSION.SDK_INT.
 */
package jp.co.jalmevik.android.sangoku;

import android.os.Build;

import java.util.Map;

class SdkVersionRule extends AbstractRule {

    public static String getVersionTag() {
        return versionTag;
    }

    /**
     * Assigned in the static block at the end of the class.
     */
    private static final String versionTag;


    public SdkVersionRule() {
        super(versionTag);
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public ValueTypes.JsonValue evaluate(Map<String, ValueTypes.JsonValue> jv) {
        return ValueConverter.toValue(Build.VERSION.SDK_INT);
    }

    static {
        versionTag = Constants2.SDK_VERSION.toString();
    }
}
