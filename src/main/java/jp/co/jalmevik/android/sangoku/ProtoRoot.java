/*
 * A holder class that cannot be instantiated; its nested enum ties each constant to a number and
 * looks constants up by that number.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * Holds the numbered enum EnumType.EnumValue.
 */
public final class ProtoRoot {
    private ProtoRoot() {
    }

    public static final class EnumType {
        private EnumType() {
        }

        /**
         * The number doubles as computeHash, so the hash is the same on every run, unlike the
         * identity-based Enum.hashCode.
         */
        public enum EnumValue implements BytesUtil.Hashable {
            ;
            private final int number;

            EnumValue(int number) {
                this.number = number;
            }

            @Override
            public int computeHash() {
                return number;
            }

            /**
             * Linear scan over values(): with duplicate numbers the first declared constant wins,
             * and an unknown number gives null.
             */
            public static EnumValue forNumber(int number) {
                for (EnumValue value : values()) {
                    if (value.number == number) {
                        return value;
                    }
                }
                return null;
            }
        }
    }
}
