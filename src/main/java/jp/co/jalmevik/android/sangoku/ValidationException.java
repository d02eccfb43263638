/*
 * Checked exception with an optional message; it adds nothing to Exception.
 */
package jp.co.jalmevik.android.sangoku;

public class ValidationException extends Exception {

	private static final long serialVersionUID = 1L;
	
	public ValidationException(){
		super();
	}
	
	public ValidationException(String msg){
		super(msg);
	}
}
