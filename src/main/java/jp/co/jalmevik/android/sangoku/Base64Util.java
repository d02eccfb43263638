/*
 * Decodes with Base64Compat's default flags, turning IllegalArgumentException on bad input into a
 * ValidationException with the same message.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * Base64の復号: 不正な文字列はValidationExceptionにする
 */
class Base64Util {
    public static byte[] decode(String encoded) throws ValidationException {
        try {
            return Base64Compat.decode(encoded, Base64Compat.FLAG_DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new ValidationException(e.getMessage());
        }
    }
}
