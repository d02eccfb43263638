/*
 * A holder class that cannot be instantiated, grouping two numbered enums under Entry. Both use
 * the same scheme: the constant's number is also its hash, and forNumber scans values() for it.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * Holds the numbered enums Entry.Kind and Entry.Mode.
 */
public final class ProtoSchema {
    private ProtoSchema() {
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
             * Linear scan in declaration order; the first constant with that number wins, and a
             * number that none carries gives null.
             */
            public static Kind forNumber(int number) {
                for (Kind value : values()) {
                    if (value.number == number) {
                        return value;
                    }
                }
                return null;
            }
        }

        public enum Mode implements BytesUtil.Hashable {
            ;
            private final int number;

            Mode(int number) {
                this.number = number;
            }

            @Override
            public int computeHash() {
                return number;
            }

            /**
             * Same lookup as Kind.forNumber: first match in declaration order, null when no
             * constant has the number.
             */
            public static Mode forNumber(int number) {
                for (Mode value : values()) {
                    if (value.number == number) {
                        return value;
                    }
                }
                return null;
            }
        }
    }
}
