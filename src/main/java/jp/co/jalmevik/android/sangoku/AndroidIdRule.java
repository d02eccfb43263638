/*
 * A rule that returns the device's Android ID from secure settings. It is registered under the
 * ANDROID_ID function name and needs no arguments.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.provider.Settings;

import java.util.Map;

import jp.co.jalmevik.android.sangoku.ValueTypes.JsonValue;

/**
 * The device's Android ID.
 */
class AndroidIdRule extends AbstractRule {
    private final Context context;

    public AndroidIdRule(Context context) {
        // The public constructor fixes the name to FunctionName.ANDROID_ID; the package
        // constructor lets callers register the same rule under another name.
        this(FunctionName.ANDROID_ID.toString(), context);
    }

    AndroidIdRule(String name, Context context) {
        super(name);
        this.context = context;
    }

    @Override
    public boolean isCacheable() {
        // Arguments are ignored, so the same arguments always produce the same lookup.
        return true;
    }

    @Override
    public JsonValue evaluate(Map<String, JsonValue> args) {
        String id = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null setting gives the invalid value instead of a string value.
        return id == null ? ValueConverter.getInvalidValue() : ValueConverter.toValue(id);
    }
}
