/*
 * Adds nothing to SettingRule except registering it under the FIXED_VALUE name.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * A fixed value: the VALUE argument as it is (SettingRule's constant, under its own name).
 */
class FixedValueRule extends SettingRule {
    public FixedValueRule() {
        super(FunctionName.FIXED_VALUE.toString());
    }
}
