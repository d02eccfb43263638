/*
 * Stores a long and a double side by side, with a flag saying which of the two is exact.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * A number of the rules engine: a whole number, or a fractional one. Two whole numbers compare
 * exactly; otherwise they compare as doubles. Each call of of() makes a new instance.
 */
final class Decimal extends Number implements Comparable<Decimal> {
    private static final long serialVersionUID = 1L;

    private final long whole;
    private final double real;
    private final boolean integer;

    private Decimal(long whole, double real, boolean integer) {
        this.whole = whole;
        this.real = real;
        this.integer = integer;
    }

    static Decimal of(long value) {
        // Both fields hold the value, so longValue and doubleValue agree for whole numbers.
        return new Decimal(value, value, true);
    }

    static Decimal fromDouble(double value) {
        // The long part truncates toward zero: 2.7 gives a longValue of 2, and -2.7 gives -2.
        return new Decimal((long) value, value, false);
    }

    /**
     * Parses a whole or a decimal number.
     * @throws NumberFormatException if the text is neither
     */
    static Decimal parse(String text) throws NumberFormatException {
        try {
            // Long parsing runs first, so "5" is whole, while "5.0", "1e3" and longs out of range
            // become fractional.
            return of(Long.parseLong(text));
        } catch (NumberFormatException e) {
            return fromDouble(Double.parseDouble(text));
        }
    }

    boolean isInteger() {
        return integer;
    }

    boolean isFractional() {
        return !integer;
    }

    @Override
    public long longValue() {
        return whole;
    }

    @Override
    public double doubleValue() {
        return real;
    }

    @Override
    public int intValue() {
        // Narrows the long, so values past the int range wrap.
        return (int) whole;
    }

    @Override
    public float floatValue() {
        return (float) real;
    }

    @Override
    public int compareTo(Decimal other) {
        // Mixed pairs compare as doubles, so of(3) and fromDouble(3.0) compare as equal. When one
        // side is fractional, longs above 2^53 may compare equal even though they differ.
        return integer && other.integer ? Long.compare(whole, other.whole) : Double.compare(real, other.real);
    }

    @Override
    public String toString() {
        return integer ? Long.toString(whole) : Double.toString(real);
    }
}
