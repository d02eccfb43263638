/*
 * Registers SettingRule under the STATIC_VALUE function name and adds no behaviour of its own.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * A static value: the VALUE argument as it is (SettingRule's constant, under its own name).
 */
class StaticValueMacro extends SettingRule {
    public StaticValueMacro() {
        super(FunctionName.STATIC_VALUE.toString());
    }
}
