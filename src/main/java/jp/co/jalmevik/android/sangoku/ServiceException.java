/*
 * A checked exception pairing an ErrorDetail with a wrapped cause or a message; getDetail returns
 * the detail as passed, null included.
 */
package jp.co.jalmevik.android.sangoku;

public final class ServiceException extends Exception
{
    ErrorDetail detail;

    public ServiceException(Exception e, ErrorDetail detail)
    {
        super(e);
        this.detail = detail;
    }

    public ServiceException(String msg, ErrorDetail detail)
    {
        super(msg);
        this.detail = detail;
    }

    public final ErrorDetail getDetail()
    {
        return this.detail;
    }
}
