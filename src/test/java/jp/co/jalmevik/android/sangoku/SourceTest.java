/*
 * Robolectric tests of Source, which evaluates a Report.Config of macros and rules. Each test
 * fills the shared config by hand, building ReportEntry values from key/value pairs and linking
 * macros through dynamic references. It then builds a Source over that config and reads macros
 * back through resolveValue. The ad provider passed to the six-argument constructor carries the
 * debug switch, whose effect on cached evaluations the cycle test checks. The last test checks
 * SizeLimitedCache on its own.
 */
package jp.co.jalmevik.android.sangoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.jalmevik.android.sangoku.Report.ReportEntry;
import jp.co.jalmevik.android.sangoku.ValueTypes.JsonValue;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SourceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Report.Config config = new Report.Config();

    private static ReportEntry entry(Object... pairs) {
        ReportEntry.Builder builder = ReportEntry.newBuilder();
        // Pairs alternate key and value; an odd count reads past the end and throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) {
            // Enum constants such as FunctionName values reach ValueConverter as their toString
            // text; everything else, including JsonValue references, goes in as it is.
            Object value = pairs[i + 1] instanceof Enum ? pairs[i + 1].toString() : pairs[i + 1];
            builder.addProperty(pairs[i].toString(), ValueConverter.toValue(value));
        }
        return builder.build();
    }

    private static JsonValue ref(String macro) {
        // A REFERENCE value names another macro, which is resolved when this value is; the cycle
        // test links a and b this way.
        return JsonValue.newBuilder().setType(JsonValue.JsonValueType.REFERENCE).setReference(macro)
                .setDynamic(true).build();
    }

    private void macro(String name, Object function, Object value) {
        // Each call replaces any earlier macro of that name with a single entry.
        config.getMacros().put(name, Arrays.asList(entry(Params.FUNCTION, function, Params.VALUE, value,
                Params.NON_DEFAULT, false)));
    }

    private Source source(final boolean debug) {
        // Only isAdEnabled varies between Sources built here; both evaluations answer with an
        // EmptyAdUnit.
        return new Source(context, config, new OptionManager(), null, null, new AdProvider() {
            @Override
            public boolean isAdEnabled() {
                return debug;
            }

            @Override
            public AdUnit createMacroEvaluation(String key) {
                return new EmptyAdUnit();
            }

            @Override
            public AdUnit createEventEvaluation(String key) {
                return new EmptyAdUnit();
            }
        });
    }

    private String value(Source source, String macro) {
        return ValueConverter.stringOf(source.resolveValue(macro).getValue());
    }

    @Test
    public void aRuleThatHoldsFiresItsTagAndAddsItsMacro() throws Exception {
        StubServer server = new StubServer(Files.createTempDirectory(null).toFile());
        try {
            // version is the constant 10 and the rule asks version > 9; compared as numbers this
            // holds, whereas as text "10" sorts before "9".
            macro("version", Constants2.CONSTANT, "10");
            Report.Rule rule = new Report.Rule();
            rule.getPositivePredicates().add(entry(Params.FUNCTION, FunctionName.GREATER_THAN,
                    Params.LEFT, ref("version"), Params.RIGHT, "9"));
            // The tag sends an HTTP hit to the StubServer, and its path is checked after resolve.
            rule.getAddTags().add(entry(Params.FUNCTION, Constants2.CONVERSION_TRACKER, Params.URL, server.url() + "hit"));
            rule.getAddMacros().add(entry(Params.FUNCTION, Constants2.CONSTANT, Params.MACRO_NAME, "greeting",
                    Params.VALUE, "hello"));
            config.getRules().add(rule);
            // Built with the five-argument constructor, so this Source has no ad provider.
            Source source = new Source(context, config, new OptionManager(), null, null);

            // The macro the rule adds can be read straight after construction, before any resolve
            // call.
            assertEquals("hello", value(source, "greeting"));
            source.resolve("open");
            // The hit arrives from another thread, so the test polls up to 100 times at 100 ms,
            // about 10 s.
            for (int i = 0; i < 100 && server.requests.isEmpty(); i++) {
                Thread.sleep(100);
            }
            assertEquals("/hit", server.requests.get(0).path);
        } finally {
            server.close();
        }
    }

    @Test
    public void aNegativePredicateWinsAndNumbersCompareAsNumbers() {
        // Both rules hold their positive predicate ("abc" starts with "ab"); only blocked also
        // gets a negative one that holds ("abc" contains "b").
        for (String name : new String[] {"blocked", "allowed"}) {
            Report.Rule rule = new Report.Rule();
            rule.getPositivePredicates().add(entry(Params.FUNCTION, FunctionName.STARTS_WITH,
                    Params.LEFT, "abc", Params.RIGHT, "ab"));
            if (name.equals("blocked")) {
                rule.getNegativePredicates().add(entry(Params.FUNCTION, FunctionName.CONTAINS,
                        Params.LEFT, "abc", Params.RIGHT, "b"));
            }
            rule.getAddMacros().add(entry(Params.FUNCTION, Constants2.CONSTANT, Params.MACRO_NAME, name,
                    Params.VALUE, "x"));
            config.getRules().add(rule);
        }
        Source source = source(false);
        // The blocked rule's macro is never added, so resolving it gives the shared invalid value,
        // compared by identity.
        assertSame(ValueConverter.getInvalidValue(), source.resolveValue("blocked").getValue());
        assertEquals("x", value(source, "allowed"));

        // Decimal orders by numeric value: 10 > 9 and 2 < 2.5, 2.0 equals 2 despite its different
        // scale, and non-numeric text throws.
        assertTrue(Decimal.parse("10").compareTo(Decimal.parse("9")) > 0);
        assertTrue(Decimal.of(2).compareTo(Decimal.parse("2.5")) < 0);
        assertEquals(0, Decimal.parse("2.0").compareTo(Decimal.of(2)));
        assertThrows(NumberFormatException.class, () -> Decimal.parse("ten"));
    }

    @Test
    public void aMacroCycleStopsAndCachesAreBypassedWhenDebugging() {
        // a refers to b and b refers to a; resolving a must stop and give the invalid value
        // instead of recursing without end.
        macro("a", Constants2.CONSTANT, ref("b"));
        macro("b", Constants2.CONSTANT, ref("a"));
        // n calls the COUNTER function, which exists only once the late handler below is added.
        macro("n", "COUNTER", "");
        for (boolean debug : new boolean[] {false, true}) {
            Source source = source(debug);
            // A new handler for each Source, so count starts from 0 in both runs.
            source.addLateHandler(new AbstractRule("COUNTER") {
                private int count;

                @Override
                public boolean isCacheable() {
                    return true;
                }

                @Override
                public JsonValue evaluate(Map<String, JsonValue> args) {
                    return ValueConverter.toValue(++count);
                }
            });
            assertSame(ValueConverter.getInvalidValue(), source.resolveValue("a").getValue());
            assertEquals("1", value(source, "n"));
            // Without debug the cacheable result 1 is reused; with debug the handler runs again
            // and gives 2.
            assertEquals(debug ? "2" : "1", value(source, "n"));
        }
    }

    // J15 where the platform has no LruCache: a value put again under its key is counted once, so no other entry goes
    @Test
    public void theFallbackCacheCountsAReplacedValueOnce() {
        // Capacity 2 with every entry weighing 1: a and b fill it, and if the second put of b were
        // counted again the total would be 3 and a would be evicted.
        KeyValueStore<String, String> cache = new SizeLimitedCache<String, String>(2, (key, value) -> 1);
        cache.put("a", "1");
        cache.put("b", "2");
        cache.put("b", "3");
        assertEquals("1", cache.get("a"));
        assertEquals("3", cache.get("b"));
    }
}
