/*
 * The data model of the rules-engine config. Config holds a rule list and a map from macro name to
 * default entries; each Rule holds six entry lists and four name lists; each ReportEntry wraps a
 * property map made through its Builder. Every list and the macro map is mutable and returned as
 * is, so callers fill them in place. ReportEntry instead gives a read-only view, while
 * updateProperty can still change its values.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.co.jalmevik.android.sangoku.ValueTypes.JsonValue;

/**
 * The config of the rules engine: rules, and macros by name. Each entry names its handler and
 * holds its arguments.
 */
final class Report {
    private Report() {
    }

    /**
     * Returns a builder of the same type as the value, without its items.
     * @param value value
     * @return builder
     */
    static JsonValue.JsonValueBuilder newValueBuilder(JsonValue value) {
        // Copies only the type, so a value holding items gives an empty builder of the same kind
        // for the caller to refill.
        return JsonValue.newBuilder().setType(value.getType());
    }

    /** Rules and default macro entries (by macro name); the caller fills them. */
    static final class Config {
        private final List<Rule> rules = new ArrayList<Rule>();
        private final Map<String, List<ReportEntry>> macros = new HashMap<String, List<ReportEntry>>();

        /**
         * Returns the live list, not a copy; adding to it changes this Config.
         */
        List<Rule> getRules() {
            return rules;
        }

        /**
         * Live map: callers add macro names and their entry lists directly, and a repeated name
         * replaces the earlier list.
         */
        Map<String, List<ReportEntry>> getMacros() {
            return macros;
        }
    }

    /**
     * A rule: when no negative predicate holds and every positive one does, it adds and removes
     * its tags and macro entries. The rule names are for debugging.
     */
    static final class Rule {
        private final List<ReportEntry> positivePredicates = new ArrayList<ReportEntry>();
        private final List<ReportEntry> negativePredicates = new ArrayList<ReportEntry>();
        private final List<ReportEntry> addTags = new ArrayList<ReportEntry>();
        private final List<ReportEntry> removeTags = new ArrayList<ReportEntry>();
        private final List<ReportEntry> addMacros = new ArrayList<ReportEntry>();
        private final List<ReportEntry> removeMacros = new ArrayList<ReportEntry>();
        /**
         * The name lists are kept apart from the entry lists, and nothing in this class ties one
         * name to one entry; keeping them in step is up to the code that fills them.
         */
        private final List<String> addTagRuleNames = new ArrayList<String>();
        private final List<String> removeTagRuleNames = new ArrayList<String>();
        private final List<String> addMacroRuleNames = new ArrayList<String>();
        private final List<String> removeMacroRuleNames = new ArrayList<String>();

        List<ReportEntry> getPositivePredicates() {
            return positivePredicates;
        }

        List<ReportEntry> getNegativePredicates() {
            return negativePredicates;
        }

        List<ReportEntry> getAddTags() {
            return addTags;
        }

        List<ReportEntry> getRemoveTags() {
            return removeTags;
        }

        List<ReportEntry> getAddMacros() {
            return addMacros;
        }

        List<ReportEntry> getRemoveMacros() {
            return removeMacros;
        }

        List<String> getAddTagRuleNames() {
            return addTagRuleNames;
        }

        List<String> getRemoveTagRuleNames() {
            return removeTagRuleNames;
        }

        List<String> getAddMacroRuleNames() {
            return addMacroRuleNames;
        }

        List<String> getRemoveMacroRuleNames() {
            return removeMacroRuleNames;
        }
    }

    /** A tag, macro or predicate: its properties (handler name and arguments). */
    static final class ReportEntry {
        /**
         * Always a LinkedHashMap made by Builder.build, since the constructor is private, so
         * properties keep their insertion order.
         */
        private final Map<String, JsonValue> properties;

        private ReportEntry(Map<String, JsonValue> properties) {
            this.properties = properties;
        }

        static Builder newBuilder() {
            return new Builder();
        }

        Map<String, JsonValue> getProperties() {
            // A read-only view, not a copy: later updateProperty calls show through it, and a put
            // on the view throws UnsupportedOperationException.
            return Collections.unmodifiableMap(properties);
        }

        /** Replaces the value of a property with its resolved form. */
        void updateProperty(String key, JsonValue value) {
            // Writes the backing map, so an entry is not immutable; a key not yet present is
            // appended at the end.
            properties.put(key, value);
        }

        static final class Builder {
            private final Map<String, JsonValue> properties = new LinkedHashMap<String, JsonValue>();

            private Builder() {
            }

            Builder addProperty(String key, JsonValue value) {
                // A repeated key keeps its first position in the order but takes the last value.
                properties.put(key, value);
                return this;
            }

            ReportEntry build() {
                // Copies the map, so the built entry shares no state with the builder and the
                // builder can go on to build more entries.
                return new ReportEntry(new LinkedHashMap<String, JsonValue>(properties));
            }
        }
    }
}
