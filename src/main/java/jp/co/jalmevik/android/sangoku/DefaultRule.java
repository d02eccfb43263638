/*
 * A rule under the DEFAULT_RULE tag that ignores its parameters and the stored context, and
 * answers ValueConverter's invalid value for any input; isCacheable is true since that answer
 * never changes. The static block sets the tag before any constructor passes it to AbstractRule.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;

import java.util.Map;

class DefaultRule extends AbstractRule
{
    private final Context context;
    private static final String tagName;

    public static String getTag()
    {
        return tagName;
    }

    public DefaultRule(Context context)
    {
        super(tagName);
        this.context = context;
    }

    @Override
    public boolean isCacheable()
    {
        return true;
    }

    @Override
    public ValueTypes.JsonValue evaluate(Map<String, ValueTypes.JsonValue> parameters)
    {
        return ValueConverter.getInvalidValue();
    }

    static
    {
        tagName = Constants2.DEFAULT_RULE.toString();
    }
}
