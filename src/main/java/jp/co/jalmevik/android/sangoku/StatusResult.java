/*
 * Pairs a status code with a message, where only code zero counts as success. The constructor
 * always includes PurchaseService's text for the code: alone when the given message is null or
 * blank, otherwise after that message and a separator.
 */
package jp.co.jalmevik.android.sangoku;

public class StatusResult {
    int code;
    String message;

    public StatusResult(int code, String message) {
        this.code = code;
        if (message == null || message.trim().length() == 0) {
            this.message = jp.co.jalmevik.android.sangoku.PurchaseService.getErrorMessage(code);
        } else {
            this.message = message + ConfigString.indexOf("", 689) + jp.co.jalmevik.android.sangoku.PurchaseService.getErrorMessage(code) + "";
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return ConfigString.indexOf("", 5) + getMessage();
    }
}
