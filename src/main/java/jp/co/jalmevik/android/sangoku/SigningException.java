/*
 * A checked exception that carries only a message and adds no fields.
 */
package jp.co.jalmevik.android.sangoku;

public class SigningException extends Exception {

	private static final long serialVersionUID = 1L;

	public SigningException(String msg){
		super(msg);
	}
}
