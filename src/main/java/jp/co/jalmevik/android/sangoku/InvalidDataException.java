/*
 * Checked exception that passes only a message string to its Exception superclass.
 */
package jp.co.jalmevik.android.sangoku;

class InvalidDataException
  extends Exception {

  public InvalidDataException(final String message) {
    super(message);
  }
  
}
