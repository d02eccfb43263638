/*
 * Checked exception that carries a StatusResult and takes its message from it; the int and String
 * constructors build the StatusResult first.
 */
package jp.co.jalmevik.android.sangoku;

public class ApiException extends Exception {

  StatusResult error;

  public ApiException(StatusResult error) {
     this(error, null);
  }

  public ApiException(int code, String message) {
      this(new StatusResult(code, message));
  }

  public ApiException(StatusResult error, Exception e) {
    // error must be non-null, because its message is read before the field is assigned.
    super(error.getMessage(), e);
    this.error = error;
  }

  public ApiException(int code, String message, Exception e) {
      this(new StatusResult(code, message), e);
  }

  public StatusResult getError() {
    return error;
  }
}
