package jp.co.jalmevik.android.sangoku;

import java.util.Map;

abstract class AbstractFunction extends AbstractRule {

    public AbstractFunction(String name, String... params) {
        super(name, params);
    }

    @Override
    public boolean isDeterministic() {
        return false;
    }

    @Override
    public ValueTree.JsonValue evaluate(Map<String, ValueTree.JsonValue> args) {
        execute(args);
        return ValueConverter.getInvalidValue();
    }

    public abstract void execute(Map<String, ValueTree.JsonValue> args);
}
