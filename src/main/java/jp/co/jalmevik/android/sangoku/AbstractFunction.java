/*
 * Runs a rule only for its side effect. evaluate passes the arguments to the subclass's execute
 * and then always returns the invalid value. Caching is off, so every evaluation runs execute
 * again.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.Map;

abstract class AbstractFunction extends AbstractRule {

    public AbstractFunction(String name, String... params) {
        super(name, params);
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

    @Override
    public ValueTypes.JsonValue evaluate(Map<String, ValueTypes.JsonValue> args) {
        // execute runs before the invalid value is built, so an exception thrown by execute
        // propagates and no value is returned.
        execute(args);
        return ValueConverter.getInvalidValue();
    }

    public abstract void execute(Map<String, ValueTypes.JsonValue> args);
}
