/*
 * A container for the enum Entry.Kind, which maps each constant to a number that also serves as
 * its hash.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * Holds the numbered enum Entry.Kind.
 */
public final class Messages {
    private Messages() {
    }

    public static final class Entry {
        private Entry() {
        }

        public enum Kind implements BytesUtil.Hashable {
            ;
            private final int number;

            Kind(int number) {
                this.number = number;
            }

            @Override
            public int computeHash() {
                return number;
            }

            /**
             * A linear search over values(); an unknown number gives null rather than an
             * exception, and because the enum declares no constants, every number does.
             */
            public static Kind fromValue(int number) {
                for (Kind value : values()) {
                    if (value.number == number) {
                        return value;
                    }
                }
                return null;
            }
        }
    }
}
