/*
 * Parse error that can carry a partially read message. The static factories give each failure kind
 * a fixed description. setUnfinishedMessage returns the same exception, so a caller can attach the
 * partial message inside the throw expression.
 */
package jp.co.jalmevik.android.sangoku;

import java.io.IOException;

/**
 * Thrown when the bytes being read are not a valid message.
 */
public class InvalidMessageException extends IOException {
	private static final long serialVersionUID = 1L;
	/**
	 * Stays null unless setUnfinishedMessage is called.
	 */
	private DataSet unfinishedMessage = null;

	public InvalidMessageException(final String description) {
		super(description);
	}

	/** The part of the message that was read before the failure. */
	public InvalidMessageException setUnfinishedMessage(DataSet unfinishedMessage) {
		this.unfinishedMessage = unfinishedMessage;
		// Returning this lets the call sit inside a throw statement.
		return this;
	}

	public DataSet getUnfinishedMessage() {
		return unfinishedMessage;
	}

	/**
	 * Each factory builds a new instance, so attaching a partial message to one never affects
	 * another.
	 */
	static InvalidMessageException parseFailed() {
		return new InvalidMessageException("Failed to parse the message.");
	}

	static InvalidMessageException truncatedMessage() {
		return new InvalidMessageException("The input ended in the middle of a field.");
	}

	static InvalidMessageException negativeSize() {
		return new InvalidMessageException("A field claimed a negative size.");
	}

	static InvalidMessageException malformedVarint() {
		return new InvalidMessageException("A varint was malformed.");
	}

	static InvalidMessageException invalidTag() {
		return new InvalidMessageException("The message contained an invalid tag (zero).");
	}

	static InvalidMessageException invalidEndTag() {
		return new InvalidMessageException("The message's end-group tag did not match.");
	}

	static InvalidMessageException invalidWireType() {
		return new InvalidMessageException("The message contained an invalid wire type.");
	}

	static InvalidMessageException recursionLimitExceeded() {
		return new InvalidMessageException("The message had too many levels of nesting.");
	}

	static InvalidMessageException sizeLimitExceeded() {
		return new InvalidMessageException("The message was too large.");
	}
}
