/*
 * Registers AndroidIdRule under the DEVICE_ID name; all of its behaviour comes from AndroidIdRule.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;

/**
 * The device id: the Android ID read through the context.
 */
class ContextPropertyMacro extends AndroidIdRule {
    public ContextPropertyMacro(Context context) {
        super(FunctionName.DEVICE_ID.toString(), context);
    }
}
