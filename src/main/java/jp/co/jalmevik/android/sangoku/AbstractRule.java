/*
 * Base of the rules that Source evaluates. Each rule has a fixed name and a set of required
 * argument keys. Callers can use hasRequiredKeys to check an argument map before calling evaluate.
 * Subclasses decide whether their result may be cached.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jp.co.jalmevik.android.sangoku.ValueTypes.JsonValue;

/**
 * A handler of Source: a tag, predicate or macro, registered under its name. It evaluates its
 * arguments; a cacheable one gives the same value for the same arguments.
 */
abstract class AbstractRule {
    private final String name;
    private final Set<String> requiredKeys;

    AbstractRule(String name, String... requiredKeys) {
        this.name = name;
        // The varargs are copied into an unmodifiable set, so duplicate keys collapse and callers
        // cannot change the set.
        this.requiredKeys = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(requiredKeys)));
    }

    public String getName() {
        return name;
    }

    public Set<String> getRequiredKeys() {
        return requiredKeys;
    }

    public boolean hasRequiredKeys(Set<String> keys) {
        // True when the given keys include every required key. A rule with no required keys
        // accepts any set, even an empty one.
        return keys.containsAll(requiredKeys);
    }

    public abstract boolean isCacheable();

    public abstract JsonValue evaluate(Map<String, JsonValue> args);
}
