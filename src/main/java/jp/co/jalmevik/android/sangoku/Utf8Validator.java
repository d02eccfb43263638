/*
 * A byte-by-byte state machine. partialIsValidUtf8 packs the open character's remaining byte count
 * and the allowed range for its next byte into one int. Both isValidUtf8 overloads run it once,
 * starting from COMPLETE.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * Checks that bytes are well-formed UTF-8 (no overlong forms, surrogates or values past U+10FFFF).
 * A check can be split over several pieces: the state returned for one piece is passed with the next.
 */
final class Utf8Validator {
    /** The state after a piece that ends on a whole character. */
    static final int COMPLETE = 0;
    /** The state after a piece that is not UTF-8. */
    static final int MALFORMED = -1;

    private Utf8Validator() {
    }

    static boolean isValidUtf8(byte[] bytes) {
        return isValidUtf8(bytes, 0, bytes.length);
    }

    static boolean isValidUtf8(byte[] bytes, int index, int limit) {
        return partialIsValidUtf8(COMPLETE, bytes, index, limit) == COMPLETE;
    }

    /**
     * Checks bytes[index..limit) after a piece that left the given state. Any other state than COMPLETE
     * or MALFORMED holds the count of bytes the open character still needs (low bits) and the range its
     * next byte must fall in (bits 8-15 and 16-23).
     */
    static int partialIsValidUtf8(int state, byte[] bytes, int index, int limit) {
        if (state == MALFORMED) {
            return MALFORMED;
        }
        int needed = state & 0xFF;
        int low = (state >> 8) & 0xFF;
        int high = (state >> 16) & 0xFF;
        while (index < limit) {
            int b = bytes[index++] & 0xFF;
            if (needed == 0) {
                if (b < 0x80) {
                    continue;
                }
                // 0xC0 and 0xC1 would start overlong two-byte forms and lead bytes above 0xF4
                // would pass U+10FFFF, so both are rejected, as is a lone continuation byte.
                if (b < 0xC2 || b > 0xF4) {
                    return MALFORMED;
                }
                needed = b < 0xE0 ? 1 : b < 0xF0 ? 2 : 3;
                // The first continuation byte's range is narrowed: after E0 it must be A0-BF (no
                // overlong form), after F0 90-BF, after ED 80-9F (no surrogates), after F4 80-8F.
                low = b == 0xE0 ? 0xA0 : b == 0xF0 ? 0x90 : 0x80;
                high = b == 0xED ? 0x9F : b == 0xF4 ? 0x8F : 0xBF;
            } else {
                if (b < low || b > high) {
                    return MALFORMED;
                }
                needed--;
                low = 0x80;
                high = 0xBF;
            }
        }
        // Example: a piece ending after E2 82 has needed 1, low 0x80 and high 0xBF, so it returns
        // 0xBF8001, and the next piece resumes from there.
        return needed == 0 ? COMPLETE : needed | (low << 8) | (high << 16);
    }
}
