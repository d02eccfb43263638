/*
 * Three numbered enums in a holder class that cannot be instantiated. The converters
 * ProtoKindValueConverter, ProtoModeValueConverter and RecordTypeValueConverter call their
 * fromNumber methods to turn wire numbers into constants. Each constant's number is also its
 * computeHash, so hashes stay the same from run to run.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * Numbered enums of the rule values: Kind, Mode and Record.Type (the types of a Record).
 */
public final class ProtoTypes {
    private ProtoTypes() {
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
         * Scans values() in declaration order and returns the first constant with this number; an
         * unknown number gives null, which ProtoKindValueConverter passes on.
         */
        public static Kind fromNumber(int number) {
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
         * Same scan as Kind.fromNumber: first match wins, and null is returned when no constant
         * carries the number.
         */
        public static Mode fromNumber(int number) {
            for (Mode value : values()) {
                if (value.number == number) {
                    return value;
                }
            }
            return null;
        }
    }

    public static final class Record {
        private Record() {
        }

        public enum Type implements BytesUtil.Hashable {
            ;
            private final int number;

            Type(int number) {
                this.number = number;
            }

            @Override
            public int computeHash() {
                return number;
            }

            /**
             * First constant in declaration order with this number, or null;
             * RecordTypeValueConverter relies on this lookup.
             */
            public static Type fromNumber(int number) {
                for (Type value : values()) {
                    if (value.number == number) {
                        return value;
                    }
                }
                return null;
            }
        }
    }
}
