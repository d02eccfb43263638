/*
 * Resolves named macros and runs tag entries from a rules config by looking up each entry's
 * FUNCTION property in one of three handler maps. The constructor registers base handlers for
 * tags, extra handlers for predicates and late handlers for macro values, and indexes every rule's
 * add and remove macros by macro name, together with each config macro's default entry.
 * resolveValue keeps the entries whose rules pass, runs the chosen one, and expandValue
 * recursively resolves references to other macros inside its arguments. Results marked complete
 * are stored in two size-bounded caches, one keyed by entry and one by macro name, and reads from
 * both are skipped while ads are enabled. Both public entry points wrap their work in an AdUnit
 * from the provider and call finish at the end.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.jalmevik.android.sangoku.Report.ReportEntry;
import jp.co.jalmevik.android.sangoku.ValueTypes.JsonValue;
import jp.co.jalmevik.android.sangoku.ValueTypes.JsonValue.JsonValueBuilder;

/**
 * Resolves macros and tags of a config through registered rule handlers.
 */
class Source {

    /**
     * Callback applied to each rule that evaluates to true.
     */
    static interface RuleAction {
        /**
         * Adds entries of the specified rule.
         * @param group rule
         * @param entries entries to add
         * @param extraEntries entries to remove
         * @param listener listener
         */
        void apply(Report.Rule group, Set<ReportEntry> entries,
            Set<ReportEntry> extraEntries, TrackingHost listener);
    }

    /**
     * Shared sentinel for a missing or failed value; callers test for it with == against this
     * exact instance, so a failure must return it rather than an equal new Result. Its
     * completeness flag is true.
     */
    private static final Result<JsonValue> EMPTY_RESULT =
        new Result<JsonValue>(ValueConverter.getInvalidValue(), true);

    /**
     * Handler results cached per entry; the sizer charges only the byte length of the value.
     */
    private final KeyValueStore<ReportEntry, Result<JsonValue>>
        valueCache;

    /**
     * Resolved macros cached by macro name; the sizer charges the key length plus the value's byte
     * length, so a 4-character key with a 10-byte value costs 14.
     */
    private final KeyValueStore<String, Result<JsonValue>> keyCache;

    /**
     * Copy of the config's rules in a HashSet, so rules are iterated in hash order, not in config
     * order.
     */
    private final Set<Report.Rule> sources;

    private final Map<String, MacroInfo> entries;

    /**
     * Each handler map goes from handler name to handler: base handlers run the tags in resolve,
     * extra handlers evaluate rule predicates, late handlers compute macro values.
     */
    private final Map<String, AbstractRule> baseHandlers;

    private final Map<String, AbstractRule> extraHandlers;

    private final Map<String, AbstractRule> lateHandlers;

    private final Report.Config config;

    private final AdProvider options;

    /**
     * Holds the key only while resolve runs and is null otherwise; it is volatile and is also
     * written and read under the instance lock.
     */
    private volatile String currentKey;

    /**
     * Constructs an instance.
     * @param context context
     * @param conf config
     * @param op option manager
     * @param es script handler for late reference
     * @param base script handler for base reference
     * @param adProvider ads provider
     * @throws NullPointerException if conf is null
     * @throws IllegalArgumentException if two handlers share a name
     */
    public Source(Context context, Report.Config conf, OptionManager op,
        ScriptCallHandler.Invoker es, ScriptCallHandler.Invoker base, AdProvider adProvider) {
        // The null check comes first because every later step reads from conf.
        if (conf == null) {
            throw new NullPointerException(ConfigString.indexOf("", 1599));
        }
        this.config = conf;
        this.sources = new HashSet<Report.Rule>(conf.getRules());
        this.options = adProvider;

        StoreFactory.Sizer<ReportEntry, Result<JsonValue>> valSizer =
            new StoreFactory.Sizer<ReportEntry,
            Result<JsonValue>>() {
                @Override
                public int sizeOf(ReportEntry k, Result<JsonValue> d) {
                    return d.getValue().toByteArray().length;
                }
            };
        // Both caches get a capacity of 1 << 20, which is 1,048,576 in the units their sizers
        // return.
        this.valueCache = new StoreFactory<ReportEntry,
            Result<JsonValue>>().create(1 << 20, valSizer);
        this.keyCache = new StoreFactory<String, Result<JsonValue>>()
            .create(1 << 20, new StoreFactory.Sizer<String, Result<JsonValue>>() {
                @Override
                public int sizeOf(String k, Result<JsonValue> d) {
                    return k.length() + d.getValue().toByteArray().length;
                }
            });
        // Names must be unique within one map, so registering a second handler with an existing
        // name throws IllegalArgumentException and aborts construction; the same handler type may
        // still sit in two maps, as ScriptCallHandler does in the base and late maps.
        this.baseHandlers = new HashMap<String, AbstractRule>();
        addBaseHandler(new ConversionTracker(context));
        addBaseHandler(new ScriptCallHandler(base));
        addBaseHandler(new ContextTagHandler(context, op));

        this.extraHandlers = new HashMap<String, AbstractRule>();
        addExtraHandler(new ContainsFunction());
        addExtraHandler(new ComparisonPredicate());
        addExtraHandler(new MatchPredicate());
        addExtraHandler(new GreaterOrEqualFunction());
        addExtraHandler(new GreaterThanFunction());
        addExtraHandler(new AscendingOrderRule());
        addExtraHandler(new SortOrder());
        addExtraHandler(new ConditionPredicate());
        addExtraHandler(new PrefixRule());
        this.lateHandlers = new HashMap<String, AbstractRule>();
        addLateHandler(new DefaultRule(context));
        addLateHandler(new AlwaysOnProvider());
        addLateHandler(new TokenResolver(context));
        addLateHandler(new PackageNameAttribute(context));
        addLateHandler(new AppNameExtractor(context));
        addLateHandler(new AppVersionTag(context));
        addLateHandler(new SettingRule());
        addLateHandler(new ScriptCallHandler(es));
        addLateHandler(new OptionValueMacro(op));
        addLateHandler(new ContextPropertyMacro(context));
        addLateHandler(new DeviceModelTag());
        addLateHandler(new EncodeRule());
        addLateHandler(new KeyLookupFunction(this));
        addLateHandler(new ConfigEntry());
        addLateHandler(new DigestFunction());
        addLateHandler(new ContextLocaleResolver(context));
        addLateHandler(new StaticValueMacro());
        addLateHandler(new DefaultLocaleMatcher());
        addLateHandler(new AndroidIdRule(context));
        addLateHandler(new OsVersionProperty());
        addLateHandler(new FixedValueRule());
        addLateHandler(new RandomProvider());
        addLateHandler(new RegexExtractor());
        addLateHandler(new ScreenSizeFunction(context));
        addLateHandler(new FixedIdRule());
        addLateHandler(new SdkVersionRule());
        addLateHandler(new TimestampAttribute());

        // Builds the macro index: each added or removed macro entry is filed under its MACRO_NAME,
        // against the rule that lists it.
        this.entries = new HashMap<String, MacroInfo>();
        for (Report.Rule source: this.sources) {
            // These checks only log at trace level when a rule's entry list and its rule-name list
            // differ in length; they never throw.
            if (adProvider.isAdEnabled()) {
                checkNameCount(source.getAddMacros(), source.getAddMacroRuleNames(),
                    ConfigString.indexOf("", 125));
                checkNameCount(source.getRemoveMacros(), source.getRemoveMacroRuleNames(),
                    Constants.startsWith(783, ""));
                checkNameCount(source.getAddTags(), source.getAddTagRuleNames(),
                    Constants.startsWith(5, ""));
                checkNameCount(source.getRemoveTags(), source.getRemoveTagRuleNames(),
                    Constants.startsWith(1275, ""));
            }
            for (int count = 0; count < source.getAddMacros().size(); count++) {
                ReportEntry macro = source.getAddMacros().get(count);
                // This fallback name is kept when ads are disabled or when the names list is
                // shorter; with 3 macros and 2 names, the third macro keeps the fallback.
                String ruleName = Constants.startsWith(19, "");
                if (adProvider.isAdEnabled()) {
                    if (count < source.getAddMacroRuleNames().size()) {
                        ruleName = source.getAddMacroRuleNames().get(count);
                    }
                }
                // One rule may add several entries for the same macro name; they are appended in
                // config order to that rule's list, and the name list grows alongside so index i
                // of both lists match.
                MacroInfo value = getOrCreateInfo(this.entries, getMacroName(macro));
                value.addRule(source);
                value.addAddEntry(source, macro);
                value.addAddName(source, ruleName);
            }
            for (int count = 0; count < source.getRemoveMacros().size(); count++) {
                ReportEntry macro = source.getRemoveMacros().get(count);
                String ruleName = ConfigString.indexOf("", 425);
                if (adProvider.isAdEnabled()) {
                    if (count < source.getRemoveMacroRuleNames().size()) {
                        ruleName = source.getRemoveMacroRuleNames().get(count);
                    }
                }
                MacroInfo value = getOrCreateInfo(this.entries, getMacroName(macro));
                value.addRule(source);
                value.addRemoveEntry(source, macro);
                value.addRemoveName(source, ruleName);
            }
        }
        // For each config macro, every entry whose NON_DEFAULT property converts to false is set
        // as the default, and each later one overwrites the earlier, so the last such entry wins.
        for (Map.Entry<String, List<ReportEntry>> entry
            : this.config.getMacros().entrySet()) {
            for (ReportEntry e: entry.getValue()) {
                Boolean result = ValueConverter.booleanOf(e.getProperties().get(
                    Params.NON_DEFAULT.toString()));
                if (!result) {
                    getOrCreateInfo(this.entries, entry.getKey()).setDefaultEntry(e);
                }
            }
        }
    }

    /**
     * Constructs an instance without ads.
     * @param context context
     * @param conf config
     * @param op option manager
     * @param es script handler for late reference
     * @param base script handler for base reference
     * @throws NullPointerException if conf is null
     * @throws IllegalArgumentException if two handlers share a name
     */
    public Source(Context context, Report.Config conf, OptionManager op,
        ScriptCallHandler.Invoker es, ScriptCallHandler.Invoker base) {
        this(context, conf, op, es, base, new NoAdProvider());
    }

    /**
     * Returns config.
     * @return config
     */
    public Report.Config getConfig() {
        return this.config;
    }

    /**
     * Executes the entries enabled for the specified key.
     * @param key key
     */
    public synchronized void resolve(String key) {
        // The lock and currentKey cover the whole pass; tags are chosen from all rules, and each
        // one runs through the base handlers with a fresh visited set, so cycle detection starts
        // over for every tag and the returned values are discarded.
        setCurrentKey(key);
        AdUnit u = this.options.createEventEvaluation(key);
        EventEvaluation r = u.getEventEvaluation();
        for (ReportEntry tag : selectTagEntries(this.sources, r.getRulesListenable()).getValue()) {
            executeFunction(this.baseHandlers, tag, new HashSet<String>(), r.getTagSource());
        }
        u.finish();
        setCurrentKey(null);
    }

    /**
     * Resolves value at specified key.
     * @param key key
     * @return resolved value
     */
    public Result<JsonValue> resolveValue(String key) {
        AdUnit u = this.options.createMacroEvaluation(key);
        Result<JsonValue> value = resolveMacro(
            key, new HashSet<String>(), u.getMacroHolder());
        u.finish();
        return value;
    }

    final synchronized void setCurrentKey(String value) {
        this.currentKey = value;
    }

    final synchronized String getCurrentKey() {
        return this.currentKey;
    }

    /**
     * Builds the action that collects, for one macro, the add entries and the remove entries of
     * each enabled rule and reports both to the listener with their rule names; a rule with no
     * entries for this macro adds nothing because its map lookups return null. k is the
     * visited-macro set passed on to predicate evaluation.
     */
    final Result<Set<ReportEntry>> selectMacroEntries(String key, Set<Report.Rule> sources,
        Map<Report.Rule, List<ReportEntry>> map,
        Map<Report.Rule, List<String>> keys,
        Map<Report.Rule, List<ReportEntry>> extMap,
        Map<Report.Rule, List<String>> extKeys,
        Set<String> k, Listenable l) {
        RuleAction t = new RuleAction() {
            @Override
            public void apply(Report.Rule source,
                Set<ReportEntry> matched,
                Set<ReportEntry> exclude,
                TrackingHost listener) {
                List<ReportEntry> list = map.get(source);
                List<String> l = keys.get(source);
                if (list != null) {
                    matched.addAll(list);
                    listener.getSettings().onCategories(list, l);
                }
                List<ReportEntry> ex = extMap.get(source);
                List<String> xl = extKeys.get(source);
                if (ex != null) {
                    exclude.addAll(ex);
                    listener.getNetwork().onCategories(ex, xl);
                }
            }
        };
        return evaluateRules(sources, k, t, l);
    }

    /**
     * Uses each enabled rule's own add and remove tags, and starts predicate evaluation with an
     * empty visited set.
     */
    final Result<Set<ReportEntry>> selectTagEntries(final Set<Report.Rule> sources,
        Listenable l) {
        RuleAction t = new RuleAction() {
            @Override
            public void apply(Report.Rule source,
                Set<ReportEntry> matched,
                Set<ReportEntry> exclude,
                TrackingHost listener) {
                matched.addAll(source.getAddTags());
                exclude.addAll(source.getRemoveTags());
                listener.getCache().onCategories(
                    source.getAddTags(), source.getAddTagRuleNames());
                listener.getStorage().onCategories(
                    source.getRemoveTags(), source.getRemoveTagRuleNames());
            }
        };
        return evaluateRules(sources, new HashSet<String>(), t, l);
    }

    private static MacroInfo getOrCreateInfo(
        Map<String, MacroInfo> m, String key) {
        MacroInfo value = m.get(key);
        if (value == null) {
            value = new MacroInfo();
            m.put(key, value);
        }
        return value;
    }

    /**
     * Each rule gets its own TrackingHost from l.getState(). Removals are applied only after all
     * rules have run, so removal always wins: if rule R1 adds tag T and R2 removes it, T is
     * dropped whatever the iteration order. The result is complete only if every rule's evaluation
     * was, including rules that evaluated to false.
     */
    private final Result<Set<ReportEntry>>
        evaluateRules(Set<Report.Rule> sources,
        Set<String> visitedRules, RuleAction t, Listenable l) {
        Set<ReportEntry> matched = new HashSet<ReportEntry>();
        Set<ReportEntry> ignored = new HashSet<ReportEntry>();
        boolean complete = true;
        for (Report.Rule source: sources) {
            TrackingHost listener = l.getState();
            Result<Boolean> enabled =
                evaluateRule(source, visitedRules, listener);
            if (enabled.getValue()) {
                t.apply(source, matched, ignored, listener);
            }
            complete = complete && enabled.isPresent();
        }
        matched.removeAll(ignored);
        l.setListeners(matched);
        return new Result<Set<ReportEntry>>(matched, complete);
    }

    private static void addHandler(final Map<String, AbstractRule> m,
        AbstractRule handler) {
        // The duplicate check runs before put, so a rejected handler never replaces the one
        // already registered.
        if (m.containsKey(handler.getName())) {
            StringBuilder builder = new StringBuilder(
                ConfigString.indexOf("", 215));
            builder.append(handler.getName());
            throw new IllegalArgumentException(
                builder.toString());
        }
        m.put(handler.getName(), handler);
    }

    final void addLateHandler(AbstractRule handler) {
        addHandler(this.lateHandlers, handler);
    }

    final void addBaseHandler(AbstractRule handler) {
        addHandler(this.baseHandlers, handler);
    }

    final void addExtraHandler(AbstractRule handler) {
        addHandler(this.extraHandlers, handler);
    }

    /**
     * Runs the predicate through the extra handlers, converts the value to a Boolean, reports that
     * Boolean to the source, and keeps the completeness flag of the handler result.
     */
    final Result<Boolean> evaluatePredicate(ReportEntry entry,
        Set<String> visitedRules, ResolverSource source) {
        Result<JsonValue> result = executeFunction(
            this.extraHandlers,
            entry, visitedRules, source);
        Boolean value = ValueConverter.booleanOf(result.getValue());
        source.onResult(ValueConverter.toValue(value));
        return new Result<Boolean>(value, result.isPresent());
    }

    /**
     * Negative predicates run first, and any that is true disables the rule; then any positive
     * predicate that is false disables it. With no predicates at all, the result is true and
     * complete. Example: negatives [N], positives [P1, P2], with N false and both P true, gives
     * true, complete only if all three were.
     */
    final Result<Boolean> evaluateRule(Report.Rule source,
        Set<String> visitedRules, TrackingHost host) {
        boolean complete = true;
        for (ReportEntry e: source.getNegativePredicates()) {
            Result<Boolean> enabled = evaluatePredicate(
                e, visitedRules, host.getSecondaryStore());
            if (enabled.getValue()) {
                host.setLastValue(ValueConverter.toValue(false));
                // An early exit carries only the deciding predicate's completeness, not that of
                // the predicates evaluated before it.
                return new Result<Boolean>(false, enabled.isPresent());
            }
            complete = complete && enabled.isPresent();
        }
        for (ReportEntry e: source.getPositivePredicates()) {
            Result<Boolean> enabled = evaluatePredicate(
                e, visitedRules, host.getPrimaryStore());
            if (!enabled.getValue()) {
                host.setLastValue(ValueConverter.toValue(false));
                return new Result<Boolean>(false, enabled.isPresent());
            }
            // Once any positive predicate was incomplete, completeness stays false for the rest of
            // the loop.
            if (!complete || !enabled.isPresent()) {
                complete = false;
                continue;
            }
            complete = true;
        }
        host.setLastValue(ValueConverter.toValue(true));
        return new Result<Boolean>(true, complete);
    }

    private final Result<JsonValue> resolveMacro(String key,
        Set<String> visitedRules, PartsHolder holder) {
        // The cached value is read but ignored while ads are enabled, so the macro is recomputed
        // every time; complete results are still written back.
        Result<JsonValue> result = this.keyCache.get(key);
        if (result == null || this.options.isAdEnabled()) {
            MacroInfo value = this.entries.get(key);
            // An unknown macro name is logged and yields the sentinel without caching.
            if (null == value) {
                Log2.logInfo(ConfigString.indexOf("", -98) + key);
                result = EMPTY_RESULT;
            } else {
                Result<Set<ReportEntry>> sources = selectMacroEntries(
                    key, value.getRules(), value.getAddEntries(),
                    value.getAddNames(), value.getRemoveEntries(), value.getRemoveNames(),
                    visitedRules, holder.getView());
                ReportEntry selected;
                // When no rule leaves an entry, the config default is used; if there is none
                // either, the sentinel is returned and nothing is cached.
                if (sources.getValue().isEmpty()) {
                    selected = value.getDefaultEntry();
                } else {
                    // With several surviving entries a debug line is logged and the first one in
                    // HashSet iteration order is taken, so which one wins is not set by config
                    // order.
                    if (1 < sources.getValue().size()) {
                        Log2.logDebug(ConfigString.indexOf("", 27) + key);
                    }
                    selected = sources.getValue().iterator().next();
                }
                if (null == selected) {
                    result = EMPTY_RESULT;
                } else {
                    Result<JsonValue> late = executeFunction(
                        this.lateHandlers, selected,
                        visitedRules, holder.getModel());
                    // The result is complete only if both the rule selection and the late
                    // evaluation were complete.
                    boolean complete = sources.isPresent() && late.isPresent();
                    // The identity check keeps the sentinel instance so callers' == tests still
                    // match; because the sentinel's flag is true, it is then stored in keyCache
                    // under this key.
                    if (late == EMPTY_RESULT) {
                        result = EMPTY_RESULT;
                    } else {
                        result = new Result<JsonValue>(late.getValue(), complete);
                    }
                    if (result.isPresent()) {
                        this.keyCache.put(key, result);
                    }
                }
            }
        }
        return result;
    }

    private final Result<JsonValue> expandValue(JsonValue value, Set<String> visitedRules,
        Shiftable shiftable) {
        // Values without references come back unchanged and complete, which lets executeFunction
        // cache them and write them back.
        if (!value.containsReferences()) {
            return new Result<JsonValue>(value, true);
        }
        // Composite values are rebuilt child by child from a builder seeded with the original,
        // each child getting a Shiftable derived from the parent's and its index; one failed child
        // fails the whole value, and rebuilt composites are always marked incomplete, so they are
        // neither cached nor written back.
        switch (value.getType()) {
            case LIST: {
                JsonValueBuilder u =
                    Report.newValueBuilder(value);
                for (int count = 0; count < value.getListItemCount(); count++) {
                    Result<JsonValue> expanded = expandValue(
                        value.getListItem(count), visitedRules,
                        shiftable.shiftRight(count));
                    if (expanded == EMPTY_RESULT) {
                        return EMPTY_RESULT;
                    }
                    u.addListItem(expanded.getValue());
                }
                return new Result<JsonValue>(u.build(), false);
            }
            case ARRAY: {
                JsonValueBuilder u =
                    Report.newValueBuilder(value);
                for (int count = 0; count < value.getTemplateTokenCount(); count++) {
                    Result<JsonValue> expanded = expandValue(
                        value.getTemplateToken(count), visitedRules,
                        shiftable.rotateRight(count));
                    if (expanded == EMPTY_RESULT) {
                        return EMPTY_RESULT;
                    }
                    u.addTemplateToken(expanded.getValue());
                }
                return new Result<JsonValue>(u.build(), false);
            }
            case MAP: {
                JsonValueBuilder u =
                    Report.newValueBuilder(value);
                // Keys and values are paired by index, so the counts must match; for example, 3
                // keys with 2 values is logged and fails.
                if (value.getMapKeyCount() != value.getMapValueCount()) {
                    Log2.logInfo(ConfigString.indexOf("", 2183) + value.toString());
                    return EMPTY_RESULT;
                }
                for (int count = 0; count < value.getMapKeyCount(); count++) {
                    Result<JsonValue> key = expandValue(
                        value.getMapKey(count), visitedRules,
                        shiftable.shiftLeft(count));
                    Result<JsonValue> val = expandValue(
                        value.getMapValue(count), visitedRules,
                        shiftable.rotateLeft(count));
                    if ((key == EMPTY_RESULT) || (val == EMPTY_RESULT)) {
                        return EMPTY_RESULT;
                    }
                    u.addMapKey(key.getValue());
                    u.addMapValue(val.getValue());
                }
                return new Result<JsonValue>(u.build(), false);
            }
            case REFERENCE: {
                // A macro that refers to itself through its own chain is rejected.
                if (visitedRules.contains(value.getMacroReference())) {
                    StringBuilder rb =
                        new StringBuilder(ConfigString.indexOf("", 4));
                    rb.append(value.getMacroReference());
                    rb.append("");
                    rb.append(Constants.startsWith(5, ""));
                    rb.append(visitedRules.toString());
                    rb.append("");
                    Log2.logInfo(rb.toString());
                    return EMPTY_RESULT;
                }
                visitedRules.add(value.getMacroReference());
                Result<JsonValue> v = resolveMacro(
                    value.getMacroReference(), visitedRules,
                    shiftable.getResult());
                // The reference's escaping list is applied to whatever resolveMacro returned, with
                // that result's completeness passed on.
                v = UrlEncodeFilter.applyFilters(v, value.getEscapingList());
                visitedRules.remove(value.getMacroReference());
                return v;
            }
            // Any other value type is logged and fails.
            default:
                Log2.logInfo(Constants.startsWith(-72, "") + value.getType());
                return EMPTY_RESULT;
        }
    }

    /**
     * Looks up the handler named by the entry's FUNCTION property in the given map; a missing
     * property or an unknown name is logged and yields the sentinel.
     */
    private final Result<JsonValue> executeFunction(
        final Map<String, AbstractRule> m,
        ReportEntry entry, Set<String> visitedRules, ResolverSource source) {
        Result<JsonValue> result;
        JsonValue function = entry.getProperties().get(
            Params.FUNCTION.toString());
        if (function == null) {
            result = EMPTY_RESULT;
            Log2.logInfo(Constants.startsWith(142, ""));
        } else {
            String name = function.getStringValue();
            AbstractRule rule = m.get(name);
            if (rule == null) {
                StringBuilder builder = new StringBuilder();
                builder.append(name);
                builder.append(ConfigString.indexOf("", 1323));
                Log2.logInfo(builder.toString());
                result = EMPTY_RESULT;
            } else {
                // A cached result is returned only when ads are disabled; cache hits do not call
                // source.onResult, which only fresh evaluations reach.
                result = this.valueCache.get(entry);
                if (result == null || this.options.isAdEnabled()) {
                    Map<String, JsonValue> arguments = new HashMap<String, JsonValue>();
                    boolean complete = true;
                    // Every property, FUNCTION included, is expanded with the resolver the source
                    // returns for that property name; the first argument that fails aborts the
                    // call before the rule is evaluated or reported.
                    for (Map.Entry<String, JsonValue> ent
                        : entry.getProperties().entrySet()) {
                        ValueResolver res =
                            source.findEntry(ent.getKey());
                        Result<JsonValue> value = expandValue(
                            ent.getValue(), visitedRules,
                            res.resolve(ent.getValue()));
                        if (value == EMPTY_RESULT) {
                            return EMPTY_RESULT;
                        } else if (value.isPresent()) {
                            // Fully resolved arguments are passed back to the entry through
                            // updateProperty; an incomplete argument is still used for this call
                            // but makes the result uncacheable.
                            entry.updateProperty(ent.getKey(), value.getValue());
                        } else {
                            complete = false;
                        }
                        arguments.put(ent.getKey(), value.getValue());
                    }
                    // The handler must find all its required keys among the argument names;
                    // otherwise the mismatch is logged with both key sets and the call fails.
                    if (!rule.hasRequiredKeys(arguments.keySet())) {
                        StringBuilder builder = new StringBuilder(ConfigString.indexOf("", -49));
                        builder.append(name);
                        builder.append(Constants.startsWith(40, ""));
                        builder.append(rule.getRequiredKeys());
                        builder.append(ConfigString.indexOf("", 88));
                        builder.append(arguments.keySet());
                        Log2.logInfo(builder.toString());
                        return EMPTY_RESULT;
                    }
                    // A result is cached only when every argument was complete and the handler
                    // reports itself cacheable, as SettingRule does.
                    complete = complete && rule.isCacheable();
                    result = new Result<JsonValue>(
                        rule.evaluate(arguments),
                        complete);
                    if (complete) {
                        this.valueCache.put(entry, result);
                    }
                    source.onResult(result.getValue());
                }
            }
        }
        return result;
    }

    /**
     * Only logs at trace level; mismatched lengths are tolerated, and the constructor falls back
     * to default rule names for missing positions.
     */
    private static void checkNameCount(List<ReportEntry> t,
        List<String> el, String source) {
        if (t.size() != el.size()) {
            final StringBuilder builder = new StringBuilder();
            builder.append(Constants.startsWith(209, ""));
            builder.append(source);
            builder.append(Constants.startsWith(5, ""));
            Log2.logTrace(builder.toString());
        }
    }

    private static String getMacroName(ReportEntry u) {
        return ValueConverter.stringOf(u.getProperties().get(
            Params.MACRO_NAME.toString()));
    }

    /**
     * Per macro name, holds the rules that mention it, their add and remove entries and rule names
     * keyed by rule as parallel lists, and the optional default entry.
     */
    private static class MacroInfo {

        public MacroInfo() {
        }

        private final Set<Report.Rule> groups =
            new HashSet<Report.Rule>();

        private final Map<Report.Rule, List<ReportEntry>> itemsByGroup =
            new HashMap<Report.Rule, List<ReportEntry>>();;

        private final Map<Report.Rule, List<String>> keysByGroup =
            new HashMap<Report.Rule, List<String>>();

        private final Map<Report.Rule, List<ReportEntry>> extraItemsByGroup =
            new HashMap<Report.Rule, List<ReportEntry>>();

        private final Map<Report.Rule, List<String>> extraKeysByGroup =
            new HashMap<Report.Rule, List<String>>();

        /**
         * Default entry for the macro, null when the config gives none.
         */
        private ReportEntry item;

        public Set<Report.Rule> getRules() {
            return this.groups;
        }

        public void addRule(Report.Rule value) {
            this.groups.add(value);
        }

        public Map<Report.Rule, List<ReportEntry>> getAddEntries() {
            return this.itemsByGroup;
        }

        public Map<Report.Rule, List<String>> getAddNames() {
            return this.keysByGroup;
        }

        public Map<Report.Rule, List<String>> getRemoveNames() {
            return this.extraKeysByGroup;
        }

        public void addAddEntry(Report.Rule group, ReportEntry entry) {
            List<ReportEntry> list = this.itemsByGroup.get(group);
            if (list == null) {
                list = new ArrayList<ReportEntry>();
                this.itemsByGroup.put(group, list);
            }
            list.add(entry);
        }

        public void addAddName(Report.Rule group, String key) {
            List<String> list = this.keysByGroup.get(group);
            if (list == null) {
                list = new ArrayList<String>();
                this.keysByGroup.put(group, list);
            }
            list.add(key);
        }

        public Map<Report.Rule, List<ReportEntry>> getRemoveEntries() {
            return this.extraItemsByGroup;
        }

        public void addRemoveEntry(Report.Rule group, ReportEntry entry) {
            List<ReportEntry> list = extraItemsByGroup.get(group);
            if (list == null) {
                list = new ArrayList<ReportEntry>();
                this.extraItemsByGroup.put(group, list);
            }
            list.add(entry);
        }

        public void addRemoveName(Report.Rule group, String key) {
            List<String> list = this.extraKeysByGroup.get(group);
            if (list == null) {
                list = new ArrayList<String>();
                this.extraKeysByGroup.put(group, list);
            }
            list.add(key);
        }

        public ReportEntry getDefaultEntry() {
            return this.item;
        }

        public void setDefaultEntry(ReportEntry value) {
            this.item = value;
        }
    }
}
